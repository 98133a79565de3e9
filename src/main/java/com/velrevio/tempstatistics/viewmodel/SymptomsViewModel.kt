/*
 * Reads symptom rows through baseOpenHelper into LiveData, with the list sorted by name ignoring
 * case, and passes writes straight through without refreshing that LiveData.
 */
package com.velrevio.tempstatistics.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velrevio.tempstatistics.database.entity.ZTB_SYMPTOMS
import java.util.ArrayList
import java.util.Collections

class SymptomsViewModel : BaseViewModel(){

    var symptomsData = MutableLiveData<ArrayList<ZTB_SYMPTOMS>>()

    var symptomData = MutableLiveData<ZTB_SYMPTOMS>()

    fun queryZTB_SYMPTOMS(){
        val list = baseOpenHelper.queryZTB_SYMPTOMS()
        // A null symptom name throws during the sort.
        Collections.sort(list) { symptoms1, symptoms2 -> (symptoms1.zsymptom!!.toUpperCase()).compareTo(symptoms2.zsymptom!!.toUpperCase()) }
        symptomsData.value = list
    }

    fun queryZTB_SYMPTOM(pk : Int){
        val list = baseOpenHelper.queryZTB_SYMPTOMS().filter { it.z_PK == pk }
        // Throws if no row has this key.
        symptomData.value = list[0]
    }

    fun deleteZTB_SYMPTOMS(pk: Int){
        baseOpenHelper.deleteZTB_SYMPTOMS(pk)
    }

    fun insertZTB_SYMPTOMS(ztbSymptoms: ZTB_SYMPTOMS){
        baseOpenHelper.insertZTB_SYMPTOMS(ztbSymptoms)
    }

    fun updateZTB_SYMPTOMS(ztbSymptoms: ZTB_SYMPTOMS){
        baseOpenHelper.updateZTB_SYMPTOMS(ztbSymptoms)
    }

    fun getInsertFlag(symptom : ZTB_SYMPTOMS) : Boolean{
        // With ignoreCase false the match stays case-sensitive and a null name does not throw; the
        // result then follows the same rule as the medicine check, passing an unused name or one
        // held only by this record.
        val flist = baseOpenHelper.queryZTB_SYMPTOMS().filter { it.zsymptom.equals(symptom.zsymptom, false) }

        if(flist.size > 1){
            return false
        }else if(flist.size == 1){
            return flist[0].z_PK == symptom.z_PK
        }else{
            return true
        }

    }
}
