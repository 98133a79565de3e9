package com.velrevio.tempstatistics.utils.customview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Input rules for number fields. */
public class EdittextUtils {

    /**
     * Keeps the field a plain decimal with at most the given number of digits after the point:
     * extra digits are cut off and a leading "." becomes "0.".
     */
    public static void setDecimalEditText(final EditText editText, final int decimals) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.startsWith(".")) {
                    // The insert calls this watcher again with "0." text, which the digit check
                    // below then handles. The return stops work on the stale text.
                    s.insert(0, "0");
                    return;
                }
                int point = text.indexOf('.');
                if (point >= 0 && text.length() - point - 1 > decimals) {
                    // With decimals 2, "3.14159" becomes "3.14". The delete calls this watcher
                    // again, which then finds nothing to cut.
                    s.delete(point + 1 + decimals, text.length());
                }
            }
        });
    }
}
