/*
 * Reads the app's default SharedPreferences and stores the "show" flag, writing it synchronously
 * with commit so the value is saved when setShow returns.
 */
package com.tormetra.newapp.lock.gallerylocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
    public static void setShow(Context context, Boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("show", value);
        editor.commit();
    }
}
