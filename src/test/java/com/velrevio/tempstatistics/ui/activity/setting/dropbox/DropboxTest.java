/*
 * Runs the Dropbox settings flow against LocalDropboxServer, which serves a temporary folder as
 * the account's files, and checks the results both in that folder and in the app database. Each
 * test gets a fresh folder, names it in a system property and clears AuthActivity.result, then
 * calls signIn to go through the authorization redirect the way a browser and user would. Backups
 * land in the folder as zip files, and restores go through DropboxFileActivity, whose result is
 * handed back to DropboxActivity by hand. Backup, restore and the file list finish asynchronously,
 * so the tests poll with waitUntil until the expected dialog or list content shows up.
 */
package com.velrevio.tempstatistics.ui.activity.setting.dropbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.oauth.DbxCredential;
import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS;
import com.velrevio.tempstatistics.database.entity.ZTB_REMINDER;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import standin.dropbox.LocalDropboxServer;

/**
 * Dropbox from the Settings screen: sign-in through the stand-in server, sign-out, backup as a zip
 * of dbfile/, the backup list and the restore.
 */
public class DropboxTest extends AppTestSupport {

    /**
     * Name of the first backup; a second backup beside it is expected as
     * "TempStatisticsBak_Android (1).zip".
     */
    private static final String BACKUP = "TempStatisticsBak_Android.zip";

    /**
     * The folder LocalDropboxServer serves as the account; tests also write files there directly
     * to stand for cloud content, and it is deleted after each test.
     */
    private File cloud;
    private LocalDropboxServer server;
    /**
     * Kept by signIn so it can pause and resume the Dropbox screen after authorization.
     */
    private ActivityController<DropboxActivity> screen;

    @Before
    public void useStandIn() throws Exception {
        cloud = Files.createTempDirectory("dropbox-standin").toFile();
        // Set before any screen is built, so code that reads LocalDropboxServer.FOLDER_PROPERTY
        // sees this test's folder.
        System.setProperty(LocalDropboxServer.FOLDER_PROPERTY, cloud.getPath());
        server = new LocalDropboxServer(cloud);
        // Cleared so a result left by an earlier test cannot count as this sign-in.
        AuthActivity.result = null;
    }

    @After
    public void dropStandIn() {
        System.clearProperty(LocalDropboxServer.FOLDER_PROPERTY);
        deleteTree(cloud);
    }

    /** Opens the Dropbox screen with no credential and signs in as the browser and user would. */
    private DropboxActivity signIn() throws Exception {
        // With no stored credential, setup makes the screen start AuthActivity, which the next
        // lines pick up.
        screen = Robolectric.buildActivity(DropboxActivity.class).setup();
        Intent auth = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        ActivityController<AuthActivity> authScreen = Robolectric.buildActivity(AuthActivity.class, auth).setup();
        Intent page = shadowOf(authScreen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The server takes the authorization page URL and returns the redirect URI that carries
        // the result.
        String redirect = server.approve(page.getDataString());
        // Delivering the redirect as a new intent is how the browser hands control back to
        // AuthActivity.
        authScreen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)));
        // The pause and resume give DropboxActivity the resume pass in which the test expects the
        // signed-in credential to be picked up.
        screen.pause().resume();
        return screen.get();
    }

    /**
     * Preferences file holding "credential" and "user-id".
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
    }

    /**
     * Polls up to 1500 times, each sleeping 10 ms and advancing the main looper by 10 ms, so about
     * 15 s at most; the last check fails the test with "timed out".
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * True only while the error dialog is showing with this title, so a hidden dialog with a stale
     * title does not count.
     */
    private static boolean dialogSays(DropboxActivity activity, int title) {
        return activity.errorDialog.getDialog().isShowing()
                && activity.getString(title).contentEquals(activity.errorDialog.getTitleTv().getText());
    }

    private static void addLog(String temp, long time) {
        ZTB_LOGS log = new ZTB_LOGS();
        // Every log goes to profile 1.
        log.setZPROFILE(1);
        log.setZTEMP(temp);
        log.setZDATETIME(time);
        db().insertZTB_LOGS(log);
    }

    private static List<String> logTemps() {
        List<String> temps = new ArrayList<>();
        for (ZTB_LOGS log : db().queryZTB_LOGS()) {
            temps.add(log.getZTEMP());
        }
        return temps;
    }

    private void backUp(DropboxActivity activity) throws InterruptedException {
        // A Success dialog left over from an earlier backup would satisfy the wait at once, so it
        // is closed first through its enter button.
        if (activity.errorDialog.getDialog().isShowing()) {
            activity.errorDialog.getEnterTv().performClick();
        }
        activity.findViewById(R.id.cv_dropbox_back).performClick();
        waitUntil(() -> dialogSays(activity, R.string.Success));
    }

    /** Restore as the user does it: the list of backups, a tap on the row, the confirmation. */
    private void restore(DropboxActivity activity, String name) throws InterruptedException {
        // The started intent is captured so the picker's result can be routed back to this screen.
        activity.findViewById(R.id.cv_dropbox_restore).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        DropboxFileActivity files = Robolectric.buildActivity(DropboxFileActivity.class, pick).setup().get();
        RecyclerView list = files.findViewById(R.id.rv_dropfile);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no child views until it is measured and laid out; without this
        // getChildCount would be 0 and no row would be found.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name0 = list.getChildAt(i).findViewById(R.id.text);
            // The loop keeps the last match, so duplicate names resolve to the lowest row.
            if (name.contentEquals(name0.getText())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(name + " listed", row);
        row.performClick();
        // The confirmation dialog's right button accepts the restore and finishes the picker.
        files.getCustomDialog().getRightTv().performClick();
        assertTrue(files.isFinishing());
        // Robolectric does not deliver results between activities built separately, so the
        // picker's result code and data are passed to DropboxActivity here.
        shadowOf(activity).receiveResult(pick, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
    }

    @Test
    public void signInStoresTheCredentialAndSignOutClearsIt() throws Exception {
        DropboxActivity activity = signIn();

        String stored = prefs().getString("credential", null);
        assertNotNull(stored);
        DbxCredential credential = DbxCredential.Reader.readFully(stored);
        // The stored access token is expected to start with "sl.".
        assertTrue(credential.getAccessToken().startsWith("sl."));
        assertNotNull(credential.getRefreshToken());
        assertEquals("YOUR_DROPBOX_APP_KEY", credential.getAppKey());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_dropbox_signout).getVisibility());

        activity.findViewById(R.id.cv_dropbox_signout).performClick();

        assertNull(prefs().getString("credential", null));
        assertNull(prefs().getString("user-id", null));
        assertNull(AuthActivity.result);
        // After sign-out the sign-out card is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.cv_dropbox_signout).getVisibility());
    }

    @Test
    public void backupPutsAZipOfTheDatabaseInTheStandInsFolder() throws Exception {
        DropboxActivity activity = signIn();
        // Two logs, so the copy in the backup should hold two rows.
        addLog("37.2 ℃", 600000000L);
        addLog("38.4 ℃", 600003600L);

        backUp(activity);

        File zip = new File(cloud, BACKUP);
        assertTrue(zip.isFile());
        File unpacked = new File(cloud, "check.sqlite");
        try (ZipFile archive = new ZipFile(zip)) {
            ZipEntry entry = archive.getEntry("Fevertracker.sqlite");
            assertNotNull(entry);
            Files.copy(archive.getInputStream(entry), unpacked.toPath());
        }
        // Read-only, so checking the unpacked copy cannot change it.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(unpacked.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor logs = copy.rawQuery("SELECT ZTEMP FROM ZTB_LOGS ORDER BY Z_PK", null);
             Cursor max = copy.rawQuery("SELECT Z_MAX FROM Z_PRIMARYKEY WHERE Z_ENT = 3", null)) {
            assertEquals(2, logs.getCount());
            logs.moveToLast();
            assertEquals("38.4 ℃", logs.getString(0));
            // updateZMAX ran before the zip was made
            max.moveToFirst();
            // Z_MAX for this entity matches the two logs written.
            assertEquals(2, max.getInt(0));
        } finally {
            copy.close();
        }

        // a second backup keeps the first one
        backUp(activity);
        assertTrue(new File(cloud, "TempStatisticsBak_Android (1).zip").isFile());
    }

    @Test
    public void restoreReplacesTheDataAndSetsTheRestoredRemindersAgain() throws Exception {
        DropboxActivity activity = signIn();
        addLog("37.2 ℃", 600000000L);
        ZTB_REMINDER reminder = new ZTB_REMINDER();
        reminder.setZENABLE(1);
        reminder.setZREPEAT("0100000");
        reminder.setZSOUND("Lark");
        reminder.setZCURRENTTIME(600000000L);
        reminder.setZPROFILENAME("Anna");
        reminder.setZNOTE("Check");
        // The primary key is kept; it feeds the reminder code checked after the restore.
        int reminderPk = (int) db().insertZTB_REMINDER(reminder);
        backUp(activity);
        // after the backup: a new reading, and the reminder deleted
        addLog("39.1 ℃", 600007200L);
        db().deleteZTB_REMINDER(reminderPk);

        restore(activity, BACKUP);
        waitUntil(() -> dialogSays(activity, R.string.RestoreComplete));

        assertEquals(List.of("37.2 ℃"), logTemps());
        assertEquals(1, db().queryZTB_REMINDER().size());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The restored reminder with repeat "0100000" is expected to schedule exactly one alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        Intent alarm = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
        // The request code is derived from the key: with a key of 1 it is 1 × 8 + 2 = 10.
        assertEquals(reminderPk * 8 + 2, alarm.getIntExtra("remindercode", 0));
        // Content joins the profile name and the note with ", ".
        assertEquals("Anna, Check", alarm.getStringExtra("content"));
        // The sound "Lark" is expected to be passed as number 2.
        assertEquals(2, alarm.getIntExtra("soundNum", -1));
        // The test expects no files folder left at this path after the restore.
        assertFalse(new File("/data/data/com.velrevio.tempstatistics/files").exists());
    }

    @Test
    public void aBackupWithAnotherSchemaIsRefusedAndADamagedOneEndsInAFailure() throws Exception {
        DropboxActivity activity = signIn();
        addLog("37.2 ℃", 600000000L);
        File other = new File(cloud, "other.sqlite");
        // A database whose ZTB_LOGS has only two columns, packed under the name the app's own
        // backups use.
        SQLiteDatabase otherDb = SQLiteDatabase.openOrCreateDatabase(other, null);
        otherDb.execSQL("CREATE TABLE ZTB_LOGS (Z_PK INTEGER PRIMARY KEY, ZTEMP VARCHAR)");
        otherDb.execSQL("INSERT INTO ZTB_LOGS (ZTEMP) VALUES ('40.0 ℃')");
        otherDb.close();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(cloud, "Other_Android.zip")))) {
            out.putNextEntry(new ZipEntry("Fevertracker.sqlite"));
            Files.copy(other.toPath(), out);
            out.closeEntry();
        }
        // Only the zip is meant to stay in the account folder.
        other.delete();

        restore(activity, "Other_Android.zip");
        waitUntil(() -> dialogSays(activity, R.string.RestoreCancelled));

        assertEquals(activity.getString(R.string.ThecurrentdatabaseandthebackupshouldbethesamefileModifyingdataisalwaysriskysotherestoreprocesshasbeencancelledasasafetymeasure),
                activity.errorDialog.getContentTv().getText().toString());
        // The refused restore leaves the current data untouched.
        assertEquals(List.of("37.2 ℃"), logTemps());

        // a backup whose last entry was cut off: the database unpacks, the archive does not
        backUp(activity);
        File damaged = new File(cloud, "Damaged_Android.zip");
        try (ZipFile archive = new ZipFile(new File(cloud, BACKUP));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(damaged))) {
            out.putNextEntry(new ZipEntry("Fevertracker.sqlite"));
            archive.getInputStream(archive.getEntry("Fevertracker.sqlite")).transferTo(out);
            out.putNextEntry(new ZipEntry("photo.jpg"));
            byte[] photo = new byte[65536];
            // A fixed seed makes the 64 KiB payload identical on every run.
            new Random(1).nextBytes(photo);
            out.write(photo);
        }
        try (RandomAccessFile file = new RandomAccessFile(damaged, "rw")) {
            // Cutting the last 4096 bytes removes the end of the archive, which lies after the
            // complete Fevertracker.sqlite entry written first.
            file.setLength(file.length() - 4096);
        }
        restore(activity, "Damaged_Android.zip");
        waitUntil(() -> dialogSays(activity, R.string.Failure));
        // After the failure the progress dialog is closed, not left spinning.
        assertFalse(activity.loadProgressDialog.getDialog().isShowing());
    }

    @Test
    public void theBackupListShowsOnlyZipFilesNewestFirst() throws Exception {
        signIn();
        // Two zip files with different modification times set explicitly, so newest-first order
        // does not depend on write order.
        File old = new File(cloud, "Old_Android.2020-09-13.zip");
        Files.write(old.toPath(), new byte[]{1});
        old.setLastModified(1_600_000_000_000L);
        File recent = new File(cloud, "Recent_Android.2023-11-14.zip");
        Files.write(recent.toPath(), new byte[]{2});
        recent.setLastModified(1_700_000_000_000L);
        // A text file and a folder, neither of which should be listed.
        Files.write(new File(cloud, "notes.txt").toPath(), new byte[]{3});
        new File(cloud, "Photos").mkdir();

        // Built without an intent, unlike in restore, since only the listing is checked.
        DropboxFileActivity files = Robolectric.buildActivity(DropboxFileActivity.class).setup().get();
        RecyclerView list = files.findViewById(R.id.rv_dropfile);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);

        // Only the two .zip files are counted.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Recent_Android.2023-11-14.zip", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Old_Android.2020-09-13.zip", ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertEquals(files.getString(R.string.Choosethedatatorestore),
                ((TextView) files.findViewById(R.id.tv_choose)).getText().toString());
    }
}
