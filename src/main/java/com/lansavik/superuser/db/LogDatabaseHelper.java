/*
 * SQLite helper for su_log.db at version 1, with one log table and static deletion helpers that
 * take an already open database.
 */
package com.lansavik.superuser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lansavik.superuser.model.LogRecord;

/**
 * The log of su requests: one row per request, with the columns AppRequest.loadFromCursor reads,
 * the time in seconds (date) and the action taken (allow/deny).
 */
public class LogDatabaseHelper extends SQLiteOpenHelper {
	public static final String TABLE = "log";

	public LogDatabaseHelper(Context context) {
		super(context, "su_log.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS keeps creation harmless if the table is already there; _id AUTOINCREMENT
		// gives each record the id that deleteLog matches on.
		db.execSQL("CREATE TABLE IF NOT EXISTS log (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, command TEXT, name TEXT, package_name TEXT, desired_uid INTEGER, desired_name TEXT, username TEXT, date INTEGER, action TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static void deleteAll(SQLiteDatabase db) {
		db.delete(TABLE, null, null);
	}

	public static void deleteLog(SQLiteDatabase db, LogRecord record) {
		// Deletes by the record's id only, so the row is found even if other columns changed; an
		// id with no row deletes nothing.
		db.delete(TABLE, "_id = ?", new String[] { String.valueOf(record.id) });
	}
}
