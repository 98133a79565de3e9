/*
 * TextView that draws its text through a StaticLayout centred across the full view width, in place
 * of TextView's own text drawing. onSizeChanged builds the paint from the current text size and
 * colour and records the height. onDraw rebuilds the layout from the current text on each draw and
 * paints it from the top-left corner.
 */
package com.velrevio.tempstatistics.utils.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CenterText extends TextView {
    private StaticLayout myStaticLayout;
    private TextPaint tp;
    /**
     * Holds the view height h from the latest onSizeChanged.
     */
    public int textHeight;

    public CenterText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the current text size and colour into a new paint, so later changes to either reach
     * the drawing only after the next size change.
     */
    private void initView() {
        tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        //将布局的字体大小设置给TextPaint
        tp.setTextSize(getTextSize());
        //将布局的字体颜色设置给TextPaint
        tp.setColor(getCurrentTextColor());
        //将TextPaint，HTML文本，最大显示宽度，对齐方式，行间距倍数，行间距增加值传了进去。
        myStaticLayout = new StaticLayout(this.getText(), tp, getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Rebuilt on every draw so that text changes show; it wraps at the full view width without
        // regard to padding, and because super.onDraw is not called, TextView's normal drawing is
        // skipped.
        myStaticLayout = new StaticLayout(this.getText(), tp, getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        //让画布将StaticLayout画上去
        myStaticLayout.draw(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initView();
        textHeight = h;
    }

}
