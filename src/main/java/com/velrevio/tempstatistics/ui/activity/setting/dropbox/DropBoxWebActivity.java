/*
 * Shows a web page in a WebView for linking a Dropbox account and closes once that page redirects
 * to a custom scheme. The URL to load comes from the launching intent's data. A progress bar
 * follows the page load. When a page starts loading with the scheme checked in onPageStarted, that
 * URL is sent on as an ACTION_VIEW intent and the screen finishes. initView attaches both WebView
 * clients before it loads the URL, and onDestroy detaches and destroys the WebView.
 */
package com.velrevio.tempstatistics.ui.activity.setting.dropbox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ExpandUtilsKt;
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity;
import com.velrevio.tempstatistics.utils.keyboardutil.KeyBoardListener;

public final class DropBoxWebActivity extends TempStatisticsBaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_dropboxweb;
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        // Both clients are set before loadUrl below, so progress and page-start events for the
        // very first page are already handled.
        initDropboxWebView();
        KeyBoardListener.getInstance(this, getStatusBarHeight()).init();
        WebView wv_drop = (WebView) findViewById(R.id.wv_drop);
        WebSettings webSettings = wv_drop.getSettings();
        // JavaScript is switched on before the page loads, so it applies to the first page.
        webSettings.setJavaScriptEnabled(true);
        Intent intent = getIntent();
        ExpandUtilsKt.LogShow(this, "地址" + intent.getData());
        // If the intent has no data, String.valueOf turns the null Uri into the text "null", and
        // that text is what gets loaded.
        wv_drop.loadUrl(String.valueOf(intent.getData()));
        ((ProgressBar) findViewById(R.id.pb_progress)).setMax(100);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onDestroy() {
        // Runs once the screen is gone: the WebView is taken out of its parent and then destroyed,
        // so no page callback can reach it afterwards.
        WebView wv_drop = (WebView) findViewById(R.id.wv_drop);
        ((ViewGroup) wv_drop.getParent()).removeView(wv_drop);
        wv_drop.removeAllViews();
        // The view has already been removed from its parent, so stopping the load and destroying
        // it here happen on a detached WebView.
        wv_drop.stopLoading();
        wv_drop.destroy();
        super.onDestroy();
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.titleright_iv)).setVisibility(View.GONE);
        ((AppCompatTextView) findViewById(R.id.titletoolbar_tv)).setText(getString(R.string.LinktoDropbox));
        ((TextView) findViewById(R.id.titleleft_tv)).setText(getString(R.string.Back));
        ((TextView) findViewById(R.id.titleleft_tv)).setTextColor(Color.WHITE);
        ((ImageView) findViewById(R.id.titleleft_iv)).setImageDrawable(getDrawable(R.drawable.btn_arrow_left2x));
        ((AppCompatTextView) findViewById(R.id.titletoolbar_tv)).setTextColor(Color.WHITE);
        ((LinearLayout) findViewById(R.id.titleleft_llayout)).setOnClickListener(v -> finish());
    }

    private void initDropboxWebView() {
        WebView wv_drop = (WebView) findViewById(R.id.wv_drop);
        // Fully transparent, so the layout behind shows until the page paints.
        wv_drop.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        wv_drop.setAlpha(1); // 设置填充透明度 范围：0.0-1.0
        wv_drop.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        ProgressBar pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
                        // The bar is shown again whenever progress arrives while it is hidden, so
                        // a second page load brings it back after an earlier load hid it.
                        if (pb_progress.getVisibility() == View.GONE)
                            pb_progress.setVisibility(View.VISIBLE);
                        pb_progress.setProgress(newProgress);
                        // The value is read back after it is set. For example, 40 leaves the bar
                        // visible at 40, and 100 hides it.
                        if (pb_progress.getProgress() == 100)
                            pb_progress.setVisibility(View.GONE);
                    }
                }
        );

        wv_drop.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // An ordinary page URL such as one starting with https gives the scheme
                    // "https", so only the redirect to the custom scheme passes the test below.
                    Uri uri = Uri.parse(url);
                    // Hand the Dropbox auth redirect back to the app and close this page
                    if ("db-YOUR_DROPBOX_APP_KEY".equals(uri.getScheme())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        // Loading is stopped so the WebView does not try to open the custom-scheme
                        // URL itself after it has been handed to another activity.
                        wv_drop.stopLoading();
                        finish();
                    }
                }
            }
        );
    }

}
