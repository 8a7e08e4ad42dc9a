package com.tormetra.newapp.lock.drawer;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Remembers whether the main screen's drawer is open.
 */
public class DrawerStateHelper {
    public static void setDrawerOpen(Context context, boolean open) {
        // Stored under "drawer_open" in the default prefs. apply() writes to disk in the
        // background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("drawer_open", open).apply();
    }
}
