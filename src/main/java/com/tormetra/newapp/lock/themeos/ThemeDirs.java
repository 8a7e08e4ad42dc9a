package com.tormetra.newapp.lock.themeos;

import android.content.Context;

import java.io.File;

/**
 * The one folder that theme images are written to (downloads, crops) and read from.
 */
public class ThemeDirs {
    public static File getDirectory(Context context) {
        return new File(context.getFilesDir(), "Themes");
    }
}
