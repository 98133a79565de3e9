/*
 * Drives a screen for adding a new medicine record or editing an existing one, chosen by whether a
 * nonzero Z_PK arrives in the launch extras. initData picks the mode, gets the MedsViewModel and
 * observes its data; in edit mode initView asks the view model for the record, and the observer
 * copies it into ztbMedis and fills the form. Unit, frequency and note come back from child
 * screens through onActivityResult, and photos go through CameraUtils and two photo dialogs. Save
 * checks the name, duplicates and dosage, settles which photo file to keep, then inserts or
 * updates; Cancel only clears pending photos.
 */
package com.velrevio.tempstatistics.ui.activity.meds;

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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity;
import com.velrevio.tempstatistics.database.entity.ZTB_MEDIS;
import com.velrevio.tempstatistics.ui.activity.setting.profile.NoteActivity;
import com.velrevio.tempstatistics.utils.SystemUtil;
import com.velrevio.tempstatistics.utils.customview.CircleImageView;
import com.velrevio.tempstatistics.utils.customview.DialogUtils;
import com.velrevio.tempstatistics.utils.customview.LastInputStringEditText;
import com.velrevio.tempstatistics.utils.customview.SetItemView;
import com.velrevio.tempstatistics.utils.fileutil.CameraUtils;
import com.velrevio.tempstatistics.utils.keyboardutil.KeyboardUtil;
import com.velrevio.tempstatistics.viewmodel.MedsViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class AddMedicinesActivity extends TempStatisticsBaseActivity {
    /**
     * Starts true and is set once in initData from zPk; it picks the title, the load step, insert
     * versus update, the photo cleanup branch and the exit animation.
     */
    private boolean addFlag = true;
    /**
     * True while the image view shows a real photo rather than the default icon; it picks which
     * photo dialog opens and, in edit mode, whether a stored photo survives saving.
     */
    private boolean photoFlag;
    /**
     * Record being built or edited; the view model observer replaces the whole object, so values
     * set on the old instance before the load arrives are dropped.
     */
    private ZTB_MEDIS ztbMedis = new ZTB_MEDIS();
    private MedsViewModel medsViewModel;
    public CameraUtils cameraUtils;
    /**
     * Primary key from the launch extras; 0 means a new medicine.
     */
    private int zPk;
    public DialogUtils.EditPhotoDialog editPhotoDialog;
    public DialogUtils.AddPhotoDialog addPhotoDialog;

    @Override
    public int initLayout() {
        return R.layout.activity_addmedicines;
    }
    /**
     * Fills the form from ztbMedis, only in edit mode; in add mode it returns at once. A stored
     * photo name is read back with ".p" appended, so it needs cameraUtils, which initPhotoDialog
     * creates in initView.
     */
    private void initMedicines() {
        if (!addFlag) {
            String medisName = ztbMedis.getZMEDISNAME();
            // A loaded record without a name stops here with a NullPointerException instead of
            // showing an empty form.
            if (medisName == null) {
                throw new NullPointerException();
            }
            ((EditText) findViewById(R.id.et_addmedicines_name)).setText(medisName);
            ((LastInputStringEditText) findViewById(R.id.et_addmedicines_dosage)).setText(ztbMedis.getZDOSAGE());
            ((TextView) findViewById(R.id.tv_addmedicines_dosageunit)).setText(ztbMedis.getZMEDISUNIT());
            ((SetItemView) findViewById(R.id.sv_addmedicines_unit)).getRightTv().setText(ztbMedis.getZMEDISUNIT());
            ((SetItemView) findViewById(R.id.sv_addmedicines_freq)).getRightTv().setText(ztbMedis.getZFREQUENCY());
            TextView textView = (TextView) findViewById(R.id.tv_addmedicines_note);
            textView.setText(ztbMedis.getZMEDICNOTE());
            if (ztbMedis.getZMEDISPHOTO() != null)
            {
                photoFlag = true;
                CircleImageView iv_addmedicines_img = (CircleImageView)findViewById(R.id.iv_addmedicines_img);
                iv_addmedicines_img.setImageBitmap(cameraUtils.getBitMap(ztbMedis.getZMEDISPHOTO() + ".p"));
            }
            
        }
    }
    /**
     * Relies on initData having run first, since it reads addFlag and medsViewModel.
     */
    @Override
    public void initView() {
        LinearLayout llayout_root = (LinearLayout) findViewById(R.id.llayout_root);
        setSoftInput(llayout_root);
        
        this.initAdUtils((FrameLayout) findViewById(R.id.flayout_ad));
        // Only the dosage field is handed to the base activity's edit-text list.
        this.setEditTextList(new ArrayList<>(Arrays.asList(new EditText[]{(LastInputStringEditText) findViewById(R.id.et_addmedicines_dosage)})));
        initTitle();
        initPhotoDialog();
        // In add mode initMedicines does nothing, so the form keeps its layout defaults. In edit
        // mode the record is requested here and the form is filled later, when the observer set up
        // in initData receives it.
        if (addFlag)
        {
            initMedicines();
        }
        else
            medsViewModel.queryZTB_MEDIS(zPk);
    }
    /**
     * Builds CameraUtils and both photo dialogs. The add dialog appears while no photo is shown;
     * the edit dialog, which also offers delete, appears once one is.
     */
    private void initPhotoDialog() {
        // Photo files live in the app's dbfile directory; stored names omit the ".p" suffix that
        // is added when a file is read or deleted.
        cameraUtils = new CameraUtils(this,new File("/data/data/com.velrevio.tempstatistics/dbfile"));
        addPhotoDialog = new DialogUtils().getAddPhotoDialog(this);
        addPhotoDialog.getDialog().setCanceledOnTouchOutside(true);
        // The view from getTakePhotoTv carries the Choose Photo label and calls choosePhoto, and
        // the one from getSelectPhotoTv carries Take Photo and calls takePhoto, so each label
        // matches its action.
        addPhotoDialog.getTakePhotoTv().setText(getString(R.string.ChoosePhoto));
        addPhotoDialog.getSelectPhotoTv().setText(getString(R.string.TakePhoto));
        addPhotoDialog.getTakePhotoTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AddMedicinesActivity.this.getCameraUtils().choosePhoto();
                AddMedicinesActivity.this.getAddPhotoDialog().disMiss();
            }
        });
        addPhotoDialog.getSelectPhotoTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AddMedicinesActivity.this.getCameraUtils().takePhoto();
                AddMedicinesActivity.this.getAddPhotoDialog().disMiss();
            }
        });
        editPhotoDialog = new DialogUtils().getEditPhotoDialog(this);
        editPhotoDialog.getDialog().setCanceledOnTouchOutside(true);
        editPhotoDialog.getTakePhotoTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AddMedicinesActivity.this.getCameraUtils().takePhoto();
                AddMedicinesActivity.this.getEditPhotoDialog().disMiss();
            }
        });
        editPhotoDialog.getSelectPhotoTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                AddMedicinesActivity.this.getCameraUtils().choosePhoto();
                AddMedicinesActivity.this.getEditPhotoDialog().disMiss();
            }
        });
        editPhotoDialog.getDeletePhotoTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Clearing photoFlag is what lets a later save in edit mode delete the stored file
                // and null the record's photo name; the default icon stands in right away.
                AddMedicinesActivity.this.setPhotoFlag(false);
                CircleImageView iv_addmedicines_img = (CircleImageView)AddMedicinesActivity.this.findViewById(R.id.iv_addmedicines_img);
                iv_addmedicines_img.setImageDrawable(getDrawable(R.drawable.icon_default_med2x));
                AddMedicinesActivity.this.getCameraUtils().deletePhoto();
                AddMedicinesActivity.this.getEditPhotoDialog().disMiss();
            }
        });
        // The edit dialog's view option stays hidden on this screen.
        editPhotoDialog.getViewPhotoTv().setVisibility(View.GONE);
    }
    /**
     * Sets the title by mode and wires Cancel and Save. Cancel runs savePhoto(false, ...) before
     * finishing so photos taken during this visit are cleared and the record's photo is left as it
     * was.
     */
    private void initTitle() {
        if (addFlag)
        {
            AppCompatTextView titletoolbar_tv = (AppCompatTextView)findViewById(R.id.titletoolbar_tv);
            titletoolbar_tv.setText(getString(R.string.AddMedicine));

        }
        else
        {
            AppCompatTextView titletoolbar_tv = (AppCompatTextView)findViewById(R.id.titletoolbar_tv);
            titletoolbar_tv.setText(getString(R.string.EditMedicine));
        }
        TextView titleleft_tv =(TextView)findViewById(R.id.titleleft_tv);
        titleleft_tv.setText(getString(R.string.Cancel));
        titleleft_tv.setTextColor(Color.WHITE);
        TextView titleright_tv = (TextView)findViewById(R.id.titleright_tv);
        titleright_tv.setText(getString(R.string.Save));
        ImageView titleright_iv = (ImageView)findViewById(R.id.titleright_iv) ;
        titleright_iv.setVisibility(View.GONE);
        ImageView titleleft_iv = (ImageView)findViewById(R.id.titleleft_iv);
        titleleft_iv.setVisibility(View.GONE);
        ((LinearLayout)findViewById(R.id.titleleft_llayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                savePhoto(false,ztbMedis.getZMEDISPHOTO());
                AddMedicinesActivity.this.finish();
            }
        });
        ((LinearLayout)findViewById(R.id.titleright_llayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                saveData();
            }
        });
    }
    /**
     * Checks run in order: non-blank name, then no duplicate, then a nonzero dosage; each failure
     * shows its own error and leaves the screen open. The name is copied into ztbMedis before
     * getInsertFlag so the duplicate check sees the typed name. For example "Aspirin" with dosage
     * "0.0" passes the first two checks and then fails, because 0.0 compares equal to 0.
     */
    private void saveData() {
        EditText et_addmedicines_name = (EditText)findViewById(R.id.et_addmedicines_name);
        if(!isBlank(et_addmedicines_name.getText().toString()))
        {
            ztbMedis.setZMEDISNAME(et_addmedicines_name.getText().toString());
            if(!medsViewModel.getInsertFlag(ztbMedis))
            {
                String tip = getString(R.string.ThismedicinealreadyexistsPleaseaddanothermedicine);
                showErrorDialog(tip);
                return;
            }
            LastInputStringEditText et_addmedicines_dosage = (LastInputStringEditText)findViewById(R.id.et_addmedicines_dosage);
            String dosage = String.valueOf(et_addmedicines_dosage.getText());
            // Non-blank dosage text is read as a number of any length, whole or fractional. A
            // dosage of 0 is rejected.
            if(!isBlank(dosage) && Double.parseDouble(dosage) != 0)
            {
                ztbMedis.setZDOSAGE(dosage);
                // Unit and frequency are read back from the row labels, which onActivityResult and
                // initMedicines keep in step with the record.
                ztbMedis.setZMEDISUNIT(((SetItemView) findViewById(R.id.sv_addmedicines_unit)).getRightTv().getText().toString());
                ztbMedis.setZFREQUENCY(((SetItemView)findViewById(R.id.sv_addmedicines_freq)).getRightTv().getText().toString());
                // Photos are committed only once the checks have passed.
                savePhoto(true,ztbMedis.getZMEDISPHOTO());
                if(addFlag)
                {
                    medsViewModel.insertZTB_MEDIS(ztbMedis);
                }
                else
                {
                    medsViewModel.updateZTB_MEDIS(ztbMedis);
                }
                finish();
            }
            else
            {
                String tip = getString(R.string.Dosagecannotbe0);
                showErrorDialog(tip);
            }
        }
        else
        {
            String tip = getString(R.string.Medicinenamecannotbeempty);
            showErrorDialog(tip);
        }
    }
    /**
     * Settles the photo name on ztbMedis. saveFlag true is Save and false is Cancel; photoPath is
     * the name stored before this visit. On Cancel both modes only call deletePhotos.
     */
    private void savePhoto(boolean saveFlag, String photoPath){
        if (!addFlag)
        {
            if(saveFlag)
            {
                // A non-blank name from cameraUtils means a new photo was taken or chosen this
                // visit: the old file (photoPath plus ".p") is deleted, the new name is stored,
                // and it is taken off the camera list before deletePhotos runs. Example: old "a",
                // new "b" deletes "a.p" and stores "b".
                String photoName = cameraUtils.getPhotoName();
                if(!isBlank(photoName)) {
                    if(photoPath != null)
                    {
                        cameraUtils.deletePhoto(photoPath + ".p");
                    }
                    ztbMedis.setZMEDISPHOTO(cameraUtils.getPhotoName());
                    cameraUtils.removePhotoListName(cameraUtils.getPhotoName());
                }else {
                    // No new photo: the stored file is removed only if the user deleted it in the
                    // dialog, which cleared photoFlag; otherwise the record keeps its old name.
                    if(!photoFlag && photoPath != null)
                    {
                        cameraUtils.deletePhoto(photoPath + ".p");
                        ztbMedis.setZMEDISPHOTO(null);
                    }
                }
                cameraUtils.deletePhotos();
            }
            else
            {
                cameraUtils.deletePhotos();
            }
        }
        else
        {
            // Add mode has no earlier file to remove, so only a new name is stored, if there is
            // one.
            if(saveFlag)
            {
                String photoName = cameraUtils.getPhotoName();
                if(!isBlank(photoName)) {
                    ztbMedis.setZMEDISPHOTO(cameraUtils.getPhotoName());
                    cameraUtils.removePhotoListName(cameraUtils.getPhotoName());
                }
                cameraUtils.deletePhotos();
            }
            else
            {
                cameraUtils.deletePhotos();
            }
        }
    }
    // True when the text is empty or holds only whitespace characters
    private static boolean isBlank(CharSequence text) {
        // A character counts as blank if either check accepts it, so a no-break space, which is a
        // space char but not Java whitespace, still counts as blank.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }
    /**
     * Each child result counts only when both the request code and the result code match: 1002
     * note, 1003 unit, 1004 frequency. Each writes the value into ztbMedis and onto the screen
     * together.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == 1002){
            String note = data.getStringExtra("Note");
            ztbMedis.setZMEDICNOTE(note);
            TextView tv_addmedicines_note = (TextView)findViewById(R.id.tv_addmedicines_note);
            tv_addmedicines_note.setText(note);

        }
        // A new unit updates both the label next to the dosage field and the unit row so they
        // never disagree.
        if (resultCode == 1003 &&  requestCode == 1003)
        {
            String unit = data.getStringExtra("Unit");
            ztbMedis.setZMEDISUNIT(unit);
            TextView tv_addmedicines_dosageunit = (TextView)findViewById(R.id.tv_addmedicines_dosageunit);
            tv_addmedicines_dosageunit.setText(unit);
            ((SetItemView) findViewById(R.id.sv_addmedicines_unit)).getRightTv().setText(unit);
        }
        if (resultCode == 1004 &&  requestCode == 1004)
        {
            String freq = data.getStringExtra("Freq");
            ztbMedis.setZFREQUENCY(freq);
            ((SetItemView)findViewById(R.id.sv_addmedicines_freq)).getRightTv().setText(freq);
        }
        // Request codes 1 and 2 go to cameraUtils, which updates the image view and returns a
        // flag.
        if (requestCode == 1 || requestCode == 2) {
            boolean flag;
            flag = cameraUtils.onResult(requestCode,resultCode,data,(CircleImageView)findViewById(R.id.iv_addmedicines_img));
            // photoFlag can only move from false to true here; a failed or cancelled pick after an
            // existing photo does not clear it.
            if(!photoFlag)
            {
                photoFlag = flag;
            }
        }

    }
    /**
     * Chooses the mode and sets up the view model; it must run before initView. Any nonzero Z_PK,
     * negative included, selects edit mode.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras the bundle is null, so getInt throws and the catch leaves zPk at 0.
        try {
            this.zPk = bundle.getInt("Z_PK", 0);
        } catch (Exception error) {
            // no extras: zPk stays 0 and the screen adds a new medicine
        }
        if (this.zPk == 0)
        {
            this.addFlag = true;
        }
        else
        {
            this.addFlag = false;
        }

        this.medsViewModel = new ViewModelProvider(this).get(MedsViewModel.class);
        // Each value the view model emits replaces ztbMedis and refills the form; this is how the
        // record queried in initView reaches the screen.
        this.medsViewModel.getData().observe(this, new Observer<ZTB_MEDIS>() {
            @Override
            public final void onChanged(ZTB_MEDIS medis) {
                AddMedicinesActivity.this.ztbMedis = medis;
                initMedicines();
            }
        });
    }
    /**
     * downOut runs after super.finish and only in add mode, so only the add screen gets that exit
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        if (addFlag)
            downOut();
    }

    /**
     * Plain accessors; the dialog click listeners go through them to reach the activity's camera
     * and dialogs.
     */
    public final DialogUtils.AddPhotoDialog getAddPhotoDialog() {
        return addPhotoDialog;
    }

    public final CameraUtils getCameraUtils() {
        return cameraUtils;
    }

    public final DialogUtils.EditPhotoDialog getEditPhotoDialog() {
        return editPhotoDialog;
    }

    public final boolean getPhotoFlag() {
        return photoFlag;
    }

    public final void setAddPhotoDialog(DialogUtils.AddPhotoDialog addPhotoDialog) {
        this.addPhotoDialog = addPhotoDialog;
    }

    public final void setCameraUtils(CameraUtils cameraUtils) {
        this.cameraUtils = cameraUtils;
    }

    public final void setEditPhotoDialog(DialogUtils.EditPhotoDialog editPhotoDialog) {
        this.editPhotoDialog = editPhotoDialog;
    }

    public final void setPhotoFlag(boolean photoFlag) {
        this.photoFlag = photoFlag;
    }

    /**
     * Wires the photo, unit, frequency and note rows; each of the last three opens a child screen
     * whose result onActivityResult handles.
     */
    @Override
    public void setOnClick() {
        ((CircleImageView)findViewById(R.id.iv_addmedicines_img)).setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View v) {
                // The keyboard is hidden before a dialog opens so it does not cover the dialog.
                KeyboardUtil.hideInput(((EditText)findViewById(R.id.et_addmedicines_name)), AddMedicinesActivity.this);
                if(photoFlag)
                    SystemUtil.showDialog(editPhotoDialog.getDialog(),AddMedicinesActivity.this, 0.9, 0, 80);
                else
                    SystemUtil.showDialog(addPhotoDialog.getDialog(),AddMedicinesActivity.this, 0.9, 0, 80);

            }
        });
        ((SetItemView)findViewById(R.id.sv_addmedicines_unit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void  onClick(View v) {
                // Sends the current unit label to UnitsActivity; UnitFlag true marks a unit pick.
                Bundle bundle = new Bundle();
                bundle.putString("Unit",((SetItemView)findViewById(R.id.sv_addmedicines_unit)).getRightTv().getText().toString());
                bundle.putBoolean("UnitFlag",true);
                AddMedicinesActivity.this.startActivityResult(UnitsActivity.class, 1003,bundle);
            }
        });
        ((SetItemView)findViewById(R.id.sv_addmedicines_freq)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frequency row reuses UnitsActivity and the "Unit" key, told apart by
                // UnitFlag false and request code 1004.
                Bundle bundle = new Bundle();
                bundle.putString("Unit",((SetItemView)findViewById(R.id.sv_addmedicines_freq)).getRightTv().getText().toString());
                bundle.putBoolean("UnitFlag",false);
                AddMedicinesActivity.this.startActivityResult(UnitsActivity.class, 1004,bundle);
            }
        });

        ((LinearLayout)findViewById(R.id.llayout_addmedicines_note)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The existing note is passed only when it is non-null and non-blank; otherwise
                // NoteActivity gets an empty bundle.
                Bundle bundle = new Bundle();
                if (ztbMedis.getZMEDICNOTE() != null){
                    if (!isBlank(ztbMedis.getZMEDICNOTE())) {
                        bundle.putString("Note", ztbMedis.getZMEDICNOTE());
                    }
                }
                AddMedicinesActivity.this.startActivityResult(NoteActivity.class,1002,bundle);
              }
        });
    }
    /**
     * Permission results are forwarded to cameraUtils so a photo request waiting on permission can
     * go on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        cameraUtils.PermissionsResult(requestCode, permissions, grantResults, new CameraUtils.CameraErrorListerer() {
            @Override
            public void error() {
                // permission errors are ignored on this screen
            }
        });
    }

}
