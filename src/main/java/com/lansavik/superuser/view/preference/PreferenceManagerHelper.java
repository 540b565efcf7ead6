/*
 * Reaches PreferenceManager's non-public methods for registering and unregistering
 * activity-destroy listeners through reflection, so a preference can learn when its activity is
 * destroyed. Each call looks the method up, makes it accessible, invokes it on the given manager
 * and returns its Boolean result.
 */
package com.lansavik.superuser.view.preference;

import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.reflect.Method;

public class PreferenceManagerHelper {
    public static final String tag = PreferenceManagerHelper.class.getName();

    public static boolean registerActivityDestroyListener(PreferenceManager manager, PreferenceManager.OnActivityDestroyListener listener) {
        boolean flag = false;

        // Any failure, such as a missing method, blocked access, or a null or non-Boolean result,
        // is caught, logged and reported as false rather than thrown.
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("registerOnActivityDestroyListener", new Class[] {
                    PreferenceManager.OnActivityDestroyListener.class
            });
            method.setAccessible(true);
            flag = ((Boolean) method.invoke(manager, new Object[] {
                    listener
            })).booleanValue();
        } catch (Exception exception) {
            Log.w(tag, "Couldn't call PreferenceManager.setPreferences by reflection", exception);
            flag = false;
        }

        return flag;
    }

    public static boolean unregisterActivityDestroyListener(PreferenceManager manager, PreferenceManager.OnActivityDestroyListener listener) {
        boolean flag = false;
        // Same lookup and failure handling as registration; CustomDialogPreference calls this from
        // onDismiss and ignores the result.
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("unregisterOnActivityDestroyListener", new Class[] {
                    PreferenceManager.OnActivityDestroyListener.class
            });

            method.setAccessible(true);
            flag = ((Boolean) method.invoke(manager, new Object[] {
                    listener
            })).booleanValue();

        } catch (Exception e) {
            Log.w(tag, "Couldn't call PreferenceManager.setPreferences by reflection", e);
            flag = false;
        }

        return flag;
    }
}
