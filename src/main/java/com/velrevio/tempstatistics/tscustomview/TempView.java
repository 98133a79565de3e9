/*
 * Draws a horizontally scrollable ruler with one tick every 30 px for each entry in a float list:
 * whole-number values get a long tick and fractional values a short one. The measured width is the
 * list size times 30, and drawing subtracts the scroll offset moveX from each tick's position.
 * Each touch move shifts moveX by the finger's travel, clamps it between zero and the content end,
 * and redraws. When the finger lifts, the VelocityTracker's speed starts a Scroller fling. The
 * tracker is obtained on the first touch and given back in onDetachedFromWindow.
 */
package com.velrevio.tempstatistics.tscustomview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

public final class TempView extends View {
   private Scroller mScroller;
   private float endX;
   private float firstX;
   /**
    * Width of the view from the last layout, refreshed on each measure pass and used as the
    * visible span when clamping moveX.
    */
   private float mWidth;
   /**
    * Horizontal scroll offset in pixels; zero puts the first tick at the left edge.
    */
   private float moveX;
   /**
    * Fling threshold in pixels per second, compared with the absolute horizontal velocity.
    */
   private int mMinVelocity;
   private VelocityTracker mVelocityTracker;
   private Paint linePaint = new Paint();
   private TextPaint textPaint = new TextPaint();
   private ArrayList<Float> dataList = new ArrayList<Float>();


   /**
    * 计算速度
    */
   private final void countVelocityTracker() {
      // Passing 1000 gives the velocity in pixels per second, the unit the fling takes.
      this.mVelocityTracker.computeCurrentVelocity(1000);
      final float xVelocity = this.mVelocityTracker.getXVelocity();
      if (Math.abs(xVelocity) > (float)this.mMinVelocity) {
         // Only the x axis flings: the start point and the y velocity and bounds are zero, and x
         // may run over the full int range.
         this.mScroller.fling(0, 0, (int)xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
      }
   }

   public final ArrayList<Float> getDataList() {
      return this.dataList;
   }

   public final float getEndX() {
      return this.endX;
   }

   public final float getFirstX() {
      return this.firstX;
   }

   public final float getMWidth() {
      return this.mWidth;
   }

   public final float getMoveX() {
      return this.moveX;
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      int size = this.dataList.size();

      for(int num = 0; num < size; ++num) {
         float value = this.dataList.get(num).floatValue();
         // 整数值画长刻度，小数值画短刻度
         if ((float)((int)value) - value == 0.0F) {
            // Entry n sits at n*30 minus the offset, so with moveX at 45, entry 3 lands at 45 px.
            float x = (float)(num * 30) - this.moveX;
            canvas.drawLine(x, 0.0F, x, 80.0F, this.linePaint);
         } else {
            float x = (float)(num * 30) - this.moveX;
            canvas.drawLine(x, 0.0F, x, 25.0F, this.linePaint);
         }
      }

   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      // getWidth reports the last layout, so during the first measure it is still 0.
      this.mWidth = (float)this.getWidth();
      // Width grows with the data, so 100 values measure 3000 px; the height is the size the
      // parent offers.
      this.setMeasuredDimension(this.dataList.size() * 30, heightSize);
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // The pooled tracker goes back when the view leaves the window; a later touch obtains one.
      if (this.mVelocityTracker != null) {
         this.mVelocityTracker.recycle();
         this.mVelocityTracker = null;
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
       if (this.mVelocityTracker == null) {
           this.mVelocityTracker = VelocityTracker.obtain();
       }

      this.mVelocityTracker.addMovement(event);

      switch(event.getAction()) {
      // Returning true on down makes the view receive the later move and up events, and stopping
      // any running fling lets the finger take over.
      case MotionEvent.ACTION_DOWN:
         this.firstX = event.getX();
         this.mScroller.forceFinished(true);
         return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
         // The velocity is read when the finger lifts, and a fast enough lift starts a fling.
         this.countVelocityTracker();
         return false;
      case MotionEvent.ACTION_MOVE:
         this.endX = event.getX();
         // Moving the finger left raises the offset: going from x 200 to 150 adds 50, which shifts
         // the ticks left.
         this.moveX += this.firstX - this.endX;
         if (this.moveX < 0.0F) {
            this.moveX = 0.0F;
         }

         // Caps the offset so the last tick stops at the right edge; with 100 values and a 600 px
         // view the cap is 2400.
         if (this.moveX > (float)(this.dataList.size() * 30) - this.mWidth) {
            this.moveX = (float)(this.dataList.size() * 30) - this.mWidth;
         }

         if (this.moveX > (float)(this.dataList.size() * 30) - this.mWidth / (float)2) {
            this.moveX = (float)(this.dataList.size() * 30) - this.mWidth / (float)2;
         }

         // When the ticks are narrower than the view there is nothing to scroll, so the offset is
         // pinned to 0 without a redraw.
         if ((float)(this.dataList.size() * 30) >= this.mWidth) {
            this.invalidate();
            this.mScroller.forceFinished(true);
         } else {
            this.moveX = 0.0F;
         }

         // Moving the anchor to the current point makes each move add only the distance since the
         // previous event.
         this.firstX = this.endX;
         return true;
      default:
         return true;
      }
   }

   /**
    * Stores the given list itself, not a copy, and schedules a redraw; setDataList stores the list
    * without redrawing.
    */
   public final void setData(final ArrayList<Float> list) {
      this.dataList = list;
      this.invalidate();
   }

   public final void setDataList(ArrayList<Float> dataList) {
      this.dataList = dataList;
   }

   public final void setEndX(float endX) {
      this.endX = endX;
   }

   public final void setFirstX(float firstX) {
      this.firstX = firstX;
   }

   public final void setMWidth(float mWidth) {
      this.mWidth = mWidth;
   }

   public final void setMoveX(float moveX) {
      this.moveX = moveX;
   }

   /**
    * The paints are set up once here, and both other constructors pass through this one.
    */
   public TempView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      this.linePaint.setAntiAlias(true);
      this.linePaint.setStrokeWidth(2.0F);
      this.linePaint.setColor(Color.parseColor("#000000"));
      this.textPaint.setAntiAlias(true);
      this.textPaint.setTextSize(25.0F);
      this.textPaint.setColor(Color.parseColor("#393939"));
      this.mScroller = new Scroller(context);
   }

   public TempView(Context context) {
      this(context, null, 0);
   }

   public TempView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }
}
