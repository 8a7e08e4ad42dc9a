package com.tormetra.newapp.lock.popup;

import android.app.Activity;

import com.inmobi.sdk.InMobiSdk;

import org.json.JSONObject;

/**
 * Starts the ad SDK for a screen that shows ads.
 */
public class AdManager {
    public static void init(Activity activity) {
        // Called once for each screen that shows ads, with empty settings JSON and no init
        // listener.
        InMobiSdk.init(activity, "YOUR_INMOBI_ACCOUNT_ID", new JSONObject(), null);
    }
}
