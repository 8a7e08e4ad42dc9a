package com.tormetra.newapp.lock.gallerylocker;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tormetra.newapp.lock.R;

/**
 * Builds image-loader display options used for gallery thumbnails.
 */
public class DisplayOptions {

    /**
     * @param cacheInMemory flag applied to both caching options of the builder
     * @return display options using the empty placeholder image and RGB_565 bitmaps
     */
    public static DisplayImageOptions createOptions(boolean cacheInMemory) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The same empty drawable is used for every placeholder state.
        builder.showImageOnLoading(R.drawable.ic_empty);
        builder.showImageForEmptyUri(R.drawable.ic_empty);
        builder.showImageOnFail(R.drawable.ic_empty);
        builder.cacheInMemory(cacheInMemory);
        builder.cacheOnDisk(cacheInMemory);
        builder.considerExifParams(true);
        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory at the cost of alpha.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }


}
