/*
 * Previews an HTML document passed in the launching intent and lets the user email it. initView
 * sets up the toolbar first, then reads the "htmlString" and "htmlName" extras and renders the
 * string in a WebView. Cancel finishes the screen, and Send attaches the file named after htmlName
 * from the app's files directory. The screen only displays the string it receives, so sending
 * depends on a matching file already having been written there.
 */
package com.velrevio.tempstatistics.ui.activity.export;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ExpandUtilsKt;
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity;
import com.velrevio.tempstatistics.utils.fileutil.SmsUtils;

import java.io.File;

/**
 * Html预览界面
 */
public final class HtmlPreViewActivity extends TempStatisticsBaseActivity {
    /**
     * Base name of the file to send, without the .html extension; it stays empty if the extra is
     * absent.
     */
    private String htmlName = "";
    private boolean stopFlag;

    private final void initTitle() {
        TextView titleView = this.findViewById(R.id.titletoolbar_tv);
        titleView.setText(this.getString(R.string.Preview));
        ((TextView) this.findViewById(R.id.titleleft_tv)).setTextColor(Color.WHITE);
        ((TextView) this.findViewById(R.id.titleleft_tv)).setText(this.getString(R.string.Cancel));
        ((TextView) this.findViewById(R.id.titleright_tv)).setText(this.getString(R.string.Send));
        ((TextView) this.findViewById(R.id.titleleft_tv)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                finish();
            }
        });
        ((TextView) this.findViewById(R.id.titleright_tv)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // With htmlName "report", the attachment path is
                // /data/data/com.velrevio.tempstatistics/files/report.html, and "report" is also
                // passed as the third argument.
                SmsUtils.sendAttachmentEmail(HtmlPreViewActivity.this, new StringBuilder("/data/data/com.velrevio.tempstatistics/files").append(File.separator)
                        .append(HtmlPreViewActivity.this.htmlName).append(".html").toString(), HtmlPreViewActivity.this.htmlName);
            }
        });
    }


    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        this.initTitle();
        Bundle extras = this.getIntent().getExtras();
        final String htmlString = extras.getString("htmlString");
        extras = this.getIntent().getExtras();
        // Defaults to an empty string when the intent carries no "htmlName".
        this.htmlName = extras.getString("htmlName", "");
        WebView webView = this.findViewById(R.id.wv_html);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The base and history URLs are empty and the markup is read as UTF-8; the transparent
        // background lets the layout behind the WebView show through.
        webView.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", "");
    }

    @Override
    public void onStop() {
        super.onStop();
        this.stopFlag = true;

        ExpandUtilsKt.LogShow(this, "onStop");

    }


    @Override
    public int initLayout() {
        return R.layout.activity_htmlpreview;
    }
}
