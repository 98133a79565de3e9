/*
 * Shows a list of either medication units or frequencies, chosen by the boolean "UnitFlag" extra
 * (units when it is absent), and lets the user pick, add or delete entries. initData reads the
 * extras and observes the view model's two LiveData lists; each observer copies the new rows into
 * an activity-owned list that the matching adapter wraps. initView sets up the title bar and the
 * swipe list, builds only the adapter for the chosen mode and runs its first query. Picking a row
 * returns it through setResult and closes the screen; adding and deleting go through the view
 * model and then re-query, and the observer refreshes the list.
 */
package com.velrevio.tempstatistics.ui.activity.meds;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.adapter.FreqAdapter;
import com.velrevio.tempstatistics.adapter.UnitsAdapter;
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity;
import com.velrevio.tempstatistics.database.entity.ZTB_FREQUENCY;
import com.velrevio.tempstatistics.database.entity.ZTB_MEDISUNIT;
import com.velrevio.tempstatistics.utils.SystemUtil;
import com.velrevio.tempstatistics.utils.customview.SwipeRecyclerView;
import com.velrevio.tempstatistics.utils.fileutil.DensityUtil;
import com.velrevio.tempstatistics.utils.keyboardutil.KeyboardUtil;
import com.velrevio.tempstatistics.viewmodel.MedsViewModel;

import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.ArrayList;

public final class UnitsActivity extends TempStatisticsBaseActivity {
    private SwipeMenuCreator swipeMenuCreator;
    /**
     * Toggled by the right title button; when true the current adapter is in edit mode and
     * touch-delete is turned on in the list.
     */
    boolean editFlag;
    UnitsAdapter unitsAdapter;
    FreqAdapter freqAdapter;
    MedsViewModel medsViewModel;
    /**
     * True selects units mode; it stays true when the extra is missing.
     */
    boolean unitsFlag = true;
    /**
     * The same list instance is handed to UnitsAdapter, so the observer refills it in place
     * instead of replacing it, and the adapter sees the new rows.
     */
    ArrayList<ZTB_MEDISUNIT> allUnits = new ArrayList<>();
    ArrayList<ZTB_FREQUENCY> allFrequencies = new ArrayList<>();
    /**
     * Value passed in under the "Unit" key, used in both modes; after each list refresh it is
     * passed to the adapter's changeSelectString.
     */
    private String selectString = "";

    @Override
    public int initLayout() {
        return R.layout.activity_units;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        try {
            // With no extras, extras is null and the call throws NullPointerException, which is
            // caught so the default "" is kept; the same applies to the flag below.
            selectString = extras.getString("Unit", "");
        } catch (Exception ignore) {
        }
        try {
            unitsFlag = extras.getBoolean("UnitFlag", true);
        } catch (Exception ignore) {
        }
        medsViewModel = new ViewModelProvider(this).get(MedsViewModel.class);
        // The adapter is notified of the new rows first, and then the selection string is passed
        // to it.
        medsViewModel.getMedisunitDataList().observe(this, new Observer<ArrayList<ZTB_MEDISUNIT>>() {
            @Override
            public void onChanged(ArrayList<ZTB_MEDISUNIT> medisunits) {
                allUnits.clear();
                allUnits.addAll(medisunits);
                unitsAdapter.notifyDataSetChanged();
                unitsAdapter.changeSelectString(selectString);
            }
        });
        medsViewModel.getFrequencyDataList().observe(this, new Observer<ArrayList<ZTB_FREQUENCY>>() {
            @Override
            public void onChanged(ArrayList<ZTB_FREQUENCY> frequencies) {
                allFrequencies.clear();
                allFrequencies.addAll(frequencies);
                freqAdapter.notifyDataSetChanged();
                freqAdapter.changeSelectString(selectString);
            }
        });
    }

    @Override
    public void initView() {
        setSoftInput((LinearLayout) findViewById(R.id.llayout_root));
        initTitle();
        initRecyclerView();
    }

    @Override
    public void windowChange() {
        super.windowChange();
        // Once the soft keyboard is hidden, a still-focused EditText loses focus.
        if (!SystemUtil.isSoftShowing(UnitsActivity.this)) {
            View view = getWindow().getDecorView().findFocus();
            if (view instanceof EditText) {
                view.clearFocus();
            }
        }
    }

    private void initTitle() {
        if (unitsFlag) {
            ((AppCompatTextView) findViewById(R.id.titletoolbar_tv)).setText(getString(R.string.Units));
        } else {
            ((AppCompatTextView) findViewById(R.id.titletoolbar_tv)).setText(getString(R.string.Frequency));
        }
        ((TextView) findViewById(R.id.titleleft_tv)).setTextColor(Color.WHITE);
        ((ImageView) findViewById(R.id.titleleft_iv)).setImageDrawable(getDrawable(R.drawable.home_nav_btn_left2x));
        ((TextView) findViewById(R.id.titleleft_tv)).setText(getString(R.string.Back));
        ((ImageView) findViewById(R.id.titleright_iv)).setImageDrawable(getDrawable(R.drawable.nav_btn_edit2x));
        ((LinearLayout) findViewById(R.id.titleleft_llayout)).setOnClickListener(v -> finish());
        ((LinearLayout) findViewById(R.id.titleright_llayout)).setOnClickListener(v -> {
            ((SwipeRecyclerView) findViewById(R.id.srv_units)).smoothCloseMenu();
            // Runs 100 ms after the close request for any open swipe menu; it flips editFlag,
            // hides the keyboard if it is showing, and passes the flag to the adapter for the
            // current mode.
            getMHandler().postDelayed(() -> {
                editFlag = !editFlag;
                if (SystemUtil.isSoftShowing(UnitsActivity.this)) {
                    KeyboardUtil.hideInput((LinearLayout) findViewById(R.id.llayout_root), UnitsActivity.this);
                }
                if (unitsFlag) {
                    unitsAdapter.changeEditFlag(editFlag);
                } else {
                    freqAdapter.changeEditFlag(editFlag);
                }
                // Edit mode shows the done icon and turns on touch-delete; leaving it restores the
                // edit icon and turns touch-delete off.
                if (editFlag) {
                    ((ImageView) findViewById(R.id.titleright_iv)).setImageDrawable(getDrawable(R.drawable.nav_btn_done2x));
                    ((SwipeRecyclerView) findViewById(R.id.srv_units)).setTouchDelete(true);
                } else {
                    ((ImageView) findViewById(R.id.titleright_iv)).setImageDrawable(getDrawable(R.drawable.nav_btn_edit2x));
                    ((SwipeRecyclerView) findViewById(R.id.srv_units)).setTouchDelete(false);
                }
            }, 100);
        });
    }

    private void initRecyclerView() {
        // The creator and menu-click listener are set up only once, while swipeMenuCreator is
        // still null.
        if (swipeMenuCreator == null) {
            swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, position) -> {
                // The third argument is the adapter position. No delete menu is added for the
                // trailing "add" row, at the shown list's size; every other row gets a single red
                // Delete item.
                if (position != (unitsFlag ? allUnits.size() : allFrequencies.size())) {
                    SwipeMenuItem swipeDeleteMenu = new SwipeMenuItem(UnitsActivity.this);
                    swipeDeleteMenu.setBackgroundColor(Color.WHITE);
                    swipeDeleteMenu.setTextSize(14);
                    swipeDeleteMenu.setText("Delete");
                    swipeDeleteMenu.setTextColorResource(R.color.colorRed);
                    // The menu item is 20% of the display width, e.g. 216 px on a 1080 px display,
                    // and 50 dp tall after dp-to-pixel conversion.
                    int width = (int) (DensityUtil.getDisplayMetricsWidth(getBaseContext()) * 0.2);
                    int height = DensityUtil.dip2px(getBaseContext(), 50);
                    swipeDeleteMenu.setWidth(width);
                    swipeDeleteMenu.setHeight(height);
                    swipeRightMenu.addMenuItem(swipeDeleteMenu);
                }
            };
            ((SwipeRecyclerView) findViewById(R.id.srv_units)).setOnItemMenuClickListener((menuBridge, position) -> {
                // Position indexes the list for the current mode; that row is deleted by primary
                // key and the list is re-queried 100 ms later, and the observer then refreshes the
                // adapter.
                menuBridge.closeMenu();
                KeyboardUtil.hideInput((LinearLayout) findViewById(R.id.llayout_root), UnitsActivity.this);
                if (unitsFlag) {
                    medsViewModel.deleteZTB_MEDISUNIT(allUnits.get(position).getZ_PK());
                    getMHandler().postDelayed(() -> medsViewModel.queryZTB_MEDISUNIT(), 100);
                } else {
                    medsViewModel.deleteZTB_FREQUENCY(allFrequencies.get(position).getZ_PK());
                    getMHandler().postDelayed(() -> medsViewModel.queryZTB_FREQUENCY(), 100);
                }
            });
            ((SwipeRecyclerView) findViewById(R.id.srv_units)).setSwipeMenuCreator(swipeMenuCreator);
        }
        ((SwipeRecyclerView) findViewById(R.id.srv_units)).setLayoutManager(new LinearLayoutManager(this));
        if (unitsFlag) {
            unitsAdapter = new UnitsAdapter(this, allUnits);
            unitsAdapter.setListener(new UnitsAdapter.UnitsAdapterListener() {
                @Override
                public void getSelectString(String string) {
                    Intent intent = new Intent();
                    intent.putExtra("Unit", string);
                    // Returns the picked unit to the caller under "Unit" with result code 1003,
                    // then closes.
                    setResult(1003, intent);
                    finish();
                }

                @Override
                public void addUnits(String string) {
                    ZTB_MEDISUNIT medisUnit = new ZTB_MEDISUNIT();
                    medisUnit.setZMEDISUNIT(string);
                    // The duplicate check uses exact, case-sensitive String.equals, so "mg" and
                    // "MG" both pass; the loop has no break and always scans the whole list.
                    boolean exists = false;
                    for (ZTB_MEDISUNIT unit : allUnits) {
                        if (string.equals(unit.getZMEDISUNIT())) {
                            exists = true;
                        }
                    }
                    if (exists) { //有重复数据
                        // If the name exists, an error dialog is shown and nothing is inserted.
                        showErrorDialog(getString(R.string.ThisName));
                    } else {
                        // The insert is followed at once by a re-query with no delay, unlike the
                        // delete path.
                        medsViewModel.insertZTB_MEDISUNIT(medisUnit);
                        medsViewModel.queryZTB_MEDISUNIT();
                    }
                }

                @Override
                public void deleteUnits(int position) {
                    ((SwipeRecyclerView) findViewById(R.id.srv_units)).smoothOpenRightMenu(position);
                }
            });
            ((SwipeRecyclerView) findViewById(R.id.srv_units)).setAdapter(unitsAdapter);
            // First load for units mode; rows arrive through the observer set in initData.
            medsViewModel.queryZTB_MEDISUNIT();
        } else {
            freqAdapter = new FreqAdapter(this, allFrequencies);
            freqAdapter.setListener(new FreqAdapter.UnitsAdapterListener() {
                @Override
                public void getSelectString(String string) {
                    Intent intent = new Intent();
                    intent.putExtra("Freq", string);
                    // Returns the picked frequency under "Freq" with result code 1004, which lets
                    // the caller tell it apart from a unit result.
                    setResult(1004, intent);
                    finish();
                }

                @Override
                public void addUnits(String string) {
                    ZTB_FREQUENCY frequency = new ZTB_FREQUENCY();
                    frequency.setZFREQUENCY(string);
                    // Same exact-match duplicate scan as for units, but against the frequency
                    // names.
                    boolean exists = false;
                    for (ZTB_FREQUENCY freq : allFrequencies) {
                        if (string.equals(freq.getZFREQUENCY())) {
                            exists = true;
                        }
                    }
                    if (exists) {
                        showErrorDialog(getString(R.string.ThisName));
                    } else {
                        medsViewModel.insertZTB_FREQUENCY(frequency);
                        medsViewModel.queryZTB_FREQUENCY();
                    }
                }

                @Override
                public void deleteUnits(int position) {
                    ((SwipeRecyclerView) findViewById(R.id.srv_units)).smoothOpenRightMenu(position);
                }
            });
            ((SwipeRecyclerView) findViewById(R.id.srv_units)).setAdapter(freqAdapter);
            // First load for frequency mode; rows arrive through the frequency observer.
            medsViewModel.queryZTB_FREQUENCY();
        }
    }
}
