/*
 * Exercises the medicine screens with Robolectric: AddMedicinesActivity for new and edited
 * medicines, UnitsActivity for the unit and frequency lists, and MedsFragment hosted in a bare
 * AppCompatActivity for the Meds tab. The layout, text, error and swipe-menu helpers come from
 * SymptomsTest, so both classes lay out rows and tap menus the same way. Child screens are built
 * from the Intent their parent started, and their answers go back through receiveResult. Checks
 * end by reading ZTB_MEDIS, ZTB_MEDISUNIT or ZTB_FREQUENCY through db(). openMedsTab sets the
 * static host field, which the edit test reads to catch the Intent the fragment starts.
 */
package com.velrevio.tempstatistics.meds;

import static com.velrevio.tempstatistics.meds.SymptomsTest.assertError;
import static com.velrevio.tempstatistics.meds.SymptomsTest.content;
import static com.velrevio.tempstatistics.meds.SymptomsTest.idle;
import static com.velrevio.tempstatistics.meds.SymptomsTest.rows;
import static com.velrevio.tempstatistics.meds.SymptomsTest.tapMenu;
import static com.velrevio.tempstatistics.meds.SymptomsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.database.entity.ZTB_FREQUENCY;
import com.velrevio.tempstatistics.database.entity.ZTB_MEDIS;
import com.velrevio.tempstatistics.database.entity.ZTB_MEDISUNIT;
import com.velrevio.tempstatistics.ui.activity.meds.AddMedicinesActivity;
import com.velrevio.tempstatistics.ui.activity.meds.UnitsActivity;
import com.velrevio.tempstatistics.ui.fragment.meds.MedsFragment;
import com.velrevio.tempstatistics.utils.customview.ActionEditText;
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 6: the Meds tab, the medicine screen, and the units and frequencies lists. */
public class MedsTest extends AppTestSupport {

    /** The Meds tab's fragment, shown in a host activity. */
    private static AppCompatActivity host;

    /**
     * A plain AppCompatActivity hosts the fragment. commitNow attaches it to the content frame at
     * once, so its view exists before idle() and the list lookup.
     */
    private static RecyclerView openMedsTab() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MedsFragment()).commitNow();
        idle();
        return host.findViewById(R.id.srv_medsfragment);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Adds a value through the list's trailing "tap to add" row and its Done key. */
    private static void addValue(RecyclerView rv, String value) {
        // The last row is the add row, so the list holds one more item than stored values;
        // addAndDelete checks that one value leaves two items.
        List<View> rows = rows(rv);
        View addRow = rows.get(rows.size() - 1);
        // Tapping the add row reveals its ActionEditText. The visibility check makes a missed tap
        // fail here, not later at the save.
        addRow.performClick();
        ActionEditText et = addRow.findViewById(R.id.et_item_nuits_add);
        assertEquals(View.VISIBLE, et.getVisibility());
        et.setText(value);
        // onEditorAction with IME_ACTION_DONE triggers the same save as the keyboard's Done key.
        // idle() then lets the list refresh.
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /** Opens UnitsActivity from the row svId, adds value there, taps it and hands the result back. */
    private static void pickNew(AddMedicinesActivity add, int svId, String value) {
        add.findViewById(svId).performClick();
        // The launched Intent is kept, because it builds UnitsActivity and then identifies the
        // request in receiveResult.
        Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
        UnitsActivity units = Robolectric.buildActivity(UnitsActivity.class, started).setup().get();
        RecyclerView rv = units.findViewById(R.id.srv_units);
        addValue(rv, value);
        List<String> names = texts(rv, R.id.tv_item_units_name);
        // The new value is found by its text rather than by position, since the screen sets the
        // order. Tapping it picks the value and finishes UnitsActivity.
        rows(rv).get(names.indexOf(value)).performClick();
        assertTrue(units.isFinishing());
        shadowOf(add).receiveResult(started, shadowOf(units).getResultCode(), shadowOf(units).getResultIntent());
    }

    private static AddMedicinesActivity newMedicine(String name, String dosage) {
        AddMedicinesActivity add = Robolectric.buildActivity(AddMedicinesActivity.class).setup().get();
        idle();
        type(add, R.id.et_addmedicines_name, name);
        type(add, R.id.et_addmedicines_dosage, dosage);
        return add;
    }

    /**
     * Writes a medicine row directly with dosage 1, mg and Daily. number becomes ZNUMBERINT, and
     * the stored order follows it, so Aspirin 1 is listed before Zinc 2.
     */
    private static ZTB_MEDIS insert(String name, int number) {
        ZTB_MEDIS medis = new ZTB_MEDIS();
        medis.setZMEDISNAME(name);
        medis.setZDOSAGE("1");
        medis.setZMEDISUNIT("mg");
        medis.setZFREQUENCY("Daily");
        medis.setZNUMBERINT(number);
        db().insertZTB_MEDIS(medis);
        return medis;
    }

    @Test
    public void addMedicineWithUnitAndFrequencyThenRefuseItsName() {
        AddMedicinesActivity add = newMedicine("Paracetamol", "500");
        pickNew(add, R.id.sv_addmedicines_unit, "mg");
        assertEquals("mg", ((TextView) add.findViewById(R.id.tv_addmedicines_dosageunit)).getText().toString());
        pickNew(add, R.id.sv_addmedicines_freq, "Twice a day");
        // With name, dosage, unit and frequency filled, saving finishes the screen, and the only
        // medicine gets ZNUMBERINT 1.
        add.findViewById(R.id.titleright_llayout).performClick();
        assertTrue(add.isFinishing());

        List<ZTB_MEDIS> rows = db().queryZTB_MEDIS();
        assertEquals(1, rows.size());
        ZTB_MEDIS row = rows.get(0);
        assertEquals(Arrays.asList("Paracetamol", "500", "mg", "Twice a day", 1),
                Arrays.asList(row.getZMEDISNAME(), row.getZDOSAGE(), row.getZMEDISUNIT(), row.getZFREQUENCY(), row.getZNUMBERINT()));

        RecyclerView rv = openMedsTab();
        assertEquals(Arrays.asList("Paracetamol"), texts(rv, R.id.tv_item_medsfragment_name));
        assertEquals(Arrays.asList("Twice a day"), texts(rv, R.id.tv_item_medsfragment_freq));

        // A second medicine with the same name is refused whatever its dosage. The screen stays
        // open and the table keeps one row.
        AddMedicinesActivity second = newMedicine("Paracetamol", "1");
        second.findViewById(R.id.titleright_llayout).performClick();
        assertFalse(second.isFinishing());
        assertError(second, R.string.ThismedicinealreadyexistsPleaseaddanothermedicine);
        assertEquals(1, db().queryZTB_MEDIS().size());
    }

    @Test
    public void nameAndDosageMustBeGiven() {
        // A name of one space counts as empty, so the name check ignores blanks.
        AddMedicinesActivity add = newMedicine(" ", "5");
        add.findViewById(R.id.titleright_llayout).performClick();
        assertError(add, R.string.Medicinenamecannotbeempty);
        type(add, R.id.et_addmedicines_name, "Ibuprofen");
        type(add, R.id.et_addmedicines_dosage, "0");
        add.findViewById(R.id.titleright_llayout).performClick();
        assertError(add, R.string.Dosagecannotbe0);
        assertFalse(add.isFinishing());
        assertTrue(db().queryZTB_MEDIS().isEmpty());
        // a dosage longer than an int still saves
        type(add, R.id.et_addmedicines_dosage, "10000000000");
        add.findViewById(R.id.titleright_llayout).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void editReorderAndDeleteFromTheMedsTab() throws Exception {
        insert("Aspirin", 1);
        insert("Zinc", 2);
        RecyclerView rv = openMedsTab();
        assertEquals(Arrays.asList("Aspirin", "Zinc"), texts(rv, R.id.tv_item_medsfragment_name));

        // a row opens the medicine screen with its key; the edit is saved
        rows(rv).get(1).performClick();
        // The fragment starts AddMedicinesActivity, so the Intent is caught on the host activity.
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(AddMedicinesActivity.class.getName(), edit.getComponent().getClassName());
        AddMedicinesActivity editor = Robolectric.buildActivity(AddMedicinesActivity.class, edit).setup().get();
        idle();
        assertEquals("Zinc", ((EditText) editor.findViewById(R.id.et_addmedicines_name)).getText().toString());
        type(editor, R.id.et_addmedicines_dosage, "25");
        editor.findViewById(R.id.titleright_llayout).performClick();
        assertTrue(editor.isFinishing());
        // get(1) is Zinc, the row that was opened, because its ZNUMBERINT 2 keeps it second.
        assertEquals("25", db().queryZTB_MEDIS().get(1).getZDOSAGE());

        // edit mode; dragging row 0 onto row 1 swaps their ZNUMBERINT
        host.findViewById(R.id.titleleft_llayout).performClick();
        // The left title button puts the tab into edit mode, where rows show their delete icon and
        // can be dragged.
        idle();
        // SwipeRecyclerView keeps its DefaultItemTouchHelper in the private mItemTouchHelper
        // field. Reading it by reflection lets the move listener be called without a touch
        // gesture.
        Field helper = com.yanzhenjie.recyclerview.SwipeRecyclerView.class.getDeclaredField("mItemTouchHelper");
        helper.setAccessible(true);
        // rows(rv) is called for its layout pass, so the view holders for positions 0 and 1 exist
        // before onItemMove.
        rows(rv);
        ((DefaultItemTouchHelper) helper.get(rv)).getOnItemMoveListener()
                .onItemMove(rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        List<ZTB_MEDIS> stored = db().queryZTB_MEDIS();
        assertEquals(Arrays.asList("Zinc", "Aspirin"), Arrays.asList(stored.get(0).getZMEDISNAME(), stored.get(1).getZMEDISNAME()));
        // The move swaps the two ZNUMBERINT values, so Zinc now holds 1 and is stored first, and
        // Aspirin holds 2.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(stored.get(0).getZNUMBERINT(), stored.get(1).getZNUMBERINT()));

        // after the drag, the delete icon opens its own row's menu; "Delete" removes that row
        View first = rows(rv).get(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_item_medsfragment_delete).getVisibility());
        first.findViewById(R.id.iv_item_medsfragment_delete).performClick();
        // A full second of looper time lets the row's menu scroll finish before its state is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View open = null;
        // computeScroll brings each row's scroller to its current position, so isRightMenuOpen
        // reports the finished state. The row left open is the one the icon acted on.
        for (View row : rows(rv)) {
            row.computeScroll();
            if (((com.yanzhenjie.recyclerview.SwipeMenuLayout) row).isRightMenuOpen()) open = row;
        }
        tapMenu(open);
        // Zinc sat in row 0 after the drag, so deleting it leaves Aspirin both on screen and in
        // the table.
        assertEquals(Arrays.asList("Aspirin"), texts(rv, R.id.tv_item_medsfragment_name));
        assertEquals(1, db().queryZTB_MEDIS().size());
        assertEquals("Aspirin", db().queryZTB_MEDIS().get(0).getZMEDISNAME());
    }

    private static List<String> storedUnits(boolean unitFlag) {
        List<String> names = new ArrayList<>();
        // unitFlag picks the table: ZTB_MEDISUNIT when true, ZTB_FREQUENCY when false. This
        // matches the UnitFlag extra UnitsActivity is given.
        if (unitFlag) {
            for (ZTB_MEDISUNIT u : db().queryZTB_MEDISUNIT()) names.add(u.getZMEDISUNIT());
        } else {
            for (ZTB_FREQUENCY f : db().queryZTB_FREQUENCY()) names.add(f.getZFREQUENCY());
        }
        return names;
    }

    private static void addAndDelete(boolean unitFlag, String first, String second) {
        // The UnitFlag extra chooses which list UnitsActivity edits, with the same true and false
        // meaning as storedUnits.
        Intent intent = new Intent().putExtra("UnitFlag", unitFlag);
        UnitsActivity units = Robolectric.buildActivity(UnitsActivity.class, intent).setup().get();
        RecyclerView rv = units.findViewById(R.id.srv_units);
        addValue(rv, first);
        addValue(rv, second);
        assertEquals(Arrays.asList(first, second), storedUnits(unitFlag));
        assertEquals(Arrays.asList(first, second), texts(rv, R.id.tv_item_units_name));

        // a duplicate is refused
        addValue(rv, first);
        // The duplicate shows the ThisName error and stores nothing, so two values remain.
        assertError(units, R.string.ThisName);
        assertEquals(2, storedUnits(unitFlag).size());

        // edit mode, then delete the first row through its icon and the menu
        units.findViewById(R.id.titleright_llayout).performClick();
        // The right title button enters edit mode, and 100 ms lets the rows show their delete
        // icons.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        View row = rows(rv).get(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_units_delete).getVisibility());
        row.findViewById(R.id.iv_item_units_delete).performClick();
        tapMenu(row);
        assertEquals(Arrays.asList(second), storedUnits(unitFlag));
        assertEquals(Arrays.asList(second), texts(rv, R.id.tv_item_units_name));
        // Two adapter items remain: the one stored value and the trailing add row.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void addAndDeleteUnits() {
        addAndDelete(true, "mg", "ml");
    }

    @Test
    public void addAndDeleteFrequenciesIncludingTheFirst() {
        // Run with frequencies, the delete of row 0 removes Once a day, the first value added.
        addAndDelete(false, "Once a day", "Twice a day");
    }

    @Test
    public void takenPhotoIsStoredAndShown() throws Exception {
        // The camera permission is granted first, so tapping the photo option goes on to the
        // capture Intent checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddMedicinesActivity add = newMedicine("Vitamin C", "1");
        add.findViewById(R.id.iv_addmedicines_img).performClick();
        assertTrue(add.getAddPhotoDialog().isShowing());
        add.getAddPhotoDialog().getSelectPhotoTv().performClick();

        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT holds the content Uri the camera is to write to. Its last segment, the file
        // name, is cut before comparing and reused below to write the file.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes its shot to the given address (res/xml/camera_paths: cache/camera/)
        assertEquals("content://com.velrevio.tempstatistics.fileprovider/camera/", output.toString().replace(output.getLastPathSegment(), ""));
        // A 40 × 30 JPEG is written to that name under cache/camera/, where the Uri points, as the
        // camera's output.
        try (OutputStream out = new FileOutputStream(new File(add.getCacheDir(), "camera/" + output.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with a null Intent is how a capture given EXTRA_OUTPUT reports back. The
        // screen then shows the written file as a bitmap.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(((ImageView) add.findViewById(R.id.iv_addmedicines_img)).getDrawable() instanceof BitmapDrawable);

        add.findViewById(R.id.titleright_llayout).performClick();
        assertTrue(add.isFinishing());
        String photo = db().queryZTB_MEDIS().get(0).getZMEDISPHOTO();
        assertNotNull(photo);
        // The saved medicine keeps a name in ZMEDISPHOTO, and the photo file sits at
        // dbfile/<name>.p under APP_DATA.
        assertTrue(new File(APP_DATA, "dbfile/" + photo + ".p").isFile());

        RecyclerView rv = openMedsTab();
        // content() reaches past the swipe wrapper to the row's own layout, where the medicine
        // image sits.
        ImageView shown = content(rows(rv).get(0)).findViewById(R.id.iv_item_medsfragment_meds);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
    }
}
