/*
 * Robolectric tests of the main screen, reached the way the launcher reaches it through Splash.
 * They cover tile navigation, the home screen's recovery-mail prompt and drawer entries, the ad
 * banner versus premium, app-list search and locking by tap, the lock toggle, and the app's own
 * lock screen on start. launch, open and lockScreenStartedBy are used together: Splash's intent
 * opens MainActivity, and the queue of started intents is drained before each check reads one.
 * AppLockTest supplies the fake package installs and the list-tapping helpers.
 */
package com.tormetra.newapp.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import com.inmobi.ads.InMobiBanner;
import com.tormetra.newapp.lock.applist.AppListFragment;
import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.lock.LockActivity;
import com.tormetra.newapp.lock.lock.LockService;
import com.tormetra.newapp.lock.prefs.BillingKeys;
import com.tormetra.newapp.lock.prefs.BillingStorage;
import com.tormetra.newapp.lock.prefs.PrefsUtil;
import com.tormetra.newapp.lock.subscription.SubscriptionFragment;
import com.tormetra.newapp.lock.term.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the app from its launcher after the first run and returns the intent Splash started. */
    private Intent launch() {
        // Marks the splash pager as already seen. Returns null if Splash started nothing.
        new PrefStore(context).putBoolean("pref_splash_pager", true);
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    private static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs work posted during creation before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Drains what the main screen started on its own (permission screens) and returns the lock screen's intent, if any. */
    private static Intent lockScreenStartedBy(Activity activity) {
        Intent lock = null;
        // Consumes every started intent until the queue is empty and keeps the last one aimed at
        // LockActivity. Intents without a component are skipped by the null check.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(LockActivity.class.getName())) {
                lock = next;
            }
        }
        return lock;
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = open(launch());
        // Empties the queue so that each later read returns the intent of one tile's click.
        lockScreenStartedBy(main);
        // Pairs of view id and expected screen. Both vault tiles open VaultHiderActivity, and two
        // views each lead to the intruder and giff screens.
        Object[][] tiles = {
            {R.id.img_photo_vault, VaultHiderActivity.class},
            {R.id.img_video_vault, VaultHiderActivity.class},
            {R.id.img_app_lock, HomeActivity.class},
            {R.id.img_intruder, com.tormetra.newapp.lock.inturder.MainInturderActivity.class},
            {R.id.lin_intruder, com.tormetra.newapp.lock.inturder.MainInturderActivity.class},
            {R.id.img_setting, com.tormetra.newapp.lock.Setting.SettingActivity.class},
            {R.id.img_theme, com.tormetra.newapp.lock.themeos.Themes.class},
            {R.id.img_giff, com.tormetra.newapp.lock.giffoes.GiffsMain.class},
            {R.id.rel_giff, com.tormetra.newapp.lock.giffoes.GiffsMain.class},
        };
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            // Each read consumes the intent, so every assertion sees only the screen started by
            // its own click.
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Subscribe opens no activity; it shows a SubscriptionFragment in drawer_layout once the
        // idle commits the transaction.
        main.findViewById(R.id.img_subscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.drawer_layout) instanceof SubscriptionFragment);
    }

    @Test
    public void homeScreenAsksForTheRecoveryMailThenOpensSettingsOnlineThemesAndAppManager() {
        MainActivity main = open(launch());
        main.findViewById(R.id.img_app_lock).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the recovery-mail prompt that the home screen shows on start.
        android.app.Dialog mail = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) mail.findViewById(R.id.EmailSave)).setText("me@example.com");
        mail.findViewById(R.id.ButtonSave).performClick();
        // The mail is saved in PrefStore under the string pref_key_recovery_number.
        assertEquals("me@example.com", new PrefStore(context).getString(context.getString(R.string.pref_key_recovery_number)));
        assertFalse(mail.isShowing());
        // This empty loop drains the intents home started on its own, so the next read belongs to
        // the drawer click.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.setting).performClick();
        assertEquals(com.tormetra.newapp.lock.Setting.SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The theme entry is clicked as an options menu item, while the app manager is reached
        // through the navigation view's own menu.
        shadowOf(home).clickMenuItem(R.id.theme);
        assertEquals(com.tormetra.newapp.lock.OnlineThemes.OnlineThemes.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_app_manager, 0);
        assertEquals(com.tormetra.newapp.lock.lock.AppManagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerShowsUnlessPremium() {
        MainActivity unpaid = open(launch());
        // Without a purchase, the first child of adLayout is an InMobiBanner.
        assertTrue(((LinearLayout) unpaid.findViewById(R.id.adLayout)).getChildAt(0) instanceof InMobiBanner);
        // After PURCHASED is stored as "TRUE", a second launch in the same test leaves adLayout
        // empty.
        new BillingStorage(context).put(BillingKeys.PURCHASED, "TRUE");
        MainActivity paid = open(launch());
        assertEquals(0, ((LinearLayout) paid.findViewById(R.id.adLayout)).getChildCount());
    }

    @Test
    public void searchBoxFiltersTheAppListAfterTheHomeScreenAndATapLocks() {
        // Installs two packages so the search has one row to keep and one to drop.
        AppLockTest.install(RuntimeEnvironment.getApplication(), "com.example.camera", "Camera", false);
        AppLockTest.install(RuntimeEnvironment.getApplication(), "com.example.chat", "Chat", false);
        // App lock is switched on before the main screen opens.
        new PrefsUtil(context).put(R.string.pref_key_AppsLock, true).apply();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch()).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.img_app_lock).performClick();
        // The main screen is paused and stopped while HomeActivity runs through its whole
        // lifecycle, then restarted and resumed, as if the user came back from the home screen.
        // The search is checked after this return.
        controller.pause().stop();
        Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // AppListFragment.appListAdapter is a static field; its count before the query is the
        // baseline.
        int all = AppListFragment.appListAdapter.getCount();
        ((SearchView) main.findViewById(R.id.searchview)).setQuery("Cam", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppListFragment.appListAdapter.getCount() < all);
        boolean camera = false;
        for (int i = 0; i < AppListFragment.appListAdapter.getCount(); i++) {
            // The |= keeps camera true once any row matches.
            camera |= "Camera".equals(((com.tormetra.newapp.lock.model.AppInfo) AppListFragment.appListAdapter.getItem(i)).label);
        }
        assertTrue(camera);
        // Tapping the "Camera" row in the AppListFragment tab adds its package to the locked set.
        AppLockTest.tap(AppLockTest.tab(main, AppListFragment.class).getView().findViewById(R.id.lvAppList), "Camera");
        assertTrue(PrefsUtil.getLockedApps(context).contains("com.example.camera"));
    }

    @Test
    public void lockToggleWithSecretSetSwitchesLockOn() {
        // Overlay permission and LockPlace are both set before launch, so a single click of the
        // toggle turns the lock on.
        ShadowSettings.setCanDrawOverlays(true);
        new PrefStore(context).putBoolean("LockPlace", true);
        MainActivity main = open(launch());
        ImageView toggle = main.findViewById(R.id.tv_on_off);
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new PrefsUtil(context).getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock));
        // The toggle's drawable must be the on image afterwards.
        assertEquals(R.drawable.n_on_btn, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void appAsksForItsOwnLockOnStartAndOpensAfterTheRightSecret() {
        new PrefsUtil(context).put(R.string.pref_key_AppsLock, true).apply();
        // Lock type 1 is used with "2580" stored as the password, and app lock is already on.
        LockService.setLockType(context, 1);
        new PrefsUtil(context).put(R.string.pref_key_password, "2580").apply();
        MainActivity main = open(launch());
        Intent lockIntent = lockScreenStartedBy(main);
        // The lock screen is started for the app's own package.
        assertEquals(context.getPackageName(), lockIntent.getStringExtra(LockActivity.EXTRA_PACKAGE));
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
        // Enters 2, 5, 8, 0 and then presses numlock_bRight to submit the code.
        for (int id : new int[] {R.id.numlock_b2, R.id.numlock_b5, R.id.numlock_b8, R.id.numlock_b0, R.id.numlock_bRight}) {
            lock.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The right code leads back to MainActivity, which opens without finishing and starts no
        // further lock screen.
        Intent back = shadowOf(lock).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity unlocked = open(back);
        assertFalse(unlocked.isFinishing());
        assertEquals(null, lockScreenStartedBy(unlocked));
    }
}
