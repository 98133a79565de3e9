package com.velrevio.tempstatistics.viewmodel

import com.velrevio.tempstatistics.base.TempCtoTempF
import com.velrevio.tempstatistics.base.TempFtoTempC
import com.velrevio.tempstatistics.base.iosToJavaTime
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE

/**
 * View model of the main screen and its Home tab.
 */
class MainViewModel : BaseViewModel() {

    /**
     * Number of profiles, counted on each read: profiles may be added or deleted while the main
     * screen lives.
     */
    val profileListSize: Int
        get() = baseOpenHelper.queryZTB_PROFILE().size

    fun queryProfileList(): ArrayList<ZTB_PROFILE> {
        return baseOpenHelper.queryZTB_PROFILE()
    }

    /**
     * The current profile (ZCURRENTFLAGE 1) with currentMaxTemp/currentMinTemp in the display
     * unit, as LogsViewModel.getZtbProfile does; an empty profile when there is none.
     */
    fun getCurrentProfile(profileList: ArrayList<ZTB_PROFILE>): ZTB_PROFILE {
        // If more than one profile carries the flag, the first in list order wins.
        val current = profileList.firstOrNull { it.zcurrentflage == 1 } ?: return ZTB_PROFILE()
        // ZUNITC 0 means the display is Celsius; any other value is treated as Fahrenheit.
        val celsius = getZTB_SETTING().zunitc == 0
        // ZTEMPUNIT is text: "0" means the stored limits are Celsius, anything else Fahrenheit. A
        // null unit, max or min throws, and a non-numeric unit throws from toInt.
        if (current.ztempunit!!.toInt() == 0) {
            current.currentMaxTemp = if (celsius) current.zmaxtemp!! else TempCtoTempF(current.zmaxtemp!!)
            current.currentMinTemp = if (celsius) current.zmintemp!! else TempCtoTempF(current.zmintemp!!)
        } else {
            current.currentMaxTemp = if (celsius) TempFtoTempC(current.zmaxtemp!!) else current.zmaxtemp!!
            current.currentMinTemp = if (celsius) TempFtoTempC(current.zmintemp!!) else current.zmintemp!!
        }
        // The element of profileList is changed in place and returned, not a copy.
        return current
    }

    /**
     * The profile's readings (newest first) from startTime to endTime, both inclusive, or all of
     * them when allTime; each carries currentTemp in the display unit, read off the ℃/℉ of ZTEMP.
     */
    fun queryLogs(profile: ZTB_PROFILE, startTime: Long, endTime: Long, allTime: Boolean): ArrayList<ZTB_LOGS> {
        val celsius = getZTB_SETTING().zunitc == 0
        val logs = arrayListOf<ZTB_LOGS>()
        // Every reading is loaded and filtered here. zdatetime goes through iosToJavaTime before
        // it is compared with startTime and endTime.
        for (it in baseOpenHelper.queryZTB_LOGS()) {
            val time = iosToJavaTime(it.zdatetime)
            // When allTime is set, startTime and endTime are ignored.
            if (it.zprofile == profile.z_PK && (allTime || time in startTime..endTime)) {
                // The unit comes from the sign in the ZTEMP text, and ZTEMPF holds the number in
                // that unit. A reading with neither sign keeps currentTemp unset but is still
                // added.
                if (it.ztemp!!.contains("℃")) {
                    it.currentTemp = if (celsius) it.ztempf!! else TempCtoTempF(it.ztempf!!)
                } else if (it.ztemp!!.contains("℉")) {
                    it.currentTemp = if (celsius) TempFtoTempC(it.ztempf!!) else it.ztempf!!
                }
                logs.add(it)
            }
        }
        return logs
    }

    /**
     * Makes the profile current as ProFilesActivity's selectProfile does: the old current profile
     * gets ZCURRENTFLAGE and ZPROFILEFLAGE 0, the chosen one 1 and 1.
     */
    fun selectProfile(profileList: ArrayList<ZTB_PROFILE>, profile: ZTB_PROFILE) {
        // Every other flagged profile is cleared, not only the first, so afterwards exactly one
        // profile in the list is current.
        for (old in profileList.filter { it.zcurrentflage == 1 && it.z_PK != profile.z_PK }) {
            old.zcurrentflage = 0
            old.zprofileflage = 0
            baseOpenHelper.updateZTB_PROFILE(old)
        }
        // Written even when this profile was already current; both flags are set whatever they
        // held.
        profile.zcurrentflage = 1
        profile.zprofileflage = 1
        baseOpenHelper.updateZTB_PROFILE(profile)
    }
}
