/*
 * Returns the ".FileHide" directory at the root of external storage, making it with a single mkdir
 * when it does not exist yet.
 */
package com.tormetra.newapp.lock.gallerylocker;

import android.os.Environment;

import java.io.File;

public class HiddenFolder {

    private static File getOrCreateDir(File parent, String name) {
        File file = new File(parent, name);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static File getHideDir() {
          return getOrCreateDir(Environment.getExternalStorageDirectory(), ".FileHide");
    }
}
