package com.lansavik.stats;

import android.content.Context;

/**
 * 存储用户的Uuid
 *
 */
public class UuidStore {

    /**
     * 加载UUID，如果为空则返回null
     * @param context the app context
     * @return 用户的UUID
     */
    public static String loadUuid(Context context) {
        // The preference file name and key must match those in saveUuid.
        return context.getSharedPreferences("st__pref", Context.MODE_PRIVATE)
                .getString("uuid", null);
    }

    /**
     * 保存UUID到本地
     * @param context App Context
     * @param uuid Uuid string
     */
    public static void saveUuid(Context context, String uuid) {
        // commit writes synchronously on the calling thread.
        context.getSharedPreferences("st__pref", Context.MODE_PRIVATE)
                .edit().putString("uuid", uuid).commit();
    }
}
