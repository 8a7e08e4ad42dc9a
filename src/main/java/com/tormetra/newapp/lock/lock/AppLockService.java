/*
 * Runs as a sticky started service that keeps the locked packages in the static lockedApps map and
 * offers to lock newly installed apps. onCreate fills the map, registers a package-added receiver
 * and broadcasts ACTION_STARTED within this app; onDestroy unregisters and broadcasts
 * ACTION_STOPPED. onForeground is static and works only from static state. It reloads the map when
 * it is empty and opens LockService's lock screen for a locked package, unless that package was
 * just unlocked. LockActivity sets unlockedPackage after a correct entry, and any other launchable
 * app reaching the front clears it.
 */
package com.tormetra.newapp.lock.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.os.IBinder;
import android.view.WindowManager;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.dialogs.NewAppDialog;
import com.tormetra.newapp.lock.model.AppInfo;
import com.tormetra.newapp.lock.prefs.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches apps: holds the locked packages, and is told by MyAccessibilityService which app came to
 * the front; a locked one gets the lock screen. Offers to lock newly installed apps.
 */
public class AppLockService extends Service {
    /**
     * setPackage limits both broadcasts to this app's own receivers.
     */
    public static final String ACTION_STARTED = "com.appslock.fingerprint.intent.action.service_started";
    public static final String ACTION_STOPPED = "com.appslock.fingerprint.intent.action.service_stopped";

    /**
     * Static and shared with AppListAdapter.storeLock, which puts only true values and removes
     * keys on unlock.
     */
    public static final Map<String, Boolean> lockedApps = new HashMap<>();
    /**
     * Set in onCreate and cleared in onDestroy; isRunning ignores its context argument.
     */
    private static boolean running;
    /** The app last unlocked on the lock screen; asks again once another app comes to the front. */
    static String unlockedPackage;

    private BroadcastReceiver packageReceiver;

    public static void start(Context context) {
        context.startService(new Intent(context, AppLockService.class));
    }

    public static boolean isRunning(Context context) {
        return running;
    }

    public static void loadLockedApps(Context context) {
        // Clears before refilling, so locks removed from the preferences drop out.
        lockedApps.clear();
        for (String pkg : PrefsUtil.getLockedApps(context)) {
            lockedApps.put(pkg, true);
        }
    }

    /** packageName came to the front. */
    public static void onForeground(Context context, String packageName) {
        // Windows without a launcher entry (keyboard, system UI) don't end an app's unlock.
        if (packageName == null || packageName.equals(context.getPackageName())
                || context.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
            // Example: A is unlocked, so unlockedPackage is A. A returns to the front and stays
            // unlocked. A keyboard with no launch intent is ignored here. When B comes to the
            // front, the mark is cleared and A locks again next time.
            return;
        }
        if (!packageName.equals(unlockedPackage)) {
            unlockedPackage = null;
        }
        // An empty map is reloaded, which also covers a process where onCreate has not run. With
        // no locks at all, it is reloaded on every call.
        if (lockedApps.isEmpty()) {
            loadLockedApps(context);
        }
        // Locks only if nothing is currently unlocked, the package is marked, and the app-lock
        // preference is on.
        if (unlockedPackage == null && Boolean.TRUE.equals(lockedApps.get(packageName))
                && new PrefsUtil(context).getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock)) {
            LockService.showLockScreen(context, packageName);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        loadLockedApps(this);
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Updates carry EXTRA_REPLACING, so only fresh installs prompt. For "package:"
                // data the scheme-specific part is the package name.
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) && intent.getData() != null) {
                    offerLock(intent.getData().getSchemeSpecificPart());
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        sendBroadcast(new Intent(ACTION_STARTED).setPackage(getPackageName()));
    }

    /** Asks whether to lock a newly installed app. */
    void offerLock(String packageName) {
        // Below M the overlay permission is granted at install, so the runtime check applies only
        // from M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return; // a window over other apps needs the overlay permission
        }
        PackageManager pm = getPackageManager();
        String name = packageName;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            name = String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppInfo item = new AppInfo(packageName, name, AppInfo.TYPE_APPS);
        item.locked = true;
        NewAppDialog dialog = new NewAppDialog(this, name, item);
        // A dialog shown from a service has no activity window, so it needs an overlay window
        // type: TYPE_APPLICATION_OVERLAY from O on, TYPE_PHONE before.
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE);
        dialog.show();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts the service after it is killed; onStartCommand reads no intent, so a
        // null one on restart does no harm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        unregisterReceiver(packageReceiver);
        sendBroadcast(new Intent(ACTION_STOPPED).setPackage(getPackageName()));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
