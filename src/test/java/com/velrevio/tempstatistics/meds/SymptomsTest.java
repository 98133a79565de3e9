/*
 * Covers SymptomsActivity both as the editable symptom list and as the picker opened with
 * selectSymFlag, plus AddSymptomsActivity's name checks. The package-level static helpers lay out
 * a RecyclerView at 320 × 470, read its rows and texts, tap a row's swipe menu and check the error
 * dialog, and MedsTest reuses them. Tests seed ZTB_SYMPTOMS through db(), drive the screens by
 * clicks, and compare the stored names with the shown rows.
 */
package com.velrevio.tempstatistics.meds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.database.entity.ZTB_SYMPTOMS;
import com.velrevio.tempstatistics.ui.activity.setting.symptoms.AddSymptomsActivity;
import com.velrevio.tempstatistics.ui.activity.setting.symptoms.SymptomsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue 9: the symptom list (Settings) and the symptom picker (a reading). */
public class SymptomsTest extends AppTestSupport {

    /**
     * Runs only what is already due on the main looper without moving its clock. Delayed work
     * needs ShadowLooper.idleMainLooper, as tapMenu uses.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows that the list shows, laid out on the Robolectric screen. */
    static List<View> rows(RecyclerView rv) {
        // Pending work runs first so the adapter holds current data. The fixed layout then binds a
        // view holder for each row, so every row must fit within 470 pixels.
        idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 470);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The row's own view: under a swipe menu it sits inside the library's swipe_content. */
    static View content(View row) {
        ViewGroup content = row.findViewById(R.id.swipe_content);
        // A row without swipe_content is returned as is, so the helper works for lists with and
        // without swipe menus.
        return content != null ? content.getChildAt(0) : row;
    }

    /** Taps the first item of the row's right swipe menu ("Delete"). */
    static void tapMenu(View row) {
        ViewGroup menu = row.findViewById(R.id.swipe_right);
        menu.getChildAt(0).performClick();
        // 100 ms of looper time lets the delete and the list refresh finish before the caller
        // checks.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static List<String> texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(rv)) {
            TextView tv = row.findViewById(id);
            // Rows without the id, such as the units list's trailing add row, are skipped, so only
            // named rows are listed.
            if (tv != null) texts.add(tv.getText().toString());
        }
        return texts;
    }

    private static void insert(String name) {
        ZTB_SYMPTOMS s = new ZTB_SYMPTOMS();
        s.setZSYMPTOM(name);
        db().insertZTB_SYMPTOMS(s);
    }

    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        for (ZTB_SYMPTOMS s : db().queryZTB_SYMPTOMS()) {
            names.add(s.getZSYMPTOM());
        }
        return names;
    }

    /** Opens AddSymptomsActivity as the list started it, types the name and taps Save. */
    private static AddSymptomsActivity save(Intent started, String name) {
        // The Intent sets the mode: the list's started Intent for an add or an edit, or an empty
        // one for a fresh add.
        AddSymptomsActivity add = Robolectric.buildActivity(AddSymptomsActivity.class, started).setup().get();
        idle();
        ((EditText) add.findViewById(R.id.et_addsymptoms_name)).setText(name);
        add.findViewById(R.id.titleright_llayout).performClick();
        idle();
        return add;
    }

    @Test
    public void addTwoThenEditThenDelete() {
        // The controller is kept so pause().resume() can be replayed, which is what makes the list
        // show rows added or edited elsewhere.
        ActivityController<SymptomsActivity> controller = Robolectric.buildActivity(SymptomsActivity.class).setup();
        SymptomsActivity list = controller.get();
        RecyclerView rv = list.findViewById(R.id.srv_symptoms);

        for (String name : new String[]{"Fever", "cough"}) {
            list.findViewById(R.id.titleright_llayout).performClick();
            Intent started = shadowOf(list).getNextStartedActivity();
            assertEquals(AddSymptomsActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(save(started, name).isFinishing());
            controller.pause().resume();
        }
        // sorted without regard to case
        assertEquals(Arrays.asList("cough", "Fever"), texts(rv, R.id.tv_item_symptoms_name));

        // a row opens the editor with its key
        content(rows(rv).get(1)).performClick();
        // Row 1 of the sorted list is Fever, so the editor started here must open with that name.
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddSymptomsActivity.class.getName(), edit.getComponent().getClassName());
        AddSymptomsActivity editor = Robolectric.buildActivity(AddSymptomsActivity.class, edit).setup().get();
        idle();
        assertEquals("Fever", ((EditText) editor.findViewById(R.id.et_addsymptoms_name)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_addsymptoms_name)).setText("High fever");
        editor.findViewById(R.id.titleright_llayout).performClick();
        assertTrue(editor.isFinishing());
        // pause().resume() reloads the list, so the renamed row shows as High fever in place of
        // Fever and no row is added.
        controller.pause().resume();
        assertEquals(Arrays.asList("cough", "High fever"), texts(rv, R.id.tv_item_symptoms_name));
        assertEquals(2, db().queryZTB_SYMPTOMS().size());

        // swipe menu "Delete" on the first row
        tapMenu(rows(rv).get(0));
        // Row 0 was cough, so only High fever is left in the table and on screen.
        assertEquals(Arrays.asList("High fever"), stored());
        assertEquals(Arrays.asList("High fever"), texts(rv, R.id.tv_item_symptoms_name));
    }

    /** The screen shows its error dialog with this text. */
    static void assertError(com.velrevio.tempstatistics.base.ui.BaseActivity activity, int text) {
        // isShowing rules out a dialog that still holds the text but is no longer shown.
        assertTrue(activity.getErrorDialog().isShowing());
        assertEquals(activity.getString(text), activity.getErrorDialog().getContentTv().getText().toString());
    }

    @Test
    public void blankAndDuplicateNamesAreRefused() {
        insert("Cough");
        // Three spaces count as blank, and an empty Intent opens the screen for a fresh add.
        AddSymptomsActivity add = save(new Intent(), "   ");
        assertFalse(add.isFinishing());
        assertError(add, R.string.Symptomcannotbeempty);

        ((EditText) add.findViewById(R.id.et_addsymptoms_name)).setText("Cough");
        // Cough is already stored, so the exact same name is refused, and stored() confirms
        // nothing was added.
        add.findViewById(R.id.titleright_llayout).performClick();
        idle();
        assertFalse(add.isFinishing());
        assertError(add, R.string.ThissymptomalreadyexistsPleaseaddanothersymptom);
        assertEquals(Arrays.asList("Cough"), stored());
    }

    @Test
    public void pickerReturnsTheChosenNames() {
        insert("Dry Cough");
        insert("fever");
        // ZSYMPTOMS passes the reading's current choice in the same pipe-ended form, here Cough|.
        Intent intent = new Intent().putExtra("selectSymFlag", true).putExtra("ZSYMPTOMS", "Cough|");
        SymptomsActivity picker = Robolectric.buildActivity(SymptomsActivity.class, intent).setup().get();
        RecyclerView rv = picker.findViewById(R.id.srv_symptoms);

        // "Cough" is not stored: it still gets its own (checked) row, though "Dry Cough" holds it
        assertEquals(Arrays.asList("Cough", "Dry Cough", "fever"), texts(rv, R.id.tv_item_symptoms_name));
        List<View> rows = rows(rv);
        // The tick image is VISIBLE for a chosen row and INVISIBLE otherwise, so Dry Cough stays
        // unticked; only the exact name Cough is chosen.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.iv_item_symptoms_cell).getVisibility());
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.iv_item_symptoms_cell).getVisibility());

        // Tapping fever ticks it; the left title button then returns the ticked names and finishes
        // the picker.
        rows.get(2).performClick();
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.iv_item_symptoms_cell).getVisibility());
        picker.findViewById(R.id.titleleft_llayout).performClick();

        assertTrue(picker.isFinishing());
        // The picker finishes with result code 1003 and the chosen names in list order, each ended
        // by a pipe: Cough|fever|.
        assertEquals(1003, shadowOf(picker).getResultCode());
        assertEquals("Cough|fever|", shadowOf(picker).getResultIntent().getStringExtra("Symptoms"));
    }
}
