/*
 * Configures the crop view from the launching intent's extras, opens the system content picker for
 * an image, loads the picked image into the view, and, when the crop button is pressed, writes the
 * framed area as a PNG in the cache directory. It ends with RESULT_OK plus the file Uri, with
 * RESULT_CANCELED when nothing was picked, or with the ImageCropper error code and the exception
 * as an extra.
 */
package com.tormetra.newapp.lock.themeos.croping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.utils.FileNames;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image, lets the user place the frame, and returns the crop (at the requested size) as
 * a PNG file Uri.
 */
public class CropImageActivity extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;
    private CropImageView cropImageView;
    /**
     * Base name of the output file; it is replaced by the picked file's base name when the Uri has
     * a last path segment.
     */
    private String name = "crop";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Intent options = getIntent();
        cropImageView = findViewById(R.id.cropImageView);
        CropImageView.Guidelines guidelines = (CropImageView.Guidelines) options.getSerializableExtra(ImageCropper.EXTRA_GUIDELINES);
        if (guidelines != null) {
            cropImageView.setGuidelines(guidelines);
        }
        // Width and height default to 0, which leaves the frame unconstrained. No image is loaded
        // yet, so setImageBitmap lays out the frame again later.
        cropImageView.setAspectRatio(options.getIntExtra(ImageCropper.EXTRA_WIDTH, 0), options.getIntExtra(ImageCropper.EXTRA_HEIGHT, 0));
        ((TextView) findViewById(R.id.crop_title)).setText(options.getStringExtra(ImageCropper.EXTRA_TITLE));
        Button cropButton = findViewById(R.id.crop_image_menu_crop);
        if (options.hasExtra(ImageCropper.EXTRA_BUTTON_TEXT)) {
            cropButton.setText(options.getStringExtra(ImageCropper.EXTRA_BUTTON_TEXT));
        }
        // An icon id of 0 leaves the button without a left drawable.
        cropButton.setCompoundDrawablesWithIntrinsicBounds(options.getIntExtra(ImageCropper.EXTRA_ICON, 0), 0, 0, 0);
        cropButton.setOnClickListener(v -> crop());
        // Only a first creation opens the picker, so a recreated activity (e.g. after rotation)
        // does not open it again.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        // Backing out of the picker, or getting no Uri, cancels the whole crop.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri uri = data.getData();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode; throwing sends that case into
            // fail().
            if (bitmap == null) {
                throw new IllegalArgumentException("Not an image: " + uri);
            }
            if (uri.getLastPathSegment() != null) {
                name = FileNames.baseName(uri.getLastPathSegment());
            }
            cropImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            fail(e);
        }
    }

    private void crop() {
        Intent options = getIntent();
        try {
            // The same width and height extras scale the output; when either is 0, the crop keeps
            // its pixel size.
            Bitmap cropped = cropImageView.getCroppedImage(options.getIntExtra(ImageCropper.EXTRA_WIDTH, 0), options.getIntExtra(ImageCropper.EXTRA_HEIGHT, 0));
            // A later crop with the same name overwrites the earlier file.
            File file = new File(getCacheDir(), name + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(ImageCropper.EXTRA_URI, Uri.fromFile(file)));
            finish();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        setResult(ImageCropper.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(ImageCropper.EXTRA_ERROR, e));
        finish();
    }
}
