package com.velrevio.tempstatistics.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velrevio.tempstatistics.database.entity.ZTB_REMINDER
import com.velrevio.tempstatistics.utils.ZMAXUtils
import java.util.ArrayList

/**
 * Database side of the Dropbox screen: the reminders whose alarms a restore cancels and sets
 * again, the schema check of a downloaded backup, Z_MAX before a backup and the reopen after a
 * restore.
 */
class DropboxViewModel : BaseViewModel() {

    var reminderDataList = MutableLiveData<ArrayList<ZTB_REMINDER>>()

    fun queryReminderList() {
        // Assigning value is LiveData's setValue, which is allowed only on the main thread.
        reminderDataList.value = baseOpenHelper.queryZTB_REMINDER()
    }

    /** True when files/Fevertracker.sqlite has the same tables and columns as the open database. */
    fun contrastDb(): Boolean {
        return baseOpenHelper.contrastDb()
    }

    /**
     * Closes the database handle; the next use opens dbfile/Fevertracker.sqlite again, so after a
     * restore it reads the restored file.
     */
    fun updateDataBase() {
        baseOpenHelper.closeDb()
    }

    /** Sets Z_PRIMARYKEY.Z_MAX of each entity to the highest Z_PK of its table. */
    fun updateZMAX() {
        // Writes through the helper's current handle, so run this before the file is copied for a
        // backup and the copy carries the new counters.
        val zmaxUtils = ZMAXUtils(baseOpenHelper.database)
        zmaxUtils.updateZ_PRIMARYKEY("ZTB_FREQUENCY", 2)
        zmaxUtils.updateZ_PRIMARYKEY("ZTB_LOGS", 3)
        zmaxUtils.updateZ_PRIMARYKEY("ZTB_MEDIS", 4)
        zmaxUtils.updateZ_PRIMARYKEY("ZTB_MEDISUNIT", 5)
        zmaxUtils.updateZ_PRIMARYKEY("ZTB_PROFILE", 6)
        zmaxUtils.updateZ_PRIMARYKEY("ZTB_REMINDER", 7)
        zmaxUtils.updateZ_PRIMARYKEY("ZTB_SETTING", 8)
        zmaxUtils.updateZ_PRIMARYKEY("ZTB_SYMPTOMS", 9)
    }
}
