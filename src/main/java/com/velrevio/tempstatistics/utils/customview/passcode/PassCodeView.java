/*
 * Draws a single circle centred in the view, stroked when empty and filled once setCodeShape(true)
 * is called. setCodeShape redraws the view, and isFilled reports the current state.
 */
package com.velrevio.tempstatistics.utils.customview.passcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** One digit place of a passcode: an empty ring, or a filled dot once its digit is typed. */
public class PassCodeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean filled;

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#2E7D9A"));
        // The stroke is 2dp, which is 4 pixels at density 2.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCodeShape(boolean filled) {
        this.filled = filled;
        invalidate();
    }

    public boolean isFilled() {
        return filled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width is taken off the radius so that the stroke, centred on the circle's
        // edge, stays inside the view. For example, a 40-pixel view with a 4-pixel stroke gives a
        // radius of 16.
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        paint.setStyle(filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
