/*
 * Lays out a 4 x 3 grid in code as four horizontal rows of equal-width TextViews, and connects
 * each key's click to the single listener field. Digit keys report their own label through
 * onNumberReturn, the Delete key calls onNumberDelete, and the blank key gets no click handler.
 * Clicks before setOnNumberClickListener is called, or after the listener is set to null, are
 * dropped.
 */
package com.velrevio.tempstatistics.utils.customview.passcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A number pad: keys 1-9, 0 and delete, each reported to the listener. */
public class NumberKeyboardView extends LinearLayout {

    public interface OnNumberClickListener {
        void onNumberReturn(String number);

        void onNumberDelete();
    }

    private OnNumberClickListener listener;

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The empty first cell of the last row is a spacer that keeps 0 under 8.
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "Delete"}};
        for (String[] keys : rows) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (final String key : keys) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(22f);
                // The 12dp vertical padding, 24 pixels at density 2, sets each key's touch height.
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                keyView.setPadding(0, pad, 0, pad);
                if (key.equals("Delete")) {
                    keyView.setTextSize(14f);
                    keyView.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onNumberDelete();
                        }
                    });
                } else if (!key.isEmpty()) {
                    // key is captured on each pass of the loop, so each lambda reports its own
                    // digit.
                    keyView.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onNumberReturn(key);
                        }
                    });
                }
                // A width of 0 with weight 1 splits each row into three equal cells.
                row.addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnNumberClickListener(OnNumberClickListener listener) {
        this.listener = listener;
    }
}
