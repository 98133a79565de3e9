/*
 * Builds the row in code rather than from a layout. A horizontal LinearLayout holds a left
 * TextView that takes all spare width, then a right TextView and an ImageView sized from the 16dp
 * padding unit. The texts and image come from the styleable attributes when the view is built, and
 * can be changed later through the setters or the returned views. The only constructor takes an
 * attribute set, as inflation supplies.
 */
package com.velrevio.tempstatistics.utils.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrevio.tempstatistics.R;

/**
 * A settings row: text on the left, text and an image on the right, set from the XML attributes
 * leftText, rightText and rightImg (the image defaults to an arrow placeholder).
 */
public class SetItemView extends LinearLayout {

    private final TextView leftTv;
    private final TextView rightTv;
    private final ImageView rightIv;

    public SetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // pad is 16dp in pixels, and it also sets the minimum height (48dp) and the image's size
        // (16dp) and start margin (8dp). At density 2, pad is 32, giving 96, 32 and 16 pixels.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(pad * 3);

        leftTv = new TextView(context);
        leftTv.setTextSize(16f);
        leftTv.setTextColor(ContextCompat.getColor(context, R.color.base_text));
        // A width of 0 with weight 1 makes the left text fill whatever space the right text and
        // image leave.
        addView(leftTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightTv = new TextView(context);
        rightTv.setTextSize(14f);
        rightTv.setTextColor(ContextCompat.getColor(context, R.color.base_text_secondary));
        addView(rightTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightIv = new ImageView(context);
        LayoutParams ivParams = new LayoutParams(pad, pad);
        ivParams.setMarginStart(pad / 2);
        addView(rightIv, ivParams);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SetItemView);
        leftTv.setText(ta.getString(R.styleable.SetItemView_leftText));
        rightTv.setText(ta.getString(R.styleable.SetItemView_rightText));
        Drawable img = ta.getDrawable(R.styleable.SetItemView_rightImg);
        // A missing rightImg attribute falls back to the arrow drawable, so the image is set on
        // every row.
        rightIv.setImageDrawable(img != null ? img : ContextCompat.getDrawable(context, R.drawable.shape_base_arrow));
        // The TypedArray is recycled only after all three attributes are read from it.
        ta.recycle();
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public ImageView getRightIv() {
        return rightIv;
    }

    public void setLeftText(String text) {
        leftTv.setText(text);
    }

    public void setRightText(String text) {
        rightTv.setText(text);
    }

    public void setRightImg(Drawable drawable) {
        rightIv.setImageDrawable(drawable);
    }
}
