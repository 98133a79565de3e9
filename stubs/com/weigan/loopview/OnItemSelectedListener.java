/*
 * Stand-in for com.weigan.loopview.OnItemSelectedListener (the LoopView wheel picker library,
 * not served by any registry here): told the index that the wheel settled on.
 */
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
