/*
 * Each getter returns a new SimpleDateFormat in the default locale, so callers never share an
 * instance. The time part comes from time(), which reads the device's 24-hour setting on each
 * call, so a changed setting shows up in formats made afterwards. getYearToMinutesDateFormat gives
 * the same pattern as getYeartoMinute, and the date-only getters do not use their context.
 */
package com.velrevio.tempstatistics.utils.dateutil;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date formats in the device's locale, 12 or 24 hours as the device is set. */
public class DateFormatUtils {

    private static String time(Context context, boolean seconds) {
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
        // Seconds are added by turning mm into mm:ss, so "hh:mm a" becomes "hh:mm:ss a" and
        // "HH:mm" becomes "HH:mm:ss".
        return seconds ? pattern.replace("mm", "mm:ss") : pattern;
    }

    public static SimpleDateFormat getYeartoDay(Context context) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    public static SimpleDateFormat getYeartoMinute(Context context) {
        return new SimpleDateFormat("yyyy-MM-dd " + time(context, false), Locale.getDefault());
    }

    public static SimpleDateFormat getYearToMinutesDateFormat(Context context) {
        return getYeartoMinute(context);
    }

    public static SimpleDateFormat getYeartosecond(Context context) {
        return new SimpleDateFormat("yyyy-MM-dd " + time(context, true), Locale.getDefault());
    }

    public static SimpleDateFormat getHourtoMinuites(Context context) {
        return new SimpleDateFormat(time(context, false), Locale.getDefault());
    }

    public static SimpleDateFormat getDayItemsimpleDateFormat(Context context) {
        return new SimpleDateFormat("MMM d", Locale.getDefault());
    }

    public static SimpleDateFormat getLocaleMonthAndYearFormat(Context context) {
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    }
}
