package com.velrevio.tempstatistics.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.adapter.LogsGvAdapter;
import com.velrevio.tempstatistics.data.LogsGvData;
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS;
import com.velrevio.tempstatistics.database.entity.ZTB_MEDIS;
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE;
import com.velrevio.tempstatistics.database.entity.ZTB_SETTING;
import com.velrevio.tempstatistics.database.entity.ZTB_SYMPTOMS;
import com.velrevio.tempstatistics.ui.activity.MainActivity;
import com.velrevio.tempstatistics.ui.activity.logs.AddLogActivity;
import com.velrevio.tempstatistics.ui.activity.logs.AddMedsLogActivity;
import com.velrevio.tempstatistics.ui.activity.setting.profile.NoteActivity;
import com.velrevio.tempstatistics.ui.activity.setting.symptoms.SymptomsActivity;
import com.velrevio.tempstatistics.ui.fragment.logs.LogsFragment;
import com.velrevio.tempstatistics.utils.dateutil.StorageTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs 3 and 4: add, edit, browse and delete readings (AddLogActivity, AddMedsLogActivity, Logs tab). */
public class LogsJobsTest extends AppTestSupport {

    // ---- add and edit a reading ----

    @Test
    public void addReadingWithSymptomMedicineAndNote() {
        int profile = addProfile();
        ZTB_SYMPTOMS cough = new ZTB_SYMPTOMS();
        cough.setZSYMPTOM("Cough");
        db().insertZTB_SYMPTOMS(cough);
        addMedicine("Ibuprofen", "200", "mg");

        AddLogActivity addLog = Robolectric.buildActivity(AddLogActivity.class).setup().get();
        idle(300);
        assertEquals("36.5 ℃", text(addLog, R.id.tv_addlog_temp));
        assertEquals("Forehead", text(addLog, R.id.tv_addlog_position));

        // symptom: the real picker, one row ticked, "Back" returns it
        click(addLog, R.id.sv_addlog_symptoms);
        Intent toSymptoms = shadowOf(addLog).getNextStartedActivity();
        assertEquals(SymptomsActivity.class.getName(), toSymptoms.getComponent().getClassName());
        assertTrue(toSymptoms.getBooleanExtra("selectSymFlag", false));
        SymptomsActivity symptoms = Robolectric.buildActivity(SymptomsActivity.class, toSymptoms).setup().get();
        idle(0);
        firstRow(symptoms, R.id.srv_symptoms).performClick();
        click(symptoms, R.id.titleleft_llayout);
        returnResult(addLog, toSymptoms, symptoms);

        // medicine: AddMedsLogActivity offers the first medicine with its dosage and unit
        click(addLog, R.id.llayout_addlog_medlog);
        Intent toMeds = shadowOf(addLog).getNextStartedActivity();
        AddMedsLogActivity meds = Robolectric.buildActivity(AddMedsLogActivity.class, toMeds).setup().get();
        idle(0);
        click(meds, R.id.titleright_llayout);
        returnResult(addLog, toMeds, meds);
        assertEquals(1, ((RecyclerView) addLog.findViewById(R.id.rv_addlog_log)).getAdapter().getItemCount());

        // note
        click(addLog, R.id.llayout_addlog_note);
        Intent toNote = shadowOf(addLog).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), toNote.getComponent().getClassName());
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, toNote).setup().get();
        ((EditText) note.findViewById(R.id.et_note)).setText("After lunch");
        click(note, R.id.titleright_llayout);
        returnResult(addLog, toNote, note);
        assertEquals("After lunch", text(addLog, R.id.tv_addlog_note));

        click(addLog, R.id.titleright_llayout);
        assertTrue(addLog.isFinishing());

        List<ZTB_LOGS> logs = db().queryZTB_LOGS();
        assertEquals(1, logs.size());
        ZTB_LOGS log = logs.get(0);
        assertEquals(profile, (int) log.getZPROFILE());
        assertEquals("36.5 ℃", log.getZTEMP());
        assertEquals(36.5f, log.getZTEMPF(), 0.001f);
        assertEquals("Forehead", log.getZPOSITION());
        assertEquals("Cough|", log.getZSYMPTOMS());
        assertEquals("Ibuprofen|200|mg^", log.getZADDMEDICINEALOG());
        assertEquals("After lunch", log.getZADDNOTE());
        assertTrue(Math.abs(StorageTime.getTime(log.getZDATETIME()) - System.currentTimeMillis()) < 120_000);
    }

    @Test
    public void editReadingFillsTheFormAndUpdatesTheRow() {
        int profile = addProfile();
        int pk = addLog(profile, System.currentTimeMillis(), "37.2 ℃", 37.2f, "Ear", "A|1|mg^B|2|ml^", "old note");

        Intent edit = new Intent().putExtra("Z_PK", pk);
        AddLogActivity addLog = Robolectric.buildActivity(AddLogActivity.class, edit).setup().get();
        idle(300);
        assertEquals("37.2 ℃", text(addLog, R.id.tv_addlog_temp));
        assertEquals("Ear", text(addLog, R.id.tv_addlog_position));
        assertEquals("old note", text(addLog, R.id.tv_addlog_note));
        RecyclerView medsList = addLog.findViewById(R.id.rv_addlog_log);
        assertEquals(2, medsList.getAdapter().getItemCount());

        // the note goes to NoteActivity and comes back changed
        click(addLog, R.id.llayout_addlog_note);
        Intent toNote = shadowOf(addLog).getNextStartedActivity();
        assertEquals("old note", toNote.getStringExtra("Note"));
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, toNote).setup().get();
        assertEquals("old note", ((EditText) note.findViewById(R.id.et_note)).getText().toString());
        ((EditText) note.findViewById(R.id.et_note)).setText("new note");
        click(note, R.id.titleright_llayout);
        returnResult(addLog, toNote, note);

        // first medicine entry removed through its delete icon and the confirm dialog
        medsList.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        medsList.layout(0, 0, 320, medsList.getMeasuredHeight());
        medsList.getChildAt(0).findViewById(R.id.iv_item_medslog_delete).performClick();
        addLog.getCustomDialog().getRightTv().performClick();
        idle(0);

        click(addLog, R.id.titleright_llayout);
        List<ZTB_LOGS> logs = db().queryZTB_LOGS();
        assertEquals(1, logs.size());
        assertEquals(pk, logs.get(0).getZ_PK());
        assertEquals("new note", logs.get(0).getZADDNOTE());
        assertEquals("B|2|ml^", logs.get(0).getZADDMEDICINEALOG());
        assertEquals("37.2 ℃", logs.get(0).getZTEMP());
        assertEquals("Ear", logs.get(0).getZPOSITION());
    }

    // ---- AddMedsLogActivity's errors ----

    @Test
    public void medicineLogRefusesNoMedicineAndZeroDosage() {
        AddMedsLogActivity meds = Robolectric.buildActivity(AddMedsLogActivity.class).setup().get();
        idle(0);
        click(meds, R.id.titleright_llayout);
        assertEquals("Medicine cannot be empty", meds.getErrorDialog().getContentTv().getText().toString());
        assertFalse(meds.isFinishing());

        addMedicine("Paracetamol", "500", "mg");
        meds = Robolectric.buildActivity(AddMedsLogActivity.class).setup().get();
        idle(0);
        EditText dosage = meds.findViewById(R.id.et_addmedslog_dosage);
        assertEquals("500", dosage.getText().toString());
        dosage.setText("0.00");
        click(meds, R.id.titleright_llayout);
        assertEquals("Dosage cannot be 0", meds.getErrorDialog().getContentTv().getText().toString());
        assertFalse(meds.isFinishing());

        // two decimals at most
        dosage.setText("1.255");
        assertEquals("1.25", dosage.getText().toString());
        click(meds, R.id.titleright_llayout);
        assertEquals(1004, shadowOf(meds).getResultCode());
        assertEquals("Paracetamol|1.25|mg", shadowOf(meds).getResultIntent().getStringExtra("meds"));
    }

    // ---- Logs tab ----

    @Test
    public void logsTabListsTheReadingOnItsDayOnly() {
        int profile = addProfile();
        addLog(profile, System.currentTimeMillis(), "38.4 ℃", 38.4f, "Oral", "", "");
        MainActivity main = openLogsTab();

        RecyclerView list = main.findViewById(R.id.srv_logsfragment);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("38.4 ℃", text(firstRow(main, R.id.srv_logsfragment), R.id.tv_item_logsfragment_temp));
        assertEquals("Amy", text(logsView(main), R.id.titletoolbar_tv));

        // another day of the week
        GridView week = main.findViewById(R.id.gv_logsfragment_calendar);
        LogsGvAdapter days = (LogsGvAdapter) week.getAdapter();
        int today = -1;
        for (int i = 0; i < days.getCount(); i++) {
            if (days.getSelectDate() == ((LogsGvData) days.getItem(i)).getDate()) today = i;
        }
        int other = today == 0 ? 1 : today - 1;
        week.performItemClick(null, other, other);
        idle(0);
        assertEquals(0, list.getAdapter().getItemCount());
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

        list.smoothOpenRightMenu(0);
        idle(0);
        ViewGroup right = firstRow(main, R.id.srv_logsfragment).findViewById(com.yanzhenjie.recyclerview.R.id.swipe_right);
        ((ViewGroup) right.getChildAt(0)).getChildAt(0).performClick();
        idle(200);

        assertTrue(db().queryZTB_LOGS().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void addButtonWithoutProfileShowsTheError() {
        MainActivity main = openLogsTab();
        assertEquals("No profile", text(logsView(main), R.id.titletoolbar_tv));
        logsView(main).findViewById(R.id.titleright_llayout).performClick();
        idle(0);
        assertEquals(main.getString(R.string.BeforeaddingreadingspleaseaddatleastoneprofileinSettingsProfilespage),
                main.getErrorDialog().getContentTv().getText().toString());
        assertTrue(main.getErrorDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void fahrenheitSettingConvertsTheDisplay() {
        ZTB_SETTING setting = db().queryZTB_SETTING();
        setting.setZUNITC(1);
        db().updateZTB_SETTING(setting);
        int profile = addProfile();
        int pk = addLog(profile, System.currentTimeMillis(), "37.0 ℃", 37.0f, "Ear", "", "");

        MainActivity main = openLogsTab();
        assertEquals("98.6 ℉", text(firstRow(main, R.id.srv_logsfragment), R.id.tv_item_logsfragment_temp));

        AddLogActivity edit = Robolectric.buildActivity(AddLogActivity.class, new Intent().putExtra("Z_PK", pk)).setup().get();
        idle(300);
        assertEquals("98.6 ℉", text(edit, R.id.tv_addlog_temp));
        click(edit, R.id.titleright_llayout);
        assertEquals("98.6 ℉", db().queryZTB_LOGS().get(0).getZTEMP());
    }

    // ---- helpers ----

    private static int addProfile() {
        ZTB_PROFILE profile = new ZTB_PROFILE();
        profile.setZPROFILENAME("Amy");
        profile.setZCURRENTFLAGE(1);
        profile.setZPROFILEFLAGE(1);
        profile.setZGENDER(1);
        profile.setZTEMPUNIT("0");
        profile.setZMAXTEMP(37.5f);
        profile.setZMINTEMP(36.0f);
        return (int) db().insertZTB_PROFILE(profile);
    }

    private static void addMedicine(String name, String dosage, String unit) {
        ZTB_MEDIS medis = new ZTB_MEDIS();
        medis.setZMEDISNAME(name);
        medis.setZDOSAGE(dosage);
        medis.setZMEDISUNIT(unit);
        medis.setZNUMBERINT(1);
        db().insertZTB_MEDIS(medis);
    }

    private static int addLog(int profile, long time, String temp, float tempF, String position, String meds, String note) {
        ZTB_LOGS log = new ZTB_LOGS();
        log.setZPROFILE(profile);
        log.setZDATETIME(StorageTime.getSaveTime(time));
        log.setZTEMP(temp);
        log.setZTEMPF(tempF);
        log.setZPOSITION(position);
        log.setZADDMEDICINEALOG(meds);
        log.setZADDNOTE(note);
        log.setZSYMPTOMS("");
        return (int) db().insertZTB_LOGS(log);
    }

    private static MainActivity openLogsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        main.findViewById(R.id.llayout_logs_select).performClick();
        idle(300);
        return main;
    }

    /** The Logs fragment's own view: each tab has a title bar with the same ids. */
    private static View logsView(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LogsFragment) return f.requireView();
        }
        throw new AssertionError("no Logs tab");
    }

    private static void returnResult(Activity caller, Intent request, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle(300);
    }

    private static View firstRow(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, Math.max(list.getMeasuredHeight(), 1));
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        if (ms > 0) {
            ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        }
    }
}
