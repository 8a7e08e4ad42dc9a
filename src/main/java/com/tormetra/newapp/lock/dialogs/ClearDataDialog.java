/*
 * Asks the user to confirm one of three destructive actions, chosen by the action string given at
 * construction. "cache" deletes the cache directory tree, "data" deletes each entry in the app's
 * data directory except "lib", and "uninstall" asks the package installer to remove this app. The
 * confirm and cancel buttons both route through onClick, which dismisses the dialog after acting.
 */
package com.tormetra.newapp.lock.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetra.newapp.lock.R;

import java.io.File;

public class ClearDataDialog extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;
    public ImageView saveButton, cancelButton;
    String action, description = "";
    TextView descriptionText;

    /**
     * description is shown in the txt_des view once onCreate runs; action must be non-null because
     * onClick calls equals on it.
     */
    public ClearDataDialog(Activity activity, String description, String action) {
        super(activity);
        this.activity = activity;
        this.description = description;
        this.action = action;

    }

    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first, removing children before their directory because File.delete fails on a
     * non-empty directory. The first failed child stops the walk and returns false, leaving later
     * siblings in place. A null input, or a path that is neither a file nor a directory, also
     * returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                String[] children = fileOrDirectory.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                    if (!success) {
                        return false;
                    }
                }
                return fileOrDirectory.delete();
            } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
                return fileOrDirectory.delete();
            }
        }
        return false;
    }

    /**
     * Derives the data directory as the parent of getCacheDir(), so a cache dir of <data>/cache
     * gives <data>. Each entry in <data> other than lib is then deleted recursively, and the
     * result of each delete is not checked.
     */
    public void clearAppData() {


        File cacheDir = activity.getCacheDir();
        // App data directory (parent of the cache dir)
        File appDataDir = new File(cacheDir.getParent());
        if (appDataDir.exists()) {
            String[] tobeDeleted = appDataDir.list();
            for (String where : tobeDeleted) {
                if (!where.equals("lib")) {
                    deleteRecursive(new File(appDataDir, where));
                    Log.i("EEEEEERRRRRROOOOOOORRRR", "**************** File /data/data/APP_PACKAGE/" + where + " DELETED *******************");
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel:
                dismiss();
                break;
            case R.id.img_save:
                // The three action checks are independent ifs, so an unrecognised action value
                // does nothing but dismiss.
                if (action.equals("cache"))

                    clearCache(activity);
                if (action.equals("data"))

                    clearAppData();

                if (action.equals("uninstall")) {
                    Intent intent = new Intent(activity, activity.getClass());
                    // The PendingIntent targets this same activity class, and its IntentSender is
                    // what PackageInstaller.uninstall uses to report the uninstall status.
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
                    PackageInstaller packageInstaller = activity.getPackageManager().getPackageInstaller();
                    packageInstaller.uninstall(activity.getPackageName(), pendingIntent.getIntentSender());

                }
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_popup_clear);
        descriptionText = this.findViewById(R.id.txt_des);
        saveButton = findViewById(R.id.img_save);
        cancelButton = findViewById(R.id.img_cancel);
        descriptionText.setText(description);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
