/*
 * Drives the settings screen: it loads the stored setting record through SettingViewModel, shows
 * and saves the temperature unit choice, and opens the settings activities from its rows. Reward,
 * purchase and subscription rows are rebuilt from spUtils values and SystemUtil flags on each
 * onResume through initRewardText, so they follow whatever other screens stored. A unit tap can
 * only be saved after the setting observer has delivered a record, since setUnit's save path reads
 * ztbSetting, which only that observer assigns. updateFlag links the profile and Dropbox rows to
 * onResume, which then re-queries the setting once.
 */
package com.velrevio.tempstatistics.ui.fragment.setting

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.loadColor
import com.velrevio.tempstatistics.base.ui.BaseActivity
import com.velrevio.tempstatistics.base.ui.BaseFragment
import com.velrevio.tempstatistics.database.entity.ZTB_SETTING
import com.velrevio.tempstatistics.ui.activity.MainActivity
import com.velrevio.tempstatistics.ui.activity.setting.FeedBackActivity
import com.velrevio.tempstatistics.ui.activity.setting.PurchaseActivity
import com.velrevio.tempstatistics.ui.activity.setting.SubscribeActivity
import com.velrevio.tempstatistics.ui.activity.setting.dropbox.DropboxActivity
import com.velrevio.tempstatistics.ui.activity.setting.passcode.PassCodeActivity
import com.velrevio.tempstatistics.ui.activity.setting.profile.ProFilesActivity
import com.velrevio.tempstatistics.ui.activity.setting.reminder.RemindersActivity
import com.velrevio.tempstatistics.ui.activity.setting.symptoms.SymptomsActivity
import com.velrevio.tempstatistics.utils.SystemUtil
import com.velrevio.tempstatistics.utils.customview.SetItemView
import com.velrevio.tempstatistics.utils.dateutil.DateFormatUtils
import com.velrevio.tempstatistics.utils.fileutil.SmsUtils
import com.velrevio.tempstatistics.viewmodel.SettingViewModel

class SettingsFragment : BaseFragment() {
    /**
     * Created in initData; onHiddenChanged reads it, and onResume reads it when updateFlag is set,
     * so both rely on initData having run first.
     */
    private lateinit var settingViewModel: SettingViewModel
    /**
     * Set by the profile and Dropbox row clicks and cleared in onResume right before one re-query,
     * so returning from those screens reloads the setting record exactly once.
     */
    private var updateFlag: Boolean = false
    /**
     * Latest record delivered by settingViewModel.setting; setUnit changes its zunitc in place and
     * passes the same object to updateZTB_SETTING.
     */
    private lateinit var ztbSetting: ZTB_SETTING

    override fun initView() {
    }

    override fun initLayout(): Int = R.layout.fragment_settings


    /**
     * 初始化订阅的样式
     */
    private fun initRewardText() {
        // Values come from spUtils with defaults 0 and 0L; the casts assume the stored values are
        // an Int and a Long.
        val numFlag = spUtils.getValue("Reward_ProfileChances", 0) as Int
        requireView().findViewById<TextView>(R.id.tv_set_exportnum).text = numFlag.toString()
        val freeTime = spUtils.getValue("Reward_AdTime", 0L) as Long

        // A freeTime of 0 means no stored reward time, so the tap-to-remove-ads prompt is shown
        // instead of a formatted date.
        if (freeTime != 0L) {
            requireView().findViewById<TextView>(R.id.tv_set_freetime).text =
                DateFormatUtils.getYeartosecond(requireContext()).format(freeTime)
        } else {
            requireView().findViewById<TextView>(R.id.tv_set_freetime).text =
                getString(R.string.Taptoremoveadsforfree)
        }
        val purchaseflag = SystemUtil.getADFlag("com.velrevio.tempstatistics.pro", requireContext())
        if (purchaseflag) {
            // Only hidden, never made visible again here, so the row relies on its layout default
            // when purchaseflag is false.
            requireView().findViewById<SetItemView>(R.id.sv_set_purchase).visibility = View.GONE
        }
        val subscriptionFlag = SystemUtil.getADFlag("subscription.com.links.temp.6month", requireContext())
        // When subscribed, the subscribe row becomes a status row: date and icon shown, title
        // changed, and a tap only shows a note dialog instead of opening SubscribeActivity.
        if (subscriptionFlag) {
            requireView().findViewById<TextView>(R.id.tv_fragment_settings_subdate).visibility =
                View.VISIBLE
            // Falls back to the current time when no purchaseDate is stored, so the start date
            // then shows today.
            val subTime = spUtils.getValue("purchaseDate", System.currentTimeMillis()) as Long
            requireView().findViewById<TextView>(R.id.tv_fragment_settings_subtitle).text =
                getString(R.string.BeingSubscribed)
            val dateTime =getString(R.string.Starting,
                    DateFormatUtils.getYeartoDay(requireContext()).format(subTime)
                )
            requireView().findViewById<TextView>(R.id.tv_fragment_settings_subdate).text =dateTime
            requireView().findViewById<ImageView>(R.id.iv_fragment_settings_subicon).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llayout_fragment_settings_subscribe)
                .setOnClickListener {
                    // The dialog's title and button labels are set before showErrorDialog, so this
                    // dialog shows the note title and the OK label.
                    val activity: BaseActivity = requireActivity() as MainActivity
                    activity.errorDialog.titleTv.text = getString(R.string.Note)
                    activity.errorDialog.enterTv.text = getString(R.string.Ok)
                    val str = getString(R.string.Yourecurrentlyubscribedtothis)
                    activity.showErrorDialog(str)
                }
            requireView().findViewById<Space>(R.id.sp_set_space).visibility = View.GONE
        } else {

            // Not subscribed: the row reverts to the subscribe prompt, which starts
            // SubscribeActivity with request code 1003; both branches set the visibility of the
            // same space, date and icon views, so repeated onResume calls switch between the two
            // states.
            requireView().findViewById<Space>(R.id.sp_set_space).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fragment_settings_subdate).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_fragment_settings_subtitle).text =
                getString(R.string.SubscribePremiumVersion)
            requireView().findViewById<ImageView>(R.id.iv_fragment_settings_subicon).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.llayout_fragment_settings_subscribe)
                .setOnClickListener {
                    startActivityResult(
                        SubscribeActivity().javaClass,
                        1003
                    )
                }
        }
        // Reward rows and their divider lines appear only when neither flag is set; with
        // purchaseflag false and subscriptionFlag true they are hidden while the subscribe row
        // stays visible in its subscribed state.
        if (!purchaseflag && !subscriptionFlag) {
            requireView().findViewById<LinearLayout>(R.id.llayout_set_profile).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llayout_set_removead).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_set_line).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_set_line1).visibility = View.VISIBLE

        } else {
            requireView().findViewById<LinearLayout>(R.id.llayout_set_profile).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.llayout_set_removead).visibility =
                View.GONE
            requireView().findViewById<ImageView>(R.id.iv_set_line).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_set_line1).visibility = View.GONE

        }
        // Runs last, so a purchase hides the subscribe row even when the subscription branch above
        // filled it in; only with purchaseflag false is that row shown.
        if (purchaseflag) {
            requireView().findViewById<LinearLayout>(R.id.llayout_fragment_settings_subscribe).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.llayout_set_space).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llayout_fragment_settings_subscribe).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llayout_set_space).visibility =
                View.VISIBLE
        }
    }

    override fun setOnClick() {
        // Profile and Dropbox set updateFlag before leaving, so onResume re-queries the setting
        // and the observer refreshes the profile name on return.
        requireView().findViewById<SetItemView>(R.id.sv_set_profile).setOnClickListener {
            updateFlag = true
            startActivityIntent(ProFilesActivity::class.java)
        }
        requireView().findViewById<SetItemView>(R.id.sv_set_passcode).setOnClickListener {
            startActivityIntent(PassCodeActivity::class.java)
        }
        // Unit taps pass click = true, so besides restyling the buttons, setUnit saves a changed
        // unit.
        requireView().findViewById<TextView>(R.id.tv_set_unitc).setOnClickListener {
            setUnit(0, true)
        }
        requireView().findViewById<TextView>(R.id.tv_set_unitf).setOnClickListener {
            setUnit(1, true)
        }
        requireView().findViewById<SetItemView>(R.id.sv_set_reminder).setOnClickListener {
            startActivityIntent(RemindersActivity::class.java)
        }
        requireView().findViewById<SetItemView>(R.id.sv_set_send).setOnClickListener {
            startActivityIntent(FeedBackActivity::class.java)
        }
        requireView().findViewById<SetItemView>(R.id.sv_set_symptoms).setOnClickListener {
            startActivityIntent(SymptomsActivity::class.java)
        }
        requireView().findViewById<SetItemView>(R.id.sv_set_dropbox).setOnClickListener {
            updateFlag = true
            startActivityIntent(DropboxActivity::class.java)
        }
        // region 广告
        requireView().findViewById<LinearLayout>(R.id.llayout_set_profile).setOnClickListener {
            (requireActivity() as MainActivity).showVideoDialog("Reward_ProfileChances", false)
        }
        // Each reward row passes the same preference key that initRewardText displays:
        // Reward_ProfileChances for the profile row above and Reward_AdTime here.
        requireView().findViewById<LinearLayout>(R.id.llayout_set_removead).setOnClickListener {
            (requireActivity() as MainActivity).showVideoDialog("Reward_AdTime", false)
        }
        requireView().findViewById<SetItemView>(R.id.sv_set_purchase).setOnClickListener {
            startActivityIntent(PurchaseActivity().javaClass, null)
        }
        // endregion
        requireView().findViewById<SetItemView>(R.id.sv_set_fri).setOnClickListener {
            // Both the share and the rate rows pass this app's own package name.
            SmsUtils.sendShareApp(requireContext(), requireContext().packageName)
        }
        requireView().findViewById<SetItemView>(R.id.sv_set_rate).setOnClickListener {
            SmsUtils.launchAppDetail(requireContext(), requireContext().packageName)
        }
    }

    /**
     * 设置单位
     */
    private fun setUnit(
        position: Int,
        click: Boolean = false
    ) {
        // Both buttons are first reset to the unselected drawable and titleColor, then only the
        // one for position is highlighted; a position other than 0 or 1 leaves both unselected.
        requireView().findViewById<TextView>(R.id.tv_set_unitc).background =
            requireContext().getDrawable(R.drawable.shape_set_llayoutleft)
        requireView().findViewById<TextView>(R.id.tv_set_unitf).background =
            requireContext().getDrawable(R.drawable.shape_set_llayoutright)
        requireView().findViewById<TextView>(R.id.tv_set_unitc).setTextColor(
            requireContext().loadColor(
                R.color.titleColor
            )
        )
        requireView().findViewById<TextView>(R.id.tv_set_unitf).setTextColor(
            requireContext().loadColor(
                R.color.titleColor
            )
        )
        when (position) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tv_set_unitc).background =
                    requireContext().getDrawable(R.drawable.shape_set_llayoutleft_select)
                requireView().findViewById<TextView>(R.id.tv_set_unitc).setTextColor(
                    Color.WHITE
                )
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_set_unitf).background =
                    requireContext().getDrawable(R.drawable.shape_set_llayoutright_select)
                requireView().findViewById<TextView>(R.id.tv_set_unitf).setTextColor(
                    Color.WHITE
                )
            }
        }
        // Only a tap saves, and only when the stored zunitc is null or different; with zunitc 1, a
        // tap on tv_set_unitc (position 0) writes 0, while tapping the already selected unit
        // writes nothing.
        if (click) {
            if (ztbSetting.zunitc == null || ztbSetting.zunitc != position) {
                ztbSetting.zunitc = position
                settingViewModel.updateZTB_SETTING(ztbSetting)
            }
        }
    }

    override fun initData() {
        settingViewModel =
            ViewModelProvider(this).get(SettingViewModel::class.java)
        // The observer is tied to the fragment's lifecycle; each delivered record refreshes
        // ztbSetting, the profile name and the unit buttons, with click left false so showing a
        // unit never writes it back.
        settingViewModel.setting.observe(this, Observer {
            ztbSetting = it
            requireView().findViewById<SetItemView>(R.id.sv_set_profile).rightTv.text =
                settingViewModel.profileName
            // Only a stored 0 selects tv_set_unitc; null or any other value selects tv_set_unitf,
            // so zunitc 2 shows position 1.
            if (it.zunitc == null || it.zunitc != 0) {
                setUnit(1)
            } else {
                setUnit(0)
            }
        })
        // The query's result reaches the screen only through the observer registered above.
        settingViewModel.queryZTB_SETTING()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes the profile name when the fragment is shown again; any exception, such as
        // settingViewModel not yet being created, is ignored and the old text stays.
        if (!hidden) {
            try {
                requireView().findViewById<SetItemView>(R.id.sv_set_profile).rightTv.text =
                    settingViewModel.profileName
            } catch (e: Exception) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (updateFlag) {
            updateFlag = false
            settingViewModel.queryZTB_SETTING()
        }
        // The passcode row shows the literal OFF when zAutolock is 0 or absent, and the localized
        // ON text for any other value.
        if (spUtils.getValue("zAutolock", 0) as Int == 0) {
            requireView().findViewById<SetItemView>(R.id.sv_set_passcode).setRightText("OFF")
        } else {
            requireView().findViewById<SetItemView>(R.id.sv_set_passcode).setRightText(getString(R.string.ON))
        }
        // Rebuilds the reward and subscription rows on each resume, so changes made in other
        // screens show up here.
        initRewardText()
    }
}
