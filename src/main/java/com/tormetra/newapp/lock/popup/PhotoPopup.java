/*
 * Shows a full-screen popup with one image in a zoomable PhotoView. The image is either a bitmap
 * passed in or, when that is null, loaded from path through Glide. The constructor inflates the
 * layout, wires the close button, fills in the image and background, and ends by showing the popup
 * centred on rootView, so building an instance is enough to display it. The backdrop behind the
 * photo comes from a 50x50 copy passed through FileNames.blur on API 16 and above, or from
 * applyPalette below that.
 */
package com.tormetra.newapp.lock.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.utils.FileNames;

@SuppressWarnings({"ResourceType", "StaticFieldLeak"})
public class PhotoPopup extends PopupWindow {

    PhotoView photoView;
    Context context;
    ProgressBar progressBar;
    ViewGroup photoContainer;
    View contentView;

    public PhotoPopup(final Context context, View rootView, String path, Bitmap bitmap) {
        // The layout is inflated with no parent, so its size comes from the MATCH_PARENT width and
        // height handed to PopupWindow here.
        super(((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.popup_photo_full, null),
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21, hence the version guard.
            setElevation(5.0f);
        }

        this.context = context;
        contentView = getContentView();

        final ImageButton closeButton = contentView.findViewById(R.id.ib_close);
        setOutsideTouchable(true);
        // Being focusable and outside-touchable lets a tap outside the popup or the back key
        // dismiss it, as well as the close button.
        setFocusable(true);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        photoView = contentView.findViewById(R.id.image);
        progressBar = contentView.findViewById(R.id.loading);
        photoView.setMaximumScale(6.0f);
        // photoContainer is the direct parent of photoView and gets the bitmap-based background;
        // applyPalette instead colours that container's own parent.
        photoContainer = (ViewGroup) photoView.getParent();

        if (bitmap != null) {

            progressBar.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // createScaledBitmap squeezes the image to 50x50 whatever its aspect ratio, which
                // keeps the input to FileNames.blur small before it is stretched back out as a
                // BitmapDrawable background.
                photoContainer.setBackground(new BitmapDrawable(
                        context.getResources(), FileNames.blur(Bitmap.createScaledBitmap(bitmap, 50, 50, true))));
            } else {
                // Older platforms get a background colour taken from the bitmap's palette.
                applyPalette(Palette.from(bitmap).generate());
            }
            photoView.setImageBitmap(bitmap);
        } else {
            // With no bitmap, the bar spins until Glide reports success or failure for path.
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
            builder.load(path);
            builder.listener(new RequestListener<Bitmap>() {

                @Override
                public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        photoContainer.setBackground(new BitmapDrawable(
                                context.getResources(), FileNames.blur(Bitmap.createScaledBitmap(bitmap, 50, 50, true))));
                    } else {
                        applyPalette(Palette.from(bitmap).generate());
                    }
                    photoView.setImageBitmap(bitmap);
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide go on to deliver the bitmap to photoView as its
                    // target as well.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // On failure the bar stops spinning and gets a light grey background but stays
                    // visible, which marks the load as failed.
                    progressBar.setIndeterminate(false);
                    progressBar.setBackgroundColor(Color.LTGRAY);
                    return false;
                }
            });

            // DiskCacheStrategy.ALL keeps both the source data and the decoded result in Glide's
            // disk cache, so opening the same path again can skip reloading it.
            builder.diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
        }
        showAtLocation(rootView, Gravity.CENTER, 0, 0);

    }

    // Uses the muted swatch and falls back to Color.GRAY when the palette has none; a null palette
    // leaves the background as it was.
    public void applyPalette(Palette palette) {

        if (palette != null) {
            ((ViewGroup) photoView.getParent().getParent()).setBackgroundColor(palette.getMutedColor(Color.GRAY));
        }
    }
}
