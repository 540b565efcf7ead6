/*
 * Holds the log tag and notification id shared by the update package.
 */
package com.lansavik.superuser.update;

class UpdateConstants {

    static final String TAG = "update";

    static final int NOTIFICATION_ID = 1024;// 通知id

}
