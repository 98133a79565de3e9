/*
 * Reacts to a reminder alarm broadcast by rescheduling it, posting a notification and, when
 * allowed, playing a bundled sound. onReceive first re-arms the received intent as an exact
 * wake-up alarm when it carries a non-zero reminder code. It then posts notification 1, which
 * opens MainActivity. Finally it plays an asset through MediaPlayer if
 * SystemUtil.isHaveNotification is true, SystemUtil.getAudioState is false and soundNum is
 * non-zero. getSoundUri is a separate lookup that turns an index into an android.resource URI.
 */
package com.velrevio.tempstatistics.castreceiver

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.constant.Constants
import com.velrevio.tempstatistics.ui.activity.MainActivity
import com.velrevio.tempstatistics.utils.SystemUtil

class ClockReceiver : BroadcastReceiver() {

    /**
     * Index 0 yields null. Any other index picks the field at that position in the reflected list
     * of android.R.raw fields, reads its int value and builds a URI from this app's package name
     * and that value. An IllegalAccessException leaves the result null, and an index past the
     * field count throws.
     */
    fun getSoundUri(index: Int,context: Context): Uri? {
        val rawFields = android.R.raw::class.java.declaredFields
        var uri: Uri? = null
        if (index != 0) {
            val field = rawFields[index]
            try {
                val resourceId = field.getInt(android.R.raw::class.java)
                uri = Uri.parse(
                        "android.resource://" + context.packageName + "/" + resourceId
                )
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        return uri
    }

    override fun onReceive(context: Context, intent: Intent) {
        val sdk = Build.VERSION.SDK_INT
        val soundAssetNames = arrayListOf("", "Ascending.mp3", "Lark.mp3", "Mbira.mp3", "Piano.mp3", "Warbler.mp3")
        // soundNum 0 means no sound, and 1 to 5 select an entry of soundAssetNames, whose empty
        // first slot keeps that numbering aligned.
        val index = intent.getIntExtra("soundNum", 0)
        val content = intent.getStringExtra("content")
        val remindercode = intent.getIntExtra("remindercode", 0)
        val nextdaynum = intent.getIntExtra("nextDayNum", 1)

        // A zero code marks a one-off reminder, which is not re-armed.
        if (remindercode != 0) {
            val am = (context.getSystemService(Context.ALARM_SERVICE)) as AlarmManager
            val time = System.currentTimeMillis()
            // Wrapping the received intent itself, with the reminder code as request code, makes
            // the next firing deliver the same extras again.
            val sender = PendingIntent.getBroadcast(context, remindercode, intent, 0)

            // Re-arm the same reminder nextDayNum days later
            val nextTime: Long = nextdaynum * Constants.DAYTIME
            // The base is the moment of delivery, so nextDayNum 2 fires at now + 2 ×
            // Constants.DAYTIME. From API 23 on, the alarm may also fire while the device idles.
            if (sdk >= 23) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time + nextTime, sender)
            } else {
                am.setExact(AlarmManager.RTC_WAKEUP, time + nextTime, sender)
            }
        }

        val remindIntent = Intent(context, MainActivity::class.java)
        val pIntent = PendingIntent.getActivity(context, 5, remindIntent, 0)
        val mNotifyMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val mBuilder = Notification.Builder(context)

        mBuilder.run {
            setContentTitle(context.getString(R.string.appname) + "："
            )
            setContentText(content)
            setContentIntent(pIntent)
            setSmallIcon(R.mipmap.icon256)
            setAutoCancel(true)
            if (sdk >= Build.VERSION_CODES.O) {
                val att = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                mNotifyMgr.createNotificationChannel(NotificationChannel("1", "channel_name", NotificationManager.IMPORTANCE_HIGH))
                setChannelId("1")
            } else {
                setDefaults(Notification.DEFAULT_ALL)
            }
        }

        // A fixed id means each reminder replaces the previous one still shown.
        mNotifyMgr.notify(1, mBuilder.build())

        if (SystemUtil.isHaveNotification(context) && index != 0) {
            if(!SystemUtil.getAudioState(context)) {
                val mediaPlayer = MediaPlayer()
                val f = context.assets.openFd(soundAssetNames[index])
                mediaPlayer.setDataSource(f.fileDescriptor, f.startOffset, f.length)
                f.close()
                mediaPlayer.prepare()
                // The player lets go of its resources once the sound has played.
                mediaPlayer.setOnCompletionListener { it.release() }
                mediaPlayer.start()
            }
        }
    }
}
