package com.tormetra.newapp.lock.themeos;

import android.content.Context;

import com.tormetra.newapp.lock.R;

import java.io.File;

/**
 * The one folder that theme images are written to (downloads, crops, DownloadManager's password
 * themes) and read from.
 */
public class ThemeDirs {
    public static File getDirectory(Context context) {
        // App-specific external storage. getExternalFilesDir returns null when shared storage is
        // unavailable.
        return context.getExternalFilesDir(context.getString(R.string.folder_theme_name));
    }
}
