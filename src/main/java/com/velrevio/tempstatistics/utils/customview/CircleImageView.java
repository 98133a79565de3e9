/*
 * Image view that draws its bitmap cropped to a circle, or a solid circle in a set colour when
 * there is no bitmap. onMeasure stores the measured size and the radius. onDraw builds a shader
 * scaled to cover the view and paints a circle with it. setSrcColor changes the fallback colour
 * and requests a redraw.
 */
package com.velrevio.tempstatistics.utils.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velrevio.tempstatistics.R;

public class CircleImageView extends AppCompatImageView {
    private Context mContext;
    private Paint paint;
    private float width, height;
    /**
     * Fallback fill colour, read from the civ_color attribute or set to a default.
     */
    private int color;
    private float radius;
    private Matrix matrix;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        color = ta.getColor(R.styleable.CircleImageView_civ_color, Color.parseColor("#0099FF"));
        ta.recycle();
    }

    /**
     * Throws when the drawable is null or not a BitmapDrawable; onDraw catches this and treats it
     * as having no bitmap.
     */
    private BitmapShader initBitmapShader() {
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover both sides: a 200x100 bitmap in a 100x100 view
        // gets max(0.5, 1.0) = 1.0, stays 200x100 anchored at the top-left, and its right half
        // falls outside the circle.
        float scale = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight());
        matrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(matrix);
        return bitmapShader;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            paint.setShader(initBitmapShader());
        } catch (Exception e) {
            // No bitmap to show: the last bitmap's shader is taken off so the solid colour shows.
            paint.setShader(null);
            paint.setColor(color);
        }
        // Centre and radius come from the last onMeasure; radius - 1 pulls the edge one pixel in
        // from the view's bounds.
        canvas.drawCircle(width / 2, height / 2, radius - 1, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // The radius fits the shorter side: 120x80 gives 40.
        radius = Math.min(width, height) / 2;
    }

    public void setSrcColor(int src) {
        this.color = src;
        // postInvalidate can be called from any thread; with a bitmap shader set, the paint
        // colour's RGB is ignored, so the new colour shows only when there is no bitmap.
        this.postInvalidate();
    }
}
