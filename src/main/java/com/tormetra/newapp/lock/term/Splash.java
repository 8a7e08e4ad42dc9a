package com.tormetra.newapp.lock.term;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
            // By name: MainActivity joins the build with the other areas' classes.
            startActivity(new Intent().setClassName(this, "com.tormetra.newapp.lock.MainActivity"));
        } else {
            startActivity(new Intent(this, SplashPagerActivity.class));
        }
        finish();
    }
}
