/*
 * Wraps the app's default SharedPreferences for boolean reads and for boolean, long and string
 * writes. A read returns false when the key is missing, and applyPreference performs the same
 * read. Each put first rejects a null key, and putString also a null value, with a
 * NullPointerException. The put then writes through its own editor with apply(), which updates
 * memory at once and saves to disk in the background.
 */
package com.tormetra.newapp.lock.giffoes.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Throws a NullPointerException for a null key.
    public void checkKey(String key) {
        if (key == null) {
            throw null;
        }
    }

    // Throws a NullPointerException for a null value.
    public void checkValue(String value) {
        if (value == null) {
            throw null;
        }
    }

    public boolean getBoolean(String key) {
        boolean defaultValue = false;
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean applyPreference(String key) {
        return getBoolean(key);
    }

    public void putBoolean(String key, boolean value) {
        checkKey(key);
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        checkKey(key);
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        checkKey(key);
        checkValue(value);
        prefs.edit().putString(key, value).apply();
    }
}
