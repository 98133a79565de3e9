/*
 * Reads and writes the settings record and reports the name of the current profile.
 * queryZTB_SETTING publishes the setting to the setting LiveData. updateZTB_SETTING writes through
 * the helper without republishing, so observers see a change only after another query.
 */
package com.velrevio.tempstatistics.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE;
import com.velrevio.tempstatistics.database.entity.ZTB_SETTING;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class SettingViewModel extends BaseViewModel {
    private MutableLiveData<ZTB_SETTING> setting = new MutableLiveData<>();

    public final void updateZTB_SETTING(@NotNull ZTB_SETTING ztbSetting) {
        Intrinsics.checkParameterIsNotNull(ztbSetting, "ztbSetting");
        getBaseOpenHelper().updateZTB_SETTING(ztbSetting);
    }

    public final void queryZTB_SETTING() {
        this.setting.setValue(getZTB_SETTING());
    }

    @NotNull
    public final MutableLiveData<ZTB_SETTING> getSetting() {
        return this.setting;
    }

    public final void setSetting(@NotNull MutableLiveData<ZTB_SETTING> setting) {
        Intrinsics.checkParameterIsNotNull(setting, "<set-?>");
        this.setting = setting;
    }

    @NotNull
    public final String getProfileName() {
        // Name of the currently selected profile, or "" if none is selected
        ArrayList<ZTB_PROFILE> currentProfiles = new ArrayList<>();
        // A profile counts as current only when ZCURRENTFLAGE is exactly 1. When several match,
        // the first in the helper's order is used, and a null name on that profile throws
        // NullPointerException.
        for (ZTB_PROFILE it : getBaseOpenHelper().queryZTB_PROFILE()) {
            Integer currentFlag = it.getZCURRENTFLAGE();
            if (currentFlag != null && currentFlag == 1) {
                currentProfiles.add(it);
            }
        }

        if (currentProfiles.size() > 0) {
            String profileName = currentProfiles.get(0).getZPROFILENAME();
            if (profileName == null) {
                Intrinsics.throwNpe();
            }
            return profileName;
        }

        return "";
    }
}
