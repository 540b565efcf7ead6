/*
 * Background task that removes log records from the log database, either every record or only the
 * given list. doInBackground and onPostExecute just forward to deleteInBackground and
 * finishDelete, which adds nothing beyond the default post-execute step.
 */
package com.lansavik.superuser.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.lansavik.superuser.db.LogDatabaseHelper;
import com.lansavik.superuser.model.LogRecord;

import java.util.List;

class DeleteLogsTask extends AsyncTask<Void, Void, Void> {
	final LogFragment fragment;
	private List<LogRecord> logs;
	
	public DeleteLogsTask(LogFragment fragment, List<LogRecord> logs) {
		super();
		this.fragment = fragment;
		this.logs = logs;
	}

	protected Void deleteInBackground(Void... args) {
		LogDatabaseHelper dbHelper = new LogDatabaseHelper(
				fragment.getActivity());
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// A null list means delete everything, while an empty list opens and commits a transaction
		// that deletes nothing.
		if (logs == null) {
			LogDatabaseHelper.deleteAll(db);
		} else {
			// One transaction wraps every delete, so if any delete throws, endTransaction in the
			// finally block rolls back because setTransactionSuccessful was never reached.
			db.beginTransaction();
			try {
				for (LogRecord record : logs) {
					LogDatabaseHelper.deleteLog(db, record);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		db.close();

		return null;
	}

	protected void finishDelete(Void result) {
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return deleteInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishDelete(result);
	}
}
