/*
 * A settings screen offering three actions: clear cache, clear data, and uninstall. Each action
 * opens a ClearDataDialog with its own message and a mode string ("cache", "data" or "uninstall").
 * onCreate binds the views, picks night or day colours from the "pref_Night_Mode" preference, and
 * wires the clicks. If app lock is enabled it then checks whether the lock screen is needed. Last,
 * it forwards a confirmation intent that the package installer may have sent.
 */
package com.tormetra.newapp.lock.Setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.dialogs.ClearDataDialog;
import com.tormetra.newapp.lock.lock.LockService;
import com.tormetra.newapp.lock.giffoes.prefs.PreferenceStore;
import com.tormetra.newapp.lock.prefs.PrefsUtil;

public class SettingClearActivity extends AppCompatActivity {

    RelativeLayout mainLayout;
    LinearLayout   cacheLayout;
    LinearLayout   clearLayout;
    LinearLayout   uninstallLayout;
    PreferenceStore preferenceStore;
    TextView        cacheTitle;
    TextView        dataTitle;
    TextView        uninstallTitle;

    /**
     * Shows the lock screen unless PrefsUtil reports the app unlocked or the intent carries the
     * fingerprint flag. It then stores the argument back into the intent.
     */
    private void updateUnlockState(boolean unlocked) {

        // When the extra is absent the flag counts as false, so a plain launch relies on PrefsUtil
        // alone.
        boolean fingerprintUnlocked = getIntent().getBooleanExtra("com.appslock.fingerprint.unlocked", false);
        if (!new PrefsUtil(this).isUnlocked() && !fingerprintUnlocked) {
            LockService.showLockScreen(this, getPackageName());
        }

        // The flag is written after the check, so it only affects later reads of this intent;
        // passing true marks it unlocked.
        getIntent().putExtra("com.appslock.fingerprint.unlocked", unlocked);
        getIntent().putExtra("com.appslock.fingerprint.unlocked_Activity", "Main");
    }

    /**
     * Must run after setContentView, since every lookup here searches the inflated layout; the
     * colour code in onCreate needs these fields to be set.
     */
    public void initViews() {
        preferenceStore = new PreferenceStore(this);
        mainLayout =     findViewById(R.id.rel_main);
        cacheLayout=     findViewById(R.id.lin_cache);
        clearLayout=     findViewById(R.id.lin_clear);
        uninstallLayout= findViewById(R.id.lin_uninstall);
        cacheTitle=      findViewById(R.id.txt_cache_title);
        dataTitle =      findViewById(R.id.txt_data_title);
        uninstallTitle=  findViewById(R.id.txt_uninstall_title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_clear);
        initViews();
        // Night mode pairs a black background with white titles, and day mode the reverse.
        if (preferenceStore.getBoolean("pref_Night_Mode")) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            cacheTitle.setTextColor(getResources().getColor(R.color.white));
            dataTitle.setTextColor(getResources().getColor(R.color.white));
            uninstallTitle.setTextColor(getResources().getColor(R.color.white));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            cacheTitle.setTextColor(getResources().getColor(R.color.black));
            dataTitle.setTextColor(getResources().getColor(R.color.black));
            uninstallTitle.setTextColor(getResources().getColor(R.color.black));
        }
        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog clearDataDialog = new ClearDataDialog(SettingClearActivity.this, "Do you want to clear cache ?","cache");
                // The transparent window background leaves only the dialog's own layout visible,
                // without the default frame.
                clearDataDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                clearDataDialog.show();
            }
        });
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog clearDataDialog = new ClearDataDialog(SettingClearActivity.this, "Do you want to clear data ?", "data");
                clearDataDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                clearDataDialog.show();
            }
        });
        uninstallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog clearDataDialog = new ClearDataDialog(SettingClearActivity.this, "Do you want to Uninstall Application ?", "uninstall");
                clearDataDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                clearDataDialog.show();
            }
        });
        // The unlock check runs only when the app-lock preference is on, with its default taken
        // from a boolean resource.
        if (new PrefsUtil(this).getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock)) {
            // Passing false resets the intent's fingerprint flag after the check, so a later read
            // of this intent will not skip the lock screen.
            updateUnlockState(false);
        }
        // The installer answers an uninstall by starting this screen again; the user is asked
        // through the Intent it hands over.
        if (getIntent().getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS) == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // The status defaults to STATUS_SUCCESS, so a launch without the extra never reaches
            // this line.
            startActivity((Intent) getIntent().getParcelableExtra(Intent.EXTRA_INTENT));
        }

    }
}
