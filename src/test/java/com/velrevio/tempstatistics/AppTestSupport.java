package com.velrevio.tempstatistics;

import com.velrevio.tempstatistics.database.TempStatisticsSqliteOpenHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Base of the app's tests: each test starts on a fresh install. The Application creates the
 * database before the test; afterwards the helper's handle is closed and the data folder removed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Removing this folder is what makes the next test start as a fresh install.
     */
    public static final File APP_DATA = new File("/data/data/com.velrevio.tempstatistics");

    @BeforeClass
    public static void removeOldInstall() {
        // Clears files an earlier run left behind, which would otherwise make the first test look
        // like a second start.
        deleteTree(APP_DATA);
    }

    @After
    public void removeInstall() {
        // Close first so no handle stays open on the file being deleted. The helper may throw when
        // no database was opened.
        try {
            TempStatisticsSqliteOpenHelper.Companion.getInstance().closeDb();
        } catch (RuntimeException ignored) {
            // no database was opened
        }
        deleteTree(APP_DATA);
    }

    public static TempStatisticsSqliteOpenHelper db() {
        return TempStatisticsSqliteOpenHelper.Companion.getInstance();
    }

    public static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // A failed delete returns false and is ignored; it never throws.
        file.delete();
    }
}
