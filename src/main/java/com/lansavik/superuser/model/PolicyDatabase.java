/*
 * SQLite store of su rules keyed by uid, opened afresh by each static method, which builds its own
 * helper and closes it before returning. saveRecord writes every field of a RequestSettings row.
 * query reads rows back through loadFromCursor plus the four columns only this table has.
 * findByUid and loadAll are thin filters over query.
 */
package com.lansavik.superuser.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored su rules, one row per uid.
 */
public class PolicyDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "uid_policy";

    public PolicyDatabase(Context context) {
        super(context, "policy.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the primary key, so there is at most one rule per uid; label, policy, pid and
        // extra are the columns beyond the request fields.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (uid INTEGER PRIMARY KEY, command TEXT, name TEXT, package_name TEXT, "
                + "desired_uid INTEGER, desired_name TEXT, username TEXT, label TEXT, policy INTEGER, pid INTEGER, extra TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void saveRecord(Context context, RequestSettings record) {
        ContentValues values = new ContentValues();
        values.put("uid", record.uid);
        values.put("command", record.command);
        values.put("name", record.name);
        values.put("package_name", record.packageName);
        values.put("desired_uid", record.desiredUid);
        values.put("desired_name", record.desiredName);
        values.put("username", record.username);
        values.put("label", record.label);
        values.put("policy", record.policy);
        values.put("pid", record.pid);
        values.put("extra", record.extra);
        PolicyDatabase helper = new PolicyDatabase(context);
        try {
            // replace is INSERT OR REPLACE: saving a uid that already has a rule overwrites that
            // whole row rather than failing on the primary key.
            helper.getWritableDatabase().replace(TABLE, null, values);
        } finally {
            helper.close();
        }
    }

    public static RequestSettings findByUid(Context context, int uid) {
        List<RequestSettings> records = query(context, "uid = ?", new String[] { String.valueOf(uid) });
        // With uid as the primary key the list holds zero or one record; null means there is no
        // rule for that uid.
        return records.isEmpty() ? null : records.get(0);
    }

    public static List<RequestSettings> loadAll(Context context) {
        return query(context, null, null);
    }

    public static void deletePolicy(Context context, int uid, String packageName) {
        PolicyDatabase helper = new PolicyDatabase(context);
        try {
            // Deleting a uid that has no rule changes nothing and raises no error.
            helper.getWritableDatabase().delete(TABLE, "uid = ?", new String[] { String.valueOf(uid) });
        } finally {
            helper.close();
        }
    }

    private static List<RequestSettings> query(Context context, String selection, String[] args) {
        List<RequestSettings> records = new ArrayList<RequestSettings>();
        PolicyDatabase helper = new PolicyDatabase(context);
        try {
            // A null selection reads every row; rows come back in no set order, since no ORDER BY
            // is given.
            Cursor cursor = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    RequestSettings record = new RequestSettings();
                    // loadFromCursor runs first; the table-only columns are then read by name, so
                    // they end up with the values set here.
                    record.loadFromCursor(cursor);
                    record.label = cursor.getString(cursor.getColumnIndex("label"));
                    record.policy = cursor.getInt(cursor.getColumnIndex("policy"));
                    record.pid = cursor.getInt(cursor.getColumnIndex("pid"));
                    record.extra = cursor.getString(cursor.getColumnIndex("extra"));
                    records.add(record);
                }
            } finally {
                cursor.close();
            }
        } finally {
            // Closing the helper closes the database it opened; the returned records are plain
            // objects that stay usable.
            helper.close();
        }
        return records;
    }
}
