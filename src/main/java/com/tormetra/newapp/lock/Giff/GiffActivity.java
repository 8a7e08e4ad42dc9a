/*
 * Shows a three-column grid of downloadable GIF themes together with an on/off toggle whose state
 * is kept in PrefStore under "giff_view". onCreate asks Dexter for several permissions without
 * acting on the outcome. It then wires the RecyclerView, sets the toggle image from the stored
 * flag and calls loadGiffs. loadGiffs asks the GiffLoader singleton for data, and its callback
 * builds a new GiffDownloadAdapter from the GiffThemeRecord it receives. onFinished, from
 * GiffListener, reloads the grid the same way.
 */
package com.tormetra.newapp.lock.Giff;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.giffoes.adapter.GiffDownloadAdapter;
import com.tormetra.newapp.lock.Giff.loader.GiffLoadCallback;
import com.tormetra.newapp.lock.Giff.loader.GiffLoader;
import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.lock.ThemeResources;

import java.util.List;

public class GiffActivity extends Activity implements GiffListener {
    /**
     * A new adapter is assigned on every successful load, so this field always matches the adapter
     * most recently attached to recyclerView.
     */
    GiffDownloadAdapter adapter;
    /**
     * Holds the persisted "giff_view" flag that both onCreate and the toggle click read and write.
     */
    PrefStore galleryLocker;
    RecyclerView recyclerView;
    ImageView toggleImage;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_giff);
        // The rationale callback continues the request without showing anything. The report's
        // result is read and discarded, so setup carries on whatever the user grants.
        Dexter.withActivity(this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET", "android.permission.KILL_BACKGROUND_PROCESSES", "android.permission.REQUEST_DELETE_PACKAGES").withListener(new MultiplePermissionsListener() {
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                multiplePermissionsReport.areAllPermissionsGranted();
            }
        }).check();
        this.recyclerView = findViewById(R.id.rec_history);
        this.toggleImage = findViewById(R.id.img_toggle);
        this.galleryLocker = new PrefStore(this);
        this.recyclerView.setHasFixedSize(true);
        // Three columns per row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // A stored "on" is honoured only while ThemeResources.getGiffFile returns non-null.
        // Otherwise the flag is reset to false and the off image is shown.
        if (this.galleryLocker.getBoolean("giff_view")) {
            if (ThemeResources.getGiffFile(this) != null) {
                this.toggleImage.setImageResource(R.drawable.n_on_btn);
            } else {
                this.galleryLocker.putBoolean("giff_view", false);
                this.toggleImage.setImageResource(R.drawable.n_off_btn);
            }
        } else {
            this.toggleImage.setImageResource(R.drawable.n_off_btn);
        }
        this.toggleImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Toggling needs only the two storage permissions. If either is denied, the click
                // changes neither the image nor the flag.
                Dexter.withActivity(GiffActivity.this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                            return;
                        }
                        // Flips the state. On becomes the off image plus false, and off becomes
                        // the on image plus true. Unlike onCreate, turning on does not check
                        // getGiffFile.
                        if (GiffActivity.this.galleryLocker.getBoolean("giff_view")) {
                            GiffActivity.this.toggleImage.setImageResource(R.drawable.n_off_btn);
                            GiffActivity.this.galleryLocker.putBoolean("giff_view", false);
                            return;
                        }
                        GiffActivity.this.toggleImage.setImageResource(R.drawable.n_on_btn);
                        GiffActivity.this.galleryLocker.putBoolean("giff_view", true);
                    }
                }).check();
            }
        });
        loadGiffs();
    }

    public void loadGiffs() {
        GiffLoader.getInstance().load(this, new GiffLoadCallback() {
            // The result is cast to GiffThemeRecord, so the loader must deliver that type for this
            // callback.
            public void onLoaded(Object result) {
                GiffThemeRecord giffThemeRecord = (GiffThemeRecord) result;
                GiffActivity.this.adapter = new GiffDownloadAdapter(GiffActivity.this, giffThemeRecord.getThemes());
                GiffActivity.this.recyclerView.setAdapter(GiffActivity.this.adapter);
            }
        });
    }

    /**
     * Reloads the whole list, which replaces the adapter rather than updating the existing one.
     */
    public void onFinished() {
        loadGiffs();
    }
}
