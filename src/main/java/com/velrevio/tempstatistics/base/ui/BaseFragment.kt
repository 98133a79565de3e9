/*
 * Provides a base Fragment that inflates a layout chosen by the subclass, runs a fixed setup
 * sequence once the view exists, and offers helpers for launching activities with slide animations
 * and toggling a bottom popup. onCreateView takes the layout id from initLayout, then
 * onViewCreated creates spUtils before calling initData, initView and setOnClick in that order, so
 * all three hooks can use spUtils.
 */
package com.velrevio.tempstatistics.base.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.fragment.app.Fragment

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.utils.fileutil.SharedPreferencesUtils

abstract class BaseFragment : Fragment() {
    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var spUtils: SharedPreferencesUtils
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    var mHandler: Handler = Handler()

    fun downIn() {
        requireActivity().overridePendingTransition(
            R.anim.default_activitydone_in,
            R.anim.default_anim_first
        )
    }

    fun downOut() {
        requireActivity().overridePendingTransition(
            R.anim.default_anim_first,
            R.anim.default_activityup_out
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With a null parent, layout params on the XML root are not resolved against the
        // container, and the framework attaches the returned view itself.
        return inflater.inflate(initLayout(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spUtils = SharedPreferencesUtils(requireActivity())
        initData()
        initView()
        setOnClick()
    }

    fun rightIn() {
        requireActivity().overridePendingTransition(
            R.anim.rightin,
            R.anim.default_anim_first
        )
    }

    abstract fun initData()

    abstract fun initLayout(): Int

    abstract fun initView()

    /**
     * 设置点击事件
     */
    open fun setOnClick() {

    }

    /**
     * @param popupWindow PopupWindow
     * @param rootView    View 需要显示的View
     * @param xOff        x轴偏移距离
     * @param yOff        y轴偏移距离
     * 如果PopWindow已经显示则关闭,否则在底部显示
     */
    open fun showUpWindow(popupWindow: PopupWindow, rootView: View, xOff: Int = 0, yOff: Int = 0) {
        // Repeated calls alternate, so the second call closes the popup the first one opened.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        } else {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, xOff, yOff)
        }
    }

    /**
     * 跳转到Activity并携带数据
     *
     * @param cls
     * @param intent intent  intent 中已经携带了要跳转的数据
     */
    fun startActivityByIntent(cls: Class<out Activity>, intent: Intent) {
        // setClass replaces any target already in the intent but keeps its extras, and no
        // transition animation is overridden here.
        intent.setClass(requireActivity(), cls)
        startActivity(intent)
    }

    fun startActivityIntent(cls: Class<out Activity>, bundle: Bundle? = null) {
        val intent = Intent()
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        intent.setClass(requireActivity(), cls)
        startActivity(intent)
        // Called right after startActivity so the right-in animation applies to this launch.
        this.requireActivity().overridePendingTransition(
            R.anim.rightin,
            R.anim.default_anim_first
        )
    }

    fun startActivityResult(
        cls: Class<out Activity>,
        resultCode: Int,
        bundle: Bundle? = null
    ) {
        val intent = Intent()
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        intent.setClass(requireActivity(), cls)
        // The resultCode argument is passed as the request code, which comes back in
        // onActivityResult to identify this launch.
        startActivityForResult(intent, resultCode)
        requireActivity().overridePendingTransition(
            R.anim.rightin,
            R.anim.default_anim_first
        )
    }

}
