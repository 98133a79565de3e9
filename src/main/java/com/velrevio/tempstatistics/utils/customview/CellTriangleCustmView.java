/*
 * Draws a small triangle that points down from the top edge and is centred across the view's
 * width, with an outline on two sides laid over a fill. The constructor makes a fill paint, an
 * outline paint six wide and an empty path. On each draw, onDraw resets the path and rebuilds it
 * from the current width, strokes the two sloping sides, then closes the path and fills it. The
 * three public fields also have getters, which throw an exception naming the field when it is
 * null, and setters, which throw when passed null. onDraw reads the fields directly, so a paint
 * passed to a setter is used from the next draw onward.
 */
package com.velrevio.tempstatistics.utils.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CellTriangleCustmView extends View {
    /**
     * Fill paint for the inside of the triangle.
     */
    public Paint mPaint;
    /**
     * Outline paint, used only for the two sloping sides.
     */
    public Paint mPaint1;
    /**
     * Shared by every draw and reset at the start of each one, so it only ever holds the latest
     * triangle.
     */
    public Path mPath;

    /**
     * The field is public and can be set to null directly, which skips the setter's check; in that
     * case this getter throws an exception naming mPaint instead of returning null.
     */
    public final Paint getMPaint() {
        Paint paint = mPaint;
        if (paint != null) {
            return paint;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mPaint");
            throw null;
        }
    }

    /**
     * A null argument throws before the field is touched, so the old paint stays in place.
     */
    public final void setMPaint(Paint paint) {
        if (paint != null) {
            mPaint = paint;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    /**
     * Same null rule as getMPaint, applied to the outline paint.
     */
    public final Paint getMPaint1() {
        Paint paint = mPaint1;
        if (paint != null) {
            return paint;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mPaint1");
            throw null;
        }
    }

    public final void setMPaint1(Paint paint) {
        if (paint != null) {
            mPaint1 = paint;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    /**
     * Same rule for the path; onDraw does not use these accessors and makes its own null checks.
     */
    public final Path getMPath() {
        Path path = mPath;
        if (path != null) {
            return path;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mPath");
            throw null;
        }
    }

    public final void setMPath(Path path) {
        if (path != null) {
            mPath = path;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    /**
     * Mask 6 sets both default bits, so the null and 0 passed in those slots become the attributes
     * and style actually used.
     */
    public CellTriangleCustmView(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Mask 4 keeps the given attributes and defaults only the style to 0.
     */
    public CellTriangleCustmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    // Bits in mask select defaults: 2 -> attrs is null, 4 -> defStyleAttr is 0
    public CellTriangleCustmView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * The null-context check comes after the superclass call because Java requires that call to be
     * the first statement.
     */
    public CellTriangleCustmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else {
            // The nested checks below re-read fields that were just assigned new objects, so
            // construction reaches the return; each else branch only throws an exception naming
            // its field.
            Paint paint = new Paint();
            mPaint = paint;
            if (paint != null) {
                paint.setAntiAlias(true);
                Paint paint2 = mPaint;
                if (paint2 != null) {
                    paint2.setColor(Color.parseColor("#FEFFF1"));
                    Paint paint3 = mPaint;
                    if (paint3 != null) {
                        paint3.setStrokeWidth(1.0f);
                        Paint paint4 = mPaint;
                        if (paint4 != null) {
                            paint4.setStyle(Paint.Style.FILL);
                            // The path starts empty; its shape is built in onDraw from the view's
                            // width.
                            mPath = new Path();
                            paint = new Paint();
                            mPaint1 = paint;
                            if (paint != null) {
                                paint.setAntiAlias(true);
                                paint2 = mPaint1;
                                if (paint2 != null) {
                                    paint2.setColor(Color.parseColor("#E9E9E9"));
                                    paint2 = mPaint1;
                                    if (paint2 != null) {
                                        // With stroke style this paint draws lines, not areas, and
                                        // each line straddles the path, 3 on either side.
                                        paint2.setStyle(Paint.Style.STROKE);
                                        paint2 = mPaint1;
                                        if (paint2 != null) {
                                            paint2.setStrokeWidth(6.0f);
                                            return;
                                        }

                                        Intrinsics.throwUninitializedPropertyAccessException("mPaint1");
                                        throw null;
                                    }

                                    Intrinsics.throwUninitializedPropertyAccessException("mPaint1");
                                    throw null;
                                }

                                Intrinsics.throwUninitializedPropertyAccessException("mPaint1");
                                throw null;
                            }

                            Intrinsics.throwUninitializedPropertyAccessException("mPaint1");
                            throw null;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("mPaint");
                        throw null;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("mPaint");
                    throw null;
                }

                Intrinsics.throwUninitializedPropertyAccessException("mPaint");
                throw null;
            }

            Intrinsics.throwUninitializedPropertyAccessException("mPaint");
            throw null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division: an odd width such as 41 gives centerX 20, so the triangle sits half a
        // pixel left of the true centre.
        int centerX = this.getWidth() / 2;
        int select = 20;
        // half of the triangle base is limited to half of the view width
        select = centerX < select ? centerX : select;
        Path path = this.mPath;
        if (path != null) {
            // Base runs from centerX - select to centerX + select at y 0, apex at y 20; e.g. width
            // 30 gives base 0..30 and apex (15, 20). The last draw's triangle is cleared first.
            path.reset();
            path.moveTo((float) centerX - (float) select, 0.0F);
            path = this.mPath;
            if (path != null) {
                // The tip is fixed at y 20 whatever the height or select, so narrow views get a
                // steeper triangle: width 10 gives a base of 0..10 with the tip 20 below.
                path.lineTo((float) centerX, 20.0F);
                path = this.mPath;
                if (path != null) {
                    float x = (float) centerX;
                    path.lineTo(x + (float) select, 0.0F);
                    // A null canvas throws, after the path has already been rebuilt.
                    if (canvas != null) {
                        Path drawPath = this.mPath;
                        if (drawPath != null) {
                            Paint paint = this.mPaint1;
                            if (paint != null) {
                                // Stroked before close(), so only the two sloping sides get an
                                // outline and the top edge along y 0 has none.
                                canvas.drawPath(drawPath, paint);
                                drawPath = this.mPath;
                                if (drawPath != null) {
                                    // Closing adds the top edge for the fill; the fill, drawn
                                    // after the outline, covers the inner half of each outline
                                    // stroke.
                                    drawPath.close();
                                    drawPath = this.mPath;
                                    if (drawPath != null) {
                                        paint = this.mPaint;
                                        if (paint != null) {
                                            canvas.drawPath(drawPath, paint);
                                            return;
                                        }

                                        Intrinsics.throwUninitializedPropertyAccessException("mPaint");
                                        throw null;
                                    }

                                    Intrinsics.throwUninitializedPropertyAccessException("mPath");
                                    throw null;
                                }

                                Intrinsics.throwUninitializedPropertyAccessException("mPath");
                                throw null;
                            }

                            Intrinsics.throwUninitializedPropertyAccessException("mPaint1");
                            throw null;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("mPath");
                        throw null;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }

                Intrinsics.throwUninitializedPropertyAccessException("mPath");
                throw null;
            }

            Intrinsics.throwUninitializedPropertyAccessException("mPath");
            throw null;
        }

        Intrinsics.throwUninitializedPropertyAccessException("mPath");
        throw null;
    }
}
