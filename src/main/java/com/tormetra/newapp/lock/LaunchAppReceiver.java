package com.tormetra.newapp.lock;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class LaunchAppReceiver extends BroadcastReceiver {
    String secretCode = "1234567890";


    private static final ComponentName appVaultComponent = new ComponentName("com.rocket.applock.appvault",
            "com.rocket.applock.appvault.gallerylocker.SplashActivity");

    private boolean isAppVaultEnabled(Context context) {
        try {
            return context.getPackageManager().getComponentEnabledSetting(appVaultComponent)
                    != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        } catch (IllegalArgumentException notInstalled) {
            return false;
        }
    }

    // Dialing the secret code swallows the call and opens the home screen
    @Override
    public void onReceive(Context context, Intent intent) {
        String dialedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

        if (secretCode.equals(dialedNumber)) {
            setResultData(null);
            if (!isAppVaultEnabled(context)) {
                Intent launch = new Intent(context, HomeActivity.class);
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
    }
}
