/*
 * Prepares profile and log lists for display, converting stored temperatures into the unit chosen
 * in the settings and publishing them through LiveData. queryZTB_PROFILEList reads every profile
 * from the database helper, fills each profile's current max and min limits, and posts the list to
 * profileData. queryZTB_LOGSList keeps only the logs of one profile whose timestamp falls inside a
 * given range, fills each log's current temperature, and posts the result to logsData. Both read
 * the setting's ZUNITC on every call, so a changed display unit takes effect on the next query.
 */
package com.velrevio.tempstatistics.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.velrevio.tempstatistics.base.ExpandUtilsKt;
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS;
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE;
import com.velrevio.tempstatistics.database.entity.ZTB_SETTING;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class OptionViewModel extends BaseViewModel {
    /**
     * Observed profile list; after each query it holds the same list object kept in
     * ztbProfileList, with the current limits already filled in.
     */
    private MutableLiveData<ArrayList<ZTB_PROFILE>> profileData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<ZTB_LOGS>> logsData = new MutableLiveData<>();
    /**
     * Last list loaded by queryZTB_PROFILEList; each call replaces it rather than merging into it.
     */
    private ArrayList<ZTB_PROFILE> ztbProfileList;

    public final void queryZTB_PROFILEList() {
        this.ztbProfileList = getBaseOpenHelper().queryZTB_PROFILE();
        ZTB_SETTING ztbSetting = getZTB_SETTING();
        // A null list from the helper ends in a NullPointerException instead of an empty publish.
        if (this.ztbProfileList == null) {
            Intrinsics.throwNpe();
        }

        // The limits are stored in the profile's unit (0 = Celsius) and shown in the unit chosen in the settings
        for (ZTB_PROFILE it : this.ztbProfileList) {
            String tempUnit = it.getZTEMPUNIT();
            if (tempUnit == null) {
                Intrinsics.throwNpe();
            }

            Integer unitC = ztbSetting.getZUNITC();
            // Integer.parseInt throws NumberFormatException when the stored unit is not a whole
            // number. A ZUNITC of 0 means Celsius display, while null or any other value means
            // Fahrenheit, so values are converted only when the two units differ: a profile in
            // unit 0 with ZUNITC 1 has both limits passed through TempCtoTempF, while unit 0 with
            // ZUNITC 0 copies them unchanged.
            if (Integer.parseInt(tempUnit) == 0) {
                if (unitC == null || unitC != 0) {
                    Float maxTemp = it.getZMAXTEMP();
                    if (maxTemp == null) {
                        Intrinsics.throwNpe();
                    }
                    it.setCurrentMaxTemp(ExpandUtilsKt.TempCtoTempF(maxTemp));
                    Float minTemp = it.getZMINTEMP();
                    if (minTemp == null) {
                        Intrinsics.throwNpe();
                    }
                    it.setCurrentMinTemp(ExpandUtilsKt.TempCtoTempF(minTemp));
                } else {
                    Float maxTemp = it.getZMAXTEMP();
                    if (maxTemp == null) {
                        Intrinsics.throwNpe();
                    }
                    it.setCurrentMaxTemp(maxTemp);
                    Float minTemp = it.getZMINTEMP();
                    if (minTemp == null) {
                        Intrinsics.throwNpe();
                    }
                    it.setCurrentMinTemp(minTemp);
                }
            } else {
                // Any profile unit other than 0 is treated as Fahrenheit: the limits are copied
                // when the display is Fahrenheit and passed through TempFtoTempC when ZUNITC is 0.
                if (unitC == null || unitC != 0) {
                    Float maxTemp = it.getZMAXTEMP();
                    if (maxTemp == null) {
                        Intrinsics.throwNpe();
                    }
                    it.setCurrentMaxTemp(maxTemp);
                    Float minTemp = it.getZMINTEMP();
                    if (minTemp == null) {
                        Intrinsics.throwNpe();
                    }
                    it.setCurrentMinTemp(minTemp);
                } else {
                    Float maxTemp = it.getZMAXTEMP();
                    if (maxTemp == null) {
                        Intrinsics.throwNpe();
                    }
                    it.setCurrentMaxTemp(ExpandUtilsKt.TempFtoTempC(maxTemp));
                    Float minTemp = it.getZMINTEMP();
                    if (minTemp == null) {
                        Intrinsics.throwNpe();
                    }
                    it.setCurrentMinTemp(ExpandUtilsKt.TempFtoTempC(minTemp));
                }
            }
        }

        this.profileData.setValue(this.ztbProfileList);
    }

    public final void queryZTB_LOGSList(@NotNull ZTB_PROFILE profile, long startTime, long endTime) {
        Intrinsics.checkParameterIsNotNull(profile, "profile");
        ArrayList<ZTB_LOGS> logsList = new ArrayList<>();
        // A log is kept only when its ZPROFILE equals the profile's key and its ZDATETIME, passed
        // through iosToJavaTime, lies between toStartTime(startTime) and toEndTime(endTime) with
        // both ends inclusive. Logs with a null ZPROFILE are skipped.
        for (ZTB_LOGS it : getBaseOpenHelper().queryZTB_LOGS()) {
            Integer profileId = it.getZPROFILE();
            if (profileId != null && profileId == profile.getZ_PK()
                    && ExpandUtilsKt.toStartTime(startTime) <= ExpandUtilsKt.iosToJavaTime(it.getZDATETIME())
                    && ExpandUtilsKt.toEndTime(endTime) >= ExpandUtilsKt.iosToJavaTime(it.getZDATETIME())) {
                logsList.add(it);
            }
        }

        ZTB_SETTING ztbSetting = getZTB_SETTING();
        for (ZTB_LOGS it : logsList) {
            String temp = it.getZTEMP();
            if (temp == null) {
                Intrinsics.throwNpe();
            }

            Integer unitC = ztbSetting.getZUNITC();
            // The source unit of a log comes from the symbol in its ZTEMP text, while the number
            // comes from ZTEMPF, and the same ZUNITC rule as for profiles picks the display unit.
            // A log whose text holds neither ℃ nor ℉ stays in the list with its current
            // temperature left as it was.
            if (temp.contains("℃")) {
                Float tempValue = it.getZTEMPF();
                if (tempValue == null) {
                    Intrinsics.throwNpe();
                }
                if (unitC == null || unitC != 0) {
                    it.setCurrentTemp(ExpandUtilsKt.TempCtoTempF(tempValue));
                } else {
                    it.setCurrentTemp(tempValue);
                }
            } else if (temp.contains("℉")) {
                Float tempValue = it.getZTEMPF();
                if (tempValue == null) {
                    Intrinsics.throwNpe();
                }
                if (unitC == null || unitC != 0) {
                    it.setCurrentTemp(tempValue);
                } else {
                    it.setCurrentTemp(ExpandUtilsKt.TempFtoTempC(tempValue));
                }
            }
        }

        // If publishing throws, an empty list is published instead.
        try {
            this.logsData.setValue(logsList);
        } catch (Exception e) {
            this.logsData.setValue(new ArrayList<>());
        }
    }

    @NotNull
    public final MutableLiveData<ArrayList<ZTB_PROFILE>> getProfileData() {
        return this.profileData;
    }

    public final void setProfileData(@NotNull MutableLiveData<ArrayList<ZTB_PROFILE>> profileData) {
        Intrinsics.checkParameterIsNotNull(profileData, "<set-?>");
        this.profileData = profileData;
    }

    @NotNull
    public final MutableLiveData<ArrayList<ZTB_LOGS>> getLogsData() {
        return this.logsData;
    }

    public final void setLogsData(@NotNull MutableLiveData<ArrayList<ZTB_LOGS>> logsData) {
        Intrinsics.checkParameterIsNotNull(logsData, "<set-?>");
        this.logsData = logsData;
    }
}
