package com.tormetra.newapp.lock.gallerylocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tormetra.newapp.lock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over media paths, with delete and share actions for the image currently in
 * view.
 */
public class ImageDetail extends Activity {

    // declare widgets
    HorizontalScrollView scrollView;

    // declare an image loader object
    ImageLoader imageLoader;
    private List<String> photoPaths = new ArrayList<>();
    public List<String> allPhotoPaths = new ArrayList<>();
    // declare variables
    String imagePath;
    /**
     * Static, so the index outlives this activity instance and is shared by every instance.
     */
    public static int currentPosition; //currently viewing image index
    int imagePosition; //position of the selected image in the media list
    String imageUrl;
    /**
     * Static and boxed; it stays null until onCreate picks one of its two branches.
     */
    public static Boolean isPathMode;
    Uri shareUri;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks for confirmation, then deletes the file behind imageUrl. On success it returns
     * RESULT_OK so the caller can reload its list.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("remove");
        builder.setMessage("Removed");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // close the dialog and delete the current image
                dialog.cancel();
                File file = new File(Uri.parse(imageUrl).getPath());
                // delete() reports failure by returning false rather than throwing, so only the
                // toast signals a failed removal.
                boolean deleted = file.delete();
                if (deleted) {
                    setResult(RESULT_OK);
                    finish();

                } else {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();


                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns true while a network is connected or still connecting. A null NetworkInfo means
     * there is no active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Click handler for the footer buttons; ids not listed here are ignored.
     */
    public void onClickedd(View v) {
        switch (v.getId()) {
            case R.id.deleteBtn:

                showDeleteDialog();
                break;
            case R.id.btnShare:

                // Sharing is refused while offline, even though the file being shared is local.
                if (!isNetworkAvailable()) {
                    Toast.makeText(this, "No Network Connection", Toast.LENGTH_LONG).show();
                } else {
                    File file = new File(Uri.parse(imageUrl).getPath());
                    shareUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.setType("image/*");
                    i.putExtra(Intent.EXTRA_TITLE, "Media Lock");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Edited Image");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    i.putExtra(Intent.EXTRA_STREAM, shareUri);
                    startActivity(Intent.createChooser(i, "Share image via :"));

                }
                break;


        }
    }

    /**
     * The intent extra "ImgUrl" holds an int index into MainActivityGalleryLocker.mediaPaths, not
     * a URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_detail);

        // get intent data
        Intent i = getIntent();

        // Selected image position
        imagePosition = i.getIntExtra("ImgUrl", -1);
        // A non-null "path" extra selects path mode. The pager then uses the "photo" list and the
        // "pos" index instead of the shared list.
        imagePath = i.getStringExtra("path");
        // get image loader instance
        imageLoader = ImageLoader.getInstance();
        // configure the image loader
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));


        scrollView = findViewById(R.id.scrollView);


        if (imagePath != null) {
            // load selected images
            File file = new File(MainActivityGalleryLocker.mediaPaths.get(imagePosition));
            Uri contentUri = FileProvider.getUriForFile(ImageDetail.this, getPackageName() + ".provider", file);
            imageUrl = imagePath;
            isPathMode = true;
            scrollView.setVisibility(View.GONE);
            photoPaths = getIntent().getStringArrayListExtra("photo");
            currentPosition = getIntent().getIntExtra("pos", 0);

            ImagePagerAdapter adapter = new ImagePagerAdapter(ImageDetail.this, photoPaths);
            ViewPager pager = findViewById(R.id.viewPager);
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentPosition);
        } else {

            File file = new File(MainActivityGalleryLocker.mediaPaths.get(imagePosition));
            Uri contentUri = FileProvider.getUriForFile(ImageDetail.this, getPackageName() + ".provider", file);
            isPathMode = false;


            imageUrl = "file://" + MainActivityGalleryLocker.mediaPaths.get(imagePosition);
            // Assigns the static list itself, so the pager sees any later change made to
            // mediaPaths.
            allPhotoPaths = MainActivityGalleryLocker.mediaPaths;
            currentPosition = imagePosition;

            ImagePagerAdapter adapter = new ImagePagerAdapter(ImageDetail.this, allPhotoPaths);
            ViewPager pager = findViewById(R.id.viewPager);
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentPosition);
            // Delete and share act on the image in view.
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    imageUrl = "file://" + allPhotoPaths.get(position);
                }
            });

        }


    }

}
