/*
 * Drives the reminder screens under Robolectric and checks both the stored ZTB_REMINDER rows and
 * the alarms that the shadow AlarmManager records. Before each test, one current profile is
 * inserted. Each test adds reminders through AddReminderActivity by clicking its day rows, switch
 * and save button, then reads each alarm's PendingIntent and compares its extras. Alarms are told
 * apart by their remindercode extra, which scheduledCodes gathers into a set. Other tests reopen a
 * saved reminder by its Z_PK, delete one from the swipe list, fire ClockReceiver by hand and check
 * the result SoundsActivity returns.
 */
package com.velrevio.tempstatistics.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.castreceiver.ClockReceiver;
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE;
import com.velrevio.tempstatistics.database.entity.ZTB_REMINDER;
import com.velrevio.tempstatistics.ui.activity.setting.reminder.AddReminderActivity;
import com.velrevio.tempstatistics.ui.activity.setting.reminder.RemindersActivity;
import com.velrevio.tempstatistics.ui.activity.setting.reminder.SoundsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemindersTest extends AppTestSupport {

    /**
     * Day rows in Monday-to-Sunday order, so index 0 is Monday and index 4 is Friday; the helpers
     * and tests click rows by these indexes.
     */
    private static final int[] DAY_ROWS = {R.id.llayout_reminder_mon, R.id.llayout_reminder_tue,
            R.id.llayout_reminder_wed, R.id.llayout_reminder_thu, R.id.llayout_reminder_fri,
            R.id.llayout_reminder_sat, R.id.llayout_reminder_sun};

    private Context context;
    /**
     * Shadow of the app's AlarmManager, set before each test; scheduledCodes and the assertions
     * read what the reminder code has scheduled through it.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void addProfile() {
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Marked current with ZCURRENTFLAGE 1; the tests expect the saved row's ZPROFILENAME and
        // each alarm's content text to carry this profile's name.
        ZTB_PROFILE profile = new ZTB_PROFILE();
        profile.setZPROFILENAME("Anna");
        profile.setZCURRENTFLAGE(1);
        profile.setZPROFILEFLAGE(1);
        profile.setZTEMPUNIT("0");
        db().insertZTB_PROFILE(profile);
    }

    /** Adds an enabled reminder on Monday and Friday through the real screen. */
    private void addMondayFridayReminder(String note) {
        ActivityController<AddReminderActivity> controller = Robolectric.buildActivity(AddReminderActivity.class).setup();
        AddReminderActivity activity = controller.get();
        // Runs the work the screen posted to the main looper during setup before any view is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Indexes 1, 2, 3, 5 and 6 are clicked, which leaves only 0 (Monday) and 4 (Friday)
        // ticked.
        for (int day : new int[]{1, 2, 3, 5, 6}) { // every day starts on: switch off Tue, Wed, Thu, Sat, Sun
            activity.findViewById(DAY_ROWS[day]).performClick();
        }
        // Tapping the switch leaves the reminder enabled, as the saved ZENABLE of 1 in the first
        // test shows.
        activity.findViewById(R.id.sb_reminder_sb).performClick();
        ((android.widget.EditText) activity.findViewById(R.id.et_reminder_note)).setText(note);
        // The title bar's right button saves; the screen finishing once the queued work has run
        // shows the save went through.
        activity.findViewById(R.id.titleright_llayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Collects the remindercode extra of every scheduled alarm's saved intent, with 0 for an
     * intent that lacks it; because this is a set, two alarms with one code count once.
     */
    private Set<Integer> scheduledCodes() {
        Set<Integer> codes = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            codes.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("remindercode", 0));
        }
        return codes;
    }

    @Test
    public void savingAReminderWritesTheRowAndOneWeeklyAlarmPerChosenDay() {
        addMondayFridayReminder("Take the temperature");

        ArrayList<ZTB_REMINDER> rows = db().queryZTB_REMINDER();
        assertEquals(1, rows.size());
        ZTB_REMINDER row = rows.get(0);
        // Seven characters from Sunday to Saturday, so the 1s at positions 1 and 5 are Monday and
        // Friday.
        assertEquals("0100010", row.getZREPEAT()); // Sunday first
        assertEquals(Integer.valueOf(1), row.getZENABLE());
        assertEquals("Anna", row.getZPROFILENAME());

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        Intent fired = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(ClockReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Anna, Take the temperature", fired.getStringExtra("content"));
        // nextDayNum carries the gap to the next firing in days; 7 makes each alarm weekly, and
        // the receiver test shows it re-arming that far ahead.
        assertEquals(7, fired.getIntExtra("nextDayNum", 0));
        // No sound was picked on the screen, so index 0 is sent; the default of -1 tells a missing
        // extra apart from it.
        assertEquals(0, fired.getIntExtra("soundNum", -1));
        int pk = row.getZ_PK();
        // Each code is pk times 8 plus the day number counted from Sunday as 1, so Monday gives +2
        // and Friday +6; with pk 1 the codes are 10 and 14. Day numbers 1 to 7 stay below 8, so
        // reminders with different keys get different codes.
        assertEquals(new HashSet<>(java.util.Arrays.asList(pk * 8 + 2, pk * 8 + 6)), scheduledCodes());
    }

    @Test
    public void aSecondReminderKeepsTheFirstOnesAlarms() {
        addMondayFridayReminder("first");
        Set<Integer> first = scheduledCodes();
        addMondayFridayReminder("second");
        Set<Integer> both = scheduledCodes();
        // Two days for each of two reminders gives four distinct codes, and the first reminder's
        // two are still among them, so saving the second did not cancel or replace them.
        assertEquals(4, both.size());
        assertTrue(both.containsAll(first));
    }

    /**
     * Opens the add screen on an existing row by passing its Z_PK, and runs the queued load before
     * returning the screen.
     */
    private AddReminderActivity edit(int pk) {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("Z_PK", pk);
        AddReminderActivity edit = Robolectric.buildActivity(AddReminderActivity.class,
                new Intent(context, AddReminderActivity.class).putExtras(extras)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    @Test
    public void uncheckingADayOrDisablingOrDeletingAReminderCancelsItsAlarms() {
        addMondayFridayReminder("first");
        int pk = db().queryZTB_REMINDER().get(0).getZ_PK();

        // edit: untick Friday and save; Monday's alarm stays
        AddReminderActivity edit = edit(pk);
        // Index 4 is Friday; the click unticks it in the loaded reminder.
        edit.findViewById(DAY_ROWS[4]).performClick();
        edit.findViewById(R.id.titleright_llayout).performClick();
        // Only Monday's code, pk*8+2, is left, so the save cancelled Friday's alarm.
        assertEquals(java.util.Collections.singleton(pk * 8 + 2), scheduledCodes());

        // edit: switch it off and save
        edit = edit(pk);
        edit.findViewById(R.id.sb_reminder_sb).performClick();
        edit.findViewById(R.id.titleright_llayout).performClick();
        assertEquals(Integer.valueOf(0), db().queryZTB_REMINDER().get(0).getZENABLE());
        // The disabled reminder keeps its row but has no alarm.
        assertEquals(0, alarms.getScheduledAlarms().size());

        // a new enabled reminder, then delete it from the list's swipe menu
        addMondayFridayReminder("second");
        // These are the new reminder's Monday and Friday alarms; the disabled first one adds none.
        assertEquals(2, alarms.getScheduledAlarms().size());
        RemindersActivity list = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        com.yanzhenjie.recyclerview.SwipeRecyclerView recycler = list.findViewById(R.id.srv_reminders);
        // The list must be measured and laid out before any view holders exist; until then
        // findViewHolderForAdapterPosition returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 320, 470);
        // Position of the row whose note reads second; the disabled first reminder is listed too,
        // so the order is not assumed.
        int second = -1;
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            if (holder != null && ((android.widget.TextView) holder.itemView.findViewById(R.id.tv_item_reminder_note)).getText().toString().equals("second")) {
                second = i;
            }
        }
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(second);
        ((com.yanzhenjie.recyclerview.SwipeMenuLayout) holder.itemView).smoothOpenRightMenu();
        android.view.ViewGroup rightMenu = holder.itemView.findViewById(R.id.swipe_right);
        // The first item of the right swipe menu deletes the row; the idle runs the work the
        // delete queues.
        rightMenu.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db().queryZTB_REMINDER().size());
        // One row, the disabled first reminder, remains, and the deleted reminder's two alarms are
        // gone.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void theAlarmPostsTheNotificationAndArmsNextWeek() {
        // Extras shaped like those the add screen schedules, with code 10 matching pk 1's Monday
        // alarm.
        Intent intent = new Intent(context, ClockReceiver.class)
                .putExtra("soundNum", 0).putExtra("content", "Anna, Take the temperature")
                .putExtra("remindercode", 10).putExtra("nextDayNum", 7);
        // Taken before the receiver runs, so the next trigger must be at least seven days after
        // it: 7 * 24 * 3600 * 1000 is 604,800,000 ms.
        long before = System.currentTimeMillis();
        new ClockReceiver().onReceive(context, intent);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Anna, Take the temperature", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertTrue(next.getTriggerAtMs() >= before + 7L * 24 * 3600 * 1000);
        // The re-armed alarm keeps the same remindercode, so next week's alarm is still tied to
        // this reminder and day.
        assertEquals(10, shadowOf(next.operation).getSavedIntent().getIntExtra("remindercode", 0));
    }

    @Test
    public void theSoundsScreenAnswersWithTheTappedIndex() {
        Intent start = new Intent(context, SoundsActivity.class).putExtra("selectNum", 0);
        SoundsActivity sounds = Robolectric.buildActivity(SoundsActivity.class, start).setup().get();
        RecyclerView list = sounds.findViewById(R.id.rv_sounds);
        // Laid out like the reminder list so that the holder at position 3 exists to be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // A tap answers at once with result code 1001 and the tapped position as selectNum, here 3
        // in place of the 0 the screen was opened with.
        assertEquals(1001, shadowOf(sounds).getResultCode());
        assertEquals(3, shadowOf(sounds).getResultIntent().getIntExtra("selectNum", 0));
    }
}
