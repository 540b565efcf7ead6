/*
 * Loads the whole su request log into LogRecord objects, filling the log table's own columns after
 * loadFromCursor.
 */
package com.lansavik.superuser.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lansavik.superuser.db.LogDatabaseHelper;

import java.util.ArrayList;

/**
 * Reads the su request log.
 */
public class LogStore {

	/**
	 * Every record, newest first.
	 */
	public static ArrayList<LogRecord> loadAll(Context context) {
		SQLiteDatabase db = new LogDatabaseHelper(context).getReadableDatabase();
		ArrayList<LogRecord> records = new ArrayList<LogRecord>();
		// Ties on date are broken by _id descending, so of two requests in the same second the
		// later insert comes first.
		Cursor cursor = db.query(LogDatabaseHelper.TABLE, null, null, null, null, null, "date DESC, _id DESC");
		try {
			while (cursor.moveToNext()) {
				LogRecord record = new LogRecord();
				// loadFromCursor fills the request columns; id, time and action are read from the
				// log's own columns afterwards.
				record.loadFromCursor(cursor);
				record.id = cursor.getLong(cursor.getColumnIndex("_id"));
				record.timeSeconds = cursor.getLong(cursor.getColumnIndex("date"));
				record.action = cursor.getString(cursor.getColumnIndex("action"));
				records.add(record);
			}
		} finally {
			// Cursor and database are both closed even if reading a row throws; in that case the
			// records already built are lost with the exception.
			cursor.close();
			db.close();
		}
		return records;
	}
}
