/*
 * init must run after setContentView: it takes child 0 of the content frame and casts its layout
 * params to FrameLayout's. After every layout pass it measures the window's visible frame. When
 * that height has changed, it sets the child's height to the visible area plus statusBarHeight if
 * more than a quarter of the root view is covered; otherwise it sets the full root height.
 */
package com.velrevio.tempstatistics.utils.keyboardutil;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Under a transparent status bar the window is not resized for the soft keyboard; this shrinks the
 * content view to the visible area while the keyboard is up, and restores it afterwards.
 */
public class KeyBoardListener {

    private final Activity activity;
    private final int statusBarHeight;
    private View childOfContent;
    /**
     * Starts at 0, so the first layout pass always sets a height.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private KeyBoardListener(Activity activity, int statusBarHeight) {
        this.activity = activity;
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * Each call builds a new, unshared listener.
     */
    public static KeyBoardListener getInstance(Activity activity, int statusBarHeight) {
        return new KeyBoardListener(activity, statusBarHeight);
    }

    public void init() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame leaves out the status bar and any keyboard.
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // With a root of 2000: visible 1100 differs by 900 > 500, so the height becomes 1100 +
            // statusBarHeight; visible 1900 differs by 100, so the height is restored to 2000.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // r.top excludes the status bar, which the content still lies under, so its height
                // is added back.
                frameLayoutParams.height = usableHeightNow + statusBarHeight;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            childOfContent.requestLayout();
            // Remembering the height makes the layout pass that requestLayout triggers do nothing,
            // ending the cycle.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
