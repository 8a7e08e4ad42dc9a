package com.tormetra.newapp.lock.inturder;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Gives the external storage root that the intruder folder lives under.
 */
public class StoragePathHelper {
    public static File getStorage(Context context) {
        // The context is not used. This always returns the shared external storage root.
        return Environment.getExternalStorageDirectory();
    }
}
