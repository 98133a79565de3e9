/*
 * Manages stored profiles: loads and caches them, picks one by key, and inserts, updates or
 * deletes rows through the database helper. profilesList is a cache shared by queryZTB_PROFILE and
 * getMaxCount. Both fill it only while it is null, and only queryZTB_PROFILEList reloads it, so
 * inserts, updates and deletes made here do not refresh it. Updating a profile also rewrites the
 * count and name stored on each reminder that points to it.
 */
package com.velrevio.tempstatistics.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE;
import com.velrevio.tempstatistics.database.entity.ZTB_REMINDER;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class ProfileViewModel extends BaseViewModel {
    private ArrayList<ZTB_PROFILE> profilesList;
    private MutableLiveData<ArrayList<ZTB_PROFILE>> profileData = new MutableLiveData<>();
    private MutableLiveData<ZTB_PROFILE> profile = new MutableLiveData<>();

    public final void queryZTB_PROFILEList() {
        ArrayList<ZTB_PROFILE> profiles = getBaseOpenHelper().queryZTB_PROFILE();
        this.profilesList = profiles;
        this.profileData.setValue(profiles);
    }

    public final void queryZTB_PROFILE(int z_pk) {
        // When the cached list is already present it is used as is, so a profile changed since the
        // last load comes back in its cached form.
        if (this.profilesList == null) {
            this.profilesList = getBaseOpenHelper().queryZTB_PROFILE();
        }
        if (this.profilesList == null) {
            Intrinsics.throwNpe();
        }

        ArrayList<ZTB_PROFILE> matches = new ArrayList<>();
        for (ZTB_PROFILE it : this.profilesList) {
            if (it.getZ_PK() == z_pk) {
                matches.add(it);
            }
        }

        // CollectionsKt.first throws NoSuchElementException when no profile has this key; if
        // several share the key, the earliest in list order is published.
        ZTB_PROFILE profile = CollectionsKt.first(matches);
        this.profile.setValue(profile);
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
    public final MutableLiveData<ZTB_PROFILE> getProfile() {
        return this.profile;
    }

    public final void setProfile(@NotNull MutableLiveData<ZTB_PROFILE> profile) {
        Intrinsics.checkParameterIsNotNull(profile, "<set-?>");
        this.profile = profile;
    }

    public final void updateZTB_PROFILE(@NotNull ZTB_PROFILE ztbProfile) {
        Intrinsics.checkParameterIsNotNull(ztbProfile, "ztbProfile");
        ArrayList<ZTB_REMINDER> reminders = new ArrayList<>();
        // Reminders are matched by comparing ZPROFILES with the profile's key; any reminder with a
        // null ZPROFILES is left untouched.
        for (ZTB_REMINDER it : getBaseOpenHelper().queryZTB_REMINDER()) {
            Integer profileId = it.getZPROFILES();
            if (profileId != null && profileId == ztbProfile.getZ_PK()) {
                reminders.add(it);
            }
        }

        // Keep the reminders of this profile in sync with it
        for (ZTB_REMINDER it : reminders) {
            it.setZNUMCOUNT(ztbProfile.getZNUMCOUNT());
            it.setZPROFILENAME(ztbProfile.getZPROFILENAME());
            getBaseOpenHelper().updateZTB_REMINDER(it);
        }

        getBaseOpenHelper().updateZTB_PROFILE(ztbProfile);
    }

    public final void deleteZTB_PROFILE(int z_pk) {
        getBaseOpenHelper().deleteZTB_PROFILE(z_pk);
    }

    public final void updateSelectZTB_PROFILE() {
        ArrayList<ZTB_PROFILE> profiles = getBaseOpenHelper().queryZTB_PROFILE();
        if (profiles.size() > 0) {
            // Marks the first profile the helper returns as both current and selected. It goes
            // through updateZTB_PROFILE, so that profile's reminders are resynced as well. With no
            // profiles, nothing is written.
            ZTB_PROFILE profile = profiles.get(0);
            profile.setZCURRENTFLAGE(1);
            profile.setZPROFILEFLAGE(1);
            this.updateZTB_PROFILE(profile);
        }

    }

    public final void insertZTB_PROFILE(@NotNull ZTB_PROFILE ztbProfile) {
        Intrinsics.checkParameterIsNotNull(ztbProfile, "ztbProfile");
        // The first profile becomes the selected one
        if (getBaseOpenHelper().queryZTB_PROFILE().size() == 0) {
            ztbProfile.setZCURRENTFLAGE(1);
            ztbProfile.setZPROFILEFLAGE(1);
        }

        getBaseOpenHelper().insertZTB_PROFILE(ztbProfile);
    }

    public final int getMaxCount() {
        if (this.profilesList == null) {
            this.profilesList = getBaseOpenHelper().queryZTB_PROFILE();
        }

        // Count of the last profile; 0 when there is none or it has no count
        try {
            ArrayList<ZTB_PROFILE> profiles = this.profilesList;
            if (profiles == null) {
                return 0;
            }

            // An empty list makes get(-1) throw, and the catch turns that into 0. The count is
            // read from the last element in list order, so counts 5 then 2 give 2.
            Integer maxCount = profiles.get(profiles.size() - 1).getZNUMCOUNT();
            if (maxCount == null) {
                return 0;
            }

            return maxCount;
        } catch (Exception e) {
            return 0;
        }
    }
}
