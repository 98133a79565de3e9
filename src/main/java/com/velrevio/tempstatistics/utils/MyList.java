/*
 * String ArrayList whose indexOf override skips equals(), so an equal String held in a different
 * object yields -1 rather than its position.
 */
package com.velrevio.tempstatistics.utils;

import java.util.ArrayList;

public class MyList extends ArrayList<String> {

	 // Matches by reference identity rather than equals()
	 @Override 
	    public int indexOf(Object o) { 
		 if (o == null) { 
		            for (int i = 0; i < size(); i++) 
		                if (get(i) == null) 
		                    return i; 
		        } else { 
		            for (int i = 0; i < size(); i++) 
		                if (o == get(i)) 
		                    return i; 
		        } 
	            // Reached when no element matches, including on an empty list.
	            return -1; 
	    }


}
