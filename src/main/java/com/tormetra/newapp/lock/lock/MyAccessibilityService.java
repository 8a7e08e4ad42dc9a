/*
 * Forwards each window-state change from the accessibility framework to AppLockService as the
 * package now in front. When the service connects, it also starts AppLockService if that is not
 * already running.
 */
package com.tormetra.newapp.lock.lock;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/** Tells AppLockService which app came to the front (window-state changes). */
public class MyAccessibilityService extends AccessibilityService {
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (!AppLockService.isRunning(this)) {
            AppLockService.start(this);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only window-state changes that carry a package name are forwarded; other event types are
        // ignored.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && event.getPackageName() != null) {
            AppLockService.onForeground(this, event.getPackageName().toString());
        }
    }

    @Override
    public void onInterrupt() {
    }
}
