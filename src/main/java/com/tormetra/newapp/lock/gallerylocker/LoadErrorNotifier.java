package com.tormetra.newapp.lock.gallerylocker;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user an image could not be loaded.
 */
public class LoadErrorNotifier {
    public static void notifyFailure(Context context) {
        // Shows a short toast, so it must be called on a thread with a Looper.
        Toast.makeText(context, "Image could not be loaded", Toast.LENGTH_SHORT).show();
    }
}
