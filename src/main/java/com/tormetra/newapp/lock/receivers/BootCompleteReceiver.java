/*
 * Starts AppLockService when a broadcast arrives, but only if PreferenceStore.applyPreference
 * returns true for the start-on-boot key read from string resources.
 */
package com.tormetra.newapp.lock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.lock.AppLockService;
import com.tormetra.newapp.lock.giffoes.prefs.PreferenceStore;

public class BootCompleteReceiver extends BroadcastReceiver {
    public BootCompleteReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BootCompleteReceiver", "bootcomplete recevied");
        // A false result leaves the service alone; the receiver does nothing else.
        if (new PreferenceStore(context).applyPreference(context.getResources().getString(R.string.pref_key_start_boot))) {
            Log.d("BootCompleteReceiver", "Starting service");
            AppLockService.start(context);
        }
    }
}
