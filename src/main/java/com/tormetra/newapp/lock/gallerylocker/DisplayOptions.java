package com.tormetra.newapp.lock.gallerylocker;

import android.graphics.Bitmap;

import com.tormetra.newapp.lock.R;

/**
 * Builds image-loader display options used for gallery thumbnails.
 */
public class DisplayOptions {

    /**
     * @param cacheInMemory flag applied to both caching options of the builder
     * @return display options using the empty placeholder image and RGB_565 bitmaps
     */
    public static f.j.a.b.c createOptions(boolean cacheInMemory) {
        f.j.a.b.c.b builder = new f.j.a.b.c.b();
        // The same empty drawable is used for every placeholder state.
        builder.C(R.drawable.ic_empty);
        builder.A(R.drawable.ic_empty);
        builder.B(R.drawable.ic_empty);
        builder.v(cacheInMemory);
        builder.w(cacheInMemory);
        builder.y(true);
        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory at the cost of alpha.
        builder.t(Bitmap.Config.RGB_565);
        return builder.u();
    }


}
