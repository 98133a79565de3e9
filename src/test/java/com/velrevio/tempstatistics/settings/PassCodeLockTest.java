/*
 * Tests the passcode lock in two halves. The first is PassCodeActivity turning the lock on,
 * changing or clearing the code through its number keyboard, and writing zAutolock, passCode and
 * lockTime to shared preferences. The second is the resume check, which starts UnLockActivity
 * after the app has been away. Keys are pressed by finding the keyboard's TextView labelled with
 * each digit, and leaveAndReturn fakes a trip to the background by putting a launcher task on top,
 * stopping the screen, back-dating stopTime and resuming.
 */
package com.velrevio.tempstatistics.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.ui.activity.setting.FeedBackActivity;
import com.velrevio.tempstatistics.ui.activity.setting.passcode.PassCodeActivity;
import com.velrevio.tempstatistics.ui.activity.setting.passcode.UnLockActivity;
import com.velrevio.tempstatistics.utils.fileutil.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The passcode set-up writes the lock prefs; the lock then catches a return to the app. */
public class PassCodeLockTest extends AppTestSupport {

    /**
     * Reads and writes the same preferences the app uses, so the tests can check stored keys and
     * plant stopTime.
     */
    private final SharedPreferencesUtils sp = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());

    /** Presses the keys of a NumberKeyboardView, found by their labels. */
    static void type(Activity activity, int keyboardId, String digits) {
        // Each digit is one key press, in order; a digit with no matching key makes findText
        // return null, and the click then throws.
        for (char c : digits.toCharArray()) {
            findText(activity.findViewById(keyboardId), String.valueOf(c)).performClick();
        }
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given string, or null; contentEquals compares the characters of any CharSequence, styled
     * text included.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private PassCodeActivity turnLockOn(String code) {
        PassCodeActivity activity = Robolectric.buildActivity(PassCodeActivity.class).setup().get();
        activity.findViewById(R.id.sv_passcode_onoff).performClick();
        // The code is entered once and then again to confirm it.
        type(activity, R.id.nkv_passcode, code);
        type(activity, R.id.nkv_passcode, code);
        return activity;
    }

    private String tips(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_passcode_tips)).getText().toString();
    }

    /** The app goes to the background (another package on top), then comes back. */
    private Activity leaveAndReturn(ActivityController<? extends Activity> controller, long awayMs) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        // The running task's top activity belongs to another package, standing in for the home
        // screen coming to the front.
        home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Home");
        shadowOf(am).setTasks(Collections.singletonList(home));
        controller.pause().stop();
        // Set after the stop, so the time the resume compares against is awayMs in the past; with
        // 61000 away and a 60000 ms delay, the lock is due.
        sp.putValue("stopTime", System.currentTimeMillis() - awayMs);
        controller.restart().start().resume();
        return controller.get();
    }

    @Test
    public void settingACodeTwiceWritesThePrefsAndAMismatchWritesNothing() {
        PassCodeActivity activity = Robolectric.buildActivity(PassCodeActivity.class).setup().get();
        activity.findViewById(R.id.sv_passcode_onoff).performClick();
        type(activity, R.id.nkv_passcode, "1234");
        // The second entry differs from the first, so the screen shows the mismatch tip and the
        // lock stays off.
        type(activity, R.id.nkv_passcode, "1243");
        assertEquals(activity.getString(R.string.Thepasscodedoesnotmatchtryagain), tips(activity));
        assertEquals(0, (int) sp.getValue("zAutolock", 0));

        // A fresh matching pair turns the lock on and stores the code; the set and change rows
        // then show.
        type(activity, R.id.nkv_passcode, "1234");
        type(activity, R.id.nkv_passcode, "1234");
        assertEquals(1, (int) sp.getValue("zAutolock", 0));
        assertEquals("1234", sp.getValue("passCode", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llayout_passcode_set).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_passcode_change).getVisibility());
    }

    @Test
    public void changingTheCodeNeedsTheOldOne() {
        PassCodeActivity activity = turnLockOn("1234");
        activity.findViewById(R.id.sv_passcode_change).performClick();
        // After Change, the first entry is checked against the stored code, and 9999 fails it.
        type(activity, R.id.nkv_passcode, "9999");
        assertEquals(activity.getString(R.string.Thepasscodedoesnotmatchtryagain), tips(activity));
        type(activity, R.id.nkv_passcode, "1234");
        // With the old code accepted, the new one is entered and confirmed; the lock stays on with
        // 5678 stored.
        type(activity, R.id.nkv_passcode, "5678");
        type(activity, R.id.nkv_passcode, "5678");
        assertEquals("5678", sp.getValue("passCode", ""));
        assertEquals(1, (int) sp.getValue("zAutolock", 0));
    }

    @Test
    public void aResumePastTheDelayOpensUnlockWhereOnlyTheRightCodeReturns() {
        turnLockOn("1234");
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        // a return from a screen opened for a result skips only the resume that follows it
        Intent request = new Intent(controller.get(), PassCodeActivity.class);
        controller.get().startActivityForResult(request, 1);
        // Takes the PassCodeActivity start off the queue so the later check sees only what the
        // resume starts.
        shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().stop();
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, null);
        controller.restart().start().resume();
        // The result-linked resume was used up above, so this resume, 10 ms after leaving with the
        // default delay, starts the unlock screen.
        Activity activity = leaveAndReturn(controller, 10);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnLockActivity.class.getName(), next.getComponent().getClassName());

        UnLockActivity unlock = Robolectric.buildActivity(UnLockActivity.class, next).setup().get();
        type(unlock, R.id.passcode_keyboardview, "4321");
        // A wrong code keeps the screen open and shows the mismatch text.
        assertFalse(unlock.isFinishing());
        assertEquals(unlock.getString(R.string.Thepasscodedoesnotmatchtryagain),
                ((TextView) unlock.findViewById(R.id.unlock_tv)).getText().toString());
        // Back does not close it either; only the stored code finishes it.
        unlock.onBackPressed();
        assertFalse(unlock.isFinishing());
        type(unlock, R.id.passcode_keyboardview, "1234");
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void theChosenDelayHoldsTheLockBackUntilItHasPassed() {
        PassCodeActivity passCode = turnLockOn("1234");
        passCode.findViewById(R.id.sv_passcode_locktime).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks list position 1, which stores a 60000 ms delay.
        dialog.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000L, (long) sp.getValue("lockTime", 0L));

        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        // 30 s away is under the 60 s delay, so nothing starts; 61 s is past it, so the same
        // controller's next return starts UnLockActivity.
        assertNull(shadowOf(leaveAndReturn(controller, 30000)).getNextStartedActivity());
        Intent next = shadowOf(leaveAndReturn(controller, 61000)).getNextStartedActivity();
        assertEquals(UnLockActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void turningTheLockOffTakesTheCodeAndStopsTheLock() {
        PassCodeActivity activity = turnLockOn("1234");
        activity.findViewById(R.id.sv_passcode_onoff).performClick();
        // Turning the lock off asks for the current code; the wrong 1111 leaves zAutolock at 1.
        type(activity, R.id.nkv_passcode, "1111");
        assertEquals(1, (int) sp.getValue("zAutolock", 0));
        type(activity, R.id.nkv_passcode, "1234");
        assertEquals(0, (int) sp.getValue("zAutolock", 0));
        assertEquals(View.GONE, activity.findViewById(R.id.sv_passcode_change).getVisibility());

        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        // With zAutolock at 0, a return to the app starts nothing.
        assertNull(shadowOf(leaveAndReturn(controller, 10)).getNextStartedActivity());
    }
}
