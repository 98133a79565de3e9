/*
 * Reads medicine, unit and frequency rows through baseOpenHelper into LiveData that the UI
 * observes. Writes go straight to baseOpenHelper and do not refresh that LiveData, so callers
 * rerun a query to see changes. The medicine list may get flagged ad rows spliced in, and
 * getInsertFlag checks that a name is unique before saving.
 */
package com.velrevio.tempstatistics.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velrevio.tempstatistics.constant.Constants
import com.velrevio.tempstatistics.database.entity.ZTB_FREQUENCY
import com.velrevio.tempstatistics.database.entity.ZTB_MEDIS
import com.velrevio.tempstatistics.database.entity.ZTB_MEDISUNIT

class MedsViewModel : BaseViewModel(){

    var dataList = MutableLiveData<ArrayList<ZTB_MEDIS>>()

    var data = MutableLiveData<ZTB_MEDIS>()

    var medisunitDataList = MutableLiveData<ArrayList<ZTB_MEDISUNIT>>()

    var frequencyDataList = MutableLiveData<ArrayList<ZTB_FREQUENCY>>()

    fun queryZTB_MEDIS(adsFlag : Boolean = true){
        val list = baseOpenHelper.queryZTB_MEDIS()
        val haveAd = Constants.Have_AdFlag
        // Ads are added only when the global flag and adsFlag are both set and at least 10
        // medicines exist.
        if(haveAd && adsFlag && list.size >= 10){
            // 加入广告
            for (index in 0..4){
                val ad = ZTB_MEDIS()
                ad.adFlag = true
                // Both the slot 11*index+3 and the size check count ads already added: with 25
                // medicines, ads land at 3 and 14, then the check 30 <= 27 fails, and five ads at
                // most are added.
                if(index * 10 + 10 <= list.size) list.add(index * 10 + 3 + index,ad)
            }
        }
        dataList.value = list
    }

    fun queryZTB_MEDIS(pk : Int){
        // first throws if no row has this key.
        data.value = baseOpenHelper.queryZTB_MEDIS().first { it.z_PK == pk }
    }

    fun insertZTB_MEDIS(ztbMedis : ZTB_MEDIS){
        val list = baseOpenHelper.queryZTB_MEDIS()
        if(list.size > 0){
            // Takes one past the number of the last returned row; a null number there throws.
            ztbMedis.znumberint = list[list.size - 1].znumberint!! + 1
        }else{
            ztbMedis.znumberint = 1
        }
        baseOpenHelper.insertZTB_MEDIS(ztbMedis)
    }

    fun deleteZTB_MEDIS(pk : Int){
        baseOpenHelper.deleteZTB_MEDIS(pk)
    }

    fun updateZTB_MEDIS(ztbMedis: ZTB_MEDIS){
        baseOpenHelper.updateZTB_MEDIS(ztbMedis)
    }

    fun deleteZTB_MEDISUNIT(pk : Int){
        baseOpenHelper.deleteZTB_MEDISUNIT(pk)
    }

    fun queryZTB_MEDISUNIT(){
        baseOpenHelper.queryZTB_MEDISUNIT().apply {
            // Sorted ignoring case; a null unit name throws.
            this.sortBy { it.zmedisunit!!.toUpperCase() }
            medisunitDataList.value = this
        }
    }

    fun insertZTB_MEDISUNIT(ztbMedisunit: ZTB_MEDISUNIT){
        baseOpenHelper.insertZTB_MEDISUNIT(ztbMedisunit)
    }

    fun queryZTB_FREQUENCY(){
        frequencyDataList.value = baseOpenHelper.queryZTB_FREQUENCY()
    }

    fun insertZTB_FREQUENCY(ztbFrequency: ZTB_FREQUENCY){
        baseOpenHelper.insertZTB_FREQUENCY(ztbFrequency)
    }

    fun deleteZTB_FREQUENCY(pk : Int){
        baseOpenHelper.deleteZTB_FREQUENCY(pk)
    }
    fun getInsertFlag(ztbMedis : ZTB_MEDIS) : Boolean{
        val flist = baseOpenHelper.queryZTB_MEDIS().filter { it.zmedisname!!.equals(ztbMedis.zmedisname) }

        if(flist.size > 1){
            return false
        }else if(flist.size == 1){
            // True if the name is unused or held only by this same record, as when editing; false
            // if two or more records share it, compared case-sensitively.
            return flist[0].z_PK == ztbMedis.z_PK
        }else{
            return true
        }

    }
}
