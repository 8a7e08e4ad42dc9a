package com.tormetra.newapp.lock.ui;

import android.app.Application;

/**
 * The app's Application; holds the premium flag of the running process.
 */
public class MainApplication extends Application {
    /**
     * Static and never saved: a fresh process starts with false until something sets it again.
     */
    public static boolean isPremium;
}
