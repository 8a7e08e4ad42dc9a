/*
 * Previews a theme image and reports the user's choice back to the caller. The card shows the
 * image from imageUrl over a solid color, and the background shows a blurred copy of the same
 * image. Pressing save calls listener.onSelect with the position given at construction. Either
 * button then dismisses the dialog.
 */
package com.tormetra.newapp.lock.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.tormetra.newapp.lock.R;

public class ThemeDownloadDialog extends Dialog implements android.view.View.OnClickListener {
    public Context context;
    public ImageView saveButton, cardImage, cancelButton;
    String imageUrl;
    ImageView backImage;
    ThemeSelectListener listener;
    int color, position;

    /**
     * position is opaque to the dialog; it is only passed back through onSelect so the caller can
     * tell which theme was chosen.
     */
    public ThemeDownloadDialog(Context context, String imageUrl, int color, int position, ThemeSelectListener listener) {
        super(context);
        this.context = context;
        this.imageUrl = imageUrl;
        this.color = color;
        this.position = position;
        this.listener = listener;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_save) {
            listener.onSelect(position);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_theme_download);
        backImage = findViewById(R.id.img_back);
        saveButton = findViewById(R.id.img_save);
        cancelButton = findViewById(R.id.img_cancel);
        cardImage = findViewById(R.id.CardBack);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The solid color fills the card until Glide finishes loading the image into it.
        cardImage.setBackgroundColor(color);
        com.bumptech.glide.Glide.with(context).load(imageUrl).into(cardImage);
        // blurred copy of the theme image as the background
        com.bumptech.glide.Glide.with(context).load(imageUrl)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(10, 3)))
                .into(backImage);
    }
}
