/*
 * Wraps the default shared preferences. Static helpers serve the lock-type and unlocked keys and
 * the separate locked-apps file, while an instance reads settings whose keys and defaults come
 * from resource ids and collects writes in one editor. Writes follow put, put, then apply; put
 * opens the editor if init was not called, and apply writes it and discards it, so the next put
 * starts a fresh batch.
 */
package com.tormetra.newapp.lock.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Settings keyed by string resources, with defaults from bool/string resources, over the default
 * shared preferences. Locked apps live in a file of their own, one package name → true each.
 */
public class PrefsUtil {
    public static final String KEY_STYLE = "lock_style";
    public static final String KEY_UNLOCKED = "lock_unlocked";
    private static final String LOCKED_APPS = "locked_apps";

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Pending batch of puts; null when no batch is open.
     */
    private SharedPreferences.Editor editor;

    public PrefsUtil(Context context) {
        this.context = context;
        this.prefs = getPrefs(context);
    }

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getLockedAppsPreferences(Context context) {
        return context.getSharedPreferences(LOCKED_APPS, Context.MODE_PRIVATE);
    }

    /**
     * Only entries whose value is Boolean true count; false or non-boolean entries are skipped.
     * Returns a new set, which is empty when the file is empty.
     */
    public static Set<String> getLockedApps(Context context) {
        Set<String> locked = new HashSet<>();
        for (Map.Entry<String, ?> entry : getLockedAppsPreferences(context).getAll().entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                locked.add(entry.getKey());
            }
        }
        return locked;
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static void commitEditor(SharedPreferences.Editor editor) {
        editor.commit();
    }

    /** Starts a new batch of puts, written by apply(). */
    public void init() {
        editor = prefs.edit();
    }

    public int getStyle() {
        // Returns 0 when no lock type was ever stored.
        return prefs.getInt(KEY_STYLE, 0);
    }

    public boolean isUnlocked() {
        return prefs.getBoolean(KEY_UNLOCKED, false);
    }

    public String getString(int keyRes) {
        return prefs.getString(context.getString(keyRes), null);
    }

    public String getStringOrDefault(int keyRes, int defRes) {
        return prefs.getString(context.getString(keyRes), context.getString(defRes));
    }

    public boolean getBoolean(int keyRes, int defRes) {
        return prefs.getBoolean(context.getString(keyRes), context.getResources().getBoolean(defRes));
    }

    public int getInt(int keyRes, int defRes) {
        String value = getStringOrDefault(keyRes, defRes);
        // The setting is stored as a string and parsed here; a non-number falls back to the
        // default resource, e.g. a stored "abc" with default "5" gives 5.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Integer.parseInt(context.getString(defRes));
        }
    }

    public PrefsUtil put(int keyRes, Object value) {
        if (editor == null) {
            init();
        }
        String key = context.getString(keyRes);
        // Booleans and Integers keep their types; anything else, null included, is stored as its
        // String.valueOf text.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // Returns this so puts can be chained before apply().
        return this;
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            // Clearing the editor makes apply() do nothing until the next put or init.
            editor = null;
        }
    }
}
