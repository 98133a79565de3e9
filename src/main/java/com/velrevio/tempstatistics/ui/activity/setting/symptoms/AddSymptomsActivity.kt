package com.velrevio.tempstatistics.ui.activity.setting.symptoms

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.database.entity.ZTB_SYMPTOMS
import com.velrevio.tempstatistics.viewmodel.SymptomsViewModel

/**
 * Adds a symptom (no "Z_PK" extra, or 0) or renames the one whose "Z_PK" is given. A blank name and
 * a name that another symptom already has are refused.
 */
class AddSymptomsActivity : TempStatisticsBaseActivity() {

    private lateinit var symptomsViewModel: SymptomsViewModel
    private var ztbSymptoms = ZTB_SYMPTOMS()
    private var addFlag = true
    private var zPk = 0

    override fun initLayout(): Int {
        return R.layout.activity_addsymptoms
    }

    override fun initData() {
        zPk = intent.extras?.getInt("Z_PK", 0) ?: 0
        addFlag = zPk == 0
        symptomsViewModel = ViewModelProvider(this).get(SymptomsViewModel::class.java)
        symptomsViewModel.symptomData.observe(this, Observer {
            ztbSymptoms = it
            findViewById<EditText>(R.id.et_addsymptoms_name).setText(it.zsymptom)
        })
    }

    override fun initView() {
        initTitle()
        if (!addFlag) symptomsViewModel.queryZTB_SYMPTOM(zPk)
    }

    private fun initTitle() {
        findViewById<TextView>(R.id.titletoolbar_tv).text =
            getString(if (addFlag) R.string.AddSymptom else R.string.EditSymptom)
        findViewById<TextView>(R.id.titleleft_tv).text = getString(R.string.Cancel)
        findViewById<TextView>(R.id.titleleft_tv).setTextColor(Color.WHITE)
        findViewById<ImageView>(R.id.titleleft_iv).visibility = View.GONE
        findViewById<TextView>(R.id.titleright_tv).text = getString(R.string.Save)
        findViewById<ImageView>(R.id.titleright_iv).visibility = View.GONE
        findViewById<LinearLayout>(R.id.titleleft_llayout).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.titleright_llayout).setOnClickListener { saveData() }
    }

    private fun saveData() {
        val name = findViewById<EditText>(R.id.et_addsymptoms_name).text.toString()
        if (name.isBlank()) {
            showErrorDialog(getString(R.string.Symptomcannotbeempty))
            return
        }
        ztbSymptoms.zsymptom = name
        if (!symptomsViewModel.getInsertFlag(ztbSymptoms)) {
            showErrorDialog(getString(R.string.ThissymptomalreadyexistsPleaseaddanothersymptom))
            return
        }
        if (addFlag) symptomsViewModel.insertZTB_SYMPTOMS(ztbSymptoms)
        else symptomsViewModel.updateZTB_SYMPTOMS(ztbSymptoms)
        finish()
    }
}
