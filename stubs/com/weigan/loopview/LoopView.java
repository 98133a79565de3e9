/*
 * Stand-in for com.weigan.loopview.LoopView (the LoopView wheel picker library, not served by any
 * registry here). A working wheel picker with the members the app calls: it draws its items around
 * a centre line, follows drags, settles on the nearest item after a drag or fling, and then reports
 * the selected index to its OnItemSelectedListener. It loops (wraps around) unless setNotLoop() is
 * called.
 */
package com.weigan.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 7;
    private static final float LINE_SPACING = 2.0f;

    private List<String> items = new ArrayList<>();
    private boolean isLoop = true;
    private int initPosition = -1;
    private int selectedItem;
    /** Scroll offset in pixels from the selected item; positive moves towards later items. */
    private float offset;
    private float textSize;
    private OnItemSelectedListener listener;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private VelocityTracker velocityTracker;
    private float lastY;
    private ValueAnimator settleAnimator;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        centerPaint.setColor(Color.parseColor("#313131"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(Color.parseColor("#AFAFAF"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.parseColor("#D5D5D5"));
        dividerPaint.setStrokeWidth(1f);
        setTextSize(16f);
    }

    public final void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        if (initPosition == -1) {
            initPosition = 0;
            selectedItem = 0;
        }
        if (selectedItem >= this.items.size()) {
            selectedItem = Math.max(0, this.items.size() - 1);
        }
        offset = 0;
        requestLayout();
        invalidate();
    }

    /** Text size in sp. */
    public final void setTextSize(float size) {
        if (size > 0) {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            centerPaint.setTextSize(textSize);
            outerPaint.setTextSize(textSize);
            requestLayout();
            invalidate();
        }
    }

    public final void setNotLoop() {
        isLoop = false;
        invalidate();
    }

    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public final int getSelectedItem() {
        return selectedItem;
    }

    /** The position shown first, before the user moves the wheel. */
    public final void setInitPosition(int initPosition) {
        if (initPosition < 0) {
            this.initPosition = 0;
        } else if (items.isEmpty() || initPosition < items.size()) {
            this.initPosition = initPosition;
        } else {
            return;
        }
        stopSettling();
        selectedItem = this.initPosition;
        offset = 0;
        invalidate();
    }

    /** Moves the wheel to position; ignored when out of range or already selected. */
    public void setCurrentPosition(int position) {
        if (items.isEmpty() || position < 0 || position >= items.size() || position == selectedItem) {
            return;
        }
        stopSettling();
        initPosition = position;
        selectedItem = position;
        offset = 0;
        invalidate();
    }

    private float itemHeight() {
        return textSize * LINE_SPACING;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int wantedWidth = getPaddingLeft() + getPaddingRight();
        for (String item : items) {
            wantedWidth = Math.max(wantedWidth, (int) centerPaint.measureText(item == null ? "" : item)
                    + getPaddingLeft() + getPaddingRight());
        }
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    /** Index of the item drawn at row (0 = centre), or -1 when there is none there. */
    private int indexAt(int base, int row) {
        int size = items.size();
        int index = base + row;
        if (isLoop) {
            return ((index % size) + size) % size;
        }
        return index >= 0 && index < size ? index : -1;
    }

    /**
     * Draws the rows flat and evenly spaced, unlike the library's wheel, which bends its items
     * round a cylinder.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, dividerPaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, dividerPaint);
        int shift = (int) Math.floor(offset / h);
        float rest = offset - shift * h;
        int base = selectedItem + shift;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = indexAt(base, row);
            if (index < 0) {
                continue;
            }
            float y = centerY + row * h - rest;
            Paint paint = Math.abs(y - centerY) < h / 2 ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            String text = items.get(index) == null ? "" : items.get(index);
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += lastY - event.getY();
                lastY = event.getY();
                clampOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // a fling carries the wheel on by the distance it would travel in a third of a second
                settle(offset - velocity / 3f);
                return true;
            default:
                return true;
        }
    }

    /** Without looping, the wheel can't move past its first or last item. */
    private void clampOffset() {
        if (!isLoop) {
            float h = itemHeight();
            offset = Math.max(-selectedItem * h, Math.min((items.size() - 1 - selectedItem) * h, offset));
        }
    }

    private void settle(float target) {
        float h = itemHeight();
        int steps = Math.round(target / h);
        if (!isLoop) {
            steps = Math.max(-selectedItem, Math.min(items.size() - 1 - selectedItem, steps));
        }
        final int finalSteps = steps;
        settleAnimator = ValueAnimator.ofFloat(offset, steps * h);
        settleAnimator.setDuration(200);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                settleAnimator = null;
                if (!cancelled) {
                    select(finalSteps);
                }
            }
        });
        settleAnimator.start();
    }

    private void stopSettling() {
        if (settleAnimator != null) {
            ValueAnimator animator = settleAnimator;
            settleAnimator = null;
            animator.cancel();
        }
    }

    private void select(int steps) {
        selectedItem = indexAt(selectedItem, steps);
        offset = 0;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selectedItem);
        }
    }
}
