/*
 * Shows the medicines list as a swipeable, reorderable list, with title-bar buttons that toggle
 * edit mode and open the add screen. initData subscribes to the view model's list and copies each
 * result into allMedsList. The adapter, swipe menu creator, delete handler and move listener all
 * read that list by position. medsViewModel must be assigned before initRecyclerView issues its
 * first query, and medsAdapter must exist before the first result reaches the observer. editFlag
 * drives the query argument, the edit icon, swipe delete and drag, while updateFlag makes onResume
 * reload once after the add or edit screen closes.
 */
package com.velrevio.tempstatistics.ui.fragment.meds

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.adapter.MedicinesAdapter
import com.velrevio.tempstatistics.base.ui.BaseFragment
import com.velrevio.tempstatistics.constant.Constants
import com.velrevio.tempstatistics.database.entity.ZTB_MEDIS
import com.velrevio.tempstatistics.ui.activity.meds.AddMedicinesActivity
import com.velrevio.tempstatistics.utils.customview.SwipeRecyclerView
import com.velrevio.tempstatistics.utils.fileutil.DensityUtil
import com.velrevio.tempstatistics.viewmodel.MedsViewModel
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import java.util.Collections

class MedsFragment: BaseFragment() {

    /**
     * Built over allMedsList itself, so the adapter reads the same list object that the observer
     * refills in place.
     */
    private lateinit var medsAdapter: MedicinesAdapter
    /**
     * True while edit mode is on; queries pass its negation, so edit mode queries with false and
     * normal mode with true.
     */
    private var editFlag: Boolean = false
    /**
     * Set just before AddMedicinesActivity is launched for an add or an edit; onResume clears it
     * and reloads once.
     */
    private var updateFlag: Boolean = false
    /**
     * Kept after the first build, so the null check in initRecyclerView registers the menu creator
     * and the menu and move listeners only once.
     */
    private var swipeMenuCreator: SwipeMenuCreator? = null

    internal lateinit var medsViewModel: MedsViewModel
    /**
     * Cleared and refilled rather than replaced, so the adapter and every position-based handler
     * keep pointing at the current data.
     */
    internal var allMedsList: ArrayList<ZTB_MEDIS> = ArrayList()

    override fun initLayout(): Int {
        return R.layout.fragment_meds
    }

    override fun initData() {
        medsViewModel = ViewModelProvider(this).get(MedsViewModel::class.java)


        /**
         * 对于表的变化进行观察
         */
        medsViewModel.dataList.observe(this, Observer<ArrayList<ZTB_MEDIS>> { medsList ->
            allMedsList.clear()
            allMedsList.addAll(medsList)
            // A non-empty list hides the empty-state text and shows the edit button at full
            // opacity and clickable. An empty list shows the text and dims the button to half
            // opacity, unclickable, so edit mode cannot be toggled while there is nothing to edit.
            if (allMedsList.size>0){
                requireView().findViewById<TextView>(R.id.tv_medsfragment_nodata).visibility = View.GONE

                requireView().findViewById<ImageView>(R.id.titleleft_iv).alpha = 1.0f
                requireView().findViewById<LinearLayout>(R.id.titleleft_llayout).isClickable = true
            } else {
                requireView().findViewById<TextView>(R.id.tv_medsfragment_nodata).visibility = View.VISIBLE

                requireView().findViewById<ImageView>(R.id.titleleft_iv).alpha = 0.5f
                requireView().findViewById<LinearLayout>(R.id.titleleft_llayout).isClickable = false
            }
            // Passes the current mode to the adapter after each refill of the shared list.
            medsAdapter.changeEditFlag(editFlag)
        })
    }

    override fun initView() {
        initTitle()
        initRecyclerView()
    }

    override fun setOnClick() {
    }

    private fun initTitle() {

        requireView().findViewById<AppCompatTextView>(R.id.titletoolbar_tv).text = getString(R.string.Medicines)
        requireView().findViewById<ImageView>(R.id.titleleft_iv).setImageDrawable(requireContext().getDrawable(R.drawable.nav_btn_edit2x))
        requireView().findViewById<ImageView>(R.id.titleright_iv).setImageDrawable(requireContext().getDrawable(R.drawable.nav_btn_add2x))


        requireView().findViewById<LinearLayout>(R.id.titleright_llayout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                /**
                 * 添加药物
                 */
                updateFlag = true
                startActivityIntent(AddMedicinesActivity::class.java)
                downIn()
            }
        })

        requireView().findViewById<LinearLayout>(R.id.titleleft_llayout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Flips the mode first and closes any open swipe menu, so a menu opened in the old
                // mode does not stay visible.
                editFlag = !editFlag
                requireView().findViewById<SwipeRecyclerView>(R.id.srv_medsfragment).smoothCloseMenu()
                if (editFlag){
                    medsViewModel.queryZTB_MEDIS(false)
                } else {
                    medsViewModel.queryZTB_MEDIS(true)
                }
                // Edit mode shows the done icon and turns on touch delete and long-press drag;
                // leaving edit mode restores the edit icon and turns both off.
                if (editFlag){
                    requireView().findViewById<ImageView>(R.id.titleleft_iv).setImageDrawable(requireContext().getDrawable(R.drawable.nav_btn_done2x))
                    requireView().findViewById<SwipeRecyclerView>(R.id.srv_medsfragment).setTouchDelete(true)
                    requireView().findViewById<SwipeRecyclerView>(R.id.srv_medsfragment).setLongPressDragEnabled(true)
                } else {
                    requireView().findViewById<ImageView>(R.id.titleleft_iv).setImageDrawable(requireContext().getDrawable(R.drawable.nav_btn_edit2x))
                    requireView().findViewById<SwipeRecyclerView>(R.id.srv_medsfragment).setTouchDelete(false)
                    requireView().findViewById<SwipeRecyclerView>(R.id.srv_medsfragment).setLongPressDragEnabled(false)
                }

            }
        })

    }

    private fun initRecyclerView() {
        if (swipeMenuCreator == null){
            // Runs for each row. Only rows whose adFlag is false get a Delete item, so rows with
            // adFlag true have no right menu. Its width is 20% of the display width, e.g. 1080 px
            // gives 216 px, and its height is 60dp converted to pixels.
            swipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, position ->


                if (!allMedsList[position].adFlag) {
                    val deleteItem =
                        SwipeMenuItem(
                            requireContext()
                        )
                    deleteItem.setBackgroundColor(Color.WHITE)
                    deleteItem.setTextSize(14)
                    deleteItem.setText("Delete")
                    deleteItem.setTextColorResource(R.color.colorRed)
                    val width =
                        (DensityUtil.getDisplayMetricsWidth(requireContext()) * 0.2).toInt()
                    val height = DensityUtil.dip2px(requireContext(), 60f)
                    deleteItem.setWidth(width)
                    deleteItem.setHeight(height)
                    rightMenu.addMenuItem(deleteItem)
                }
            }

            // 菜单点击监听。
            requireView().findViewById<SwipeRecyclerView>(R.id.srv_medsfragment).setOnItemMenuClickListener(object : OnItemMenuClickListener {
                override fun onItemClick(menuBridge: SwipeMenuBridge, position: Int) {
                    // Closes the menu, deletes by the row's z_PK, then re-queries after 100 ms
                    // with the current mode's argument so the list is reloaded.
                    menuBridge.closeMenu()
                    // The position indexes allMedsList, which matches the adapter's order because
                    // the adapter is built on this same list.
                    val zPk = allMedsList[position].z_PK
                    medsViewModel.deleteZTB_MEDIS(zPk)
                    mHandler.postDelayed(object : Runnable{
                        override fun run() {
                            medsViewModel.queryZTB_MEDIS(!editFlag)
                        }
                    }, 100)
                }
            })

            val moveListener: OnItemMoveListener =
                object : OnItemMoveListener {
                    override fun onItemMove(
                        srcHolder: RecyclerView.ViewHolder,
                        targetHolder: RecyclerView.ViewHolder
                    ): Boolean {
                        // Each call swaps only the two given rows. Their znumberint values are
                        // exchanged so the stored order follows the screen, e.g. rows holding 3
                        // and 5 end up holding 5 and 3. Both rows are then written back through
                        // the view model.
                        val fromPosition: Int =srcHolder.adapterPosition
                        val endPosition: Int = targetHolder.adapterPosition

                        val medis = allMedsList[fromPosition]
                        val medis2 = allMedsList[endPosition]

                        /**
                         * 数据库也需要同步更新
                         */
                        val medisZNUMBERINT = medis.znumberint
                        medis.znumberint = medis2.znumberint
                        medis2.znumberint = medisZNUMBERINT


                        // The list entries are swapped before the adapter is notified, so list
                        // order, adapter order and znumberint all agree.
                        Collections.swap(allMedsList, fromPosition, endPosition)
                        medsViewModel.updateZTB_MEDIS(medis)
                        medsViewModel.updateZTB_MEDIS(medis2)
                        medsAdapter.notifyItemMoved(fromPosition, endPosition)
                        // Returning true accepts the move.
                        return true
                    }

                    // Swipe dismissal does nothing; rows are deleted only through the Delete menu
                    // item.
                    override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {}
                }

            requireView().findViewById<SwipeRecyclerView>(R.id.srv_medsfragment).setSwipeMenuCreator(swipeMenuCreator)
            requireView().findViewById<SwipeRecyclerView>(R.id.srv_medsfragment).setOnItemMoveListener(moveListener)

        }


        // These steps sit outside the once-only block, so each call sets a fresh layout manager,
        // adapter and adapter listener.
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_medsfragment).layoutManager = LinearLayoutManager(requireContext())
        medsAdapter = MedicinesAdapter(requireContext(), allMedsList)
        medsAdapter.listener = (object : MedicinesAdapter.MedicinesAdapterListener{
            override fun editMeds(pos: Int) {
                // Passes the row's z_PK under "Z_PK" so the add screen opens that medicine;
                // updateFlag makes onResume reload once it closes.
                updateFlag = true
                val bundle = Bundle()
                bundle.putInt("Z_PK", allMedsList.get(pos).z_PK)
                startActivityIntent(AddMedicinesActivity::class.java, bundle)
            }

            override fun deleteMeds(pos: Int) {
                // Opens the row's right menu instead of deleting at once, so the user must still
                // tap Delete. Rows with adFlag true have no right menu.
                requireView().findViewById<SwipeRecyclerView>(R.id.srv_medsfragment).smoothOpenRightMenu(pos)
            }

        })
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_medsfragment).adapter = medsAdapter


        // First load with the default argument; the observer fills allMedsList when the result
        // arrives.
        medsViewModel.queryZTB_MEDIS()
    }

    private var lastAdFlag: Boolean? = Constants.Have_AdFlag


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment becomes visible again, the list is reloaded with the current mode's
        // argument.
        if (!hidden) {

            try {
                medsViewModel.queryZTB_MEDIS(!editFlag)

            } catch (e:Exception){}
        }
    }

    override fun onResume() {
        super.onResume()
        if (updateFlag){
            // The flag is cleared before reloading, so later resumes without a trip to the add or
            // edit screen do not query again.
            updateFlag =!updateFlag
            /**
             * 更新列表
             */
            medsViewModel.queryZTB_MEDIS(!editFlag)
        }
    }


}
