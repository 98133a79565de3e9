package com.velrevio.tempstatistics.utils.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose cursor always stays after the last character, so input is only added to or
 * removed from the end of the text.
 */
public class LastInputStringEditText extends AppCompatEditText {

    public LastInputStringEditText(Context context) {
        super(context);
    }

    public LastInputStringEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputStringEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        CharSequence text = getText();
        // setSelection calls this method again with both ends at the end of the text. This check
        // then fails, which stops the recursion.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }
}
