package com.tormetra.newapp.lock.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormetra.newapp.lock.prefs.PrefsUtil;

/**
 * The lock: which type is set (1 password, 2 pattern, 4 knock) and the lock screen.
 */
public class LockService {
    public static void setLockType(Context context, int type) {
        PrefsUtil.getPrefs(context).edit().putInt(PrefsUtil.KEY_STYLE, type).apply();
    }

    /**
     * Shows the lock screen for packageName. For this app, the right secret reopens the calling
     * activity with the "unlocked" extra; for another app, it returns to that app.
     */
    public static void showLockScreen(Context context, String packageName) {
        Intent intent = new Intent(context, LockActivity.class)
                .putExtra(LockActivity.EXTRA_PACKAGE, packageName);
        // Only an Activity of this app gets a return target. Its class name lets LockActivity
        // reopen that screen with the "unlocked" extra.
        if (context instanceof Activity && packageName.equals(context.getPackageName())) {
            intent.putExtra(LockActivity.EXTRA_RETURN, context.getClass().getName());
        } else {
            // A lock screen for another app, or one started from a non-Activity context, needs its
            // own task. It is also kept out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        context.startActivity(intent);
    }

    /** Shows the lock view for setting the secret of the given lock type. */
    public static void showSetSecret(Context context, int type) {
        Intent intent = new Intent(context, LockActivity.class)
                .putExtra(LockActivity.EXTRA_SET_TYPE, type);
        // A non-Activity context, such as a service, can only start an activity with
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The app left the foreground: its own lock asks again. */
    public static void notifyPaused(Context context) {
        // With the flag cleared, isUnlocked() reads false, so the next showing asks for the secret
        // again.
        PrefsUtil.getPrefs(context).edit().putBoolean(PrefsUtil.KEY_UNLOCKED, false).apply();
    }
}
