package com.velrevio.tempstatistics.utils.dateutil;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * Weekly reminder alarms. Each alarm is a broadcast to the receiver class carrying the four extras
 * that ClockReceiver reads; the PendingIntent's request code is the reminder code, so ClockReceiver
 * re-arms the same alarm and stopReminder cancels it.
 */
public class AlarmClockUtils {

    /**
     * Sets an alarm at the hour and minute of timeMillis on the next dayOfWeek (1 = Sunday ... 7 =
     * Saturday, as Calendar counts), repeating every 7 days through ClockReceiver.
     */
    public static void startWeekReminder(long timeMillis, int requestCode, int dayOfWeek, Context context,
                                         Class<?> receiver, String content, int soundNum) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // This counts the days ahead to dayOfWeek, and the +7 keeps the value non-negative before
        // the %. From Wednesday (4) to Monday (2): (2-4+7)%7 = 5.
        next.add(Calendar.DAY_OF_MONTH, (dayOfWeek - next.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        // If today is the day but the time has already passed, or is now, the alarm moves to next
        // week, so it is never set in the past.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 7);
        }
        Intent intent = new Intent(context, receiver);
        // ClockReceiver reads these extra keys by name, so the names must stay in step.
        intent.putExtra("soundNum", soundNum);
        intent.putExtra("content", content);
        intent.putExtra("remindercode", requestCode);
        intent.putExtra("nextDayNum", 7);
        // With the same request code, FLAG_UPDATE_CURRENT replaces the extras of an existing alarm
        // instead of adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This fires once, even in Doze, and does not repeat. ClockReceiver must re-arm it.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), sender);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), sender);
        }
    }

    public static void stopReminder(Context context, int requestCode, Class<?> receiver) {
        // Matching uses the request code and the receiver, not the extras, so a bare intent finds
        // the alarm. FLAG_NO_CREATE returns null when there is none.
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, new Intent(context, receiver), PendingIntent.FLAG_NO_CREATE);
        if (sender != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
            sender.cancel();
        }
    }
}
