/*
 * Shows the lock screen and handles both checking and setting a secret. onCreate picks the lock
 * type and draws the themed background: an animated GIF with looping sound when enabled, otherwise
 * a bitmap. It then wires every keypad, knock and footer button to onClick and shows only the
 * views for that type. Digits and knocks build up input until a confirm button passes it to
 * submit; the pattern view passes a whole pattern to submit directly. submit either saves the
 * entry as the new secret or compares it with the stored one, which leads to unlock or to
 * wrongTry. wrongTry may take an intruder photo after enough misses.
 */
package com.tormetra.newapp.lock.lock;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.prefs.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The lock view: a PIN pad (type 1), a 3x3 pattern (type 2) or a 2x2 knock grid (type 4), themed
 * by ThemeResources. Checks the stored secret for EXTRA_PACKAGE, or with EXTRA_SET_TYPE stores a
 * new secret for that type.
 */
public class LockActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_PACKAGE = "lock_package";
    public static final String EXTRA_RETURN = "lock_return";
    public static final String EXTRA_SET_TYPE = "lock_set_type";
    /**
     * Put on the relaunch intent after the own app is unlocked, so the target screen knows it came
     * back unlocked.
     */
    public static final String EXTRA_UNLOCKED = "com.appslock.fingerprint.unlocked";
    /**
     * The array index is the digit entered, since onClick appends i, so the order must stay 0 to
     * 9.
     */
    private static final int[] DIGITS = {R.id.numlock_b0, R.id.numlock_b1, R.id.numlock_b2,
            R.id.numlock_b3, R.id.numlock_b4, R.id.numlock_b5, R.id.numlock_b6, R.id.numlock_b7,
            R.id.numlock_b8, R.id.numlock_b9};
    /**
     * Knock cells append 1 to 4, which is their index plus one.
     */
    private static final int[] KNOCKS = {R.id.img_b1, R.id.img_b2, R.id.img_b3, R.id.img_b4};

    private LockSettings settings;
    private String packageName;
    private int setType, type;
    private final StringBuilder input = new StringBuilder();
    /**
     * Counts misses since the last intruder photo; it is reset only when a photo is attempted.
     */
    private int wrongTries;
    private TextView title, password;
    private PatternView patternView;
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen);
        settings = new LockSettings(this);
        overridePendingTransition(settings.showAnim, 0);
        packageName = getIntent().getStringExtra(EXTRA_PACKAGE);
        setType = getIntent().getIntExtra(EXTRA_SET_TYPE, 0);
        // Setting mode uses the requested type; checking mode uses the stored style.
        type = setType > 0 ? setType : settings.style;
        // Example: the style is 2, no pattern is set, and a PIN is: t=1 has a secret, so type
        // becomes 1. If no type has a secret, the loop ends at 4 with a null secret, and the check
        // below unlocks at once.
        if (setType == 0 && secret() == null) {
            // A theme may switch to a type whose secret was never set: use the type that has one.
            for (int t : new int[] {1, 2, 4}) {
                type = t;
                if (secret() != null) break;
            }
        }
        title = findViewById(R.id.lock_tv_title);
        password = findViewById(R.id.lock_tv_password);
        patternView = findViewById(R.id.patternView);
        ImageView background = findViewById(R.id.lock_iv_background);
        // A GIF is used only when "giff_view" is on and ThemeResources returns a file; otherwise
        // the bitmap background is used.
        File giff = new PrefStore(this).getBoolean("giff_view") ? ThemeResources.getGiffFile(this) : null;
        if (giff != null) {
            Glide.with(this).asGif().load(giff).into(background);
            File sound = ThemeResources.getGiffSoundFile(this);
            if (sound != null) {
                // MediaPlayer.create returns null when the file can't be prepared, so playback is
                // skipped then.
                player = MediaPlayer.create(this, Uri.fromFile(sound));
                if (player != null) {
                    player.setLooping(true);
                    player.start();
                }
            }
        } else {
            background.setImageBitmap(ThemeResources.getBackgroundBitmap(this));
        }
        ImageView icon = findViewById(R.id.lock_iv_app_icon);
        ImageView left = findViewById(R.id.numlock_bLeft), right = findViewById(R.id.numlock_bRight);
        left.setImageBitmap(ThemeResources.getCrossBitmap(this));
        right.setImageBitmap(ThemeResources.getTickBitmap(this));
        // Listeners are set for every button whatever the type; buttons in hidden layouts simply
        // receive no taps.
        for (int id : DIGITS) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : KNOCKS) {
            findViewById(id).setOnClickListener(this);
        }
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        findViewById(R.id.lock_footer_b_left).setOnClickListener(this);
        findViewById(R.id.lock_footer_b_right).setOnClickListener(this);
        patternView.setBitmaps(ThemeResources.getUnpressBitmap(this),
                ThemeResources.getPatternPressBitmap(this), ThemeResources.getPatternCancelBitmap(this));
        // Stealth applies only when checking, so a new pattern is always drawn visibly while it is
        // being set.
        patternView.setStealth(setType == 0 && settings.patternStealth);
        patternView.setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(String pattern) {
                submit(pattern);
            }
        });
        // Type 2 shows the pattern, 4 the knock grid with footer buttons, and any other value the
        // PIN pad.
        findViewById(R.id.pin).setVisibility(type == 2 || type == 4 ? View.GONE : View.VISIBLE);
        patternView.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.lock_lockview).setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        findViewById(R.id.lock_footer_buttons).setVisibility(type == 4 ? View.VISIBLE : View.GONE);

        // Setting mode shows only the prompt and returns early, skipping the app lookup and the
        // automatic unlock.
        if (setType > 0) {
            title.setText(setType == 2 ? R.string.lock_set_pattern : setType == 4 ? R.string.lock_set_knock : R.string.lock_set_pin);
            return;
        }
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            title.setText(pm.getApplicationLabel(info));
            icon.setImageDrawable(pm.getApplicationIcon(info));
        } catch (PackageManager.NameNotFoundException e) {
            title.setText(packageName);
        }
        // With no secret for this type, the lock opens without asking.
        if (secret() == null) {
            unlock();
        }
    }

    /**
     * secretKey and secret map types the same way: 2 is the pattern, 4 the knock password,
     * anything else the PIN.
     */
    private int secretKey() {
        return type == 2 ? R.string.pref_key_pattern : type == 4 ? R.string.pref_key_knocklockpassword : R.string.pref_key_password;
    }

    private String secret() {
        return type == 2 ? settings.pattern : type == 4 ? settings.knockPassword : settings.password;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A digit or knock press only appends and then falls through to the mask redraw, because
        // it matches none of the branches below.
        for (int i = 0; i < DIGITS.length; i++) {
            if (id == DIGITS[i]) {
                input.append(i);
            }
        }
        for (int i = 0; i < KNOCKS.length; i++) {
            if (id == KNOCKS[i]) {
                input.append(i + 1);
            }
        }
        // Backspace removes one character only if there is one; the knock footer's left button
        // clears everything.
        if (id == R.id.numlock_bLeft && input.length() > 0) {
            input.setLength(input.length() - 1);
        } else if (id == R.id.lock_footer_b_left) {
            input.setLength(0);
        } else if (id == R.id.numlock_bRight || id == R.id.lock_footer_b_right) {
            // The buffer is emptied before submit, so the next attempt starts clean. The return
            // skips the mask redraw, because submit sets its own text.
            String entered = input.toString();
            input.setLength(0);
            submit(entered);
            return;
        }
        // Masks every character: "1234" shows as four bullets.
        password.setText(input.toString().replaceAll(".", "\u2022"));
    }

    private void submit(String entered) {
        if (setType > 0) {
            // Fewer than four characters is refused; the same length check applies to the pattern
            // string from PatternView.
            if (entered.length() < 4) {
                password.setText(R.string.lock_too_short);
                patternView.clear();
                return;
            }
            // Saves under the key for the type being set and marks "LockPlace" true in getPrefs
            // before closing.
            new PrefsUtil(this).put(secretKey(), entered).apply();
            PrefsUtil.getPrefs(this).edit().putBoolean("LockPlace", true).apply();
            Toast.makeText(this, R.string.lock_secret_saved, Toast.LENGTH_SHORT).show();
            finish();
        } else if (entered.equals(secret())) {
            unlock();
        } else {
            wrongTry();
        }
    }

    private void unlock() {
        // For this app itself: set KEY_UNLOCKED and go back to the class named in EXTRA_RETURN, or
        // else to the launcher entry. CLEAR_TOP with SINGLE_TOP reuses an existing instance
        // instead of stacking a new one.
        if (getPackageName().equals(packageName)) {
            PrefsUtil.getPrefs(this).edit().putBoolean(PrefsUtil.KEY_UNLOCKED, true).apply();
            String caller = getIntent().getStringExtra(EXTRA_RETURN);
            Intent intent = caller != null ? new Intent().setClassName(this, caller)
                    : getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                startActivity(intent.putExtra(EXTRA_UNLOCKED, true)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        } else {
            // For another app: recording it here keeps AppLockService.onForeground from locking it
            // again as it returns to the front.
            AppLockService.unlockedPackage = packageName;
            Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        // Finishes in every case, even when no launch intent was found.
        finish();
    }

    private void wrongTry() {
        wrongTries++;
        // Boolean.TRUE.equals treats a null setting as off.
        if (Boolean.TRUE.equals(settings.vibrate)) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
        }
        // With hideError on, no message is shown and the pattern is just cleared.
        if (!settings.hideError) {
            password.setText(R.string.lock_wrong);
            patternView.setWrong();
        } else {
            patternView.clear();
        }
        PrefStore store = new PrefStore(this);
        // The threshold is Math.max(1, option). With option 3, the photo comes on the third miss
        // and the count resets; with 0, every miss takes one.
        if (store.getBoolean("pref_intruder_selfie") && wrongTries >= Math.max(1, store.getInt("pref_dialog_option"))) {
            wrongTries = 0;
            takeIntruderPhoto();
        }
    }

    /** A front-camera photo into the intruder folder that the intruder gallery lists. */
    private void takeIntruderPhoto() {
        // Without camera permission the photo is skipped without asking for it.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Uses only the first front camera, and returns after it whether or not the capture
        // worked.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                continue;
            }
            Camera camera = null;
            try {
                camera = Camera.open(id);
                // takePicture needs a running preview, so preview frames go to an unseen
                // SurfaceTexture.
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.startPreview();
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera cam) {
                        // Each photo gets a millisecond-timestamp name in the folder named by
                        // R.string.folder_name on external storage.
                        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.folder_name));
                        folder.mkdirs();
                        try (FileOutputStream out = new FileOutputStream(new File(folder, "intruder_" + System.currentTimeMillis() + ".jpg"))) {
                            out.write(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On success the camera is released here after writing; on failure the
                        // catch below releases it.
                        cam.release();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (camera != null) {
                    camera.release();
                }
            }
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // The player exists only when a GIF theme sound was started.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set on every finish, whatever path led to it.
        overridePendingTransition(0, settings.hideAnim);
    }

    @Override
    public void onBackPressed() {
        // Back acts only in check mode. For this app, it broadcasts "<package>.closeapp" locally;
        // for another app, it opens the home screen so the locked app stays hidden.
        if (setType == 0) {
            if (getPackageName().equals(packageName)) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getPackageName() + ".closeapp"));
            } else {
                startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        super.onBackPressed();
    }
}
