package com.tormetra.newapp.lock.prefs;

import android.os.SystemClock;

/**
 * The app's own lock state across its screens (HomeActivity's util.LockStateTracker): pause()/save()
 * note when a screen of the app was left; LockService.notifyPaused re-arms the lock itself.
 */
public class LockHelper {
    private static long lastPaused;

    public void pause() {
        lastPaused = SystemClock.elapsedRealtime();
    }

    public void save() {
        pause();
    }
}
