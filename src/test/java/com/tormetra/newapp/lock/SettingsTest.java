/*
 * Drives the settings and clear screens under Robolectric by clicking real views, then checks the
 * stored preferences, started activities, services and dialogs that result. The helpers share one
 * rule: each click is followed by draining the main looper, so posted work and dialog shows finish
 * before anything is asserted. Each test builds fresh activities on the shared test application
 * and reads results back through a PrefStore built on that same application.
 */
package com.tormetra.newapp.lock;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tormetra.newapp.lock.Setting.SettingActivity;
import com.tormetra.newapp.lock.Setting.SettingClearActivity;
import com.tormetra.newapp.lock.dialogs.SecurityQuestionDialog;
import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.lock.AppLockService;
import com.tormetra.newapp.lock.lock.LockActivity;
import com.tormetra.newapp.lock.lock.LockService;
import com.tormetra.newapp.lock.prefs.PrefsUtil;
import com.tormetra.newapp.lock.ui.LockTypeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the application the activities here run in, so assertions read stored settings
     * through it.
     */
    private final PrefStore prefs = new PrefStore(app);

    /**
     * Runs every task queued on the paused main looper. Robolectric does not run posted work until
     * told, so clicks that post work or show dialogs need this before their results are checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Clicks the storage row, checks that the next started intent targets SettingClearActivity,
     * and builds that screen from the very same intent so any extras reach it.
     * getNextStartedActivity removes the intent it returns, so each call gives a separate new
     * screen.
     */
    private SettingClearActivity openClearScreen(SettingActivity settings) {
        click(settings.findViewById(R.id.lin_space));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingClearActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingClearActivity.class, next).setup().get();
    }

    /**
     * Returns the latest dialog after clicking a row, on the expectation that the row opens a
     * confirmation; if the click shows nothing, an older dialog or null comes back instead.
     */
    private Dialog confirm(SettingClearActivity screen, int row) {
        click(screen.findViewById(row));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void nightModeChosenInSettingsDarkensTheClearScreen() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingClearActivity before = openClearScreen(settings);
        // The first clear screen is opened before night mode is toggled, giving the white baseline
        // to compare against.
        assertEquals(Color.WHITE, ((ColorDrawable) before.findViewById(R.id.rel_main).getBackground()).getColor());

        // The toggle writes the preference, and a second clear screen is created afterwards so its
        // colours reflect the new value: black background, white title text.
        click(settings.findViewById(R.id.img_nightmode_toggle));
        assertTrue(prefs.getBoolean("pref_Night_Mode"));
        SettingClearActivity after = openClearScreen(settings);
        assertEquals(Color.BLACK, ((ColorDrawable) after.findViewById(R.id.rel_main).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) after.findViewById(R.id.txt_cache_title)).getCurrentTextColor());
    }

    @Test
    public void startAtBootIsObeyedAndSettingsOpensLockType() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Clicked twice: with the preference on, a boot broadcast must start AppLockService; with
        // it off, the same broadcast must start nothing.
        click(settings.findViewById(R.id.img_lock_start_toggle));
        assertTrue(prefs.getBoolean(app.getString(R.string.pref_key_start_boot)));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // getNextStartedService removes the intent it returns, so the null check after the second
        // broadcast sees only what that broadcast started.
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        click(settings.findViewById(R.id.img_lock_start_toggle));
        assertFalse(prefs.getBoolean(app.getString(R.string.pref_key_start_boot)));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(shadowOf(app).getNextStartedService());

        // The lock title opens a LockTypeDialog, and picking the pattern row must store "Pattern"
        // under the lock type key.
        click(settings.findViewById(R.id.txt_lock_title));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LockTypeDialog);
        click(dialog.findViewById(R.id.rel_pattern));
        assertEquals("Pattern", prefs.getString(app.getString(R.string.pref_key_lock_type)));
    }

    @Test
    public void languageChoiceIsStoredAppliedAndShownAsChecked() {
        // The default locale is process-wide and the screen changes it, so it is saved here and
        // restored in finally, keeping later tests in their original language.
        Locale before = Locale.getDefault();
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            ListView list = openLanguages(settings);
            // Row 0 is checked before any choice; clicking row 3 with id 3 must store "fr", apply
            // it to the activity's configuration and set the default locale.
            assertEquals(0, list.getCheckedItemPosition());
            list.performItemClick(null, 3, 3);
            idle();
            assertEquals("fr", prefs.getString("SelectLanguage"));
            assertEquals("fr", settings.getResources().getConfiguration().locale.getLanguage());
            assertEquals("fr", Locale.getDefault().getLanguage());

            // Reopening the dialog checks that the stored choice is what marks row 3 as checked.
            assertEquals(3, openLanguages(settings).getCheckedItemPosition());
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Finds the dialog through the fragment tag "language" and casts it to the AppCompat
     * AlertDialog to reach its list; any other tag or dialog type fails here.
     */
    private ListView openLanguages(SettingActivity settings) {
        click(settings.findViewById(R.id.lin_language));
        DialogFragment fragment = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("language");
        return ((androidx.appcompat.app.AlertDialog) fragment.getDialog()).getListView();
    }

    @Test
    public void lockedClearScreenAsksAgainWhenRecreatedUntilUnlocked() {
        // Turns the app lock on with password 2580 and lock type 1, so the clear screen must send
        // the user to LockActivity as soon as it is created.
        new PrefsUtil(app).put(R.string.pref_key_AppsLock, true).put(R.string.pref_key_password, "2580").apply();
        LockService.setLockType(app, 1);
        ActivityController<SettingClearActivity> clear = Robolectric.buildActivity(SettingClearActivity.class,
                new Intent(app, SettingClearActivity.class)).setup();
        assertEquals(LockActivity.class.getName(), shadowOf(clear.get()).getNextStartedActivity().getComponent().getClassName());
        // After recreation, with no unlock having happened yet, the lock screen must be requested
        // again.
        clear.recreate();
        Intent lockIntent = shadowOf(clear.get()).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());

        LockActivity lock = Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
        // Enters 2, 5, 8, 0 on the keypad, matching the stored password, and then presses the
        // right key.
        for (int id : new int[] {R.id.numlock_b2, R.id.numlock_b5, R.id.numlock_b8, R.id.numlock_b0, R.id.numlock_bRight}) {
            click(lock.findViewById(id));
        }
        // Clears the intents queued on the application, so the final check sees only what the
        // recreated, now unlocked screen starts, which must be nothing.
        shadowOf(app).clearNextStartedActivities();
        clear.recreate();
        assertNull(shadowOf(clear.get()).getNextStartedActivity());
    }

    @Test
    public void clearCacheEmptiesItOnlyWhenConfirmed() throws Exception {
        // A file in a cache subdirectory shows that clearing removes nested content, not only
        // top-level files.
        File cached = new File(app.getCacheDir(), "thumbs/a.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        SettingClearActivity screen = Robolectric.buildActivity(SettingClearActivity.class).setup().get();

        // Cancel comes first and must leave the file alone; a second confirmation is then saved,
        // which must delete the file and close the dialog.
        click(confirm(screen, R.id.lin_cache).findViewById(R.id.img_cancel));
        assertTrue(cached.exists());

        Dialog dialog = confirm(screen, R.id.lin_cache);
        assertEquals("Do you want to clear cache ?", ((TextView) dialog.findViewById(R.id.txt_des)).getText().toString());
        click(dialog.findViewById(R.id.img_save));
        assertFalse(cached.exists());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clearDataRemovesTheAppsFilesButKeepsLib() throws Exception {
        // The cache directory's parent is the app's data directory: files/vault.txt inside it must
        // be removed while lib stays.
        File dataDir = app.getCacheDir().getParentFile();
        File saved = new File(app.getFilesDir(), "vault.txt");
        File lib = new File(dataDir, "lib/libx.so");
        lib.getParentFile().mkdirs();
        // Because of the short-circuit, lib is created only if saved was.
        assertTrue(saved.createNewFile() && lib.createNewFile());
        SettingClearActivity screen = Robolectric.buildActivity(SettingClearActivity.class).setup().get();
        click(confirm(screen, R.id.lin_clear).findViewById(R.id.img_save));
        assertFalse(saved.exists());
        assertTrue(lib.exists());
    }

    @Test
    public void uninstallAsksTheInstallerForThisAppsOwnPackageAndShowsItsConfirmation() throws Exception {
        SettingClearActivity screen = Robolectric.buildActivity(SettingClearActivity.class).setup().get();
        click(confirm(screen, R.id.lin_uninstall).findViewById(R.id.img_save));
        // Robolectric records the status receiver passed with the uninstall request for this
        // package. The test then takes the installer's part by sending that receiver a
        // pending-user-action status with a delete intent attached.
        IntentSender statusReceiver = shadowOf(app.getPackageManager().getPackageInstaller())
                .getLastUninstalledStatusReceiver(app.getPackageName());
        Intent confirmation = new Intent(Intent.ACTION_DELETE);
        statusReceiver.sendIntent(app, 0, new Intent().putExtra(Intent.EXTRA_INTENT, confirmation)
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION), null, null);
        // The status is expected to come back as an intent for SettingClearActivity; the new
        // screen built from it must launch the attached ACTION_DELETE confirmation.
        SettingClearActivity answered = Robolectric.buildActivity(SettingClearActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(Intent.ACTION_DELETE, shadowOf(answered).getNextStartedActivity().getAction());
    }

    @Test
    public void securityQuestionAndAnswerAreSavedButNotAnEmptyAnswer() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.lin_recover));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SecurityQuestionDialog);

        // Clicking the spinner's child 1 opens the question list, and item 1 must store the pet
        // question.
        ViewGroup spinner = dialog.findViewById(R.id.my_spinner);
        click(spinner.getChildAt(1));
        AlertDialog questions = (AlertDialog) ShadowDialog.getLatestDialog();
        questions.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("What is the name of your favourite pet ?", prefs.getString("SecurityQues"));

        EditText answer = dialog.findViewById(R.id.edit_answer);
        // An answer of only spaces must leave the stored answer empty and keep the dialog open; "
        // Rex " is then stored trimmed, both as the answer and under the recovery key, and the
        // dialog closes.
        answer.setText("   ");
        click(dialog.findViewById(R.id.txt_never));
        assertEquals("", prefs.getString("SecurityAns"));
        assertTrue(dialog.isShowing());

        answer.setText(" Rex ");
        click(dialog.findViewById(R.id.txt_never));
        assertEquals("Rex", prefs.getString("SecurityAns"));
        assertEquals("Rex", prefs.getString(app.getString(R.string.pref_key_recovery_number)));
        assertFalse(dialog.isShowing());
    }
}
