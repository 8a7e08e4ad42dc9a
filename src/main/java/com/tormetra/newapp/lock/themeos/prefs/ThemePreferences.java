/*
 * Writes to the app's default shared preferences through apply. Each put first rejects a null key,
 * and a null string value, by throwing NullPointerException.
 */
package com.tormetra.newapp.lock.themeos.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ThemePreferences {
    private SharedPreferences prefs;

    public ThemePreferences(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void checkKey(String key) {
        if (key == null) {
            // throw null raises a NullPointerException.
            throw null;
        }
    }

    public void checkValue(String s) {
        if (s == null) {
            throw null;
        }
    }

    public void putBoolean(String key, boolean value) {
        checkKey(key);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        this.prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String val) {
        checkKey(key);
        checkValue(val);
        this.prefs.edit().putString(key, val).apply();
    }
}
