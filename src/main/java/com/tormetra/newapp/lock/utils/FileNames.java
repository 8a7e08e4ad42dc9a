package com.tormetra.newapp.lock.utils;

import android.graphics.Bitmap;

/**
 * File-name helpers for themes, GIFs and the vault.
 */
public class FileNames {
    /** The vault's media type ("image", "video" or other), chosen on the main screen. */
    public static String fileType;

    /** The theme or GIF name a file is stored under: the file name without its extension. */
    public static String baseName(String fileName) {
        // For example, "themes/blue.sky.png" gives "blue.sky". A name whose only dot is first,
        // such as ".nomedia", is kept whole because dot must be greater than 0.
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** A blurred copy: scaled down and back up with filtering. */
    public static Bitmap blur(Bitmap bitmap) {
        // Each side shrinks to 1/8 but never below 1 px. For example, 100x5 becomes 12x1, then is
        // scaled back to 100x5.
        int width = Math.max(1, bitmap.getWidth() / 8);
        int height = Math.max(1, bitmap.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
