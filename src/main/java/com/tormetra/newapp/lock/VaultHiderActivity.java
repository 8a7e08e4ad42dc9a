/*
 * Screen for hiding one media type in a vault, chosen by the "type" extra: "image" selects photos
 * and any other value selects video. onCreate stores the type, creates a VaultRepository, places a
 * MediaListFragment for that type on first creation, and configures the pick button. A button
 * click checks storage permission and then launches the Gallery picker for a result.
 * onActivityResult hands each returned path to MediaListFragment.addMedia. Most onCreate steps sit
 * in try blocks that ignore exceptions, so a failed step leaves the earlier values in place.
 */
package com.tormetra.newapp.lock;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.coursion.freakycoder.mediapicker.galleries.Gallery;
import com.tormetra.newapp.lock.popup.AdManager;
import com.tormetra.newapp.lock.room.VaultRepository;
import com.tormetra.newapp.lock.ui.vault.MediaListFragment;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public final class VaultHiderActivity extends AppCompatActivity {
    /**
     * Created lazily by _$_findCachedViewById. It maps view ids to the views found for them.
     */
    private HashMap _$_findViewCache;
    /**
     * Sent with the Gallery launch and matched again in onActivityResult.
     */
    private final int requestCode = 1;
    /**
     * Used both for the direct permission request and for the request made from the rationale
     * dialog.
     */
    private final int permissionRequestCode = 123;
    /**
     * The defaults (mode 1, one item) are always replaced in onCreate according to mediaType.
     */
    private int mediaMode = 1;
    private int maxSelection = 1;
    private String mediaType = "";

    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Returns true below API 23 or when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it
     * starts either the rationale dialog or the system request and returns false at once, so the
     * user must repeat the action after granting. context is cast to Activity, so it must be one.
     */
    public final boolean hasStoragePermission(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showPermissionRationale("External storage", context, "android.permission.WRITE_EXTERNAL_STORAGE");
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, this.permissionRequestCode);
            }
            granted = false;
        }
        return granted;
    }

    public final int getPermissionRequestCode() {
        return this.permissionRequestCode;
    }

    public final int getMediaMode() {
        return this.mediaMode;
    }

    public final int getMaxSelection() {
        return this.maxSelection;
    }

    /**
     * Builds a cancelable dialog whose message reads, for example, "External storage permission is
     * necessary". Its yes button re-requests the given permission with permissionRequestCode, and
     * dismissing the dialog does nothing further.
     */
    public final void showPermissionRationale(String msg, final Context context, final String permission) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(permission, "permission");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("Permission necessary");
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append(" permission is necessary");
        builder.setMessage(sb.toString());
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                if (context != null) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, VaultHiderActivity.this.getPermissionRequestCode());
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        });
        AlertDialog create = builder.create();
        Intrinsics.checkExpressionValueIsNotNull(create, "alertBuilder.create()");
        create.show();
    }

    /**
     * Handles only a successful pick (RESULT_OK) for request code 1 with non-null data.
     * Every path in the "result" list is added as a File under the current mediaType.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or missing data is ignored apart from the super
        // call.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            // If the picker returns no "result" list, the check below throws instead of iterating
            // over null.
            Iterable<String> selectionResult = data.getStringArrayListExtra("result");
            Intrinsics.checkExpressionValueIsNotNull(selectionResult, "selectionResult");
            for (String path : selectionResult) {
                try {
                    // Keeps the checked exception caught below declared for this try block
                    if (false) {
                        throw (FileNotFoundException) null;
                    }
                    Log.d("MyApp", "Image Path : " + path);
                    Log.d("MyApp", "Image URI : " + Uri.fromFile(new File(path)));
                    // Each file is passed to a newly created MediaListFragment for mediaType, with
                    // this activity as context, not to the fragment placed in the container.
                    MediaListFragment.Companion.newInstance(this.mediaType).addMedia(this, new File(path), this.mediaType);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
        } catch (Exception unused) {
        }
        try {
            setContentView(R.layout.vault_hider_activity);
        } catch (Exception unused2) {
        }
        // A missing "type" extra makes the check throw. The exception is caught, mediaType stays
        // "", and the video branch below follows.
        try {
            String stringExtra = getIntent().getStringExtra("type");
            Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"type\")");
            this.mediaType = stringExtra;
        } catch (Exception unused3) {
        }
        try {
            // The repository instance is created and not kept, so only what its constructor does
            // has any effect here.
            new VaultRepository(this);
        } catch (Exception unused4) {
        }
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores the existing fragment instead.
        if (bundle == null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.container, MediaListFragment.Companion.newInstance(this.mediaType));
            beginTransaction.commit();
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
        if (supportActionBar != null) {
            supportActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_toolbar));
        }
        // "image" gives mode 2 with up to 10 items and the photos icon. Any other value, including
        // "", gives mode 3 with one item and the video icon.
        if (this.mediaType.equals("image")) {
            this.mediaMode = 2;
            this.maxSelection = 10;
            ((ImageView) _$_findCachedViewById(R.id.btn_image)).setImageResource(R.drawable.hide_photos);
        } else {
            this.mediaMode = 3;
            this.maxSelection = 1;
            ((ImageView) _$_findCachedViewById(R.id.btn_image)).setImageResource(R.drawable.hide_video);
        }
        _$_findCachedViewById(R.id.btn_image).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                VaultHiderActivity vaultHiderActivity = VaultHiderActivity.this;
                // The first tap without permission only triggers the request. The picker opens on
                // a later tap once permission is granted.
                if (vaultHiderActivity.hasStoragePermission(vaultHiderActivity)) {
                    Intent intent = new Intent(VaultHiderActivity.this, Gallery.class);
                    intent.putExtra("title", "Select media");
                    intent.putExtra("mode", VaultHiderActivity.this.getMediaMode());
                    intent.putExtra("maxSelection", VaultHiderActivity.this.getMaxSelection());
                    VaultHiderActivity.this.startActivityForResult(intent, VaultHiderActivity.this.requestCode);
                }
            }
        });
        AdManager.init(this);
    }

    /**
     * Returns the cached view for the id when one exists. Otherwise it calls findViewById and
     * caches the result. A null result is stored too, but because it reads as a miss, that id is
     * looked up again on every later call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
