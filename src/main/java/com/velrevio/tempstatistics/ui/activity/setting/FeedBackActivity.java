/*
 * Shows a feedback form whose text field starts with the device model, system version and app
 * version, then lets the user send it or leave. initView sets up the title bar through initTitle,
 * builds sendString, puts it in the field and moves the cursor to its end. setOnClick makes any
 * touch on the scroll area raise the keyboard for that field. The right side of the title bar
 * hands the field to SmsUtils.sendNoAttachmentsEmail, and the left side closes the screen with a
 * slide transition. sendString is the only state, and getSendString throws if it is read before
 * initView has assigned it.
 */
package com.velrevio.tempstatistics.ui.activity.setting;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity;
import com.velrevio.tempstatistics.utils.SystemUtil;
import com.velrevio.tempstatistics.utils.fileutil.SmsUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FeedBackActivity extends TempStatisticsBaseActivity {
    /**
     * Null until initView fills it; read it through getSendString, which throws while it is still
     * null.
     */
    public String sendString;

    /**
     * Sets up the title bar: the right icon is hidden, the middle shows the support title in
     * white, the left shows a white Cancel, the right shows Send, and each side gets its click
     * handler.
     */
    private void initTitle() {
        ImageView imageView = (ImageView) findViewById(R.id.titleleft_iv);
        Intrinsics.checkNotNullExpressionValue(imageView, "titleleft_iv");
        // GONE, so the left icon takes no space and the left text stands alone.
        imageView.setVisibility(View.GONE);
        ImageView imageView2 = (ImageView) findViewById(R.id.titleright_iv);
        Intrinsics.checkNotNullExpressionValue(imageView2, "titleright_iv");
        imageView2.setVisibility(View.GONE);
        TextView textView = (AppCompatTextView) findViewById(R.id.titletoolbar_tv);
        Intrinsics.checkNotNullExpressionValue(textView, "titletoolbar_tv");
        textView.setText(getString(R.string.TempStatisticsSupport));
        TextView textView2 = (TextView) findViewById(R.id.titleleft_tv);
        Intrinsics.checkNotNullExpressionValue(textView2, "titleleft_tv");
        textView2.setText(getString(R.string.Cancel));
        TextView textView3 = (TextView) findViewById(R.id.titleright_tv);
        Intrinsics.checkNotNullExpressionValue(textView3, "titleright_tv");
        textView3.setText("Send");
        ((TextView) findViewById(R.id.titleleft_tv)).setTextColor(Color.WHITE);
        ((AppCompatTextView) findViewById(R.id.titletoolbar_tv)).setTextColor(Color.WHITE);
        ((LinearLayout) findViewById(R.id.titleright_llayout)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Passes the feedback EditText itself rather than its text, so SmsUtils receives
                // whatever the field holds at the moment of the click, including any edits to the
                // prefilled header.
                SmsUtils.sendNoAttachmentsEmail(FeedBackActivity.this, FeedBackActivity.this.getString(R.string.TempStatisticsSupport), (EditText) FeedBackActivity.this.findViewById(R.id.et_feedback));
            }
        });
        ((LinearLayout) findViewById(R.id.titleleft_llayout)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                FeedBackActivity.this.finish();
                // Called right after finish so closing uses the leftin/rightout animations instead
                // of the default transition.
                FeedBackActivity.this.overridePendingTransition(R.anim.leftin, R.anim.rightout);
            }
        });
    }

    public final String getSendString() {
        String str = this.sendString;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sendString");
        return null;
    }

    public int initLayout() {
        return R.layout.activity_feedback;
    }

    public void initView() {
        super.initView();
        initTitle();
        // Builds four labelled lines, for example "Model: X\nVersion: Y\nApp: Z\nFeedbackhere: ",
        // with the labels taken from string resources; the last line ends in a colon and a space
        // so the user's text follows it.
        this.sendString = getString(R.string.Model) + ": " + SystemUtil.getSystemModel() + "\n" + getString(R.string.Version) + ": " + SystemUtil.getSystemVersion() + "\n" + getString(R.string.App) + ": " + SystemUtil.getAppVersion(getBaseContext()) + "\n" + getString(R.string.Feedbackhere) + ": ";
        ((EditText) findViewById(R.id.et_feedback)).setText(getSendString());
        ((EditText) findViewById(R.id.et_feedback)).requestFocus();
        EditText editText = (EditText) findViewById(R.id.et_feedback);
        EditText editText2 = (EditText) findViewById(R.id.et_feedback);
        Intrinsics.checkNotNullExpressionValue(editText2, "et_feedback");
        // Moves the cursor past the prefilled header, so typing appends to it instead of inserting
        // at the start.
        editText.setSelection(editText2.getText().length());
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llayout_root);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "llayout_root");
        setSoftInput(linearLayout);
        EditText[] editTextArr = new EditText[]{(EditText) findViewById(R.id.et_feedback)};
        // Hands the base activity a one-element list holding the feedback field.
        setEditTextList(CollectionsKt.arrayListOf(editTextArr));
    }

    public void setOnClick() {
        ((ScrollView) findViewById(R.id.sv_note)).setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false, so the touch is not consumed and the scroll view still scrolls;
                // the keyboard request repeats for every touch event, not only the first.
                SystemUtil.showEdittextKeyboard((EditText) FeedBackActivity.this.findViewById(R.id.et_feedback), FeedBackActivity.this);
                return false;
            }
        });
    }

    public final void setSendString(String sendString) {
        // A null value is rejected with an exception, so sendString can only be replaced with a
        // real string.
        if (sendString == null) {
            Intrinsics.checkNotNullParameter(sendString, "<set-?>");
            throw null;
        }
        this.sendString = sendString;
    }
}
