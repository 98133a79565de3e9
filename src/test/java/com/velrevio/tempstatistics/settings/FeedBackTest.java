/*
 * Opens the feedback screen, appends text to its prefilled box, and checks that the send button
 * starts a chooser around a mailto SENDTO intent carrying the subject string and the whole box
 * text.
 */
package com.velrevio.tempstatistics.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.widget.EditText;

import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.ui.activity.setting.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedBackTest extends AppTestSupport {

    @Test
    public void sendStartsAMailHoldingTheDeviceLinesAndTheTypedText() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText et = activity.findViewById(R.id.et_feedback);
        // The box opens with device lines, starting with the model, and ends with a prompt that
        // the user types after.
        String prefilled = et.getText().toString();
        assertTrue(prefilled, prefilled.startsWith("Model: " + Build.MODEL + "\n"));
        assertTrue(prefilled, prefilled.endsWith("Feedback here: "));
        // Appending rather than replacing keeps the device lines, so the mail body must equal the
        // prefill plus the typed words.
        et.append("The chart is empty");

        activity.findViewById(R.id.titleright_llayout).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser holds the actual mail intent in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.TempStatisticsSupport), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(prefilled + "The chart is empty", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
