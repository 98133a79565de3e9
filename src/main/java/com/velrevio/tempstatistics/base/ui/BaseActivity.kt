/*
 * Base screen for the app's activities, run as a template: onCreate sets the layout and status-bar
 * spacer, creates the preferences helper and error dialog, then calls the subclass hooks initData,
 * initView and setOnClick in that order. The auto-lock works across lifecycle callbacks through
 * stored preferences: onStop records a stop time and whether another app's task is on top, and
 * onResume then decides whether to open an unlock screen. Shared helpers cover dialogs, a
 * keyboard-aware root resize, saving a screenshot to the media store, the rating prompt and
 * animated activity starts.
 */
package com.velrevio.tempstatistics.base.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.constant.Constants
import com.velrevio.tempstatistics.ui.activity.setting.passcode.FingerprintActivity
import com.velrevio.tempstatistics.ui.activity.setting.passcode.UnLockActivity
import com.velrevio.tempstatistics.utils.SystemUtil
import com.velrevio.tempstatistics.utils.customview.DialogUtils
import com.velrevio.tempstatistics.utils.fileutil.SharedPreferencesUtils

/**
 * Subclasses must supply a layout resource and the status-bar spacer view; all other hooks have
 * empty defaults.
 */
abstract class BaseActivity : AppCompatActivity() {
    lateinit var errorDialog: DialogUtils.NoteDialog
    /**
     * Pending callbacks posted here are removed in onDestroy, so none runs after the activity is
     * gone.
     */
    var mHandler = Handler()

    var statusBarHeight = 0
    /**
     * Last visible-frame bottom seen by the setSoftInput listener; starts at 0, so the first
     * layout pass always resizes.
     */
    var lastHeight = 0
    /**
     * EditTexts whose cursor windowChange shows or hides as the soft keyboard opens and closes.
     */
    var editTextList = ArrayList<EditText>()
    /**
     * When true, the next onResume runs the lock check; onActivityResult clears it for one resume.
     */
    var isLock: Boolean = true
    lateinit var spUtils: SharedPreferencesUtils
    /**
     * Not set in onCreate: initCustomDialog must run before showCustomDialog, or the lateinit
     * access throws.
     */
    lateinit var customDialog: DialogUtils.CustomDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemUtil.setLanguage(this, 0)
        // The content view is set before initStatusBar is called, so that hook can return a view
        // from the layout.
        setContentView(initLayout())

        setToolbar(initStatusBar())

        // spUtils and errorDialog are ready before the subclass hooks run, so those hooks may use
        // them.
        spUtils = SharedPreferencesUtils(this)
        initErrorDialog()
        initData()
        initView()
        setOnClick()

    }

    abstract fun initLayout(): Int

    abstract fun initStatusBar(): LinearLayout

    open fun initView() {

    }

    open fun initData() {

    }

    open fun setOnClick() {

    }

    open fun disMissView() {
        // nothing to do
    }


    open fun setToolbar(statusBar: LinearLayout) {
        // Lets content draw under the status bar, keeps layout stable and requests dark status-bar
        // icons.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            .or(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            .or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        window.decorView.systemUiVisibility = option
        window.statusBarColor = Color.TRANSPARENT
// 获取状态栏高度
        setStatusBarHeight(statusBar)
    }

    fun setStatusBarHeight(statusBar: LinearLayout) {
        // Looks up the platform dimension by name and sizes the spacer to it, so content begins
        // below the now transparent status bar.
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBar.layoutParams.height =
            resources.getDimensionPixelSize(resourceId)
        statusBarHeight = resources.getDimensionPixelSize(resourceId)
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        errorDialog.disMiss()
    }

    fun initErrorDialog() {
        errorDialog = DialogUtils().getNoteDialog(this)
        errorDialog.enterTv.setOnClickListener {
            errorDialog.disMiss()
        }
    }

    fun showErrorDialog(text: String) {
        errorDialog.contentTv.text = text
        SystemUtil.showDialog(this, errorDialog.dialog, intArrayOf(Gravity.CENTER), 0.7f, 0f, 0f, 0f)
    }

    open fun initCustomDialog() {
        customDialog = DialogUtils().getCustomDialog(this)
        customDialog.rightTv.setOnClickListener {
            customDialog.disMiss()
        }


    }

    fun showCustomDialog(title: String, content: String, leftText: String, rightText: String) {
        customDialog.titleTv.text = title
        customDialog.contentTv.text = content
        customDialog.leftTv.text = leftText
        customDialog.rightTv.text = rightText

        SystemUtil.showDialog(this, customDialog.dialog, intArrayOf(Gravity.CENTER), 0.7f, 0f, 0f, 0f)

    }


    fun setSoftInput(rootLinearLayout: ViewGroup) {
        // 键盘弹起事件
        val decorView = window.decorView
        // Runs on every global layout pass; only a change in the visible bottom edge triggers
        // work.
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)
            if (lastHeight != rect.bottom) {
                lastHeight = rect.bottom
                val layoutParams = rootLinearLayout.layoutParams
                // Fits the root into the visible area, e.g. bottom 2000 to 1200 with the keyboard
                // open and root top 100 gives a height of 1100.
                layoutParams.height = (rect.bottom - rootLinearLayout.getTop())
                rootLinearLayout.layoutParams = layoutParams
                //启动动画或者其他
                windowChange()

            }
        }
    }

    /**
     * Uses SystemUtil.isSoftShowing to show cursors while the keyboard is up and hide them once it
     * is down.
     */
    open fun windowChange() {
        try {
            if (!SystemUtil.isSoftShowing(this)) {
                for (et in editTextList) {
                    et.isCursorVisible = false
                }
            } else {
                for (et in editTextList) {
                    et.isCursorVisible = true
                }
            }
        } catch (e: Exception) {

        }

    }

    fun initRateData() {
        // Defaults stand in for a first launch: version 1, not rated, zero opens, start time 0.
        val versionCode = spUtils.getValue("versionCode", 1) as Int
        val isRate = spUtils.getValue("isRate", false) as Boolean
        val openNum = spUtils.getValue("openNum", 0) as Int
        val startTime = spUtils.getValue("startTime", 0L) as Long
        // An app version newer than the stored one prompts at once; initRateDialog then stores the
        // new version, so this branch fires once per upgrade.
        if (versionCode < SystemUtil.getVersionCode(this)) {
            initRateDialog()
        } else {
            if (!isRate) {
                val time = System.currentTimeMillis()
                // Elapsed milliseconds since startTime divided by Constants.DAYTIME; the
                // comparisons are strict, so 11 opens and 6 units prompt, while 10 opens do not.
                val day = (time - startTime) / Constants.DAYTIME
                if (openNum > 10 && day > 5) {
                    initRateDialog()
                }
            }
        }
    }

    open fun initRateDialog() {
        spUtils.putValue("versionCode", SystemUtil.getVersionCode(this))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Same request code that screenShot uses when asking for storage permission.
        if (requestCode == 10010) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Once permission is granted the bitmap is built again and screenShot retried,
                // which now passes the permission check.
                val bitmap = SystemUtil.getBitMap(this)
                screenShot(bitmap)
            } else {
                showErrorDialog(getString(R.string.Failed))
            }
        }
    }

    fun setToast(text: String) {
        Toast.makeText(this,text, Toast.LENGTH_SHORT).show()
    }

    fun screenShot(bitmap: Bitmap) {
        // Without write permission the save is deferred: the request result arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                10010
            )
        } else {
            try {
                // insertImage answers null when the media store could not store the image.
                if (MediaStore.Images.Media.insertImage(
                    contentResolver,
                    bitmap, "title", "description"
                ) == null) {
                    setToast("error")
                    return
                }
            } catch (e: Exception) {
                setToast("error")
                return
            } catch (e: Throwable) {
                // Non-Exception throwables show the error toast, then are rethrown.
                setToast("error")
                throw e
            }
            // The success message reuses the error dialog with its title changed to the
            // saved-image string.
            errorDialog.titleTv.text = getString(R.string.ImageSaved)
            showErrorDialog("This report has been saved to your Photo album. You can view, email and print the report by using the Android Photos App")

        }
    }


    open fun lockActivity() {
        // Reads the auto-lock switch, fingerprint choice and background flag that onStop stored
        // through isApplicationBroughtToBackground.
        val openLock = spUtils.getValue("zAutolock", 0) as Int
        val isFingerprint = spUtils.getValue("useFingerprint", false) as Boolean
        val isBackground = spUtils.getValue("isbackground", false) as Boolean
        if (openLock == 1 && isBackground) {
            val lockTime = spUtils.getValue("lockTime", 0L) as Long
            // Defaulting to the current time means a missing stop time only locks when lockTime is
            // negative.
            val oldTime = spUtils.getValue("stopTime", System.currentTimeMillis()) as Long
            val nowTime = System.currentTimeMillis()
            // Locks only after the stored delay has passed, e.g. stop at 0 with lockTime 60000
            // locks a resume at 61000 but not one at 60000.
            if (nowTime > oldTime + lockTime) {
                // The fingerprint screen is only chosen from API 23 up; older devices always use
                // the passcode screen.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!isFingerprint) {
                        startActivityIntent(UnLockActivity::class.java)
                    } else {
                        startActivityIntent(FingerprintActivity::class.java)
                    }

                } else {
                    startActivityIntent(UnLockActivity::class.java)
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from an activity started for a result clears the lock flag and the
        // background marker, so the resume that follows does not open the lock screen.
        isLock = false
        spUtils.putValue("isbackground", false)
    }

    override fun onStop() {
        super.onStop()
        // Stop time is saved first, so lockActivity can measure how long the app was away.
        spUtils.putValue("stopTime", System.currentTimeMillis())
        isApplicationBroughtToBackground(this)
    }

    override fun onResume() {
        super.onResume()
        if (isLock) {
            lockActivity()
        }
        // Resetting after the check means only the single resume following onActivityResult skips
        // locking.
        isLock = true
    }


    fun isApplicationBroughtToBackground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE)
            as android.app.ActivityManager
        // Checks just the top task; a top activity from another package marks the app as
        // backgrounded and sets the interstitial flag.
        val tasks = am.getRunningTasks(1)
        if (!tasks.isEmpty()) {
            val topActivity = tasks.get(0).topActivity
            if (topActivity!!.getPackageName() != context.packageName) {
                Constants.showInterstitialAd=true
                spUtils.putValue("isbackground", true)
                return true
            }
        }
        spUtils.putValue("isbackground", false)
        return false
    }

    /**
     * Toggles the popup: a second call on a showing popup dismisses it instead of showing it
     * again.
     */
    open fun showUpWindow(pop: PopupWindow, parent: View, x: Int = 0, y: Int = 0) {
        if (pop.isShowing) {
            pop.dismiss()
        } else {
            pop.showAtLocation(parent, Gravity.BOTTOM, x, y)
        }
    }


    fun fadeOut() {
        overridePendingTransition(R.anim.default_anim_first, android.R.anim.fade_out);
    }

    fun rightIn() {
        overridePendingTransition(R.anim.rightin, R.anim.default_anim_first)
    }

    fun downIn() {
        overridePendingTransition(R.anim.default_activitydone_in, R.anim.default_anim_first)
    }


    fun downOut() {
        overridePendingTransition(R.anim.default_anim_first, R.anim.default_activityup_out)
    }

    /**
     * Copies optional extras, starts the screen with the right-in transition and then calls the
     * disMissView hook.
     */
    fun startActivityIntent(cls: Class<out Activity>, bundle: Bundle? = null) {
        val intent = Intent()
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        intent.setClass(this, cls)
        startActivity(intent)
        overridePendingTransition(R.anim.rightin, R.anim.default_anim_first);
        disMissView()
    }


    /**
     * Unlike the other starters, the caller's intent is reused and no transition is overridden.
     */
    fun startActivityByIntent(cls: Class<out Activity>, intent: Intent) {
        intent.setClass(this, cls)
        startActivity(intent)
        disMissView()
    }

    /**
     * Whatever the started screen returns comes back through onActivityResult, which skips the
     * lock check on the next resume.
     */
    fun startActivityResult(cls: Class<out Activity>, code: Int, bundle: Bundle? = null) {
        val intent = Intent()
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        intent.setClass(this, cls)
        startActivityForResult(intent, code)
        overridePendingTransition(R.anim.rightin, R.anim.default_anim_first)
        disMissView()
    }
}
