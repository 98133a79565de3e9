/*
 * Drives the reading form through Robolectric. Each test builds AddLogActivity or
 * AddMedsLogActivity, fires clicks and catches the Intent the form starts. It then builds the
 * child screen from that Intent and hands the child's answer back with returnResult before reading
 * the stored ZTB_LOGS row. The tests cover a new reading, an edited one, AddMedsLogActivity's own
 * checks, and the edit form under a ZUNITC setting of 1. Database access goes through db(), and
 * the click, text, layout and looper helpers come from LogsTestSupport.
 */
package com.velrevio.tempstatistics.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS;
import com.velrevio.tempstatistics.database.entity.ZTB_SETTING;
import com.velrevio.tempstatistics.database.entity.ZTB_SYMPTOMS;
import com.velrevio.tempstatistics.ui.activity.logs.AddLogActivity;
import com.velrevio.tempstatistics.ui.activity.logs.AddMedsLogActivity;
import com.velrevio.tempstatistics.ui.activity.setting.profile.NoteActivity;
import com.velrevio.tempstatistics.ui.activity.setting.symptoms.SymptomsActivity;
import com.velrevio.tempstatistics.utils.dateutil.StorageTime;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Job 3: add and edit a reading (AddLogActivity, AddMedsLogActivity, NoteActivity, the symptom picker). */
public class AddLogTest extends LogsTestSupport {

    // ---- add and edit a reading ----

    @Test
    public void addReadingWithSymptomMedicineAndNote() {
        // The symptom and the medicine are inserted before any screen is built, so the picker and
        // the medicine screen each have a row to offer.
        int profile = addProfile();
        ZTB_SYMPTOMS cough = new ZTB_SYMPTOMS();
        cough.setZSYMPTOM("Cough");
        db().insertZTB_SYMPTOMS(cough);
        addMedicine("Ibuprofen", "200", "mg");

        // setup() takes the activity through create, start and resume. idle(300) then runs posted
        // work and 300 ms of delayed tasks before the new form's 36.5 ℃ and Forehead are read.
        AddLogActivity addLog = Robolectric.buildActivity(AddLogActivity.class).setup().get();
        idle(300);
        assertEquals("36.5 ℃", text(addLog, R.id.tv_addlog_temp));
        assertEquals("Forehead", text(addLog, R.id.tv_addlog_position));

        // symptom: the real picker, one row ticked, "Back" returns it
        click(addLog, R.id.sv_addlog_symptoms);
        // getNextStartedActivity consumes the Intent the click queued. The same Intent builds the
        // child screen and later serves as the request passed to returnResult.
        Intent toSymptoms = shadowOf(addLog).getNextStartedActivity();
        assertEquals(SymptomsActivity.class.getName(), toSymptoms.getComponent().getClassName());
        // The selectSymFlag extra opens SymptomsActivity as a picker, where a row tap ticks it and
        // the left title button returns the ticked names.
        assertTrue(toSymptoms.getBooleanExtra("selectSymFlag", false));
        SymptomsActivity symptoms = Robolectric.buildActivity(SymptomsActivity.class, toSymptoms).setup().get();
        idle(0);
        // Only one symptom is stored, so the first row is Cough, and ticking it yields the stored
        // string Cough| checked at the end.
        firstRow(symptoms, R.id.srv_symptoms).performClick();
        click(symptoms, R.id.titleleft_llayout);
        returnResult(addLog, toSymptoms, symptoms);

        // medicine: AddMedsLogActivity offers the first medicine with its dosage and unit
        click(addLog, R.id.llayout_addlog_medlog);
        Intent toMeds = shadowOf(addLog).getNextStartedActivity();
        AddMedsLogActivity meds = Robolectric.buildActivity(AddMedsLogActivity.class, toMeds).setup().get();
        idle(0);
        // No field is touched. The right title button accepts what the screen preselects, the only
        // medicine, Ibuprofen with 200 mg.
        click(meds, R.id.titleright_llayout);
        returnResult(addLog, toMeds, meds);
        // One returned medicine gives one row in the form's medicine list.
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

        // Saving finishes the form, and the row is written by the time the query below runs.
        click(addLog, R.id.titleright_llayout);
        assertTrue(addLog.isFinishing());

        List<ZTB_LOGS> logs = db().queryZTB_LOGS();
        assertEquals(1, logs.size());
        ZTB_LOGS log = logs.get(0);
        assertEquals(profile, (int) log.getZPROFILE());
        assertEquals("36.5 ℃", log.getZTEMP());
        assertEquals(36.5f, log.getZTEMPF(), 0.001f);
        assertEquals("Forehead", log.getZPOSITION());
        // Each symptom is stored followed by a pipe. Each medicine entry is name|dosage|unit ended
        // by a caret, so the next line expects Ibuprofen|200|mg^.
        assertEquals("Cough|", log.getZSYMPTOMS());
        assertEquals("Ibuprofen|200|mg^", log.getZADDMEDICINEALOG());
        assertEquals("After lunch", log.getZADDNOTE());
        // StorageTime.getTime turns the stored time back into milliseconds. It must lie within
        // 120000 ms of now, which leaves room for the test's own run time.
        assertTrue(Math.abs(StorageTime.getTime(log.getZDATETIME()) - System.currentTimeMillis()) < 120_000);
    }

    /**
     * Opening the form with a Z_PK extra loads that row instead of a blank reading. Saving must
     * update it in place, so the table still holds one row with the same key.
     */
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
        // The stored string A|1|mg^B|2|ml^ splits at its carets into two list rows.
        assertEquals(2, medsList.getAdapter().getItemCount());

        // the note goes to NoteActivity and comes back changed
        click(addLog, R.id.llayout_addlog_note);
        Intent toNote = shadowOf(addLog).getNextStartedActivity();
        // The current note travels to NoteActivity in the Note extra, and NoteActivity puts it in
        // its text box.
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
        // The delete icon opens the activity's confirm dialog, and its right button confirms,
        // removing entry A.
        addLog.getCustomDialog().getRightTv().performClick();
        idle(0);

        click(addLog, R.id.titleright_llayout);
        List<ZTB_LOGS> logs = db().queryZTB_LOGS();
        assertEquals(1, logs.size());
        assertEquals(pk, logs.get(0).getZ_PK());
        assertEquals("new note", logs.get(0).getZADDNOTE());
        // Only entry B is left after the delete, and the temperature and position are written back
        // unchanged.
        assertEquals("B|2|ml^", logs.get(0).getZADDMEDICINEALOG());
        assertEquals("37.2 ℃", logs.get(0).getZTEMP());
        assertEquals("Ear", logs.get(0).getZPOSITION());

        // a position saved under another language still opens, with its text
        int other = addLog(profile, System.currentTimeMillis(), "37.2 ℃", 37.2f, "Oreille", "", "");
        AddLogActivity otherEdit = Robolectric.buildActivity(AddLogActivity.class, new Intent().putExtra("Z_PK", other)).setup().get();
        idle(300);
        assertEquals("Oreille", text(otherEdit, R.id.tv_addlog_position));
    }

    // ---- AddMedsLogActivity's errors ----

    @Test
    public void medicineLogRefusesNoMedicineAndZeroDosage() {
        // With no medicine stored, the screen has nothing to offer, so saving shows the
        // empty-medicine error and the screen stays open.
        AddMedsLogActivity meds = Robolectric.buildActivity(AddMedsLogActivity.class).setup().get();
        idle(0);
        click(meds, R.id.titleright_llayout);
        assertEquals("Medicine cannot be empty", meds.getErrorDialog().getContentTv().getText().toString());
        assertFalse(meds.isFinishing());

        addMedicine("Paracetamol", "500", "mg");
        // A fresh screen is built after the insert so it loads Paracetamol and fills the dosage
        // box with its stored 500.
        meds = Robolectric.buildActivity(AddMedsLogActivity.class).setup().get();
        idle(0);
        EditText dosage = meds.findViewById(R.id.et_addmedslog_dosage);
        assertEquals("500", dosage.getText().toString());
        // 0.00 is zero as a number, so it is refused just like 0.
        dosage.setText("0.00");
        click(meds, R.id.titleright_llayout);
        assertEquals("Dosage cannot be 0", meds.getErrorDialog().getContentTv().getText().toString());
        assertFalse(meds.isFinishing());

        // two decimals at most
        dosage.setText("1.255");
        // The box itself drops input past two decimals, so 1.255 reads back as 1.25 before any
        // save.
        assertEquals("1.25", dosage.getText().toString());
        click(meds, R.id.titleright_llayout);
        // A valid save finishes with result code 1004 and returns name|dosage|unit in the meds
        // extra, carrying the edited 1.25 rather than the stored 500.
        assertEquals(1004, shadowOf(meds).getResultCode());
        assertEquals("Paracetamol|1.25|mg", shadowOf(meds).getResultIntent().getStringExtra("meds"));
    }

    /**
     * With ZUNITC set to 1, a reading stored as 37.0 ℃ is shown as 98.6 ℉ (37 × 9 / 5 + 32).
     * Saving the untouched form writes that converted text back to ZTEMP.
     */
    @Test
    public void fahrenheitSettingConvertsTheEditForm() {
        ZTB_SETTING setting = db().queryZTB_SETTING();
        setting.setZUNITC(1);
        db().updateZTB_SETTING(setting);
        int pk = addLog(addProfile(), System.currentTimeMillis(), "37.0 ℃", 37.0f, "Ear", "", "");

        AddLogActivity edit = Robolectric.buildActivity(AddLogActivity.class, new Intent().putExtra("Z_PK", pk)).setup().get();
        idle(300);
        assertEquals("98.6 ℉", text(edit, R.id.tv_addlog_temp));
        click(edit, R.id.titleright_llayout);
        assertEquals("98.6 ℉", db().queryZTB_LOGS().get(0).getZTEMP());
    }
}
