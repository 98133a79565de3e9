/*
 * Loads, sorts and edits reminders and lists the profiles they can belong to, publishing results
 * through three LiveData fields. queryReminderList sorts the helper's reminders before posting
 * them to dataList, queryReminder posts a single reminder to data, and queryProfile posts every
 * profile to profileList. Insert, update and delete write straight through the helper and publish
 * nothing, so a caller has to run a query again to see the change.
 */
package com.velrevio.tempstatistics.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.velrevio.tempstatistics.base.ExpandUtilsKt;
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE;
import com.velrevio.tempstatistics.database.entity.ZTB_REMINDER;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.NoSuchElementException;

public final class ReminderViewModel extends BaseViewModel {
    private MutableLiveData<ArrayList<ZTB_REMINDER>> dataList = new MutableLiveData<>();
    private MutableLiveData<ZTB_REMINDER> data = new MutableLiveData<>();
    private MutableLiveData<ArrayList<ZTB_PROFILE>> profileList = new MutableLiveData<>();

    public final void queryProfile() {
        ArrayList<ZTB_PROFILE> profiles = getBaseOpenHelper().queryZTB_PROFILE();
        this.profileList.setValue(profiles);
    }

    public final void queryReminderList() {
        ArrayList<ZTB_REMINDER> remindList = getBaseOpenHelper().queryZTB_REMINDER();
        // Reminders are ordered by count, as the database returns them, and then by time of day.
        Collections.sort(remindList, new Comparator<ZTB_REMINDER>() {
            @Override
            public int compare(ZTB_REMINDER a, ZTB_REMINDER b) {
                // Counts are compared as unboxed integers, smaller first, and hour and minute come
                // from ZCURRENTTIME after iosToJavaTime. For example, counts 2 and 1 put the
                // count-1 reminder first. With equal counts, times of 8:30 and 8:05 tie on hour 8,
                // and the minutes 30 and 5 then put 8:05 first.
                Integer valueA = a.getZNUMCOUNT();
                Integer valueB = b.getZNUMCOUNT();
                int aHour = ExpandUtilsKt.timeToHour(ExpandUtilsKt.iosToJavaTime(a.getZCURRENTTIME()));
                int bHour = ExpandUtilsKt.timeToHour(ExpandUtilsKt.iosToJavaTime(b.getZCURRENTTIME()));
                // Reminders with the same count are ordered by time of day
                if (Intrinsics.areEqual(valueA, valueB)) {
                    if (aHour > bHour) {
                        return 1;
                    } else if (aHour < bHour) {
                        return -1;
                    } else {
                        int aMinute = ExpandUtilsKt.timeToMinute(ExpandUtilsKt.iosToJavaTime(a.getZCURRENTTIME()));
                        int bMinute = ExpandUtilsKt.timeToMinute(ExpandUtilsKt.iosToJavaTime(b.getZCURRENTTIME()));
                        // Equal hour and minute return 0; because Collections.sort is stable, such
                        // reminders keep the order the helper returned them in.
                        return aMinute > bMinute ? 1 : (aMinute < bMinute ? -1 : 0);
                    }
                } else {
                    return valueA < valueB ? -1 : 1;
                }
            }
        });
        this.dataList.setValue(remindList);
    }

    public final void insertReminder(@NotNull ZTB_REMINDER ztbReminder) {
        Intrinsics.checkParameterIsNotNull(ztbReminder, "ztbReminder");
        // The row key returned by the helper is narrowed from long to int and written onto the
        // passed object, so the object carries its new key after the call.
        ztbReminder.setZ_PK((int) getBaseOpenHelper().insertZTB_REMINDER(ztbReminder));
    }

    public final void updateReminder(@NotNull ZTB_REMINDER ztbReminder) {
        Intrinsics.checkParameterIsNotNull(ztbReminder, "ztbReminder");
        getBaseOpenHelper().updateZTB_REMINDER(ztbReminder);
    }

    public final void deleteReminder(int remindID) {
        getBaseOpenHelper().deleteZTB_REMINDER(remindID);
    }

    /**
     * Publishes the first reminder with this key and returns; when none matches, data is left
     * unchanged and NoSuchElementException is thrown.
     */
    public final void queryReminder(int z_pk) {
        for (ZTB_REMINDER it : getBaseOpenHelper().queryZTB_REMINDER()) {
            if (it.getZ_PK() == z_pk) {
                this.data.setValue(it);
                return;
            }
        }

        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    @NotNull
    public final MutableLiveData<ArrayList<ZTB_REMINDER>> getDataList() {
        return this.dataList;
    }

    public final void setDataList(@NotNull MutableLiveData<ArrayList<ZTB_REMINDER>> dataList) {
        Intrinsics.checkParameterIsNotNull(dataList, "<set-?>");
        this.dataList = dataList;
    }

    @NotNull
    public final MutableLiveData<ZTB_REMINDER> getData() {
        return this.data;
    }

    public final void setData(@NotNull MutableLiveData<ZTB_REMINDER> data) {
        Intrinsics.checkParameterIsNotNull(data, "<set-?>");
        this.data = data;
    }

    @NotNull
    public final MutableLiveData<ArrayList<ZTB_PROFILE>> getProfileList() {
        return this.profileList;
    }

    public final void setProfileList(@NotNull MutableLiveData<ArrayList<ZTB_PROFILE>> profileList) {
        Intrinsics.checkParameterIsNotNull(profileList, "<set-?>");
        this.profileList = profileList;
    }
}
