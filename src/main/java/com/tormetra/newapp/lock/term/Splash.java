/*
 * Sends the launch to MainActivity when the "pref_splash_pager" flag read through PrefStore is
 * true, and to SplashPagerActivity otherwise, then finishes itself.
 */
package com.tormetra.newapp.lock.term;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tormetra.newapp.lock.MainActivity;
import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.splashpager.SplashPagerActivity;

/**
 * The launcher: the intro pager on the first run (it sets "pref_splash_pager"), MainActivity
 * afterwards.
 */
public class Splash extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (new PrefStore(this).getBoolean("pref_splash_pager")) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, SplashPagerActivity.class));
        }
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
