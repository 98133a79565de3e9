/*
 * Shows the stored symptoms in one of two modes, chosen by the "selectSymFlag" extra. In
 * management mode, rows can be swiped to delete or tapped to edit. In selection mode, the chosen
 * names go back to the caller. initData reads the extras and observes the view model, whose
 * updates rebuild allZTB_SYMPTOMS and refresh the adapter. initData must run before initView
 * because initRecyclerView uses the view model and starts the first query. updateFlag records that
 * AddSymptomsActivity was opened, so onResume reloads once on return.
 */
package com.velrevio.tempstatistics.ui.activity.setting.symptoms

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.adapter.SymptomsAdapter
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.database.entity.ZTB_SYMPTOMS
import com.velrevio.tempstatistics.utils.fileutil.DensityUtil
import com.velrevio.tempstatistics.viewmodel.SymptomsViewModel
import com.yanzhenjie.recyclerview.OnItemClickListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import java.util.ArrayList
import java.util.Collections

class SymptomsActivity : TempStatisticsBaseActivity() {

    private lateinit var symptomsViewModel: SymptomsViewModel
    /**
     * The adapter holds this same list instance, so the list is cleared and refilled in place,
     * never replaced.
     */
    var allZTB_SYMPTOMS = arrayListOf<ZTB_SYMPTOMS>()
    private lateinit var symptomsAdapter: SymptomsAdapter
    /**
     * True when the screen is opened to pick symptoms; it disables swipe-delete and tap-to-edit
     * and changes the back button's label and result.
     */
    private var selectSymFlag = false
    /**
     * Names already selected by the caller; in selection mode, the adapter's selectList points at
     * this same list.
     */
    private var symptomsStringList = ArrayList<String>()
    private var updateFlag = false

    override fun initLayout(): Int {
        return R.layout.activity_symptoms
    }

    override fun initData() {
        val bundle: Bundle? = intent.extras
        try {
            if (bundle != null)
                selectSymFlag = bundle.getBoolean("selectSymFlag", false)
        } catch (e: Exception) {
        }
        try {
            if (bundle != null) {
                // Example: "Cough|Fever|" splits into ["Cough", "Fever", ""], and the blank filter
                // drops the trailing empty piece; an empty extra yields no names.
                val zsymptoms: String = bundle.getString("ZSYMPTOMS", "")
                val parts = zsymptoms.split("|")
                var names = parts.filter { !it.isBlank() }
                for (symptom in names) symptomsStringList.add(symptom)
            }
        } catch (e: Exception) {
        }
        symptomsViewModel = ViewModelProvider(this).get(SymptomsViewModel::class.java)
        symptomsViewModel.symptomsData.observe(this, Observer { list ->
            allZTB_SYMPTOMS.clear()
            // selected symptoms missing from ZTB_SYMPTOMS go first
            for (selectedName in symptomsStringList) {
                // Matching uses equality, so a selected "Cough" still gets its own row when a
                // stored symptom such as "Dry Cough" exists.
                val matches =
                    list.filter { it.zsymptom == selectedName }
                // A selected name with no stored row gets a new unsaved entity holding only the
                // name, so it is still listed.
                if (matches.size == 0) {
                    var symptom = ZTB_SYMPTOMS()
                    symptom.zsymptom = selectedName
                    allZTB_SYMPTOMS.add(symptom)
                }
            }
            //ZTB_SYMPTOMS 有的 全部写入
            allZTB_SYMPTOMS.addAll(list)
            symptomsAdapter.notifyDataSetChanged()
        })
    }

    override fun initView() {
        initAdUtils(findViewById<FrameLayout>(R.id.flayout_ad))
        initTitle()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        if (!selectSymFlag) {
            var creator = SwipeMenuCreator { _, rightMenu, _ ->
                var deleteItem = SwipeMenuItem(this)
                deleteItem.background = ColorDrawable(Color.WHITE)
                deleteItem.textSize = 14
                deleteItem.text = "Delete"
                deleteItem.setTextColorResource(R.color.colorRed)
                // The delete button is one fifth of the display width, for example 216 px on a
                // 1080 px screen.
                val deleteWidth =  DensityUtil.getDisplayMetricsWidth(baseContext)  * 0.2
                deleteItem.width = deleteWidth.toInt()
                deleteItem.height = DensityUtil.dip2px(baseContext,  50f)
                rightMenu.addMenuItem(deleteItem) // 在Item右侧水平菜单。
            }

            var menuItemClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
                //侧滑菜单点击
                menuBridge.closeMenu()
                // Deletes the tapped row by its z_PK, then posts the re-query 100 ms later; the
                // refreshed list arrives through the observer.
                symptomsViewModel.deleteZTB_SYMPTOMS(allZTB_SYMPTOMS.get(adapterPosition).z_PK)
                mHandler.postDelayed({
                    symptomsViewModel.queryZTB_SYMPTOMS()
                }, 100)
            }


            var itemClickListener = OnItemClickListener { view, position ->
                updateFlag = true
                val bundle = Bundle()
                bundle.putInt("Z_PK", allZTB_SYMPTOMS.get(position).z_PK)
                startActivityIntent(AddSymptomsActivity::class.java, bundle)
                // 点击Item监听。
            }

            var recyclerView = findViewById<SwipeRecyclerView>(R.id.srv_symptoms)
            recyclerView.setOnItemMenuClickListener(menuItemClickListener)
            recyclerView.setSwipeMenuCreator(creator)
            recyclerView.setOnItemClickListener(itemClickListener)
        }

        // The adapter is built in both modes; the swipe and click listeners above are attached
        // only in management mode.
        symptomsAdapter = SymptomsAdapter(this, allZTB_SYMPTOMS)
        findViewById<SwipeRecyclerView>(R.id.srv_symptoms).layoutManager = LinearLayoutManager(this)
        findViewById<SwipeRecyclerView>(R.id.srv_symptoms).adapter = symptomsAdapter

        if (selectSymFlag) {
            symptomsAdapter.selectSymFlag = selectSymFlag
            symptomsAdapter.selectList = symptomsStringList
        }
        // First load; its result reaches the list through the observer registered in initData.
        symptomsViewModel.queryZTB_SYMPTOMS()
    }

    private fun initTitle() {
        findViewById<TextView>(R.id.titletoolbar_tv).text = getString(R.string.Symptoms)
        findViewById<TextView>(R.id.titleleft_tv).setTextColor(Color.WHITE)
        findViewById<ImageView>(R.id.titleleft_iv).setImageDrawable(getDrawable(R.drawable.home_nav_btn_left2x))

        if (selectSymFlag)
            findViewById<TextView>(R.id.titleleft_tv).text = getString(R.string.Back)
        else
            findViewById<TextView>(R.id.titleleft_tv).text = getString(R.string.Settings)
        findViewById<ImageView>(R.id.titleright_iv).setImageDrawable(getDrawable(R.drawable.nav_btn_add2x))

        findViewById<LinearLayout>(R.id.titleleft_llayout).setOnClickListener {
            if (selectSymFlag) {
                val intent = Intent()
                val selected = symptomsAdapter.selectList
                // Sorts the selection in place, ignoring case: ["fever", "Cough"] becomes
                // ["Cough", "fever"] and is sent as "Cough|fever|", the format initData parses.
                Collections.sort(selected, UpperCaseComparator)
                var message: StringBuilder = StringBuilder()
                for (symptoms in selected!!) {
                    message.append(symptoms + "|")
                }
                intent.putExtra("Symptoms", message.toString())
                // Result code 1003 is set only in selection mode; management mode finishes without
                // a result.
                setResult(1003, intent)
            }

            finish()

        }
        findViewById<LinearLayout>(R.id.titleright_llayout).setOnClickListener {
            updateFlag = true
            startActivityIntent(AddSymptomsActivity::class.java)
            downIn()
        }
    }

    override fun onResume() {
        super.onResume()
        if (updateFlag) {
            // Cleared first so later resumes without an edit do not reload.
            updateFlag = false
            symptomsViewModel.queryZTB_SYMPTOMS()
        }
    }
}
