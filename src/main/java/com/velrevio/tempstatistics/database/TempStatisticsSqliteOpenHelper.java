/*
 * Wraps one SQLite database and converts rows of its ZTB_ tables to entity objects and back.
 * Companion.getInstance hands out a single shared helper, whose public database field holds the
 * open handle. The private constructor opens Constants.DB_FILE only when that file already exists,
 * and updateDatabase or setDatabase can replace the handle later. Methods that touch the database
 * read the field and throw Kotlin's UninitializedPropertyAccessException while it is null. Insert,
 * query and update methods copy entity fields column by column and match rows on Z_PK, the
 * transaction methods group several writes, and closeDb closes the handle and drops the shared
 * instance.
 */
package com.velrevio.tempstatistics.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrevio.tempstatistics.constant.Constants;
import com.velrevio.tempstatistics.database.entity.ZTB_FREQUENCY;
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS;
import com.velrevio.tempstatistics.database.entity.ZTB_MEDIS;
import com.velrevio.tempstatistics.database.entity.ZTB_MEDISUNIT;
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE;
import com.velrevio.tempstatistics.database.entity.ZTB_REMINDER;
import com.velrevio.tempstatistics.database.entity.ZTB_SETTING;
import com.velrevio.tempstatistics.database.entity.ZTB_SYMPTOMS;
import com.velrevio.tempstatistics.utils.fileutil.LogUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.io.File;
import java.util.ArrayList;

public final class TempStatisticsSqliteOpenHelper {
    /**
     * Shared helper created by Companion.getInstance. It is volatile, so a thread that reads a
     * non-null value also sees the fully constructed object. closeDb sets it back to null after
     * closing the handle, so the next getInstance builds a new helper that opens the file again.
     */
    private static volatile TempStatisticsSqliteOpenHelper mySqliteOpenHelper;
    /**
     * Single holder of getInstance, which reaches the shared instance through this field.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Handle that every query and write goes through. It stays null when the constructor finds no
     * file at Constants.DB_FILE or fails to open it. While it is null, each method that reads it
     * throws UninitializedPropertyAccessException until updateDatabase or setDatabase fills it in.
     */
    public SQLiteDatabase database;

    /**
     * Delegates to the private constructor. Companion.getInstance passes null for the marker,
     * which carries nothing.
     */
    public TempStatisticsSqliteOpenHelper(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Reads a column by name from the cursor's current row. Each typed getter below looks the name
     * up with getColumnIndex on every call, so the cursor must sit on a row and the column must be
     * in the result set.
     */
    private final double getDouble(Cursor cursor, String column) {
        return cursor.getDouble(cursor.getColumnIndex(column));
    }

    private final float getFloat(Cursor cursor, String column) {
        return cursor.getFloat(cursor.getColumnIndex(column));
    }

    /**
     * Used for Z_PK, Z_ENT and the integer flag columns. The int result has no way to signal SQL
     * NULL; getIntOrnull covers that case.
     */
    private final int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    /**
     * ZDATETIME and ZCURRENTTIME are read as long rather than int, so values beyond the 32-bit
     * range come back intact.
     */
    private final long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndex(column));
    }

    private final String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    /**
     * Starts a transaction with no inTransaction check, unlike setTransactionSuccessful and
     * endTransaction. The expected order is beginTransaction, the writes,
     * setTransactionSuccessful, then endTransaction. Ending without marking success makes SQLite
     * roll the writes back.
     */
    public final void beginTransaction() {
        SQLiteDatabase db = this.database;
        if (db != null) {
            db.beginTransaction();
        } else {
            // Throws UninitializedPropertyAccessException naming the field, so the throw null
            // after it is never reached. The same pair appears wherever the handle is unset.
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
    }

    /**
     * Closes the handle and clears the shared instance, but only when the handle is open. If it is
     * already closed, nothing changes and mySqliteOpenHelper still points at this helper. A null
     * field throws rather than being skipped.
     */
    public final void closeDb() {
        SQLiteDatabase db = this.database;
        if (db != null) {
            if (db != null) {
                if (db.isOpen()) {
                    SQLiteDatabase db1 = this.database;
                    if (db1 != null) {
                        db1.close();
                        // After this, getInstance constructs a new helper that reopens
                        // Constants.DB_FILE. Code still holding this object keeps a closed handle
                        // in its database field.
                        mySqliteOpenHelper = null;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("database");
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("database");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
    }

    /**
     * Returns true only when both cursors expose the same column names in the same order. Column
     * types and row values are not compared. Either cursor being null raises a Kotlin
     * null-parameter exception.
     */
    public final boolean contrastCursor(Cursor cursor, Cursor otherCursor) {
        if (cursor == null) {
            // checkParameterIsNotNull throws for the null argument, so the following throw null is
            // unreachable.
            Intrinsics.checkParameterIsNotNull(cursor, "cursor");
            throw null;
        } else if (otherCursor != null) {
            // Column names are copied into lists so Intrinsics.areEqual can compare them with
            // List.equals, which checks length and every element in order. For example, [Z_PK,
            // Z_ENT, ZSYMPTOM] against [Z_PK, ZSYMPTOM, Z_ENT] gives false because the order
            // differs.
            ArrayList<String> columns = new ArrayList<>();
            ArrayList<String> otherColumns = new ArrayList<>();
            if (cursor.getColumnCount() == cursor.getColumnCount()) {
                String[] columnNames = cursor.getColumnNames();
                int length = cursor.getColumnNames().length;
                for (int i = 0; i < length; i++) {
                    columns.add(columnNames[i]);
                }
                String[] otherColumnNames = otherCursor.getColumnNames();
                int otherLength = otherCursor.getColumnNames().length;
                for (int i = 0; i < otherLength; i++) {
                    otherColumns.add(otherColumnNames[i]);
                }
                if (Intrinsics.areEqual(otherColumns, columns)) {
                    return true;
                }
            }
            return false;
        } else {
            Intrinsics.checkParameterIsNotNull(otherCursor, "cursor1");
            throw null;
        }
    }

    /**
     * Compares table names and each table's columns of the current database
     * with the database file in the app's files directory.
     */
    public final boolean contrastDb() {
        // Table names from each database, collected in name order, so equal lists mean the same
        // set of tables.
        ArrayList<String> tables = new ArrayList<>();
        ArrayList<String> otherTables = new ArrayList<>();
        // openOrCreateDatabase creates an empty file when none exists at that path. A missing
        // comparison file therefore gives an empty database to compare against rather than an
        // error.
        SQLiteDatabase otherDb = SQLiteDatabase.openOrCreateDatabase(Constants.DOWN_PATH + File.separator + Constants.DB_NAME, null);
        Intrinsics.checkExpressionValueIsNotNull(otherDb, "SQLiteDatabase.openOrCreateDatabase(path, null)");
        SQLiteDatabase db = this.database;
        // Becomes true only after a table pair has passed. Two databases with no tables at all
        // therefore still compare as false.
        boolean matched = false;
        Cursor cursor = null;
        Cursor otherCursor = null;
        // Every return path closes both name cursors and the comparison database.
        try {
            if (db != null) {
                cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
                otherCursor = otherDb.rawQuery("select name from sqlite_master where type='table' order by name", null);
                Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
                int count = cursor.getCount();
                Intrinsics.checkExpressionValueIsNotNull(otherCursor, "cursor1");
                // Row counts of the two name queries are compared first, so the name lists are
                // only built when the table counts agree.
                if (count == otherCursor.getCount()) {
                    while (cursor.moveToNext()) {
                        tables.add(cursor.getString(0));
                    }
                    while (otherCursor.moveToNext()) {
                        otherTables.add(otherCursor.getString(0));
                    }
                    // Both queries sort by name, so once the lists are equal, index i names the
                    // same table in both databases.
                    if (Intrinsics.areEqual(tables, otherTables)) {
                        int size = tables.size();
                        int i = 0;
                        while (i < size) {
                            SQLiteDatabase db1 = this.database;
                            if (db1 != null) {
                                // Whole-table queries with no selection. Only the column names of
                                // the result are used, through contrastCursor.
                                Cursor tableCursor = db1.query(tables.get(i), null, null, null, null, null, null);
                                Cursor otherTableCursor = otherDb.query(otherTables.get(i), null, null, null, null, null, null);
                                Intrinsics.checkExpressionValueIsNotNull(tableCursor, "cursor3");
                                Intrinsics.checkExpressionValueIsNotNull(otherTableCursor, "cursor4");
                                boolean same = contrastCursor(tableCursor, otherTableCursor);
                                // The per-table cursors are closed here on each pass, because the
                                // finally block covers only the two name cursors.
                                tableCursor.close();
                                otherTableCursor.close();
                                // The first table whose columns differ ends the comparison with
                                // false. The finally block still closes the name cursors and the
                                // comparison database.
                                if (!same) {
                                    return false;
                                }
                                i++;
                                matched = true;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("database");
                                throw null;
                            }
                        }
                        // Example: both databases hold ZTB_LOGS and ZTB_PROFILE with matching
                        // columns. Two passes leave matched true, and the method returns true.
                        return matched;
                    }
                    return false;
                }
                return false;
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (otherCursor != null) {
                otherCursor.close();
            }
            otherDb.close();
        }
    }

    /**
     * Each single-table delete removes the row whose Z_PK equals pk through deleteTableData. A key
     * with no row deletes nothing and reports no error.
     */
    public final void deleteZTB_FREQUENCY(int pk) {
        deleteTableData("ZTB_FREQUENCY", pk);
    }

    public final void deleteZTB_LOGS(int pk) {
        deleteTableData("ZTB_LOGS", pk);
    }

    public final void deleteZTB_MEDIS(int pk) {
        deleteTableData("ZTB_MEDIS", pk);
    }

    public final void deleteZTB_MEDISUNIT(int pk) {
        deleteTableData("ZTB_MEDISUNIT", pk);
    }

    /**
     * Removes the profile row, then the ZTB_LOGS rows whose ZPROFILE and the ZTB_REMINDER rows
     * whose ZPROFILES equal the same key. These are three separate statements; wrap the call in
     * beginTransaction, setTransactionSuccessful and endTransaction if they must succeed or fail
     * together.
     */
    public final void deleteZTB_PROFILE(int pk) {
        deleteTableData("ZTB_PROFILE", pk);
        deleteTableData("ZTB_LOGS", "ZPROFILE=?", pk);
        deleteTableData("ZTB_REMINDER", "ZPROFILES=?", pk);
    }

    public final void deleteZTB_REMINDER(int pk) {
        deleteTableData("ZTB_REMINDER", pk);
    }

    public final void deleteZTB_SYMPTOMS(int pk) {
        deleteTableData("ZTB_SYMPTOMS", pk);
    }

    /**
     * Ends the open transaction, and does nothing when none is open. Whether the writes commit
     * depends on setTransactionSuccessful having run first.
     */
    public final void endTransaction() {
        SQLiteDatabase db = this.database;
        if (db != null) {
            if (db != null) {
                if (db.inTransaction()) {
                    SQLiteDatabase db1 = this.database;
                    if (db1 != null) {
                        db1.endTransaction();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("database");
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("database");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
    }

    /**
     * Adds up the row counts of the given tables, one count query per name. For example, tables
     * with 3 and 5 rows give 8. An empty list returns 0 without reading the handle at all.
     */
    public final long getDataNum(ArrayList<String> tableList) {
        if (tableList != null) {
            long total = 0;
            for (String tableName : tableList) {
                SQLiteDatabase db = this.database;
                if (db != null) {
                    // count(2) counts every row because the constant is never NULL. The table name
                    // is concatenated into the SQL text, so it must be a valid table name.
                    Cursor cursor = db.rawQuery("select count(2) from " + tableName, null);
                    // An aggregate query yields exactly one row, so moveToFirst lands on it even
                    // for an empty table, whose count is 0.
                    cursor.moveToFirst();
                    total += cursor.getLong(0);
                    cursor.close();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("database");
                    throw null;
                }
            }
            return total;
        }
        Intrinsics.checkParameterIsNotNull(tableList, "tableList");
        throw null;
    }

    /**
     * Returns a non-null handle or throws; it never returns null.
     */
    public final SQLiteDatabase getDatabase() {
        SQLiteDatabase db = this.database;
        if (db != null) {
            return db;
        }
        Intrinsics.throwUninitializedPropertyAccessException("database");
        throw null;
    }

    /**
     * Runs the sqlite_master table-name query, steps through every row in name order, then closes
     * the cursor. Nothing is returned.
     */
    public final void getTableName() {
        SQLiteDatabase db = this.database;
        if (db != null) {
            Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
            while (cursor.moveToNext()) {
                cursor.getString(0);
            }
            cursor.close();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("database");
        throw null;
    }

    /**
     * Reports whether the handle has a transaction pending on the current thread. It throws when
     * the field is unset.
     */
    public final boolean inTransaction() {
        SQLiteDatabase db = this.database;
        boolean inTransaction = false;
        if (db != null) {
            if (db != null) {
                inTransaction = db.inTransaction();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("database");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        return inTransaction;
    }

    /**
     * Inserts a frequency row and returns the new row id, or -1 when SQLiteDatabase.insert fails.
     * Z_PK is not supplied, and Z_OPT is always written as 1.
     */
    public final long insertZTB_FREQUENCY(ZTB_FREQUENCY ztb_frequency) {
        if (ztb_frequency != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Z_ENT", ztb_frequency.getZ_ENT());
            contentValues.put("Z_OPT", 1);
            contentValues.put("ZFREQUENCY", ztb_frequency.getZFREQUENCY());
            SQLiteDatabase db = this.database;
            if (db != null) {
                return db.insert("ZTB_FREQUENCY", null, contentValues);
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_frequency, "ztbFrequency");
        throw null;
    }

    /**
     * Writes every log column from the entity, including ZLOGSFLAGE, with Z_OPT fixed at 1. It
     * returns the new row id, or -1 on failure.
     */
    public final long insertZTB_LOGS(ZTB_LOGS ztb_logs) {
        if (ztb_logs != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Z_ENT", ztb_logs.getZ_ENT());
            contentValues.put("Z_OPT", 1);
            contentValues.put("ZLOGSFLAGE", ztb_logs.getZLOGSFLAGE());
            contentValues.put("ZPROFILE", ztb_logs.getZPROFILE());
            contentValues.put("ZDATETIME", ztb_logs.getZDATETIME());
            contentValues.put("ZTEMPF", ztb_logs.getZTEMPF());
            contentValues.put("ZADDMEDICINEALOG", ztb_logs.getZADDMEDICINEALOG());
            contentValues.put("ZADDNOTE", ztb_logs.getZADDNOTE());
            contentValues.put("ZPOSITION", ztb_logs.getZPOSITION());
            contentValues.put("ZSYMPTOMS", ztb_logs.getZSYMPTOMS());
            contentValues.put("ZTEMP", ztb_logs.getZTEMP());
            SQLiteDatabase db = this.database;
            if (db != null) {
                return db.insert("ZTB_LOGS", null, contentValues);
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_logs, "ztbLogs");
        throw null;
    }

    /**
     * Copies all medication fields, with Z_OPT fixed at 1. queryZTB_MEDIS later orders rows by the
     * ZNUMBERINT written here.
     */
    public final long insertZTB_MEDIS(ZTB_MEDIS ztb_medis) {
        if (ztb_medis != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Z_ENT", ztb_medis.getZ_ENT());
            contentValues.put("Z_OPT", 1);
            contentValues.put("ZNUMBERINT", ztb_medis.getZNUMBERINT());
            contentValues.put("ZDOSAGE", ztb_medis.getZDOSAGE());
            contentValues.put("ZFREQUENCY", ztb_medis.getZFREQUENCY());
            contentValues.put("ZMEDICNOTE", ztb_medis.getZMEDICNOTE());
            contentValues.put("ZMEDISNAME", ztb_medis.getZMEDISNAME());
            contentValues.put("ZMEDISPHOTO", ztb_medis.getZMEDISPHOTO());
            contentValues.put("ZMEDISUNIT", ztb_medis.getZMEDISUNIT());
            SQLiteDatabase db = this.database;
            if (db != null) {
                return db.insert("ZTB_MEDIS", null, contentValues);
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_medis, "ztbMedis");
        throw null;
    }

    /**
     * Stores one unit name with Z_OPT fixed at 1. It returns the new row id, or -1 on failure.
     */
    public final long insertZTB_MEDISUNIT(ZTB_MEDISUNIT ztb_medisunit) {
        if (ztb_medisunit != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Z_ENT", ztb_medisunit.getZ_ENT());
            contentValues.put("Z_OPT", 1);
            contentValues.put("ZMEDISUNIT", ztb_medisunit.getZMEDISUNIT());
            SQLiteDatabase db = this.database;
            if (db != null) {
                return db.insert("ZTB_MEDISUNIT", null, contentValues);
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_medisunit, "ztbMedisunit");
        throw null;
    }

    /**
     * Unlike the other inserts, no Z_OPT value is put here, so that column gets whatever the table
     * schema supplies. A null entity field is stored as NULL.
     */
    public final long insertZTB_PROFILE(ZTB_PROFILE ztb_profile) {
        if (ztb_profile != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Z_ENT", ztb_profile.getZ_ENT());
            contentValues.put("ZAUTOADD", ztb_profile.getZAUTOADD());
            contentValues.put("ZCURRENTFLAGE", ztb_profile.getZCURRENTFLAGE());
            contentValues.put("ZGENDER", ztb_profile.getZGENDER());
            contentValues.put("ZNUMCOUNT", ztb_profile.getZNUMCOUNT());
            contentValues.put("ZPROFILEFLAGE", ztb_profile.getZPROFILEFLAGE());
            contentValues.put("ZTRANSFER", ztb_profile.getZTRANSFER());
            contentValues.put("ZADDNOTE", ztb_profile.getZADDNOTE());
            contentValues.put("ZATTRIBUTE", ztb_profile.getZATTRIBUTE());
            contentValues.put("ZATTRIBUTE1", ztb_profile.getZATTRIBUTE1());
            contentValues.put("ZBIRTHDAY", ztb_profile.getZBIRTHDAY());
            contentValues.put("ZPHOTOIMAGE", ztb_profile.getZPHOTOIMAGE());
            contentValues.put("ZPROFILENAME", ztb_profile.getZPROFILENAME());
            contentValues.put("ZTEMPUNIT", ztb_profile.getZTEMPUNIT());
            contentValues.put("ZMAXTEMP", ztb_profile.getZMAXTEMP());
            contentValues.put("ZMINTEMP", ztb_profile.getZMINTEMP());
            SQLiteDatabase db = this.database;
            if (db != null) {
                return db.insert("ZTB_PROFILE", null, contentValues);
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_profile, "ztbProfile");
        throw null;
    }

    /**
     * ZATTRIBUTE is stored as the literal "ID" rather than taken from the entity.
     * updateZTB_REMINDER later writes the entity's own value to that column.
     */
    public final long insertZTB_REMINDER(ZTB_REMINDER ztb_reminder) {
        if (ztb_reminder != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Z_ENT", ztb_reminder.getZ_ENT());
            contentValues.put("Z_OPT", 1);
            contentValues.put("ZENABLE", ztb_reminder.getZENABLE());
            contentValues.put("ZFRI", ztb_reminder.getZFRI());
            contentValues.put("ZMON", ztb_reminder.getZMON());
            contentValues.put("ZNUMCOUNT", ztb_reminder.getZNUMCOUNT());
            contentValues.put("ZSAT", ztb_reminder.getZSAT());
            contentValues.put("ZSUN", ztb_reminder.getZSUN());
            contentValues.put("ZTHU", ztb_reminder.getZTHU());
            contentValues.put("ZTUE", ztb_reminder.getZTUE());
            contentValues.put("ZWED", ztb_reminder.getZWED());
            contentValues.put("ZPROFILES", ztb_reminder.getZPROFILES());
            contentValues.put("ZCURRENTTIME", ztb_reminder.getZCURRENTTIME());
            contentValues.put("ZATTRIBUTE", "ID");
            contentValues.put("ZNOTE", ztb_reminder.getZNOTE());
            contentValues.put("ZPROFILENAME", ztb_reminder.getZPROFILENAME());
            contentValues.put("ZREPEAT", ztb_reminder.getZREPEAT());
            contentValues.put("ZSOUND", ztb_reminder.getZSOUND());
            SQLiteDatabase db = this.database;
            if (db != null) {
                return db.insert("ZTB_REMINDER", null, contentValues);
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_reminder, "ztbReminder");
        throw null;
    }

    /**
     * Z_OPT comes from the entity here, instead of the fixed 1 the other inserts write.
     */
    public final long insertZTB_SYMPTOMS(ZTB_SYMPTOMS ztb_symptoms) {
        if (ztb_symptoms != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Z_ENT", ztb_symptoms.getZ_ENT());
            contentValues.put("Z_OPT", ztb_symptoms.getZ_OPT());
            contentValues.put("ZSYMPTOMFLAGE", ztb_symptoms.getZSYMPTOMFLAGE());
            contentValues.put("ZSYMPTOM", ztb_symptoms.getZSYMPTOM());
            SQLiteDatabase db = this.database;
            if (db != null) {
                return db.insert("ZTB_SYMPTOMS", null, contentValues);
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_symptoms, "ztbSymptoms");
        throw null;
    }

    /**
     * Loads every row as a new entity, in whatever order SQLite returns them, since no ORDER BY is
     * given. On an empty table moveToFirst returns false and the list stays empty. Otherwise the
     * do/while reads the current row before advancing, so the first row is not skipped.
     */
    public final ArrayList<ZTB_FREQUENCY> queryZTB_FREQUENCY() {
        ArrayList<ZTB_FREQUENCY> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.database;
        if (db != null) {
            Cursor cursor = db.query("ZTB_FREQUENCY", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ZTB_FREQUENCY ztb_frequency = new ZTB_FREQUENCY();
                    // Kotlin null check on the cursor. It runs for every row but only fails if
                    // query returned null.
                    Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
                    ztb_frequency.setZ_PK(getInt(cursor, "Z_PK"));
                    ztb_frequency.setZ_ENT(getInt(cursor, "Z_ENT"));
                    ztb_frequency.setZFREQUENCY(getString(cursor, "ZFREQUENCY"));
                    arrayList.add(ztb_frequency);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return arrayList;
        }
        Intrinsics.throwUninitializedPropertyAccessException("database");
        throw null;
    }

    /**
     * Newest logs first: rows are sorted by ZDATETIME in descending order.
     */
    public final ArrayList<ZTB_LOGS> queryZTB_LOGS() {
        ArrayList<ZTB_LOGS> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.database;
        if (db != null) {
            Cursor cursor = db.query("ZTB_LOGS", null, null, null, null, null, "ZDATETIME DESC");
            if (cursor.moveToFirst()) {
                do {
                    ZTB_LOGS ztb_logs = new ZTB_LOGS();
                    Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
                    ztb_logs.setZ_PK(getInt(cursor, "Z_PK"));
                    ztb_logs.setZ_ENT(getInt(cursor, "Z_ENT"));
                    // ZLOGSFLAGE is not read from the row. Every loaded log gets 0, whatever
                    // insert or update stored.
                    ztb_logs.setZLOGSFLAGE(0);
                    ztb_logs.setZPROFILE(getInt(cursor, "ZPROFILE"));
                    ztb_logs.setZDATETIME(getLong(cursor, "ZDATETIME"));
                    ztb_logs.setZTEMPF(getFloat(cursor, "ZTEMPF"));
                    ztb_logs.setZADDMEDICINEALOG(getString(cursor, "ZADDMEDICINEALOG"));
                    ztb_logs.setZADDNOTE(getString(cursor, "ZADDNOTE"));
                    ztb_logs.setZPOSITION(getString(cursor, "ZPOSITION"));
                    ztb_logs.setZSYMPTOMS(getString(cursor, "ZSYMPTOMS"));
                    ztb_logs.setZTEMP(getString(cursor, "ZTEMP"));
                    arrayList.add(ztb_logs);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return arrayList;
        }
        Intrinsics.throwUninitializedPropertyAccessException("database");
        throw null;
    }

    /**
     * Medications come back in ascending ZNUMBERINT order.
     */
    public final ArrayList<ZTB_MEDIS> queryZTB_MEDIS() {
        ArrayList<ZTB_MEDIS> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.database;
        if (db != null) {
            Cursor cursor = db.query("ZTB_MEDIS", null, null, null, null, null, "ZNUMBERINT ASC");
            if (cursor.moveToFirst()) {
                do {
                    ZTB_MEDIS ztb_medis = new ZTB_MEDIS();
                    Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
                    ztb_medis.setZ_PK(getInt(cursor, "Z_PK"));
                    ztb_medis.setZ_ENT(getInt(cursor, "Z_ENT"));
                    ztb_medis.setZNUMBERINT(getInt(cursor, "ZNUMBERINT"));
                    ztb_medis.setZDOSAGE(getString(cursor, "ZDOSAGE"));
                    ztb_medis.setZFREQUENCY(getString(cursor, "ZFREQUENCY"));
                    ztb_medis.setZMEDICNOTE(getString(cursor, "ZMEDICNOTE"));
                    ztb_medis.setZMEDISNAME(getString(cursor, "ZMEDISNAME"));
                    ztb_medis.setZMEDISPHOTO(getString(cursor, "ZMEDISPHOTO"));
                    ztb_medis.setZMEDISUNIT(getString(cursor, "ZMEDISUNIT"));
                    arrayList.add(ztb_medis);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return arrayList;
        }
        Intrinsics.throwUninitializedPropertyAccessException("database");
        throw null;
    }

    /**
     * Units are sorted by ZMEDISUNIT in ascending order, using SQLite's text comparison.
     */
    public final ArrayList<ZTB_MEDISUNIT> queryZTB_MEDISUNIT() {
        ArrayList<ZTB_MEDISUNIT> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.database;
        if (db != null) {
            Cursor cursor = db.query("ZTB_MEDISUNIT", null, null, null, null, null, "ZMEDISUNIT ASC");
            if (cursor.moveToFirst()) {
                do {
                    ZTB_MEDISUNIT ztb_medisunit = new ZTB_MEDISUNIT();
                    Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
                    ztb_medisunit.setZ_PK(getInt(cursor, "Z_PK"));
                    ztb_medisunit.setZ_ENT(getInt(cursor, "Z_ENT"));
                    ztb_medisunit.setZMEDISUNIT(getString(cursor, "ZMEDISUNIT"));
                    arrayList.add(ztb_medisunit);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return arrayList;
        }
        Intrinsics.throwUninitializedPropertyAccessException("database");
        throw null;
    }

    /**
     * Profiles come back in ascending ZNUMCOUNT order. ZMAXTEMP and ZMINTEMP are read as float,
     * matching the values insert and update write.
     */
    public final ArrayList<ZTB_PROFILE> queryZTB_PROFILE() {
        ArrayList<ZTB_PROFILE> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.database;
        if (db != null) {
            Cursor cursor = db.query("ZTB_PROFILE", null, null, null, null, null, "ZNUMCOUNT ASC");
            if (cursor.moveToFirst()) {
                do {
                    ZTB_PROFILE ztb_profile = new ZTB_PROFILE();
                    Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
                    ztb_profile.setZ_PK(getInt(cursor, "Z_PK"));
                    ztb_profile.setZ_ENT(getInt(cursor, "Z_ENT"));
                    ztb_profile.setZAUTOADD(getInt(cursor, "ZAUTOADD"));
                    ztb_profile.setZCURRENTFLAGE(getInt(cursor, "ZCURRENTFLAGE"));
                    ztb_profile.setZGENDER(getInt(cursor, "ZGENDER"));
                    ztb_profile.setZNUMCOUNT(getInt(cursor, "ZNUMCOUNT"));
                    ztb_profile.setZPROFILEFLAGE(getInt(cursor, "ZPROFILEFLAGE"));
                    ztb_profile.setZTRANSFER(getInt(cursor, "ZTRANSFER"));
                    ztb_profile.setZMAXTEMP(getFloat(cursor, "ZMAXTEMP"));
                    ztb_profile.setZMINTEMP(getFloat(cursor, "ZMINTEMP"));
                    ztb_profile.setZADDNOTE(getString(cursor, "ZADDNOTE"));
                    ztb_profile.setZATTRIBUTE(getString(cursor, "ZATTRIBUTE"));
                    ztb_profile.setZATTRIBUTE1(getString(cursor, "ZATTRIBUTE1"));
                    ztb_profile.setZBIRTHDAY(getString(cursor, "ZBIRTHDAY"));
                    ztb_profile.setZPHOTOIMAGE(getString(cursor, "ZPHOTOIMAGE"));
                    ztb_profile.setZPROFILENAME(getString(cursor, "ZPROFILENAME"));
                    ztb_profile.setZTEMPUNIT(getString(cursor, "ZTEMPUNIT"));
                    arrayList.add(ztb_profile);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return arrayList;
        }
        Intrinsics.throwUninitializedPropertyAccessException("database");
        throw null;
    }

    /**
     * Rows are sorted by ZNUMCOUNT, and rows with equal ZNUMCOUNT by ZCURRENTTIME, both ascending.
     * For example, (2, 900), (1, 500) and (1, 100) come back as (1, 100), (1, 500), (2, 900).
     */
    public final ArrayList<ZTB_REMINDER> queryZTB_REMINDER() {
        ArrayList<ZTB_REMINDER> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.database;
        if (db != null) {
            Cursor cursor = db.query("ZTB_REMINDER", null, null, null, null, null, "ZNUMCOUNT ASC,ZCURRENTTIME ASC");
            if (cursor.moveToFirst()) {
                do {
                    ZTB_REMINDER ztb_reminder = new ZTB_REMINDER();
                    Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
                    ztb_reminder.setZ_PK(getInt(cursor, "Z_PK"));
                    ztb_reminder.setZ_ENT(getInt(cursor, "Z_ENT"));
                    ztb_reminder.setZENABLE(getInt(cursor, "ZENABLE"));
                    ztb_reminder.setZFRI(getInt(cursor, "ZFRI"));
                    ztb_reminder.setZMON(getInt(cursor, "ZMON"));
                    ztb_reminder.setZNUMCOUNT(getInt(cursor, "ZNUMCOUNT"));
                    ztb_reminder.setZSAT(getInt(cursor, "ZSAT"));
                    ztb_reminder.setZSUN(getInt(cursor, "ZSUN"));
                    ztb_reminder.setZTHU(getInt(cursor, "ZTHU"));
                    ztb_reminder.setZTUE(getInt(cursor, "ZTUE"));
                    ztb_reminder.setZWED(getInt(cursor, "ZWED"));
                    ztb_reminder.setZPROFILES(getInt(cursor, "ZPROFILES"));
                    ztb_reminder.setZCURRENTTIME(getLong(cursor, "ZCURRENTTIME"));
                    ztb_reminder.setZATTRIBUTE(getString(cursor, "ZATTRIBUTE"));
                    ztb_reminder.setZNOTE(getString(cursor, "ZNOTE"));
                    ztb_reminder.setZPROFILENAME(getString(cursor, "ZPROFILENAME"));
                    ztb_reminder.setZREPEAT(getString(cursor, "ZREPEAT"));
                    ztb_reminder.setZSOUND(getString(cursor, "ZSOUND"));
                    arrayList.add(ztb_reminder);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return arrayList;
        }
        Intrinsics.throwUninitializedPropertyAccessException("database");
        throw null;
    }

    /**
     * Reads a single settings entity. Only the first row the query returns is used. With an empty
     * table the entity is returned as newly constructed, never null.
     */
    public final ZTB_SETTING queryZTB_SETTING() {
        ZTB_SETTING ztb_setting = new ZTB_SETTING();
        SQLiteDatabase db = this.database;
        if (db != null) {
            Cursor cursor = db.query("ZTB_SETTING", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
                ztb_setting.setZ_PK(getInt(cursor, "Z_PK"));
                ztb_setting.setZ_ENT(getInt(cursor, "Z_ENT"));
                ztb_setting.setZUNITC(getInt(cursor, "ZUNITC"));
                ztb_setting.setZUNITF(getInt(cursor, "ZUNITF"));
                ztb_setting.setZATTRIBUTE(getString(cursor, "ZATTRIBUTE"));
                ztb_setting.setZPROFILE(getString(cursor, "ZPROFILE"));
                ztb_setting.setZREMINDERS(getString(cursor, "ZREMINDERS"));
                ztb_setting.setZSYMPTOMS(getString(cursor, "ZSYMPTOMS"));
            }
            cursor.close();
            return ztb_setting;
        }
        Intrinsics.throwUninitializedPropertyAccessException("database");
        throw null;
    }

    /**
     * Symptoms come back in ascending ZSYMPTOM text order.
     */
    public final ArrayList<ZTB_SYMPTOMS> queryZTB_SYMPTOMS() {
        ArrayList<ZTB_SYMPTOMS> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.database;
        if (db != null) {
            Cursor cursor = db.query("ZTB_SYMPTOMS", null, null, null, null, null, "ZSYMPTOM ASC");
            if (cursor.moveToFirst()) {
                do {
                    ZTB_SYMPTOMS ztb_symptoms = new ZTB_SYMPTOMS();
                    Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
                    ztb_symptoms.setZ_PK(getInt(cursor, "Z_PK"));
                    ztb_symptoms.setZ_ENT(getInt(cursor, "Z_ENT"));
                    ztb_symptoms.setZSYMPTOMFLAGE(getInt(cursor, "ZSYMPTOMFLAGE"));
                    ztb_symptoms.setZSYMPTOM(getString(cursor, "ZSYMPTOM"));
                    arrayList.add(ztb_symptoms);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return arrayList;
        }
        Intrinsics.throwUninitializedPropertyAccessException("database");
        throw null;
    }

    /**
     * Replaces the handle with the given one; the previous handle is not closed here. Passing null
     * raises a Kotlin null-parameter exception.
     */
    public final void setDatabase(SQLiteDatabase db) {
        if (db != null) {
            this.database = db;
        } else {
            Intrinsics.checkParameterIsNotNull(db, "<set-?>");
            throw null;
        }
    }

    /**
     * Marks the open transaction as successful, so that endTransaction commits it. It does nothing
     * when no transaction is open.
     */
    public final void setTransactionSuccessful() {
        SQLiteDatabase db = this.database;
        if (db != null) {
            if (db != null) {
                if (db.inTransaction()) {
                    SQLiteDatabase db1 = this.database;
                    if (db1 != null) {
                        db1.setTransactionSuccessful();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("database");
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("database");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
    }

    /**
     * Opens Constants.DB_FILE, creating it when it is missing, and makes it the handle for all
     * later calls. Unlike the constructor, it neither requires the file to exist nor catches an
     * open failure. The previous handle is not closed here.
     */
    public final void updateDatabase() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Constants.DB_FILE, null);
        Intrinsics.checkExpressionValueIsNotNull(db, "SQLiteDatabase.openOrCre\u2026(Constants.DB_FILE, null)");
        this.database = db;
    }

    /**
     * Rewrites the row whose Z_PK equals the entity's key; key 7, for example, binds "7" to
     * Z_PK=?. A key with no matching row changes nothing, and the count returned by update is
     * discarded. Z_OPT is set to 1.
     */
    public final void updateZTB_FREQUENCY(ZTB_FREQUENCY ztb_frequency) {
        if (ztb_frequency != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Z_ENT", ztb_frequency.getZ_ENT());
            contentValues.put("Z_OPT", 1);
            contentValues.put("ZFREQUENCY", ztb_frequency.getZFREQUENCY());
            SQLiteDatabase db = this.database;
            if (db != null) {
                db.update("ZTB_FREQUENCY", contentValues, "Z_PK=?", new String[]{String.valueOf(ztb_frequency.getZ_PK())});
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_frequency, "ztbFrequency");
        throw null;
    }

    /**
     * Writes all log columns, including ZLOGSFLAGE, which queryZTB_LOGS does not read back. Z_OPT
     * is set to 1.
     */
    public final void updateZTB_LOGS(ZTB_LOGS ztb_logs) {
        if (ztb_logs != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Z_ENT", ztb_logs.getZ_ENT());
            contentValues.put("Z_OPT", 1);
            contentValues.put("ZLOGSFLAGE", ztb_logs.getZLOGSFLAGE());
            contentValues.put("ZPROFILE", ztb_logs.getZPROFILE());
            contentValues.put("ZDATETIME", ztb_logs.getZDATETIME());
            contentValues.put("ZTEMPF", ztb_logs.getZTEMPF());
            contentValues.put("ZADDMEDICINEALOG", ztb_logs.getZADDMEDICINEALOG());
            contentValues.put("ZADDNOTE", ztb_logs.getZADDNOTE());
            contentValues.put("ZPOSITION", ztb_logs.getZPOSITION());
            contentValues.put("ZSYMPTOMS", ztb_logs.getZSYMPTOMS());
            contentValues.put("ZTEMP", ztb_logs.getZTEMP());
            SQLiteDatabase db = this.database;
            if (db != null) {
                db.update("ZTB_LOGS", contentValues, "Z_PK=?", new String[]{String.valueOf(ztb_logs.getZ_PK())});
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_logs, "ztbLogs");
        throw null;
    }

    /**
     * Only the listed medication columns change. Z_ENT and Z_OPT keep their stored values.
     */
    public final void updateZTB_MEDIS(ZTB_MEDIS ztb_medis) {
        if (ztb_medis != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ZNUMBERINT", ztb_medis.getZNUMBERINT());
            contentValues.put("ZDOSAGE", ztb_medis.getZDOSAGE());
            contentValues.put("ZFREQUENCY", ztb_medis.getZFREQUENCY());
            contentValues.put("ZMEDICNOTE", ztb_medis.getZMEDICNOTE());
            contentValues.put("ZMEDISNAME", ztb_medis.getZMEDISNAME());
            contentValues.put("ZMEDISPHOTO", ztb_medis.getZMEDISPHOTO());
            contentValues.put("ZMEDISUNIT", ztb_medis.getZMEDISUNIT());
            SQLiteDatabase db = this.database;
            if (db != null) {
                db.update("ZTB_MEDIS", contentValues, "Z_PK=?", new String[]{String.valueOf(ztb_medis.getZ_PK())});
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_medis, "ztbMedis");
        throw null;
    }

    /**
     * Updates Z_ENT and ZMEDISUNIT. Z_OPT is left as stored.
     */
    public final void updateZTB_MEDISUNIT(ZTB_MEDISUNIT ztb_medisunit) {
        if (ztb_medisunit != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Z_ENT", ztb_medisunit.getZ_ENT());
            contentValues.put("ZMEDISUNIT", ztb_medisunit.getZMEDISUNIT());
            SQLiteDatabase db = this.database;
            if (db != null) {
                db.update("ZTB_MEDISUNIT", contentValues, "Z_PK=?", new String[]{String.valueOf(ztb_medisunit.getZ_PK())});
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_medisunit, "ztbMedisunit");
        throw null;
    }

    /**
     * Z_ENT and Z_OPT are not part of this update, so they keep their stored values. Every other
     * profile column is overwritten, and a null entity field writes NULL.
     */
    public final void updateZTB_PROFILE(ZTB_PROFILE ztb_profile) {
        if (ztb_profile != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ZAUTOADD", ztb_profile.getZAUTOADD());
            contentValues.put("ZCURRENTFLAGE", ztb_profile.getZCURRENTFLAGE());
            contentValues.put("ZGENDER", ztb_profile.getZGENDER());
            contentValues.put("ZNUMCOUNT", ztb_profile.getZNUMCOUNT());
            contentValues.put("ZPROFILEFLAGE", ztb_profile.getZPROFILEFLAGE());
            contentValues.put("ZTRANSFER", ztb_profile.getZTRANSFER());
            contentValues.put("ZADDNOTE", ztb_profile.getZADDNOTE());
            contentValues.put("ZATTRIBUTE", ztb_profile.getZATTRIBUTE());
            contentValues.put("ZATTRIBUTE1", ztb_profile.getZATTRIBUTE1());
            contentValues.put("ZBIRTHDAY", ztb_profile.getZBIRTHDAY());
            contentValues.put("ZPHOTOIMAGE", ztb_profile.getZPHOTOIMAGE());
            contentValues.put("ZPROFILENAME", ztb_profile.getZPROFILENAME());
            contentValues.put("ZTEMPUNIT", ztb_profile.getZTEMPUNIT());
            contentValues.put("ZMAXTEMP", ztb_profile.getZMAXTEMP());
            contentValues.put("ZMINTEMP", ztb_profile.getZMINTEMP());
            SQLiteDatabase db = this.database;
            if (db != null) {
                db.update("ZTB_PROFILE", contentValues, "Z_PK=?", new String[]{String.valueOf(ztb_profile.getZ_PK())});
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_profile, "ztbProfile");
        throw null;
    }

    /**
     * Overwrites every reminder column except Z_ENT and Z_OPT, including ZATTRIBUTE from the
     * entity, in place of the "ID" that insert stored.
     */
    public final void updateZTB_REMINDER(ZTB_REMINDER ztb_reminder) {
        if (ztb_reminder != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ZENABLE", ztb_reminder.getZENABLE());
            contentValues.put("ZFRI", ztb_reminder.getZFRI());
            contentValues.put("ZMON", ztb_reminder.getZMON());
            contentValues.put("ZNUMCOUNT", ztb_reminder.getZNUMCOUNT());
            contentValues.put("ZSAT", ztb_reminder.getZSAT());
            contentValues.put("ZSUN", ztb_reminder.getZSUN());
            contentValues.put("ZTHU", ztb_reminder.getZTHU());
            contentValues.put("ZTUE", ztb_reminder.getZTUE());
            contentValues.put("ZWED", ztb_reminder.getZWED());
            contentValues.put("ZPROFILES", ztb_reminder.getZPROFILES());
            contentValues.put("ZCURRENTTIME", ztb_reminder.getZCURRENTTIME());
            contentValues.put("ZATTRIBUTE", ztb_reminder.getZATTRIBUTE());
            contentValues.put("ZNOTE", ztb_reminder.getZNOTE());
            contentValues.put("ZPROFILENAME", ztb_reminder.getZPROFILENAME());
            contentValues.put("ZREPEAT", ztb_reminder.getZREPEAT());
            contentValues.put("ZSOUND", ztb_reminder.getZSOUND());
            SQLiteDatabase db = this.database;
            if (db != null) {
                db.update("ZTB_REMINDER", contentValues, "Z_PK=?", new String[]{String.valueOf(ztb_reminder.getZ_PK())});
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_reminder, "ztbReminder");
        throw null;
    }

    /**
     * Only ZUNITC and ZPROFILE are written. ZUNITF, ZATTRIBUTE, ZREMINDERS and ZSYMPTOMS keep
     * their stored values.
     */
    public final void updateZTB_SETTING(ZTB_SETTING ztb_setting) {
        if (ztb_setting != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ZUNITC", ztb_setting.getZUNITC());
            contentValues.put("ZPROFILE", ztb_setting.getZPROFILE());
            SQLiteDatabase db = this.database;
            if (db != null) {
                db.update("ZTB_SETTING", contentValues, "Z_PK=?", new String[]{String.valueOf(ztb_setting.getZ_PK())});
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_setting, "ztbSetting");
        throw null;
    }

    /**
     * Changes only the flag and text of the symptom row matched by Z_PK.
     */
    public final void updateZTB_SYMPTOMS(ZTB_SYMPTOMS ztb_symptoms) {
        if (ztb_symptoms != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ZSYMPTOMFLAGE", ztb_symptoms.getZSYMPTOMFLAGE());
            contentValues.put("ZSYMPTOM", ztb_symptoms.getZSYMPTOM());
            SQLiteDatabase db = this.database;
            if (db != null) {
                db.update("ZTB_SYMPTOMS", contentValues, "Z_PK=?", new String[]{String.valueOf(ztb_symptoms.getZ_PK())});
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(ztb_symptoms, "ztbSymptoms");
        throw null;
    }

    /**
     * The existence check stops openOrCreateDatabase from creating an empty database here. If the
     * file is absent or opening throws, the failure is only logged and the field stays unset.
     * Later calls then throw until updateDatabase or setDatabase supplies a handle.
     */
    private TempStatisticsSqliteOpenHelper() {
        if (new File(Constants.DB_FILE).exists()) {
            try {
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Constants.DB_FILE, null);
                Intrinsics.checkExpressionValueIsNotNull(db, "SQLiteDatabase.openOrCre\u2026(Constants.DB_FILE, null)");
                this.database = db;
            } catch (Exception e) {
                LogUtils.d(TempStatisticsSqliteOpenHelper.class.getName(), "读取失败");
            }
        }
    }

    /**
     * Returns a blob column decoded as UTF-8 text, or null for a NULL column. For example, the
     * bytes 0x68 0x69 give "hi". The blob is fetched twice: once for the null test and once for
     * decoding.
     */
    private final String getBlob(Cursor cursor, String column) {
        if (cursor.getBlob(cursor.getColumnIndex(column)) == null) {
            return null;
        }
        byte[] blob = cursor.getBlob(cursor.getColumnIndex(column));
        Intrinsics.checkExpressionValueIsNotNull(blob, "cursor.getBlob(cursor.getColumnIndex(string))");
        return new String(blob, Charsets.UTF_8);
    }

    /**
     * Returns the raw bytes of a blob column, or whatever getBlob gives for NULL. The int argument
     * does not affect the result.
     */
    private final byte[] getBlob(Cursor cursor, String column, int i) {
        return cursor.getBlob(cursor.getColumnIndex(column));
    }

    /**
     * Returns the column as an Integer, or null when the column is SQL NULL. The getString test
     * detects the NULL, because an int from getInt has no null value.
     */
    private final Integer getIntOrnull(Cursor cursor, String column) {
        if (cursor.getString(cursor.getColumnIndex(column)) != null) {
            return Integer.valueOf(cursor.getInt(cursor.getColumnIndex(column)));
        }
        return null;
    }

    /**
     * Shared by the single-table delete methods. It removes the rows whose Z_PK equals pk, passed
     * as a bound argument rather than concatenated into the SQL. The deleted-row count is
     * discarded.
     */
    private final void deleteTableData(String table, int pk) {
        SQLiteDatabase db = this.database;
        if (db != null) {
            if (db != null) {
                db.delete(table, "Z_PK=?", new String[]{String.valueOf(pk)});
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("database");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
    }

    /**
     * Variant whose where clause comes from the caller, who must use one ? placeholder for pk.
     * deleteZTB_PROFILE passes ZPROFILE=? and ZPROFILES=?.
     */
    private final void deleteTableData(String table, String whereClause, int pk) {
        SQLiteDatabase db = this.database;
        if (db != null) {
            if (db != null) {
                db.delete(table, whereClause, new String[]{String.valueOf(pk)});
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("database");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
    }

    /**
     * Access point for the shared helper; its private constructor keeps callers on the Companion
     * field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Lazily creates the shared instance with double-checked locking.
        public final TempStatisticsSqliteOpenHelper getInstance() {
            // The field is read once into a local, so a closeDb on another thread cannot make
            // this return null.
            TempStatisticsSqliteOpenHelper helper = TempStatisticsSqliteOpenHelper.mySqliteOpenHelper;
            if (helper == null) {
                synchronized (TempStatisticsSqliteOpenHelper.class) {
                    // Read again under the lock, so that when two threads both saw null, only one
                    // helper is created.
                    helper = TempStatisticsSqliteOpenHelper.mySqliteOpenHelper;
                    if (helper == null) {
                        // Construction may leave the database field unset when the file is
                        // missing. getInstance still returns that helper, and its data methods
                        // then throw.
                        helper = new TempStatisticsSqliteOpenHelper(null);
                        // Assigned only after the constructor has finished, so other threads
                        // reading the volatile field see the complete object.
                        TempStatisticsSqliteOpenHelper.mySqliteOpenHelper = helper;
                    }
                }
            }
            return helper;
        }
    }
}
