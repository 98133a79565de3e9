/*
 * Screen for adding or editing one medication log entry, which it hands back to the caller as a
 * "name|dosage|unit" string with result code 1004. initData reads the AddFlag extra and starts
 * observing the view model's medication list. initView then asks for that list through
 * queryZTB_MEDIS, and it needs the medsViewModel that initData creates. Each list emission
 * rebuilds two parallel lists, fills the form through initMedsLog and then fills the picker wheel.
 * Choosing a wheel item copies its name, dosage and unit into the form, and Save checks the input
 * before returning the result.
 */
package com.velrevio.tempstatistics.ui.activity.logs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ExpandUtilsKt;
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity;
import com.velrevio.tempstatistics.database.entity.ZTB_MEDIS;
import com.velrevio.tempstatistics.utils.SystemUtil;
import com.velrevio.tempstatistics.utils.customview.EdittextUtils;
import com.velrevio.tempstatistics.utils.customview.LastInputStringEditText;
import com.velrevio.tempstatistics.utils.customview.SetItemView;
import com.velrevio.tempstatistics.utils.keyboardutil.KeyboardUtil;
import com.velrevio.tempstatistics.viewmodel.MedsViewModel;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class AddMedsLogActivity extends TempStatisticsBaseActivity {

    /**
     * True when adding a new entry; false when editing one whose values arrive in the "Meds"
     * extra.
     */
    private boolean addFlag = true;
    private Bundle extras;
    /**
     * Parallel to allMedsList: index i holds the name of allMedsList.get(i), and wheel positions
     * are used as indexes into both.
     */
    private ArrayList<String> medsStringList = new ArrayList<>();
    private ArrayList<ZTB_MEDIS> allMedsList = new ArrayList<>();
    /**
     * The entry being edited, or in add mode the first stored medication, which is a reference to
     * that list element.
     */
    private ZTB_MEDIS ztbMedis = new ZTB_MEDIS();
    private MedsViewModel medsViewModel;

    @Override
    public void initData() {
        extras = getIntent().getExtras();
        // When the intent has no extras, extras is null, the call throws, and addFlag stays true.
        try {
            addFlag = extras.getBoolean("AddFlag", true);
        } catch (Exception e) {
        }

        medsViewModel = new ViewModelProvider(this).get(MedsViewModel.class);
        // Both lists are cleared before refilling, so a repeated emission does not duplicate
        // entries.
        medsViewModel.getDataList().observe(this, medsList -> {
            medsStringList.clear();
            allMedsList.clear();
            allMedsList.addAll(medsList);

            for (ZTB_MEDIS medis : allMedsList) {
                medsStringList.add(medis.getZMEDISNAME());
            }

            // Runs before the size check because in edit mode it may insert the edited entry, and
            // the wheel is then shown even when nothing is stored.
            initMedsLog();

            if (medsStringList.size() > 0) {
                ((TextView) findViewById(R.id.tv__addmedslog_nodata)).setVisibility(View.GONE);
                initLoopView();
            } else {
                ((TextView) findViewById(R.id.tv__addmedslog_nodata)).setVisibility(View.VISIBLE);
            }
        });
    }

    private void initLoopView() {
        ArrayList<String> list = ExpandUtilsKt.toLoopList(medsStringList, this);
        try {
            ((LoopView) findViewById(R.id.lpv_addmedslog_meds)).setItems(list);
            ((LoopView) findViewById(R.id.lpv_addmedslog_meds)).setTextSize(16f);
            ((LoopView) findViewById(R.id.lpv_addmedslog_meds)).setNotLoop();
            ((LoopView) findViewById(R.id.lpv_addmedslog_meds)).setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int i) {
                    // Indexes allMedsList with the wheel position, so the wheel items must keep
                    // the order and count of medsStringList.
                    ZTB_MEDIS medis = allMedsList.get(i);
                    ((SetItemView) findViewById(R.id.sv_addmedslog_med)).getRightTv().setText(medis.getZMEDISNAME());
                    ((LastInputStringEditText) findViewById(R.id.et_addmedslog_dosage)).setText(medis.getZDOSAGE());
                    ((TextView) findViewById(R.id.tv_addmedslog_dosageunit)).setText(medis.getZMEDISUNIT());
                }
            });
        } catch (Exception e) {

        }


        // In edit mode the wheel scrolls to the edited medication.
        if (!addFlag) {
            int index = CollectionsKt.indexOf(medsStringList, ztbMedis.getZMEDISNAME());
            // A name that is not found (-1) and one at index 0 both lead to position 0.
            if (index > 0) {
                ((LoopView) findViewById(R.id.lpv_addmedslog_meds)).setCurrentPosition(index);
            } else {
                ((LoopView) findViewById(R.id.lpv_addmedslog_meds)).setInitPosition(0);
                ((LoopView) findViewById(R.id.lpv_addmedslog_meds)).setCurrentPosition(0);
            }
        }
    }

    private void initMedsLog() {
        if (addFlag) {
            if (allMedsList.size() > 0) {
                ZTB_MEDIS medis = allMedsList.get(0);
                ztbMedis = medis;

                ((SetItemView) findViewById(R.id.sv_addmedslog_med)).getRightTv().setText(medis.getZMEDISNAME());
                ((LastInputStringEditText) findViewById(R.id.et_addmedslog_dosage)).setText(medis.getZDOSAGE());
                ((TextView) findViewById(R.id.tv_addmedslog_dosageunit)).setText(medis.getZMEDISUNIT());
            }
        } else {
            // Edit mode reads the entry to change from the "Meds" extra and fills the form from
            // it.
            String meds = extras.getString("Meds", "");
            if (!StringsKt.isBlank(meds)) {
                // Format: name|dosage|unit
                List<String> split = StringsKt.split(meds, new String[]{"|"}, false, 0);
                // Needs at least three parts after splitting; for example "A|1.5|mg" gives name
                // "A", dosage "1.5" and unit "mg".
                ztbMedis.setZMEDISNAME(split.get(0));
                ztbMedis.setZDOSAGE(split.get(1));
                ztbMedis.setZMEDISUNIT(split.get(2));

                ((SetItemView) findViewById(R.id.sv_addmedslog_med)).getRightTv().setText(ztbMedis.getZMEDISNAME());
                ((LastInputStringEditText) findViewById(R.id.et_addmedslog_dosage)).setText(ztbMedis.getZDOSAGE());
                ((TextView) findViewById(R.id.tv_addmedslog_dosageunit)).setText(ztbMedis.getZMEDISUNIT());
                // If the edited name is not among the stored medicines, it is put in front at
                // index 0 of both lists, so the wheel can show it and saving is not blocked by an
                // empty list.
                if (!medsStringList.contains(ztbMedis.getZMEDISNAME())) {
                    allMedsList.add(0, ztbMedis);
                    medsStringList.add(0, ztbMedis.getZMEDISNAME());
                }
            }
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_addmedslog;
    }

    @Override
    public void initView() {
        setSoftInput((LinearLayout) findViewById(R.id.llayout_root));
        initAdUtils((FrameLayout) findViewById(R.id.flayout_ad));

        initTitle();

        ((SetItemView) findViewById(R.id.sv_addmedslog_med)).getRightIv().setVisibility(View.GONE);

        setEditTextList(CollectionsKt.arrayListOf(new EditText[]{(LastInputStringEditText) findViewById(R.id.et_addmedslog_dosage)}));
        EdittextUtils.setDecimalEditText((LastInputStringEditText) findViewById(R.id.et_addmedslog_dosage), 2);

        // The result arrives through the observer registered in initData, not as a return value.
        medsViewModel.queryZTB_MEDIS(false);
    }

    @Override
    public void setOnClick() {
        ((SetItemView) findViewById(R.id.sv_addmedslog_med)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first and the picker panel is shown 100 ms later, because
                // windowChange hides the panel whenever the keyboard is showing, and this delay
                // gives the keyboard time to close.
                KeyboardUtil.hideInput((LastInputStringEditText) findViewById(R.id.et_addmedslog_dosage), AddMedsLogActivity.this);

                getMHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LinearLayout) findViewById(R.id.llayout_addmedslog_meds)).setVisibility(View.VISIBLE);
                    }
                }, 100L);
            }
        });

        ((ImageView) findViewById(R.id.iv_addmedslog_done)).setOnClickListener(new View.OnClickListener() {
            // The done icon only closes the picker panel; the wheel listener has already copied
            // the chosen values into the form.
            @Override
            public void onClick(View view) {
                ((LinearLayout) findViewById(R.id.llayout_addmedslog_meds)).setVisibility(View.GONE);
            }
        });
    }

    private void initTitle() {
        // The title reads "add" or "edit" depending on addFlag, which initData must have set
        // before this runs.
        if (addFlag) {
            ((AppCompatTextView) findViewById(R.id.titletoolbar_tv)).setText(getString(R.string.AddMedicineLog));
        } else {
            ((AppCompatTextView) findViewById(R.id.titletoolbar_tv)).setText(getString(R.string.EditMedicineLog));
        }

        ((TextView) findViewById(R.id.titleleft_tv)).setText(getString(R.string.Cancel));
        ((TextView) findViewById(R.id.titleleft_tv)).setTextColor(Color.WHITE);
        ((TextView) findViewById(R.id.titleright_tv)).setText(getString(R.string.Save));
        ((ImageView) findViewById(R.id.titleright_iv)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.titleleft_iv)).setVisibility(View.GONE);

        ((LinearLayout) findViewById(R.id.titleleft_llayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel finishes without calling setResult, so the caller gets no "meds" extra.
                finish();
            }
        });

        ((LinearLayout) findViewById(R.id.titleright_llayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });
    }

    private void saveData() {
        // An empty name list means there is no medication to save, neither stored nor passed in
        // for editing.
        if (medsStringList.size() == 0) {
            showErrorDialog(getString(R.string.Medicinecannotbeempty));
            return;
        }

        // Blank or unparsable text keeps 0.0, so "", "." and "0.00" all lead to the dosage error.
        double dosageValue = 0.0;
        try {
            dosageValue = Double.parseDouble(String.valueOf(((LastInputStringEditText) findViewById(R.id.et_addmedslog_dosage)).getText()));
        } catch (Exception e) {

        }

        if (dosageValue == 0.0) {
            showErrorDialog(getString(R.string.Dosagecannotbe0));
            return;
        }

        Intent intent = new Intent();
        // Values are read back from the views rather than from ztbMedis, so a dosage the user
        // typed over the prefilled one is the one saved.
        String name = ((SetItemView) findViewById(R.id.sv_addmedslog_med)).getRightTv().getText().toString();
        String dosage = String.valueOf(((LastInputStringEditText) findViewById(R.id.et_addmedslog_dosage)).getText());
        String dosageunit = ((TextView) findViewById(R.id.tv_addmedslog_dosageunit)).getText().toString();
        // The reply uses the lowercase key "meds" and the same "name|dosage|unit" layout that
        // initMedsLog parses, for example "A|1.5|mg".
        intent.putExtra("meds", name + "|" + dosage + "|" + dosageunit);
        setResult(1004, intent);
        finish();
    }

    @Override
    public void windowChange() {
        super.windowChange();

        // Whenever the window changes while the soft keyboard is showing, the picker panel is
        // closed.
        if (SystemUtil.isSoftShowing(this)) {
            ((LinearLayout) findViewById(R.id.llayout_addmedslog_meds)).setVisibility(View.GONE);
        }
    }
}
