/*
 * Text field that rewrites its keyboard settings when the keyboard connects, so the Enter key
 * shows and sends a Done action.
 */
package com.velrevio.tempstatistics.utils.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

//处理键盘Done的问题
@SuppressLint("AppCompatCustomView")
public class ActionEditText extends EditText {
    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // super runs first so that outAttrs already holds the view's own settings before they are
        // edited.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // The test that follows checks shared bits rather than equality, so Next (5) also matches
        // Done (6) and is replaced by it, while None (1) is left as it is.
        int imeActions = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
        if ((imeActions & EditorInfo.IME_ACTION_DONE) != 0) {
            //清除IME_MASK_ACTION标志位
            outAttrs.imeOptions ^= imeActions;
            //设置IME_ACTION_DONE
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }
        // Clearing this flag lets the Enter key send the action instead of a plain new line, which
        // multi-line fields otherwise ask for.
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return connection;
    }
}
