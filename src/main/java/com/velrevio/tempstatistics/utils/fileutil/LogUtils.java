package com.velrevio.tempstatistics.utils.fileutil;

import android.util.Log;

import com.velrevio.tempstatistics.BuildConfig;

/** Debug logging, silent in release builds. */
public class LogUtils {

    public static void d(String tag, String msg) {
        // In release builds the log call is skipped, but the caller still builds msg.
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
