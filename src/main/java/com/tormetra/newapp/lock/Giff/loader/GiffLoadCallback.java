package com.tormetra.newapp.lock.Giff.loader;

/**
 * Receives the GIF catalogue (a GiffThemeRecord) on the main thread.
 */
public interface GiffLoadCallback {
    /**
     * Not called when the request fails or the JSON cannot be parsed.
     */
    void onLoaded(Object result);
}
