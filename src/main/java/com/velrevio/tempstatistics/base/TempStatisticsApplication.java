/*
 * Runs at each process start, before any activity. It builds the SQLite file from the SQL asset if
 * the file is missing, then marks the database as ready, updates the start counters in
 * SharedPreferences and creates AppOpenManager. createDatabase reads the whole asset into a string
 * and runs its statements inside one transaction.
 */
package com.velrevio.tempstatistics.base;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.velrevio.tempstatistics.constant.Constants;
import com.velrevio.tempstatistics.utils.adutil.AppOpenManager;
import com.velrevio.tempstatistics.utils.fileutil.LogUtils;
import com.velrevio.tempstatistics.utils.fileutil.SharedPreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Prepares the database on first run (dbfile/Fevertracker.sqlite from assets/Fevertracker.sql)
 * before any screen opens TempStatisticsSqliteOpenHelper, then lets WelComeActivity go on. It also
 * counts the app's starts ("openNum") and keeps the first start's time ("startTime") for the rate
 * prompt.
 */
public class TempStatisticsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        File dbFile = new File(Constants.DB_FILE);
        // An existing file is kept as it is; only a missing one is built.
        if (!dbFile.exists()) {
            try {
                createDatabase(dbFile);
            } catch (IOException e) {
                // A failure is only logged. Startup goes on, and copyDbFlag is still set below.
                LogUtils.d("TempStatisticsApplication", "create database failed: " + e);
            }
        }
        Constants.copyDbFlag = true;
        SharedPreferencesUtils spUtils = new SharedPreferencesUtils(this);
        // Counts starts, so the third start stores 3.
        spUtils.putValue("openNum", (Integer) spUtils.getValue("openNum", 0) + 1);
        // 0 means no start time is stored yet, so only the first start writes one.
        if ((Long) spUtils.getValue("startTime", 0L) == 0L) {
            spUtils.putValue("startTime", System.currentTimeMillis());
        }
        new AppOpenManager(this);
    }

    private void createDatabase(File dbFile) throws IOException {
        dbFile.getParentFile().mkdirs();
        String sql;
        try (InputStream in = getAssets().open(Constants.SQL_NAME + ".sql")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the asset in 4 KB chunks until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            sql = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        try {
            db.beginTransaction();
            // Drops each line that begins with "--", then runs each piece between semicolons as
            // one statement. Blank pieces, such as the one after the last semicolon, are skipped.
            for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // Unless setTransactionSuccessful has run, endTransaction rolls back every statement
            // executed so far.
            db.endTransaction();
            db.close();
        }
    }
}
