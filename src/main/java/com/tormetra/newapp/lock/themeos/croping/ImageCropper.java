/*
 * Opens CropImageActivity for a result and turns its reply back into a crop result. A CropBuilder
 * gathers options as extras on a private Intent, and start copies them onto an explicit intent
 * launched with the crop request code. The caller later passes the reply intent to
 * getActivityResult.
 */
package com.tormetra.newapp.lock.themeos.croping;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.DrawableRes;

/**
 * Starts the crop screen (request code 203) and reads its result (RESULT_OK, or 204 on error).
 */
public final class ImageCropper {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    /**
     * Package-private keys: the builder writes the option keys, and getActivityResult reads the
     * last two from the reply.
     */
    static final String EXTRA_GUIDELINES = "guidelines";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_BUTTON_TEXT = "button_text";
    static final String EXTRA_WIDTH = "width";
    static final String EXTRA_HEIGHT = "height";
    static final String EXTRA_ICON = "icon";
    static final String EXTRA_URI = "uri";
    static final String EXTRA_ERROR = "error";

    public static CropBuilder builder() {
        return new CropBuilder();
    }

    /**
     * Null data, as when the screen closed with no reply, gives null; otherwise a missing uri or
     * error extra arrives as null in the result.
     */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new CropImageView.CropResult((Uri) data.getParcelableExtra(EXTRA_URI),
                (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class CropBuilder {
        /**
         * Carries only extras, no target; a setter called twice keeps its last value.
         */
        private final Intent options = new Intent();

        public CropBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putExtra(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        public CropBuilder setTitle(String title) {
            options.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public CropBuilder setCropShape(CropImageView.CropShape shape) {
            return this;
        }

        public CropBuilder setButtonText(String text) {
            options.putExtra(EXTRA_BUTTON_TEXT, text);
            return this;
        }

        public CropBuilder setSize(int width, int height) {
            options.putExtra(EXTRA_WIDTH, width);
            options.putExtra(EXTRA_HEIGHT, height);
            return this;
        }

        public CropBuilder setIcon(@DrawableRes int icon) {
            options.putExtra(EXTRA_ICON, icon);
            return this;
        }

        public void start(Activity activity) {
            // putExtras copies the extras as they are at this moment, so setters called after
            // start don't reach the launched screen.
            Intent intent = new Intent(activity, CropImageActivity.class).putExtras(options);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
