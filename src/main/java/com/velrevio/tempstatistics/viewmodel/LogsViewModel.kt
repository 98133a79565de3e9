/*
 * Reads and writes log and profile rows through baseOpenHelper and publishes the results through
 * LiveData. getZtbProfile finds the current profile and fills in its display temperatures for the
 * unit in the setting row. queryZTbLogsList uses that profile to publish all of its logs, plus the
 * subset that falls within one day. Setting value on these LiveData fields must happen on the main
 * thread.
 */
package com.velrevio.tempstatistics.viewmodel

import androidx.lifecycle.MutableLiveData

import com.velrevio.tempstatistics.base.TempCtoTempF
import com.velrevio.tempstatistics.base.TempFtoTempC
import com.velrevio.tempstatistics.base.toStartTime
import com.velrevio.tempstatistics.base.toEndTime
import com.velrevio.tempstatistics.base.iosToJavaTime
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE

class LogsViewModel : BaseViewModel() {
    var dataList = MutableLiveData<ArrayList<ZTB_LOGS>>()
    var currentDataList = MutableLiveData<ArrayList<ZTB_LOGS>>()
    var data = MutableLiveData<ZTB_LOGS>()
    var profileData = MutableLiveData<ZTB_PROFILE>()

    /**
     * Returns zposition of the first row the query returns, or "" when there are no logs; a null
     * zposition throws.
     */
    fun getLastPosition(): String {
        val logs = baseOpenHelper.queryZTB_LOGS()
        if (logs.size > 0) {
            return logs[0].zposition!!
        }
        return ""
    }

    fun queryZTB_LOGS(zLogsId: Int) {
        val allData = baseOpenHelper.queryZTB_LOGS()
        // first() throws when no log has this z_PK.
        this.data.value = allData.filter { it.z_PK == zLogsId }.first()
    }

    fun insertZTB_LOGS(ztbLogs: ZTB_LOGS) {
        val allData = baseOpenHelper.queryZTB_PROFILE()
        // The log is tied to the first profile whose two flags both equal 1; first() throws if
        // there is no such profile.
        val currentData = allData.filter { it.zcurrentflage == 1 && it.zprofileflage == 1 }
        ztbLogs.zprofile = currentData.first().z_PK
        baseOpenHelper.insertZTB_LOGS(ztbLogs)
    }


    fun getZtbProfile(allData: ArrayList<ZTB_PROFILE>? = null): ZTB_PROFILE {
        val zTbSetting = getZTB_SETTING()
        var newAllData = arrayListOf<ZTB_PROFILE>()
        if (allData == null) {
            newAllData = baseOpenHelper.queryZTB_PROFILE()
        } else {
            newAllData.addAll(allData)
        }

        // For each profile with zcurrentflage 1, values are copied when ztempunit and zunitc are
        // both 0 or both nonzero, and converted with TempCtoTempF or TempFtoTempC when they
        // differ. Items are changed in place, including the objects in a passed-in list. The first
        // match is returned, or an empty ZTB_PROFILE when there is no match.
        val currentData = newAllData.filter { it.zcurrentflage == 1 }
        if (currentData.isNotEmpty()) {
            for (item in currentData) {
                if (item.ztempunit!!.toInt() == 0) {
                    if (zTbSetting.zunitc == 0) {
                        item.currentMaxTemp = item.zmaxtemp!!
                        item.currentMinTemp = item.zmintemp!!
                    } else {
                        item.currentMaxTemp = TempCtoTempF(item.zmaxtemp!!)
                        item.currentMinTemp = TempCtoTempF(item.zmintemp!!)
                    }
                } else {
                    if (zTbSetting.zunitc == 0) {
                        item.currentMaxTemp = TempFtoTempC(item.zmaxtemp!!)
                        item.currentMinTemp = TempFtoTempC(item.zmintemp!!)
                    } else {
                        item.currentMaxTemp = item.zmaxtemp!!
                        item.currentMinTemp = item.zmintemp!!
                    }
                }
            }
            return currentData[0]
        }
        return ZTB_PROFILE()
    }

    fun queryZTbLogsList(time: Long) {
        val allLogsData = baseOpenHelper.queryZTB_LOGS()
        val allProfileData = baseOpenHelper.queryZTB_PROFILE()
        if (allProfileData.size > 0) {
            val currentProfileData = getZtbProfile(allProfileData)
            // zdatetime goes through iosToJavaTime before the comparison; both day bounds from
            // toStartTime and toEndTime are inclusive.
            val currentLogsData = allLogsData.filter {
                it.zprofile == currentProfileData.z_PK && iosToJavaTime(it.zdatetime) >= toStartTime(
                        time
                ) && iosToJavaTime(it.zdatetime) <= toEndTime(
                        time
                )
            }
            currentDataList.value = currentLogsData as ArrayList<ZTB_LOGS>
            dataList.value = allLogsData.filter { it.zprofile == currentProfileData.z_PK } as ArrayList<ZTB_LOGS>
            profileData.value = currentProfileData
        } else {
            // With no profile rows, both lists are cleared and the profile is set to an empty
            // ZTB_PROFILE.
            currentDataList.value = arrayListOf()
            dataList.value = arrayListOf()
            profileData.value = ZTB_PROFILE()
        }

    }

    fun updateZTB_LOGS(ztbLogs: ZTB_LOGS) {
        baseOpenHelper.updateZTB_LOGS(ztbLogs)
    }

    fun deleteZTB_LOGS(zLogsId: Int) {
        baseOpenHelper.deleteZTB_LOGS(zLogsId)
    }

}
