package com.velrevio.tempstatistics.utils.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The swipe list of the editable screens: the library list whose swipe-to-delete menu opens by
 * touch only while touch delete is on (edit mode). The menu can still be opened from code with
 * smoothOpenRightMenu, e.g. by a row's delete icon.
 */
public class SwipeRecyclerView extends com.yanzhenjie.recyclerview.SwipeRecyclerView {

    public SwipeRecyclerView(Context context) {
        // Every constructor chains to the three-argument one, so touch delete starts off however
        // the view is created.
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Touch delete starts off: the screens turn it on when they enter edit mode.
        setSwipeItemMenuEnabled(false);
    }

    /** True lets a swipe on a row open its menu, false leaves the rows still under the finger. */
    public void setTouchDelete(boolean touchDelete) {
        // This only changes whether touch opens the menu.
        setSwipeItemMenuEnabled(touchDelete);
    }
}
