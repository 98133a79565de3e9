/*
 * Zooming is only visual: dispatchDraw translates and scales the canvas by tranX, tranY and scale
 * before drawing the children, while layout and scrolling stay at 1x. The pinch and double-tap
 * listeners and setEnableScale all go through zoomTo, which keeps scale between 1 and 3 and holds
 * the focus point still. clamp then keeps the zoomed content covering the view. Gestures are read
 * only while enableScale is true, and multi-touch events are then kept from the list so it does
 * not scroll during a pinch.
 */
package com.velrevio.tempstatistics.utils.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose content can be zoomed with two fingers (1x to 3x, around the fingers) or a
 * double tap, and moved sideways with one finger while zoomed.
 */
public class ZoomRecyclerView extends RecyclerView {
    private static final float MAX_SCALE = 3f;
    private boolean enableScale = false;
    private float scale = 1f;
    private float tranX = 0f;
    private float tranY = 0f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles the zoom: any scale above 1 goes back to 1, and 1 goes to 2
                // around the tapped point.
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only the horizontal distance moves the content. Vertical movement is left to the
                // list's own scrolling, which still gets single-finger events through
                // onTouchEvent.
                if (scale > 1f) {
                    tranX -= distanceX;
                    clamp();
                    invalidate();
                }
                return false;
            }
        });
    }

    public void setEnableScale(boolean enableScale) {
        this.enableScale = enableScale;
        if (!enableScale) {
            // Turning zoom off resets to 1x. At scale 1 both clamp bounds are 0, so both offsets
            // become 0.
            zoomTo(1f, 0f, 0f);
        }
    }

    public float getScale() {
        return scale;
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        // the point under the focus stays where it is
        tranX = focusX - (focusX - tranX) * newScale / scale;
        tranY = focusY - (focusY - tranY) * newScale / scale;
        scale = newScale;
        clamp();
        invalidate();
    }

    private void clamp() {
        // The offsets run from width * (1 - scale) to 0, so no gap shows at either edge. For
        // example, a width of 1000 at scale 2 allows -1000 to 0.
        tranX = Math.max(getWidth() * (1 - scale), Math.min(0f, tranX));
        tranY = Math.max(getHeight() * (1 - scale), Math.min(0f, tranY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (enableScale) {
            scaleDetector.onTouchEvent(e);
            gestureDetector.onTouchEvent(e);
            // During a pinch, or with more than one finger down, the event is kept from
            // RecyclerView so the list does not also scroll.
            if (scaleDetector.isInProgress() || e.getPointerCount() > 1) {
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Translating and then scaling draws a child point p at tran + p * scale, the same mapping
        // zoomTo uses.
        canvas.translate(tranX, tranY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
