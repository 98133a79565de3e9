/*
 * Backs up the app's data to Dropbox, restores it from there, and keeps reminder alarms in step
 * with the restored data. A backup zips the dbfile directory into the files directory and passes
 * the zip to DropboxUtils for upload. A restore opens DropboxFileActivity, starts the download in
 * onActivityResult, and unpacks the file in the download callback. The download callback and the
 * reminder observer share reminderFlag: while it is false, a reminder query cancels alarms, and
 * while it is true, a query schedules them. Both transfer callbacks close the shared progress
 * dialog and report the outcome through errorDialog.
 */
package com.velrevio.tempstatistics.ui.activity.setting.dropbox

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.iosToJavaTime
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.castreceiver.ClockReceiver
import com.velrevio.tempstatistics.constant.Constants
import com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils.DownloadFileTask
import com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils.UploadFileTask
import com.dropbox.core.v2.files.FileMetadata
import com.velrevio.tempstatistics.utils.DropboxUtils.utils.DropboxUtils
import com.velrevio.tempstatistics.utils.SystemUtil
import com.velrevio.tempstatistics.utils.customview.DialogUtils
import com.velrevio.tempstatistics.utils.dateutil.AlarmClockUtils
import com.velrevio.tempstatistics.utils.fileutil.FileUtils
import com.velrevio.tempstatistics.utils.fileutil.ZipUtils
import com.velrevio.tempstatistics.viewmodel.DropboxViewModel

import java.io.File
import java.util.Random

class DropboxActivity : TempStatisticsBaseActivity() {

    private lateinit var dropboxUtils: DropboxUtils //Dropbox工具类

    /**
     * zipName starts with the separator, so the same string is appended to the files directory
     * here and is passed as the last argument of upLoadFile.
     */
    private var zipName = File.separator + "TempStatisticsBak_Android.zip"
    private var zipFile = File("/data/data/com.velrevio.tempstatistics/files" + zipName)

    /**
     * Built in initDropboxCallback during initView; the click handlers and onActivityResult read
     * these lateinit callbacks, so they must run after that.
     */
    private lateinit var uploadCallback: UploadFileTask.Callback

    private lateinit var downLoadCallback: DownloadFileTask.Callback

    /**
     * One dialog is shared by upload, download and restore progress; contentTv holds its text and
     * disMiss closes it.
     */
    lateinit var loadProgressDialog: DialogUtils.LoadProgressDialog

    lateinit var dropboxModel: DropboxViewModel

    /**
     * Chooses the observer's branch: false cancels the alarms of the delivered reminders, and true
     * schedules them.
     */
    private var reminderFlag: Boolean = false

    /**
     * Hides the right icon, sets the two title texts in white, and makes the left area close the
     * screen.
     */
    private fun initTitle() {
        findViewById<ImageView>(R.id.titleright_iv).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.titletoolbar_tv).text = getString(R.string.TempStatistics)
        findViewById<TextView>(R.id.titleleft_tv).text = getString(R.string.Settings)
        findViewById<TextView>(R.id.titleleft_tv).setTextColor(Color.WHITE)
        findViewById<ImageView>(R.id.titleleft_iv).setImageDrawable(this.resources.getDrawable(R.drawable.btn_arrow_left2x))
        findViewById<AppCompatTextView>(R.id.titletoolbar_tv).setTextColor(Color.WHITE)
        findViewById<LinearLayout>(R.id.titleleft_llayout).setOnClickListener {
            finish()
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_dropbox
    }

    override fun initData() {
        // ViewModelProvider(this) scopes the model to this activity, so the observer below and the
        // download callback use the same instance.
        dropboxModel = ViewModelProvider(this).get(DropboxViewModel::class.java)

        // Registered once, the observer runs for every reminder list the model delivers and reads
        // reminderFlag at that moment, which is why the restore sets the flag before each
        // queryReminderList.
        dropboxModel.reminderDataList.observe(this, Observer { reminders ->
            if (reminderFlag) {
                val soundNames = arrayOf(
                    "Default",
                    "Ascending",
                    "Lark",
                    "Mbira",
                    "Piano",
                    "Warbler"
                )
                // A sound's position in this list is the index passed to the alarm, so "Piano"
                // gives 4.
                val soundTempList = soundNames.toList()
                reminders.forEach { reminder ->
                    val list = mutableListOf<String>()
                    // zrepeat is read one character per weekday; a null zrepeat throws here, as
                    // does a null zsound below.
                    for (i in reminder.zrepeat!!.indices) {
                        list.add(reminder.zrepeat!![i].toString())
                    }
                    var index = 0
                    // Only reminders whose zenable is 1 get alarms; a null zenable compares as
                    // null and is skipped.
                    if (reminder.zenable?.toInt() == 1) {
                        // indexOf returns -1 when zsound is not one of the six names above; the
                        // default sound 0 is used then, as AddReminderActivity does.
                        index = maxOf(soundTempList.indexOf(reminder.zsound!!), 0)
                        // num is the weekday position 0 to 6 in zrepeat, and num + 1 is passed as
                        // the day, so position 1 gives day 2.
                        list.forEachIndexed { num, repeat ->
                            if (repeat == "1") {
                                // Each enabled weekday gets its own alarm with request id z_PK * 8 +
                                // num + 1, as AddReminderActivity sets them; for z_PK = 10 and a
                                // repeat string "0100001" the ids are 82 and 87.
                                AlarmClockUtils.startWeekReminder(
                                    iosToJavaTime(reminder.zcurrenttime),
                                    reminder.z_PK * 8 + num + 1,
                                    num + 1,
                                    this,
                                    ClockReceiver::class.java,
                                    reminder.zprofilename + "," + " " + reminder.znote,
                                    index
                                )
                            }
                        }
                    }
                }
            } else {
                // Runs when reminderFlag is false and cancels the alarms of every delivered
                // reminder, enabled or not.
                reminders.forEach { reminder ->
                    // The range 0..7 covers z_PK * 8 itself and all seven weekday ids from z_PK * 8 + 1
                    // to z_PK * 8 + 7 that the branch above may have set.
                    for (i in 0..7) {
                        AlarmClockUtils.stopReminder(
                            this,
                            reminder.z_PK * 8 + i,
                            ClockReceiver::class.java
                        )
                    }
                }
            }
        })
    }

    /**
     * The dialog exists before the callbacks are built, and initDropboxUtil may start a login as
     * soon as the screen opens.
     */
    override fun initView() {
        initTitle()
        loadProgressDialog = DialogUtils().getLoadProgressDialog(this)
        initDropboxUtil()
        initDropboxCallback()
    }

    private fun initDropboxCallback() {
        //设置回调
        uploadCallback = object : UploadFileTask.Callback {
            override fun onUploadComplete(result: FileMetadata?) {
                // The text jumps to 100% and the dialog closes a second later through mHandler,
                // while the success dialog appears at once.
                loadProgressDialog.contentTv.text = "100%"
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        loadProgressDialog.disMiss()
                    }
                }, 1000L)

                errorDialog.titleTv.text = getString(R.string.Success)
                showErrorDialog(getString(R.string.LocaldatahasbeenuploadedtoDropboxsuccessfully))
            }

            // The exception is not shown; the dialog closes at once and only a fixed failure
            // message appears.
            override fun onError(e: Exception?) {
                loadProgressDialog.disMiss()
                errorDialog.titleTv.text = getString(R.string.Failure)
                showErrorDialog(getString(R.string.LocaldatahasbeenuploadedtoDropboxFailure))
            }
        }

        downLoadCallback = object : DownloadFileTask.Callback {
            override fun onDownloadComplete(result: File?) {
                // The download is first unpacked into the files directory, where contrastDb runs
                // next, before dbfile is touched; an unpack failure is only logged and the check
                // runs anyway.
                try {
                    ZipUtils.UnZipFolder(
                        "/data/data/com.velrevio.tempstatistics/files" + File.separator + "Fevertracker_Android.zip",
                        "/data/data/com.velrevio.tempstatistics/files"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val contrastFlag = dropboxModel.contrastDb()
                if (contrastFlag) {
                    // With the flag false, this query cancels the alarms of the reminders still in
                    // the current database.
                    reminderFlag = false
                    dropboxModel.queryReminderList()
                    // The handle on the old file is closed before the files are replaced, so the
                    // next query opens the restored database.
                    dropboxModel.updateDataBase()
                    try {
                        // dbfile is deleted, the same zip is unpacked into it, and then the files
                        // directory, which holds the download and the first unpack, is removed.
                        FileUtils.deleteDirectory("/data/data/com.velrevio.tempstatistics/dbfile")
                        ZipUtils.UnZipFolder(
                            "/data/data/com.velrevio.tempstatistics/files" + File.separator + "Fevertracker_Android.zip",
                            "/data/data/com.velrevio.tempstatistics/dbfile"
                        )
                        FileUtils.deleteDirectory("/data/data/com.velrevio.tempstatistics/files")
                        // setLoadProgress starts its own thread and returns at once, so the lines
                        // below run while the progress is still counting.
                        setLoadProgress()
                        // With the flag true, the next query schedules alarms from the restored
                        // reminders.
                        reminderFlag = true
                        dropboxModel.queryReminderList()
                        // Only a finished unpack tells the other screens to reload.
                        Constants.DropboxUpdateFlag = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loadProgressDialog.disMiss()
                        errorDialog.titleTv.text = getString(R.string.Failure)
                        showErrorDialog(getString(R.string.Thedownloadfileerrorpleasetryagain))
                    }
                } else {
                    // When the check fails, only the downloaded files directory is removed and
                    // dbfile stays as it was.
                    loadProgressDialog.disMiss()
                    FileUtils.deleteDirectory("/data/data/com.velrevio.tempstatistics/files")
                    errorDialog.titleTv.text = getString(R.string.RestoreCancelled)
                    showErrorDialog(getString(R.string.ThecurrentdatabaseandthebackupshouldbethesamefileModifyingdataisalwaysriskysotherestoreprocesshasbeencancelledasasafetymeasure))
                }
            }

            // A download error closes the dialog without touching dbfile or the alarms.
            override fun onError(e: Exception?) {
                loadProgressDialog.disMiss()
                errorDialog.titleTv.text = getString(R.string.RestoreCancelled)
                showErrorDialog(getString(R.string.Thedownloadfileerrorpleasetryagain))
            }

        }
    }

    private fun initDropboxUtil() {
        // DropboxUtils receives the sign-out card along with the activity.
        dropboxUtils = DropboxUtils(this, findViewById<CardView>(R.id.cv_dropbox_signout))
        // Without a token, the sign-out card is hidden and a login starts as soon as the screen
        // opens.
        if (!dropboxUtils.hasToken()) {
            findViewById<CardView>(R.id.cv_dropbox_signout).visibility = View.GONE
            dropboxUtils.loginDropbox("YOUR_DROPBOX_APP_KEY")
        }
    }

    /**
     *  设置进度条进度
     */
    fun setLoadProgress() {
        // The restore progress is simulated by random steps on a background thread, which posts
        // each step to the UI thread and finishes by showing the completion dialog.
        Thread(object : Runnable {
            override fun run() {
                try {
                    var progress: Int = 0
                    var random: Random = Random()
                    // The loop runs at most 100 steps of 100 ms each, so the worst case is about
                    // ten seconds.
                    for (i in 0..100 - 1) {
                        // nextInt(10) adds 0 to 9 per step; steps of 7, 3 and 9 show 7, 10 and 19,
                        // and the total is capped at 100.
                        progress += random.nextInt(10)
                        if (progress > 100) {
                            progress = 100
                        }
                        // The value is copied into a val because progress keeps changing before
                        // the posted runnable runs.
                        val shownProgress = progress
                        val runnable: Runnable = object : Runnable {
                            override fun run() {
                                loadProgressDialog.contentTv.text = shownProgress.toString() + ".0%"
                            }
                        }
                        runOnUiThread(runnable)
                        Thread.sleep(100)
                        if (progress == 100) {
                            break
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace();
                }
                // The code here runs after the loop ends or is interrupted; runOnUiThread only
                // calls run on the main thread, and the wrapping Thread is never started.
                this@DropboxActivity.runOnUiThread(Thread(object : Runnable {
                    override fun run() {
                        loadProgressDialog.disMiss()
                        errorDialog.titleTv.text = getString(R.string.RestoreComplete)
                        showErrorDialog(getString(R.string.datahasbeenrestoredsuccessfully, getString(R.string.TempStatistics)))
                        dropboxModel.updateDataBase()
                    }
                }))
            }

        }).start()
    }

    override fun setOnClick() {
        findViewById<CardView>(R.id.cv_dropbox_back).setOnClickListener {
            // Without network this click does nothing.
            if (SystemUtil.isNetworkAvailable(this)) {
                if (!dropboxUtils.hasToken()) {
                    dropboxUtils.loginDropbox("YOUR_DROPBOX_APP_KEY")
                } else {
                    //弹出提示框
                    loadProgressDialog.contentTv.text = getString(R.string.Uploading)
                    // updateZMAX runs before zipping, so its change is part of the backup.
                    dropboxModel.updateZMAX()
                    SystemUtil.showDialog(
                        this,
                        loadProgressDialog.dialog,
                        intArrayOf(Gravity.CENTER),
                        0.5f,
                        0.2f,
                        0f,
                        0f
                    )

                    // The zip target lies in the files directory, which a restore deletes, so it
                    // is recreated here when missing.
                    if (!File("/data/data/com.velrevio.tempstatistics/files").exists()) {
                        File("/data/data/com.velrevio.tempstatistics/files").mkdir()
                    }
                    // The backup: the contents of dbfile (database and photos) zipped flat into
                    // zipFile, the layout the restore unpacks.
                    try {
                        // A zip failure is only logged, and the upload is still tried with
                        // whatever zipFile holds.
                        ZipUtils.ZipFolder("/data/data/com.velrevio.tempstatistics/dbfile", zipFile.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    //上传
                    dropboxUtils.upLoadFile(
                        uploadCallback,
                        zipFile.toString(),
                        zipName
                    )
                }
            }
        }

        findViewById<CardView>(R.id.cv_dropbox_restore).setOnClickListener {

            if (SystemUtil.isNetworkAvailable(this)) {
                if (!dropboxUtils.hasToken()) {
                    dropboxUtils.loginDropbox("YOUR_DROPBOX_APP_KEY")
                } else {
                    var intent = Intent(this, DropboxFileActivity::class.java)
                    // Request code 1001 is the one onActivityResult checks.
                    startActivityForResult(intent, 1001)
                    overridePendingTransition(R.anim.rightin, R.anim.default_anim_first)
                }
            } else {
                setToast(getString(R.string.PleaseensureWifiorcellulardataisenabled))
            }
        }

        findViewById<CardView>(R.id.cv_dropbox_signout).setOnClickListener {

            dropboxUtils.signOut()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A download starts only when both codes are 1001 and the extra "down" is 1001; a null
        // intent with these codes throws at data!!.
        if (requestCode == 1001 && resultCode == 1001) {
            if (data!!.getIntExtra("down", 0) == 1001) {
                // The chosen file is read from Constants.getFileMetadata rather than from the
                // intent; a null value skips the download and no dialog opens.
                if (Constants.getFileMetadata() != null) {
                    var metadata = Constants.getFileMetadata()
                    dropboxUtils.downLoadFile(
                        metadata,
                        downLoadCallback
                    )
                    loadProgressDialog.contentTv.text = "Restoring……"
                    SystemUtil.showDialog(
                        this,
                        loadProgressDialog.dialog,
                        intArrayOf(Gravity.CENTER),
                        0.5f,
                        0.2f,
                        0f,
                        0f
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // getToken runs on every resume, including the first one right after initView.
        dropboxUtils.getToken()
    }
}
