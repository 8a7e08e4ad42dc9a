/*
 * Hosts the theme screen: a tabbed pager of theme pages and a floating button that shows a
 * placeholder snackbar. It also receives the crop result started by the adapter's add card. The
 * cropped image is decoded from its URI and written as a PNG into the theme directory. The file's
 * path is then saved in the repository as a "download" theme. onCreate must have created
 * themeRepository before a result is stored; otherwise the thrown state error is caught and only
 * printed.
 */
package com.tormetra.newapp.lock.themeos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.room.ThemeEntity;
import com.tormetra.newapp.lock.room.ThemeRepository;
import com.tormetra.newapp.lock.themeos.croping.CropImageView;
import com.tormetra.newapp.lock.themeos.croping.ImageCropper;
import com.tormetra.newapp.lock.themeos.ui.pager.ThemePagerAdapter;
import com.tormetra.newapp.lock.utils.FileNames;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Themes extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses back behaviour; returning true marks the event as handled.
        onBackPressed();
        return true;
    }

    public ThemeRepository themeRepository;

    /**
     * Returns null for a null URI, when the resolver gives no stream, when BitmapFactory cannot
     * decode the data, or on an IOException.
     */
    public final Bitmap loadBitmap(Context context, Uri uri) {
        if (uri != null) {
            try {
                InputStream openInputStream = context.getContentResolver().openInputStream(uri);
                if (openInputStream != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(openInputStream);
                    openInputStream.close();
                    return bitmap;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as "<base name>_bg.png" in the download directory, replacing any earlier
     * file of that name; on a write error the stack trace is printed and null is returned.
     */
    public final File saveBitmap(Context context, Bitmap finalBitmap, String image_name)
    {
        File file = ThemeDirs.getDirectory(context);
        String root = file.getAbsolutePath();

        String fname = FileNames.baseName(image_name) + "_bg" + ".png";

        File imageFile = new File(root, fname);

        // try-with-resources closes the stream even when compress fails; any exception is printed
        // and turns into a null return.
        try (FileOutputStream out  = new FileOutputStream(imageFile)) {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90,out);
            // PNG is a lossless format, the quality value is ignored
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imageFile;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the crop result is handled; other results are ignored.
        if (requestCode == ImageCropper.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Result is read before checking resultCode so both the success and error branches can
            // use it; it may be null.
            CropImageView.CropResult result = ImageCropper.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    File file = ThemeDirs.getDirectory(this);
                    String location = file.getAbsolutePath();
                    String fileName;
                    Uri uri = result != null ? result.getUri() : null;
                    // An undecodable or missing image ends handling silently, with nothing saved.
                    Bitmap bitmap = loadBitmap(this, uri);
                    if (bitmap == null) {
                        return;
                    }
                    if (result != null) {
                        uri = result.getUri();
                    }
                    if (uri == null) {
                        file = null;
                    } else {
                        // Saved file's name is built from the URI's last path segment; a URI
                        // without one means nothing is saved.
                        String lastPathSegment = uri.getLastPathSegment();
                        if (lastPathSegment != null) {
                            file = saveBitmap(this, bitmap, lastPathSegment);
                        } else {
                            file = null;
                        }
                    }
                    // When no file was written, fileName stays null and nothing is stored.
                    if (file != null)
                        fileName = file.getName();
                    else
                        fileName = null;
                    if (fileName == null)
                        return;
                    // The saved file's full path fills both of the first two path arguments, with
                    // id 0, select flag false, and "download" and "png" as the last two values.
                    ThemeEntity themeEntity = new ThemeEntity(0, location + File.separator + fileName, location+File.separator+ fileName, "", "", "", false, "download", "png");
                    ThemeRepository themeRepository = this.themeRepository;
                    if (themeRepository != null) {
                        themeRepository.saveTheme(themeEntity);
                    } else {
                        // Thrown inside the try, so the catch below prints it instead of letting
                        // the activity crash.
                        throw new IllegalStateException("themerepo has not been initialized");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == ImageCropper.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Toast reads "Cropping failed: " followed by the error's toString, or "null" when
                // there is no result or error, because StringBuilder appends null as that text.
                Exception exception;
                String str = "Cropping failed: ";
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(str);
                if (result != null) {
                    exception = result.getError();
                } else {
                    exception = null;
                }
                stringBuilder.append(exception);
                Toast.makeText(this, stringBuilder.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        // Tabs are bound to the pager, so tab titles come from the pager adapter.
        ThemePagerAdapter sectionsPagerAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        final FloatingActionButton fileChooser = findViewById(R.id.fab);
        // Repository is created here, so crop results handled after onCreate can be stored.
        this.themeRepository = new ThemeRepository(this);

        fileChooser.setOnClickListener(SnackbarListener.instance);
    }
}
