/*
 * Checks what a fresh install's database holds and that rows written through the helper come back
 * after a restart. Each test gets AppTestSupport's fresh-install setup and cleanup. The first test
 * therefore sees only what the Application created. The second writes a profile and a reading,
 * closes the handle, runs the Application's onCreate again and reads the rows back.
 */
package com.velrevio.tempstatistics.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.constant.Constants;
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS;
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirstRunDatabaseTest extends AppTestSupport {

    @Test
    public void firstRunCreatesEveryTableAndTheSettingRow() {
        // The database file and copyDbFlag are both expected to be in place before the test
        // touches the helper.
        assertTrue(new File(Constants.DB_FILE).exists());
        assertTrue(Constants.copyDbFlag);
        List<String> tables = new ArrayList<>();
        SQLiteDatabase raw = db().getDatabase();
        // sqlite_master lists every table; containsAll below lets SQLite's own tables sit beside
        // the app's.
        try (Cursor c = raw.rawQuery("select name from sqlite_master where type='table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        assertTrue(tables.containsAll(Arrays.asList("ZTB_FREQUENCY", "ZTB_LOGS", "ZTB_MEDIS", "ZTB_MEDISUNIT",
                "ZTB_PROFILE", "ZTB_REMINDER", "ZTB_SETTING", "ZTB_SYMPTOMS", "Z_PRIMARYKEY")));
        assertEquals(1, (int) db().queryZTB_SETTING().getZ_PK());
        // ZUNITC 0 is the value MainViewModel reads as Celsius display.
        assertEquals(Integer.valueOf(0), db().queryZTB_SETTING().getZUNITC());
    }

    @Test
    public void insertedProfileAndReadingComeBackAndSurviveASecondStart() {
        ZTB_PROFILE profile = new ZTB_PROFILE();
        profile.setZPROFILENAME("Anna");
        profile.setZCURRENTFLAGE(1);
        profile.setZPROFILEFLAGE(1);
        profile.setZTEMPUNIT("0");
        // The returned row id becomes the reading's ZPROFILE, the link MainViewModel.queryLogs
        // matches against the profile's z_PK.
        long pk = db().insertZTB_PROFILE(profile);
        ZTB_LOGS log = new ZTB_LOGS();
        log.setZPROFILE((int) pk);
        log.setZTEMPF(37.5f);
        log.setZTEMP("37.5 ℃");
        log.setZDATETIME(600000000L);
        db().insertZTB_LOGS(log);

        db().closeDb(); // second start: the helper reopens the kept file
        // Running onCreate on the same Application repeats the start-up path against the file the
        // first run left behind.
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals("Anna", db().queryZTB_PROFILE().get(0).getZPROFILENAME());
        ArrayList<ZTB_LOGS> logs = db().queryZTB_LOGS();
        assertEquals(1, logs.size());
        assertEquals("37.5 ℃", logs.get(0).getZTEMP());
        assertEquals(Integer.valueOf((int) pk), logs.get(0).getZPROFILE());
    }
}
