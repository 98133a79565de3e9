/*
 * Runs the app's start path and its main screen. WelComeActivity, after its delay, hands over to
 * MainActivity once the database file exists, and the bottom tabs swap which fragment is visible.
 * The plus button shows an error dialog or opens AddLogActivity, depending on whether a profile
 * exists. shown finds the single visible fragment, and ratePromptsShown counts the rate dialogs
 * shown so far in the test.
 */
package com.velrevio.tempstatistics.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ui.BaseFragment;
import com.velrevio.tempstatistics.constant.Constants;
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE;
import com.velrevio.tempstatistics.ui.activity.logs.AddLogActivity;
import com.velrevio.tempstatistics.ui.fragment.home.HomeFragment;
import com.velrevio.tempstatistics.ui.fragment.logs.LogsFragment;
import com.velrevio.tempstatistics.ui.fragment.meds.MedsFragment;
import com.velrevio.tempstatistics.ui.fragment.setting.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class StartTest extends AppTestSupport {

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work the screen posts to the main looper during start, such as showing fragments or
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * A rate dialog is recognised by holding the tv_rate_rate view; getShownDialogs lists every
     * dialog shown in the test so far, so the count only grows.
     */
    private static int ratePromptsShown() {
        int shown = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_rate_rate) != null) shown++;
        }
        return shown;
    }

    /** The one fragment of the main screen that is showing. */
    private static Fragment shown(MainActivity main) {
        // Fails if two fragments are visible at once, and returns null when none is.
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals("one fragment shown", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void freshInstallStartsOnMainActivityWithTheHomeTab() {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        // Advances the main looper's clock by five seconds so the welcome screen's delayed
        // hand-over runs.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The database file has been created by the time the welcome screen hands over.
        assertTrue(new File(Constants.DB_FILE).exists());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof HomeFragment);
        // the rate prompt shows at the first start, not at the next
        assertEquals(1, ratePromptsShown());
        // A second start adds no rate dialog, so the count stays at 1.
        startMain();
        assertEquals(1, ratePromptsShown());
    }

    @Test
    public void theTabsSwitchToTheirFragments() {
        MainActivity main = startMain();
        main.findViewById(R.id.llayout_logs_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof LogsFragment);
        main.findViewById(R.id.llayout_meds_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MedsFragment);
        main.findViewById(R.id.llayout_settings_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof SettingsFragment);
        main.findViewById(R.id.llayout_home_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof HomeFragment);

        // a rotation takes the restored tabs back instead of stacking new ones over them
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Settings is picked before the recreate, yet the restored screen shows Home.
        screen.get().findViewById(R.id.llayout_settings_select).performClick();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(screen.get()) instanceof HomeFragment);
        // Home and Settings were both created before the recreate; a count of two means the
        // restored fragments were reused and no new copies were added.
        assertEquals(2, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseFragment).count());
    }

    @Test
    public void plusWithoutAProfileShowsTheErrorAndStartsNothing() {
        MainActivity main = startMain();
        main.findViewById(R.id.llayout_main_add).performClick();
        // errorDialog is read straight from the activity; with no profile row, it is showing with
        // the add-a-profile message.
        assertTrue(main.errorDialog.isShowing());
        assertEquals(main.getString(R.string.BeforeaddingreadingspleaseaddatleastoneprofileinSettingsProfilespage),
                main.errorDialog.getContentTv().getText().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void plusWithAProfileOpensAddLog() {
        // The same current profile the reminder tests use; one profile is enough for plus to go
        // ahead.
        ZTB_PROFILE profile = new ZTB_PROFILE();
        profile.setZPROFILENAME("Anna");
        profile.setZCURRENTFLAGE(1);
        profile.setZPROFILEFLAGE(1);
        profile.setZTEMPUNIT("0");
        db().insertZTB_PROFILE(profile);
        MainActivity main = startMain();
        main.findViewById(R.id.llayout_main_add).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AddLogActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(main.errorDialog.isShowing());
    }
}
