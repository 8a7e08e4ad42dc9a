// Stand-in for the InMobi ad SDK (an ad service, not served here): it serves no ad.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    private static boolean initialized;

    /**
     * Ignored here; InMobi sets its log verbosity with it.
     */
    public static void setLogLevel(LogLevel level) {
    }

    /** Reports success at once; no network is contacted. */
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onInitializationComplete(null);
        }
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }
}
