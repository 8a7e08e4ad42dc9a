package com.tormetra.newapp.lock.lock;

import android.content.Context;

import com.tormetra.newapp.lock.prefs.PrefsUtil;

/**
 * The lock: which type is set (1 password, 2 pattern, 4 knock) and the lock screen.
 */
public class LockService {
    public static void setLockType(Context context, int type) {
        PrefsUtil.getPrefs(context).edit().putInt(PrefsUtil.KEY_STYLE, type).apply();
    }

    public static void showLockScreen(Context context, String packageName) {
        // TODO(issue 5): start the lock screen for packageName.
    }

    public static void notifyPaused(Context context) {
        // TODO(issue 5): re-arm the app's own lock.
    }
}
