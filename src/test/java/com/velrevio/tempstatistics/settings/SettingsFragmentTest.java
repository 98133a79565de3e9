/*
 * Hosts SettingsFragment in a plain FragmentActivity and checks what its rows do. The unit buttons
 * write ZUNITC in the settings table, each row starts its own screen, and the passcode row
 * reflects the zAutolock preference when the host resumes. click taps a view and returns the next
 * started intent, so the tests compare its target class or action.
 */
package com.velrevio.tempstatistics.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.ui.activity.setting.FeedBackActivity;
import com.velrevio.tempstatistics.ui.activity.setting.PurchaseActivity;
import com.velrevio.tempstatistics.ui.activity.setting.SubscribeActivity;
import com.velrevio.tempstatistics.ui.activity.setting.dropbox.DropboxActivity;
import com.velrevio.tempstatistics.ui.activity.setting.passcode.PassCodeActivity;
import com.velrevio.tempstatistics.ui.activity.setting.profile.ProFilesActivity;
import com.velrevio.tempstatistics.ui.activity.setting.reminder.RemindersActivity;
import com.velrevio.tempstatistics.ui.activity.setting.symptoms.SymptomsActivity;
import com.velrevio.tempstatistics.ui.fragment.setting.SettingsFragment;
import com.velrevio.tempstatistics.utils.customview.SetItemView;
import com.velrevio.tempstatistics.utils.fileutil.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsFragmentTest extends AppTestSupport {

    /**
     * Kept from showSettings so a test can pause and resume the host and make the fragment
     * refresh.
     */
    private ActivityController<FragmentActivity> controller;

    private Activity showSettings() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment and builds its views at once, so findViewById on the
        // activity finds its rows.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingsFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Pops the next started intent, or null if the click started nothing; since it is taken
        // off the queue, each click is checked on its own.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void switchingToFahrenheitWritesZunitc() {
        Activity activity = showSettings();
        click(activity, R.id.tv_set_unitf);
        // ZUNITC is 1 for Fahrenheit and 0 for Celsius.
        assertEquals(Integer.valueOf(1), db().queryZTB_SETTING().getZUNITC());
        click(activity, R.id.tv_set_unitc);
        assertEquals(Integer.valueOf(0), db().queryZTB_SETTING().getZUNITC());
    }

    @Test
    public void eachRowOpensItsScreen() {
        Activity activity = showSettings();
        // Each entry pairs a row's view id with the activity class its tap must start.
        Object[][] rows = {
                {R.id.sv_set_profile, ProFilesActivity.class},
                {R.id.sv_set_passcode, PassCodeActivity.class},
                {R.id.sv_set_reminder, RemindersActivity.class},
                {R.id.sv_set_send, FeedBackActivity.class},
                {R.id.sv_set_symptoms, SymptomsActivity.class},
                {R.id.sv_set_dropbox, DropboxActivity.class},
                {R.id.llayout_fragment_settings_subscribe, SubscribeActivity.class},
                {R.id.sv_set_purchase, PurchaseActivity.class},
        };
        for (Object[] row : rows) {
            Intent next = click(activity, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
        // Tell-a-friend opens a share chooser and the rate row opens a market: URI, so neither
        // starts an app screen.
        assertEquals(Intent.ACTION_CHOOSER, click(activity, R.id.sv_set_fri).getAction());
        assertEquals("market", click(activity, R.id.sv_set_rate).getData().getScheme());
        // nothing bought: the Purchase row and the reward rows show
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_set_purchase).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llayout_set_profile).getVisibility());
    }

    @Test
    public void thePasscodeRowShowsTheLockState() {
        Activity activity = showSettings();
        SetItemView row = activity.findViewById(R.id.sv_set_passcode);
        assertEquals("OFF", row.getRightTv().getText().toString());
        // Turns the lock on without the fragment knowing; only the pause and resume make the row
        // re-read it and show ON.
        new SharedPreferencesUtils(activity).putValue("zAutolock", 1);
        controller.pause().resume();
        assertEquals(activity.getString(R.string.ON), row.getRightTv().getText().toString());
    }
}
