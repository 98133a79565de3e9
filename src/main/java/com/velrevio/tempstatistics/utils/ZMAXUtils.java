/*
 * Brings the Z_MAX counters in a Z_PRIMARYKEY table up to date with the largest Z_PK actually
 * stored in another table of the same SQLite database. The public update finds the top Z_PK of the
 * named table and loads the Z_PRIMARYKEY row whose Z_ENT equals the given id. It then sets that
 * row's Z_MAX and writes it back, matched by Z_NAME. Every method uses the database handed to the
 * constructor.
 */
package com.velrevio.tempstatistics.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ZMAXUtils {

	private SQLiteDatabase database = null;

	public ZMAXUtils(SQLiteDatabase database) {
		this.database = database;
		
	}

	/**
	 * 获取对象
	 */
	private Z_PRIMARYKEY queryZ_PRIMARYKEY(Integer conditionId) {
		// Returned even when the database is null or no row matches, leaving all fields null.
		Z_PRIMARYKEY primarykey = new Z_PRIMARYKEY();
		if (database != null) {
			Cursor cursor = database.query("Z_PRIMARYKEY", null,"Z_ENT=?",   
					 new String[] {conditionId.toString()}, null, null, null);
			// Only the first matching row is read.
			if (cursor.moveToFirst()) {
				Integer Z_ENT = cursor
						.getInt(cursor.getColumnIndex("Z_ENT"));
				String Z_NAME = cursor.getString(cursor
						.getColumnIndex("Z_NAME"));
				Integer Z_SUPER = cursor.getInt(cursor.getColumnIndex("Z_SUPER"));
				Long Z_MAX = cursor.getLong(cursor.getColumnIndex("Z_MAX"));
				primarykey.Z_ENT = Z_ENT;
				primarykey.Z_NAME = Z_NAME;
				primarykey.Z_SUPER = Z_SUPER;
				primarykey.Z_MAX = Z_MAX;
			}
			cursor.close();
		}
		return primarykey;
	}

	/**
	 * 获取对象
	 */
	private ArrayList<Z_PRIMARYKEY> queryZ_PRIMARYKEYList() {
		ArrayList<Z_PRIMARYKEY> arrays = new ArrayList<Z_PRIMARYKEY>();

		if (database != null) {
			Cursor cursor = database.query("Z_PRIMARYKEY", null, null, null,
					null, null, null);
			// An empty table returns an empty list.
			if (cursor.moveToFirst()) {
				do {
					Z_PRIMARYKEY primarykey = new Z_PRIMARYKEY();
					Integer Z_ENT = cursor.getInt(cursor.getColumnIndex("Z_ENT"));
					String Z_NAME = cursor.getString(cursor
							.getColumnIndex("Z_NAME"));
					Integer Z_SUPER = cursor.getInt(cursor.getColumnIndex("Z_SUPER"));
					Long Z_MAX = cursor.getLong(cursor.getColumnIndex("Z_MAX"));
					primarykey.Z_ENT = Z_ENT;
					primarykey.Z_NAME = Z_NAME;
					primarykey.Z_SUPER = Z_SUPER;
					primarykey.Z_MAX = Z_MAX;
					arrays.add(primarykey);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return arrays;
	}

	/**
	 * Orders by Z_PK descending with limit "0,1" to read one row, the highest key. If the table
	 * holds keys 3, 7 and 5, Z_MAX becomes 7.
	 */
	public void updateZ_PRIMARYKEY(String tablename,Integer conditionId) {
		Cursor cursor = database.query(tablename,
				null, null, null, null, null, "Z_PK DESC", "0,1");
		if (cursor.moveToFirst()) {
			Integer max = cursor.getInt(cursor.getColumnIndex("Z_PK"));
			// Closed before the nested query so only one cursor is open at a time.
			cursor.close();
			Z_PRIMARYKEY entity = queryZ_PRIMARYKEY(conditionId);
			entity.Z_MAX = max.longValue();
			updateZ_PRIMARYKEY(entity);
		} else {
			// An empty table leaves Z_PRIMARYKEY unchanged.
			cursor.close();
		}
	}

	private void updateZ_PRIMARYKEY(Z_PRIMARYKEY primarykey) {
		ContentValues values = new ContentValues();
		values.put("Z_MAX", primarykey.Z_MAX);
		// Matches by Z_NAME, so every row sharing that name receives the new Z_MAX.
		database.update("Z_PRIMARYKEY", values, "Z_NAME=?", new String[] { primarykey.Z_NAME });
	}
}
