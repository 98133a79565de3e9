/*
 * Checks the Logs tab inside MainActivity. openLogsTab builds the activity and taps the tab
 * button. logsView returns the LogsFragment's own view, so title-bar lookups do not land on
 * another tab's bar with the same ids. Tests seed profile and reading rows through LogsTestSupport
 * before opening the tab, then read the week grid, the day's list, the swipe menu and the
 * no-profile error.
 */
package com.velrevio.tempstatistics.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.adapter.LogsGvAdapter;
import com.velrevio.tempstatistics.data.LogsGvData;
import com.velrevio.tempstatistics.database.entity.ZTB_SETTING;
import com.velrevio.tempstatistics.ui.activity.MainActivity;
import com.velrevio.tempstatistics.ui.fragment.logs.LogsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 4: the Logs tab (week grid, day list, swipe delete) and the display unit. */
public class LogsTabTest extends LogsTestSupport {

    // ---- Logs tab ----

    @Test
    public void logsTabListsTheReadingOnItsDayOnly() {
        int profile = addProfile();
        addLog(profile, System.currentTimeMillis(), "38.4 ℃", 38.4f, "Oral", "", "");
        // The reading is stamped with the current time, so it falls on the day the week grid has
        // selected when the tab opens.
        MainActivity main = openLogsTab();

        RecyclerView list = main.findViewById(R.id.srv_logsfragment);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("38.4 ℃", text(firstRow(main, R.id.srv_logsfragment), R.id.tv_item_logsfragment_temp));
        // The title shows the profile name, Amy, set by addProfile.
        assertEquals("Amy", text(logsView(main), R.id.titletoolbar_tv));

        // another day of the week
        GridView week = main.findViewById(R.id.gv_logsfragment_calendar);
        LogsGvAdapter days = (LogsGvAdapter) week.getAdapter();
        // The loop looks for the grid cell whose date equals the adapter's selected date. If no
        // cell matches, today stays -1.
        int today = -1;
        for (int i = 0; i < days.getCount(); i++) {
            if (days.getSelectDate() == ((LogsGvData) days.getItem(i)).getDate()) today = i;
        }
        // Any other cell will do: the one before today, or cell 1 when today is cell 0. For
        // example, today 4 gives 3 and today 0 gives 1.
        int other = today == 0 ? 1 : today - 1;
        // performItemClick with a null view still fires the grid's item listener for that
        // position.
        week.performItemClick(null, other, other);
        idle(0);
        assertEquals(0, list.getAdapter().getItemCount());
        // A day without readings shows the no-data label.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_logsfragment_nodata).getVisibility());

        week.performItemClick(null, today, today);
        idle(0);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void swipeMenuDeletesTheReading() {
        int profile = addProfile();
        addLog(profile, System.currentTimeMillis(), "37.0 ℃", 37.0f, "Ear", "", "");
        MainActivity main = openLogsTab();
        com.yanzhenjie.recyclerview.SwipeRecyclerView list = main.findViewById(R.id.srv_logsfragment);
        assertEquals(1, list.getAdapter().getItemCount());

        // smoothOpenRightMenu opens row 0's right swipe menu. firstRow then lays the row out, and
        // the first child of swipe_right is the button tapped.
        list.smoothOpenRightMenu(0);
        idle(0);
        ViewGroup right = firstRow(main, R.id.srv_logsfragment).findViewById(R.id.swipe_right);
        right.getChildAt(0).performClick();
        // 200 ms of looper time lets the delete and the list refresh run before both checks.
        idle(200);

        assertTrue(db().queryZTB_LOGS().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void addButtonWithoutProfileShowsTheError() {
        // No profile is inserted, so the title reads No profile and the add button refuses to go
        // on.
        MainActivity main = openLogsTab();
        assertEquals("No profile", text(logsView(main), R.id.titletoolbar_tv));
        logsView(main).findViewById(R.id.titleright_llayout).performClick();
        idle(0);
        assertEquals(main.getString(R.string.BeforeaddingreadingspleaseaddatleastoneprofileinSettingsProfilespage),
                main.getErrorDialog().getContentTv().getText().toString());
        assertTrue(main.getErrorDialog().isShowing());
        // Null means the add button started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void fahrenheitSettingConvertsTheList() {
        ZTB_SETTING setting = db().queryZTB_SETTING();
        setting.setZUNITC(1);
        db().updateZTB_SETTING(setting);
        addLog(addProfile(), System.currentTimeMillis(), "37.0 ℃", 37.0f, "Ear", "", "");

        MainActivity main = openLogsTab();
        // Under ZUNITC 1, the list shows 37.0 ℃ as 98.6 ℉, the same value the edit form shows.
        assertEquals("98.6 ℉", text(firstRow(main, R.id.srv_logsfragment), R.id.tv_item_logsfragment_temp));
    }

    private static MainActivity openLogsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        // idle(0) first runs MainActivity's posted start-up work. The 300 ms after the tap give
        // the fragment time to show its rows.
        main.findViewById(R.id.llayout_logs_select).performClick();
        idle(300);
        return main;
    }

    /** The Logs fragment's own view: each tab has a title bar with the same ids. */
    private static View logsView(MainActivity main) {
        // Several fragments may be attached, so the first LogsFragment's view is returned. The
        // AssertionError reports a tab that was never added.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LogsFragment) return f.requireView();
        }
        throw new AssertionError("no Logs tab");
    }
}
