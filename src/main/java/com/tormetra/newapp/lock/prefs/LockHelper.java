package com.tormetra.newapp.lock.prefs;

/**
 * The app's own lock state across its screens (HomeActivity's util.LockStateTracker). The screens
 * call it right after LockService.notifyPaused, which re-arms the lock; nothing is left to do here.
 */
public class LockHelper {
    /**
     * Left empty: LockService.notifyPaused has already cleared the unlocked flag.
     */
    public void pause() {
    }

    public void save() {
    }
}
