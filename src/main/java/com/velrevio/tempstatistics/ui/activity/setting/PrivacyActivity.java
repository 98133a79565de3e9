/*
 * Shows the privacy policy screen with a white Back button that closes it. When the screen is
 * started with extras whose "type" is 0 or missing, initData fills in the subscription wording.
 * The two price sentences appear only if a non-empty "price" extra arrived, while the terms
 * sentence with the app name is set in every such case. titleString and price hold the shown title
 * and the received price; both start empty, and their setters refuse null.
 */
package com.velrevio.tempstatistics.ui.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyActivity extends TempStatisticsBaseActivity {

    private String titleString = "";
    private String price = "";

    /**
     * Stores the title in titleString before showing it, so getTitleString matches the toolbar
     * once this has run; the right icon is hidden and the left icon gets its own drawable.
     */
    private void initTitle() {
        String string = getString(R.string.PrivacyPolicy);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.PrivacyPolicy)");
        this.titleString = string;
        ImageView imageView = (ImageView) findViewById(R.id.titleright_iv);
        Intrinsics.checkNotNullExpressionValue(imageView, "titleright_iv");
        imageView.setVisibility(View.GONE);
        TextView textView = (AppCompatTextView) findViewById(R.id.titletoolbar_tv);
        Intrinsics.checkNotNullExpressionValue(textView, "titletoolbar_tv");
        textView.setText(this.titleString);
        TextView textView2 = (TextView) findViewById(R.id.titleleft_tv);
        Intrinsics.checkNotNullExpressionValue(textView2, "titleleft_tv");
        textView2.setText(getString(R.string.Back));
        ((TextView) findViewById(R.id.titleleft_tv)).setTextColor(Color.WHITE);
        ((ImageView) findViewById(R.id.titleleft_iv)).setImageDrawable(getDrawable(R.drawable.home_nav_btn_left2x));
        ((AppCompatTextView) findViewById(R.id.titletoolbar_tv)).setTextColor(Color.WHITE);
        ((LinearLayout) findViewById(R.id.titleleft_llayout)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Plain finish, with no custom transition.
                PrivacyActivity.this.finish();
            }
        });
    }

    /**
     * Stays empty until initData copies a non-empty price from the extras.
     */
    public final String getPrice() {
        return this.price;
    }

    public final String getTitleString() {
        return this.titleString;
    }

    public int initLayout() {
        return R.layout.activity_privacy;
    }

    public void initData() {
        super.initData();
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        Bundle extras = intent.getExtras();
        // getInt falls back to 0, so extras without a "type" key still take this branch; a null
        // bundle or any other type leaves the three text views as they were.
        if (extras != null && extras.getInt("type", 0) == 0) {
            String string = extras.getString("price", "");
            Intrinsics.checkNotNullExpressionValue(string, "extras.getString(\"price\",\"\")");
            this.price = string;
            // An empty price, for example when the "price" extra is missing and the "" default is
            // used, skips both price sentences instead of formatting them with a blank amount.
            if (string.length() > 0) {
                TextView textView = (TextView) findViewById(R.id.tv_activity_pricacy_1);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_activity_pricacy_1");
                // The price is the format argument of each sentence; a price of "USD $1.99" passed
                // from SubscribeActivity is inserted into both.
                textView.setText(getString(R.string.Purchaseasemiannualsubscriptiontoallfeaturesfor, this.price));
                TextView textView2 = (TextView) findViewById(R.id.tv_activity_pricacy_2);
                Intrinsics.checkNotNullExpressionValue(textView2, "tv_activity_pricacy_2");
                textView2.setText(getString(R.string.Oncesubscribesyouraccountwillbechargedforforrenewalwithin24hourspriortotheendofcurrentperiod, this.price));
            }
            TextView textView3 = (TextView) findViewById(R.id.tv_activity_pricacy_3);
            Intrinsics.checkNotNullExpressionValue(textView3, "tv_activity_pricacy_3");
            // Set whenever type is 0, even when no price came with it.
            textView3.setText(getString(R.string.BycompletingyoursubscriptionyouagreetosTermofUsePrivacyPolicy, getString(R.string.appname1)));
        }
    }

    public void initView() {
        super.initView();
        initTitle();
    }

    public final void setPrice(String price) {
        // A null value is rejected with an exception, so price is never null.
        if (price == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
        this.price = price;
    }

    public final void setTitleString(String titleString) {
        // A null value is rejected with an exception, so titleString is never null.
        if (titleString == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
        this.titleString = titleString;
    }
}
