package com.tormetra.newapp.lock.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values of the billing state (the premium flag) in a prefs file of their own.
 */
public class BillingStorage {
    /**
     * A file apart from PrefsUtil's default preferences. Renaming it drops every stored purchase
     * flag.
     */
    public static final String PREFS_NAME = "com.wooll.apps.lock.prefs.default";

    private final SharedPreferences prefs;

    public BillingStorage(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply() writes to disk in the background, but a get() right after already sees the new
        // value.
        prefs.edit().putString(key, value).apply();
    }

    /** Returns "" for a key never stored. */
    public String get(String key) {
        return prefs.getString(key, "");
    }
}
