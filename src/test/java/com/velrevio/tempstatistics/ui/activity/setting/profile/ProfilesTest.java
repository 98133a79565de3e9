/*
 * Drives the profile list, the add and edit screen and profile deletion, then checks ZTB_PROFILE,
 * ZTB_LOGS and ZTB_REMINDER rows and the reward chance count in the package preferences. The
 * helpers find a profile's list row by its visible name inside the swipe layout, and
 * addThroughGate walks the add cell, the add screen and its save button, then pauses and resumes
 * the list so it shows the change. Adding is gated: with one chance stored the add screen opens
 * and saving spends the chance, and without one the add cell opens SubscribeActivity with the
 * chance key as "reWardName". Temperature thresholds are checked in both units by switching ZUNITC
 * in the settings row.
 */
package com.velrevio.tempstatistics.ui.activity.setting.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS;
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE;
import com.velrevio.tempstatistics.database.entity.ZTB_REMINDER;
import com.velrevio.tempstatistics.database.entity.ZTB_SETTING;
import com.velrevio.tempstatistics.ui.activity.setting.SubscribeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ProfilesTest extends AppTestSupport {

    /**
     * The preference key for stored reward chances; the same string is passed to SubscribeActivity
     * as "reWardName" when the gate closes.
     */
    private static final String CHANCES = "Reward_ProfileChances";

    private SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Drains what is already queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper clock as well, for picker and swipe animations that only finish
     * once time passes.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private ActivityController<ProFilesActivity> openProfiles() {
        ActivityController<ProFilesActivity> c = Robolectric.buildActivity(ProFilesActivity.class).setup();
        idle();
        return c;
    }

    /** The list child (with its swipe menu) that shows the profile with this name. */
    private static ViewGroup cellOf(ProFilesActivity activity, String name) {
        ViewGroup list = activity.findViewById(R.id.srv_profiles);
        // Children without that text view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_item_profiles);
            if (tv != null && name.contentEquals(tv.getText())) return (ViewGroup) list.getChildAt(i);
        }
        throw new AssertionError("no row for " + name);
    }

    /** The profile's own row (grid cell or edit row) inside the swipe layout. */
    private static View rowOf(ProFilesActivity activity, String name) {
        ViewGroup cell = cellOf(activity, name);
        View v = cell.findViewById(R.id.tv_item_profiles);
        // Climbs from the name view until its parent is the cell itself or the swipe layout's
        // content view, so the returned view is the one that takes row clicks.
        while (v.getParent() != cell
                && ((View) v.getParent()).getId() != R.id.swipe_content) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the add cell and saves a new profile with this name; returns the add screen. */
    private AddProfileActivity addThroughGate(ActivityController<ProFilesActivity> profiles, String name) {
        // The gate reads the chance count at this click, so the count must be set before calling.
        profiles.get().findViewById(R.id.llayout_item_profiles_add).performClick();
        Intent next = shadowOf(profiles.get()).getNextStartedActivity();
        assertEquals(AddProfileActivity.class.getName(), next.getComponent().getClassName());
        AddProfileActivity add = Robolectric.buildActivity(AddProfileActivity.class, next).setup().get();
        idle();
        ((EditText) add.findViewById(R.id.et_addprofile_name)).setText(name);
        // The title bar's right button saves the profile.
        add.findViewById(R.id.titleright_llayout).performClick();
        idle();
        // The list only shows the new profile after a pause and resume, as when the add screen
        // closes over it.
        profiles.pause().resume();
        idle();
        return add;
    }

    private static ZTB_PROFILE byName(String name) {
        for (ZTB_PROFILE p : db().queryZTB_PROFILE()) {
            if (name.equals(p.getZPROFILENAME())) return p;
        }
        // Null when no profile has this name, which the delete test relies on.
        return null;
    }

    private static void setUnit(int unitc) {
        ZTB_SETTING setting = db().queryZTB_SETTING();
        // 1 makes the screens show ℉ and 0 shows ℃, as the threshold test checks.
        setting.setZUNITC(unitc);
        db().updateZTB_SETTING(setting);
    }

    @Test
    public void firstProfileWithARewardChanceBecomesCurrentAndSpendsTheChance() {
        // One chance, so the gate opens the add screen rather than the reward offer.
        prefs().edit().putInt(CHANCES, 1).commit();
        ActivityController<ProFilesActivity> profiles = openProfiles();

        AddProfileActivity add = addThroughGate(profiles, "Anna");

        assertTrue(add.isFinishing());
        ArrayList<ZTB_PROFILE> all = db().queryZTB_PROFILE();
        assertEquals(1, all.size());
        ZTB_PROFILE anna = all.get(0);
        assertEquals("Anna", anna.getZPROFILENAME());
        // The first profile becomes current and gets count 1 with the default thresholds 37.2 and
        // 36.6 in unit "0".
        assertEquals(Integer.valueOf(1), anna.getZCURRENTFLAGE());
        assertEquals(Integer.valueOf(1), anna.getZPROFILEFLAGE());
        assertEquals(Integer.valueOf(1), anna.getZNUMCOUNT());
        assertEquals("0", anna.getZTEMPUNIT());
        assertEquals(37.2f, anna.getZMAXTEMP(), 0.001f);
        assertEquals(36.6f, anna.getZMINTEMP(), 0.001f);
        // Saving spends the chance: 1 goes to 0.
        assertEquals(0, prefs().getInt(CHANCES, -1));
        // the list shows the new profile after the add screen closes
        assertEquals(View.VISIBLE, rowOf(profiles.get(), "Anna").findViewById(R.id.iv_item_profiles_select).getVisibility());
    }

    @Test
    public void secondProfileIsAddedTheSameWayAndATapMakesItCurrent() {
        ActivityController<ProFilesActivity> profiles = openProfiles();
        // Set after the list has opened; the gate reads it at the click.
        prefs().edit().putInt(CHANCES, 1).commit();
        addThroughGate(profiles, "Anna");
        prefs().edit().putInt(CHANCES, 1).commit();
        addThroughGate(profiles, "Ben");

        ZTB_PROFILE ben = byName("Ben");
        assertEquals(Integer.valueOf(0), ben.getZCURRENTFLAGE());
        // Ben is added second, so he gets count 2 and is not current.
        assertEquals(Integer.valueOf(2), ben.getZNUMCOUNT());

        rowOf(profiles.get(), "Ben").performClick();
        idle();

        // A tap moves both flags to Ben and clears them on Anna.
        assertEquals(Integer.valueOf(1), byName("Ben").getZCURRENTFLAGE());
        assertEquals(Integer.valueOf(1), byName("Ben").getZPROFILEFLAGE());
        assertEquals(Integer.valueOf(0), byName("Anna").getZCURRENTFLAGE());
        assertEquals(Integer.valueOf(0), byName("Anna").getZPROFILEFLAGE());
        assertEquals(View.INVISIBLE, rowOf(profiles.get(), "Anna").findViewById(R.id.iv_item_profiles_select).getVisibility());
    }

    @Test
    public void withoutAChanceOrAPurchaseTheGateOffersTheRewardVideo() {
        ActivityController<ProFilesActivity> profiles = openProfiles();

        profiles.get().findViewById(R.id.llayout_item_profiles_add).performClick();

        Intent next = shadowOf(profiles.get()).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CHANCES, next.getStringExtra("reWardName"));
        assertTrue(db().queryZTB_PROFILE().isEmpty());
    }

    @Test
    public void thresholdsEditedInFahrenheitReadBackInCelsius() {
        ZTB_PROFILE anna = new ZTB_PROFILE();
        anna.setZPROFILENAME("Anna");
        anna.setZGENDER(1);
        anna.setZATTRIBUTE("946684800");
        anna.setZATTRIBUTE1("1");
        anna.setZCURRENTFLAGE(1);
        anna.setZPROFILEFLAGE(1);
        anna.setZNUMCOUNT(1);
        anna.setZTEMPUNIT("0");
        anna.setZMAXTEMP(37.2f);
        anna.setZMINTEMP(36.6f);
        int pk = (int) db().insertZTB_PROFILE(anna);
        // Threshold values stay in ℃, unit "0", while the settings switch the display to ℉.
        setUnit(1);

        // edit mode: a tap on the row opens the profile
        ActivityController<ProFilesActivity> profiles = openProfiles();
        // The title bar's right button puts the list into edit mode, where a row tap opens the
        // edit screen instead of making the profile current.
        profiles.get().findViewById(R.id.titleright_llayout).performClick();
        idle();
        rowOf(profiles.get(), "Anna").performClick();
        Intent edit = shadowOf(profiles.get()).getNextStartedActivity();
        assertEquals(pk, edit.getIntExtra("Z_PK", 0));

        AddProfileActivity add = Robolectric.buildActivity(AddProfileActivity.class, edit).setup().get();
        idle();
        TextView max = add.findViewById(R.id.tv_addprofile_maxtemp);
        TextView min = add.findViewById(R.id.tv_addprofile_mintemp);
        // Converted for display: 37.2 × 9/5 + 32 = 98.96, shown as "99.0 ℉"; 36.6 gives 97.88,
        // shown as "97.9 ℉".
        assertEquals("99.0 ℉", max.getText().toString());
        assertEquals("97.9 ℉", min.getText().toString());

        // max picker: move the whole-degree reel one step, from 99 to 100
        add.findViewById(R.id.llayout_addprofile_max).performClick();
        // Lets the picker finish opening before the drag.
        idle(300);
        dragOneItemUp(add.findViewById(R.id.lpv_temp_first));
        // Lets the reel settle so the label shows the new value.
        idle(600);
        assertEquals("100.0 ℉", max.getText().toString());
        add.findViewById(R.id.titleright_llayout).performClick();
        idle();

        ZTB_PROFILE saved = byName("Anna");
        assertEquals("1", saved.getZTEMPUNIT());
        // Saved in the unit being shown: 100.0 with ZTEMPUNIT "1".
        assertEquals(100.0f, saved.getZMAXTEMP(), 0.001f);
        assertEquals("1", saved.getZATTRIBUTE1());
        assertEquals(Integer.valueOf(1), saved.getZGENDER());

        setUnit(0);
        Intent again = new Intent(RuntimeEnvironment.getApplication(), AddProfileActivity.class).putExtra("Z_PK", pk);
        AddProfileActivity reopened = Robolectric.buildActivity(AddProfileActivity.class, again).setup().get();
        idle();
        // Back in ℃: (100 − 32) × 5/9 ≈ 37.78, shown as "37.8 ℃".
        assertEquals("37.8 ℃", ((TextView) reopened.findViewById(R.id.tv_addprofile_maxtemp)).getText().toString());
        assertEquals("36.6 ℃", ((TextView) reopened.findViewById(R.id.tv_addprofile_mintemp)).getText().toString());
    }

    private static void dragOneItemUp(View wheel) {
        long t = SystemClock.uptimeMillis();
        // One item height of upward drag moves the reel by exactly one value.
        float itemHeight = 32f; // 16 sp text, twice the line height, at mdpi
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 200f, 0));
        // The three events are spread over three seconds, making a slow drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10f, 200f - itemHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10f, 200f - itemHeight, 0));
    }

    @Test
    public void deletingAProfileTakesItsReadingsAndRemindersAndPassesCurrentOn() {
        // Anna is current with count 1, Ben is not current with count 2.
        int anna = insertProfile("Anna", 1, 1);
        int ben = insertProfile("Ben", 0, 2);
        insertLog(anna);
        insertLog(anna);
        insertLog(ben);
        ZTB_REMINDER reminder = new ZTB_REMINDER();
        reminder.setZPROFILES(anna);
        reminder.setZPROFILENAME("Anna");
        db().insertZTB_REMINDER(reminder);

        ActivityController<ProFilesActivity> profiles = openProfiles();
        profiles.get().findViewById(R.id.titleright_llayout).performClick();
        idle();
        // The delete icon opens the swipe menu; the wait lets it open before the menu's text is
        // looked up.
        rowOf(profiles.get(), "Anna").findViewById(R.id.tv_item_profiles_delete).performClick();
        idle(500);
        assertTrue(clickText(cellOf(profiles.get(), "Anna"), "Delete"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // This view in the confirmation dialog accepts the deletion.
        confirm.findViewById(R.id.viewphoto_tv).performClick();
        idle();

        assertNull(byName("Anna"));
        ArrayList<ZTB_LOGS> logs = db().queryZTB_LOGS();
        assertEquals(1, logs.size());
        // Only Ben's reading is left.
        assertEquals(Integer.valueOf(ben), logs.get(0).getZPROFILE());
        assertTrue(db().queryZTB_REMINDER().isEmpty());
        // With Anna gone, Ben becomes the current profile.
        assertEquals(Integer.valueOf(1), byName("Ben").getZCURRENTFLAGE());
    }

    private static int insertProfile(String name, int current, int count) {
        ZTB_PROFILE p = new ZTB_PROFILE();
        p.setZPROFILENAME(name);
        p.setZGENDER(0);
        p.setZCURRENTFLAGE(current);
        // Both flags take the same value, so a current profile is also the flagged one.
        p.setZPROFILEFLAGE(current);
        p.setZNUMCOUNT(count);
        p.setZTEMPUNIT("0");
        p.setZMAXTEMP(37.2f);
        p.setZMINTEMP(36.6f);
        return (int) db().insertZTB_PROFILE(p);
    }

    private static void insertLog(int profile) {
        ZTB_LOGS log = new ZTB_LOGS();
        log.setZPROFILE(profile);
        log.setZTEMPF(37.5f);
        log.setZTEMP("37.5 ℃");
        log.setZDATETIME(600000000L);
        db().insertZTB_LOGS(log);
    }

    /** Clicks the swipe-menu item that shows this text. */
    private static boolean clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                // The click goes to the text view's parent, which is the clickable menu item.
                return ((View) child.getParent()).performClick();
            }
            // Searches depth first and stops at the first match, so a nested match clicks only
            // once.
            if (child instanceof ViewGroup && clickText((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }
}
