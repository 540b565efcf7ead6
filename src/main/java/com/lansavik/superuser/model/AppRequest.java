/*
 * Holds one su request: the caller uid and its command, the desired uid and name, and display
 * labels. Fields come from a database cursor through loadFromCursor or from the package manager
 * through resolveLabels. The date and the day key are derived lazily from timeSeconds and cached.
 */
package com.lansavik.superuser.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.lansavik.superuser.config.UidNames;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AppRequest {
    public int uid;
    public String command;
    public long timeSeconds;
    public String name;
    public String packageName;
    public ApplicationInfo appInfo;
    public int desiredUid;
    public String desiredName;
    public String username;

    private Date mDate;
    private int dayKey = 0;

    /**
     * The Date is built once, in milliseconds, from timeSeconds, so timeSeconds 60 gives 60000 ms;
     * later changes to timeSeconds do not update it.
     */
    public Date getDate() {
        if (mDate == null)
            mDate = new Date(timeSeconds * 1000);
        return mDate;
    }

    public void resolveLabels(Context context) {
        // A name known to UidNames wins and is used for both name and packageName, with no package
        // manager lookup.
        if(UidNames.getName(uid) != null){
            name = UidNames.getName(uid);
            packageName = name;
        }
        else {
            // The lookup runs only while appInfo is unset and uses the first package for the uid;
            // if it fails, the exception is swallowed and the fields keep their values.
            if (appInfo == null) {
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pm.getPackagesForUid(uid)[0], 0);
                    name = pkgInfo.applicationInfo.loadLabel(pm).toString();
                    packageName = pkgInfo.packageName;
                    appInfo = pkgInfo.applicationInfo;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Columns are read by name; timeSeconds and appInfo are not set here.
     */
    public void loadFromCursor(Cursor cursor) {
        uid = cursor.getInt(cursor.getColumnIndex("uid"));
        command = cursor.getString(cursor.getColumnIndex("command"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        packageName = cursor.getString(cursor.getColumnIndex("package_name"));
        desiredUid = cursor.getInt(cursor.getColumnIndex("desired_uid"));
        desiredName = cursor.getString(cursor.getColumnIndex("desired_name"));
        username = cursor.getString(cursor.getColumnIndex("username"));
    }

    /**
     * A dayKey of 0 means not yet computed. The day of the year is at most 366, below 35731, so
     * distinct GMT days give distinct keys; day 5 of 2000 gives 5 + 2000 * 35731 = 71462005.
     */
    public void computeDayKey() {
        if (dayKey == 0) {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            cal.clear();
            cal.setTime(getDate());
            int year = cal.get(Calendar.YEAR);
            dayKey = cal.get(Calendar.DAY_OF_YEAR) + year * 35731;
        }
    }

    /**
     * Falls back from name to packageName, then to a non-empty username, and finally to the uid as
     * a decimal string.
     */
    public String getDisplayName() {
        return name != null ? name : packageName != null ? packageName : username != null && username.length() > 0 ? username : String.valueOf(uid);
    }
}
