/*
 * Handles two custom broadcasts about AppLockService. On the stopped action it starts the service
 * again if the screen lock or the apps lock preference is on. On the started action it only shows
 * a toast.
 */
package com.tormetra.newapp.lock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.lock.AppLockService;
import com.tormetra.newapp.lock.prefs.PrefsUtil;

public class ServiceStateReceiver extends BroadcastReceiver {
    public ServiceStateReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ServiceStateReceiver", "ServiceStateReceiver onReceive Called");
        Log.d("ServiceStateReceiver", "Received Broadcast (action=" + intent.getAction());
        if ("com.appslock.fingerprint.intent.action.service_stopped".equals(intent.getAction())) {
            Toast.makeText(context, "ServiceStateReceiver BROADCAST_SERVICE_STOPPED", Toast.LENGTH_LONG).show();
            PrefsUtil util = new PrefsUtil(context);
            // Each flag falls back to its default from bool resources when the preference has
            // never been written.
            boolean isScreenLockOn = util.getBoolean(R.string.pref_key_ScreenLock, R.bool.pref_def_ScreenLock);
            boolean isAppsLockOn = util.getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock);
            // With both locks off there is nothing to guard, so a stopped service stays stopped in
            // that case.
            if (isScreenLockOn || isAppsLockOn) {
                Log.d("ServiceStateReceiver", "Starting service from ServiceStateReceiver");
                AppLockService.start(context);
            }
        } else if ("com.appslock.fingerprint.intent.action.service_started".equals(intent.getAction())) {
            Toast.makeText(context, "ServiceStateReceiver BROADCAST_SERVICE_STARTED", Toast.LENGTH_LONG).show();
        }
    }
}
