/*
 * Runs the settings screen. onCreate binds the rows, toggles and titles, sends all their clicks to
 * the single onClick switch, and paints the current state. The night mode and start-at-boot
 * toggles flip a boolean in PreferenceStore and then call showState, which reads both values back
 * and redraws the toggles, the background and the title colours. Stored preferences therefore
 * decide what is drawn. The language, lock type and security question entries open dialogs, and
 * the clear-data row starts SettingClearActivity. applyLanguage reads a separate PrefStore and
 * pushes that locale into the resources.
 */
package com.tormetra.newapp.lock.Setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.dialogs.SecurityQuestionDialog;
import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.giffoes.prefs.PreferenceStore;
import com.tormetra.newapp.lock.ui.LockTypeDialog;

import java.util.Locale;

/** The settings screen: language, night mode, lock type, security question, start at boot, clear data. */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout mainLayout;
    LinearLayout languageLayout, recoverLayout, spaceLayout;
    ImageView nightModeToggle, lockStartToggle;
    TextView languageTitle, nightModeTitle, lockTitle, recoveryTitle, lockStartTitle, spaceTitle;
    PreferenceStore preferenceStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        preferenceStore = new PreferenceStore(this);
        mainLayout = findViewById(R.id.rel_main_setting);
        languageLayout = findViewById(R.id.lin_language);
        recoverLayout = findViewById(R.id.lin_recover);
        spaceLayout = findViewById(R.id.lin_space);
        nightModeToggle = findViewById(R.id.img_nightmode_toggle);
        lockStartToggle = findViewById(R.id.img_lock_start_toggle);
        languageTitle = findViewById(R.id.txt_language_title);
        nightModeTitle = findViewById(R.id.txt_nightmode_title);
        lockTitle = findViewById(R.id.txt_lock_title);
        recoveryTitle = findViewById(R.id.txt_recovery_title);
        lockStartTitle = findViewById(R.id.txt_lockstart_title);
        spaceTitle = findViewById(R.id.txt_space_title);
        languageLayout.setOnClickListener(this);
        recoverLayout.setOnClickListener(this);
        spaceLayout.setOnClickListener(this);
        nightModeToggle.setOnClickListener(this);
        lockStartToggle.setOnClickListener(this);
        lockTitle.setOnClickListener(this);
        // Paints the stored state before any click, so the first frame already matches the saved
        // night mode and boot values.
        showState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_language:
                LanguageDialogFragment languageDialog = new LanguageDialogFragment();
                // Passes display names and their values as parallel arrays, plus "default" and
                // "SelectLanguage", the same key name that applyLanguage reads from PrefStore.
                languageDialog.setLanguages(getResources().getTextArray(R.array.language_names),
                        getResources().getTextArray(R.array.language_values), "default", "SelectLanguage");
                languageDialog.show(getSupportFragmentManager(), "language");
                break;
            case R.id.img_nightmode_toggle:
                // Read, flip, write, then redraw; the value is read fresh each time, so every tap
                // flips it exactly once.
                preferenceStore.putBoolean("pref_Night_Mode", !preferenceStore.getBoolean("pref_Night_Mode"));
                showState();
                break;
            case R.id.img_lock_start_toggle:
                // The key comes from resources, and showState reads the same resource key, so
                // writer and reader always agree.
                String startBoot = getString(R.string.pref_key_start_boot);
                preferenceStore.putBoolean(startBoot, !preferenceStore.getBoolean(startBoot));
                showState();
                break;
            // The lock type dialog is opened from the title TextView, not from a row layout like
            // the other entries.
            case R.id.txt_lock_title:
                Dialog lockTypeDialog = new LockTypeDialog(this);
                // A transparent window background leaves only the dialog layout's own shape
                // visible; the same is done for the security question dialog.
                lockTypeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                lockTypeDialog.show();
                break;
            case R.id.lin_recover:
                Dialog securityQuestionDialog = new SecurityQuestionDialog(this, "");
                securityQuestionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                securityQuestionDialog.show();
                break;
            case R.id.lin_space:
                startActivity(new Intent(this, SettingClearActivity.class));
                break;
        }
    }

    /** Toggles and colours follow the stored night mode and start-at-boot values. */
    private void showState() {
        // A single flag sets both colours: night gives a black background with white text,
        // otherwise a white background with black text.
        boolean night = preferenceStore.getBoolean("pref_Night_Mode");
        nightModeToggle.setImageResource(night ? R.drawable.n_on_btn : R.drawable.n_off_btn);
        lockStartToggle.setImageResource(preferenceStore.getBoolean(getString(R.string.pref_key_start_boot))
                ? R.drawable.n_on_btn : R.drawable.n_off_btn);
        mainLayout.setBackgroundColor(getResources().getColor(night ? R.color.black : R.color.white));
        int textColor = getResources().getColor(night ? R.color.white : R.color.black);
        // Colours all six title views in one pass; a new title row must be added to this array or
        // it keeps its layout colour.
        for (TextView title : new TextView[]{languageTitle, nightModeTitle, lockTitle, recoveryTitle, lockStartTitle, spaceTitle}) {
            title.setTextColor(textColor);
        }
    }

    /** Applies the language stored under "SelectLanguage" ("default" keeps the current locale). */
    public void applyLanguage() {
        String langPref = new PrefStore(this).getString("SelectLanguage");
        // "fr" becomes new Locale("fr"); "default" keeps Locale.getDefault(), so setDefault then
        // sets the current default again.
        Locale locale = langPref.equals("default") ? Locale.getDefault() : new Locale(langPref);
        Locale.setDefault(locale);
        // Works on a copy of the current configuration, then writes it into the base context's
        // resources. Views already inflated keep their old text until they are recreated.
        Configuration config = new Configuration(getResources().getConfiguration());
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
