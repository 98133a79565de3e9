/*
 * Stand-in for com.gavin.com.library.listener.PowerGroupListener (the StickyDecoration library,
 * not served by any registry here): names the group of an adapter position and gives the view
 * drawn as that group's header.
 */
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
