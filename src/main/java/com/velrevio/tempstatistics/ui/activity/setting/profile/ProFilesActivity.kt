/*
 * Lists the stored profiles in a swipe-enabled RecyclerView that switches between a two-column
 * grid and a single-column list with long-press drag, and lets the user add, edit, select, reorder
 * and delete profiles. Changes are written through ProfileViewModel, then queryZTB_PROFILEList
 * reloads the data, and the profileData observer refills allProfileList and refreshes the adapter.
 * allProfileList is the one list shared by the activity and every adapter it builds, so in-place
 * edits show without a reload. initView uses profileViewModel, so initData must have set it first.
 */
package com.velrevio.tempstatistics.ui.activity.setting.profile

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.adapter.ProfilesAdapter
import com.velrevio.tempstatistics.base.loadColor
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE
import com.velrevio.tempstatistics.utils.SystemUtil
import com.velrevio.tempstatistics.utils.customview.DialogUtils
import com.velrevio.tempstatistics.utils.fileutil.DensityUtil
import com.velrevio.tempstatistics.viewmodel.ProfileViewModel

import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener

import kotlinx.android.synthetic.main.activity_profiles.*

import java.util.Collections

class ProFilesActivity : TempStatisticsBaseActivity() {

    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var profilesAdapter: ProfilesAdapter
    /**
     * Held by reference in each ProfilesAdapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private var allProfileList = ArrayList<ZTB_PROFILE>()
    /**
     * True gives the single-column list with drag enabled; false gives the two-column grid without
     * drag.
     */
    private var editFlag = false
    private var testFlag = false
    private var swipeMenuCreator: SwipeMenuCreator? = null
    private var itemMoveListener: OnItemMoveListener? = null
    /**
     * Set just before AddProfileActivity is started, so onResume reloads the list once on return.
     */
    private var updateFlag = false

    private lateinit var deleteDialog: DialogUtils.AddPhotoDialog

    override fun initLayout(): Int {
        return R.layout.activity_profiles
    }

    override fun initView() {
        initAdUtils(flayout_ad)
        initVideoUtils()
        initTitle()
        initDeleteDialog()
        initRecyclerView()

        // Results arrive through the profileData observer registered in initData.
        profileViewModel.queryZTB_PROFILEList()
    }

    private fun initDeleteDialog() {
        deleteDialog = DialogUtils().getAddPhotoDialog(this)
        deleteDialog.dialog.setCanceledOnTouchOutside(true)
        deleteDialog.selectPhotoTv.setText(R.string.ExcludethisprofilewillalsodeletealllogsandremindersunderthisprofileAreyousuretoproceed)
        deleteDialog.selectPhotoTv.setTextColor(loadColor(R.color.hometextColor))
        deleteDialog.takePhotoTv.setText(R.string.Exclude)
        deleteDialog.takePhotoTv.setTextColor(Color.parseColor("#DC7638"))
        deleteDialog.cancelTv.setOnClickListener {
            deleteDialog.disMiss()
        }
    }

    override fun initData() {
        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        // Each emission replaces the whole list content, so the full data set is marked changed.
        profileViewModel.profileData.observe(this, Observer<ArrayList<ZTB_PROFILE>> { it ->
            allProfileList.clear()
            allProfileList.addAll(it)
            profilesAdapter.notifyDataSetChanged()
        })
    }

    private fun initRecyclerView() {
        // The null check runs the swipe menu and move listener setup only once, although the edit
        // toggle calls this method again.
        if (swipeMenuCreator == null) {
            swipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
                val deleteItem = SwipeMenuItem(this)
                deleteItem.setBackgroundColor(Color.WHITE)
                deleteItem.setTextSize(14)
                deleteItem.setText("Delete")
                deleteItem.setTextColorResource(R.color.colorRed)
                // The delete item is 20% of the display width, e.g. 1080 px gives 216 px; the 50
                // dp height is converted to pixels.
                val width = DensityUtil.getDisplayMetricsWidth(baseContext) * 0.2
                val height = DensityUtil.dip2px(baseContext, 50f)
                deleteItem.setWidth(width.toInt())
                deleteItem.setHeight(height)
                rightMenu.menuItems.add(deleteItem)
            }

            srv_profiles.setOnItemMenuClickListener { menuBridge: SwipeMenuBridge, position: Int ->
                menuBridge.closeMenu()
                showDeleteDialog(position)
            }

            itemMoveListener = object : OnItemMoveListener {
                override fun onItemMove(srcHolder: RecyclerView.ViewHolder?, targetHolder: RecyclerView.ViewHolder?): Boolean {
                    // Adapter positions index allProfileList directly, because the adapter is
                    // built on that list.
                    val nowPosition = srcHolder!!.adapterPosition
                    val targetPosition = targetHolder!!.adapterPosition
                    val movedProfile = allProfileList[nowPosition]
                    val targetProfile = allProfileList[targetPosition]

                    // swap the stored sort values so the new order is persisted
                    val movedCount = movedProfile.znumcount
                    movedProfile.znumcount = targetProfile.znumcount
                    targetProfile.znumcount = movedCount

                    // Values are swapped before the entries: if item 0 has znumcount 5 and item 1
                    // has 3, after the move index 0 holds the old item 1 with 5 and index 1 holds
                    // the old item 0 with 3, so each index keeps its sort value.
                    Collections.swap(allProfileList, nowPosition, targetPosition)

                    profileViewModel.updateZTB_PROFILE(movedProfile)
                    profileViewModel.updateZTB_PROFILE(targetProfile)

                    profilesAdapter.notifyItemMoved(nowPosition, targetPosition)

                    // Returning true accepts the move so the drag goes on.
                    return true
                }

                override fun onItemDismiss(holder: RecyclerView.ViewHolder?) {
                }
            }

            srv_profiles.setSwipeMenuCreator(swipeMenuCreator)
            srv_profiles.setOnItemMoveListener(itemMoveListener)
            srv_profiles.setTouchDelete(true)
        }
        // The layout manager and drag setting are chosen again on each call to match editFlag.
        if (editFlag) {
            srv_profiles.isLongPressDragEnabled = true
            srv_profiles.layoutManager = LinearLayoutManager(this)
        } else {
            srv_profiles.isLongPressDragEnabled = false
            srv_profiles.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)
        }
        // A new adapter is built on each call but shares allProfileList, then it gets the current
        // edit mode.
        profilesAdapter = ProfilesAdapter(this, allProfileList)
        srv_profiles.adapter = profilesAdapter

        profilesAdapter.changeEditFlag(editFlag)

        profilesAdapter.setListener(object : ProfilesAdapter.ProfilesAdapterListener {
            override fun addProfile() {
                // Adding opens the editor when either listed purchase flag is set, getProfileNum()
                // is positive, or testFlag is on; otherwise the reward video dialog is shown.
                if (SystemUtil.getADFlag("com.velrevio.tempstatistics.pro", this@ProFilesActivity)
                    || SystemUtil.getADFlag("subscription.com.links.temp.6month", this@ProFilesActivity)
                    || getProfileNum() > 0
                    || testFlag
                ) {
                    updateFlag = true
                    startActivityIntent(AddProfileActivity::class.java)
                    downIn()
                } else {
                    showVideoDialog("Reward_ProfileChances")
                }
            }

            override fun deleteProfile(position: Int) {
                // The adapter's delete control only opens the swipe menu; confirming goes through
                // the menu click and showDeleteDialog.
                srv_profiles.smoothOpenRightMenu(position)
            }

            override fun editProfile(zPk: Int) {
                updateFlag = true
                val editBundle = Bundle()
                editBundle.putInt("Z_PK", zPk)
                startActivityIntent(AddProfileActivity::class.java, editBundle)
            }

            override fun selectProfile(zPk: Int) {
                // Needs at least one profile with zcurrentflage 1, since first() throws when the
                // filter is empty.
                val previousProfile = allProfileList.filter { it.zcurrentflage == 1 }.first()
                previousProfile.zcurrentflage = 0
                previousProfile.zprofileflage = 0
                // The chosen profile gets both flags set to 1 and the previous one gets both set
                // to 0; the database is written only after a match, and with no match the method
                // throws.
                for (ztbProfile in allProfileList) {
                    if (ztbProfile.z_PK == zPk) {
                        ztbProfile.zcurrentflage = 1
                        ztbProfile.zprofileflage = 1
                        profileViewModel.updateZTB_PROFILE(previousProfile)
                        profileViewModel.updateZTB_PROFILE(ztbProfile)
                        // Reloading pushes the new flags to the adapter through the observer.
                        profileViewModel.queryZTB_PROFILEList()
                        return
                    }
                }
                throw NoSuchElementException("Collection contains no element matching the predicate.")
            }
        })
    }

    private fun initTitle() {
        titletoolbar_tv.text = getString(R.string.Profiles)
        titleleft_tv.setTextColor(Color.WHITE)
        titleleft_iv.setImageDrawable(getDrawable(R.drawable.home_nav_btn_left2x))
        titleleft_tv.text = getString(R.string.Settings)
        titleright_iv.setImageDrawable(getDrawable(R.drawable.nav_btn_edit2x))

        titleleft_llayout.setOnClickListener {
            finish()
        }
        titleright_llayout.setOnClickListener {
            // Toggling swaps the icon and rebuilds the RecyclerView in the other layout.
            editFlag = !editFlag
            if (editFlag) {
                titleright_iv.setImageDrawable(getDrawable(R.drawable.nav_btn_done2x))
            } else {
                titleright_iv.setImageDrawable(getDrawable(R.drawable.nav_btn_edit2x))
            }
            initRecyclerView()
        }

        // tapping the title lets profiles be added without the reward video
        titletoolbar_tv.setOnClickListener {
            testFlag = true
        }
    }

    private fun showDeleteDialog(position: Int) {
        // The profile is read when the dialog opens, so the confirm action uses that row.
        val ztbProfile = allProfileList[position]
        SystemUtil.showDialog(deleteDialog.dialog, this, 0.9, 0, Gravity.BOTTOM)
        // The listener is set again on each show, so confirming always acts on the profile of the
        // latest call.
        deleteDialog.takePhotoTv.setOnClickListener {
            profileViewModel.deleteZTB_PROFILE(ztbProfile.z_PK)
            // When the deleted profile was the current one, updateSelectZTB_PROFILE is also called
            // before the reload.
            if (ztbProfile.zcurrentflage != null && ztbProfile.zcurrentflage == 1) {
                profileViewModel.updateSelectZTB_PROFILE()
            }
            deleteDialog.disMiss()
            profileViewModel.queryZTB_PROFILEList()
        }
    }

    override fun onResume() {
        super.onResume()
        if (updateFlag) {
            // The flag is cleared first, so later resumes without an edit do not reload.
            updateFlag = false
            profileViewModel.queryZTB_PROFILEList()
        }
    }
}
