/*
 * Drives the app-lock features end to end under Robolectric: locking apps from the main screen's
 * tabs, setting and checking PIN, pattern and knock secrets, the accessibility and service
 * watchers, intruder photos, SMS recovery, the app manager and permission dialogs. Every test
 * starts from three fake launchable apps, a cleared static map of locked apps and the apps-lock
 * preference on. Helpers reach screens the way a user would (launcher through Splash, the settings
 * dialog, the lock service) and feed input as clicks or touch events. They run the main looper
 * after each step so posted work lands before assertions.
 */
package com.tormetra.newapp.lock;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.provider.Settings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormetra.newapp.lock.Setting.SettingActivity;
import com.tormetra.newapp.lock.applist.AppListFragment;
import com.tormetra.newapp.lock.applist.AppListLockedFragment;
import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.dialogs.AccessibilityDialog;
import com.tormetra.newapp.lock.dialogs.UsageStatV1Dialog;
import com.tormetra.newapp.lock.lock.AppLockService;
import com.tormetra.newapp.lock.lock.AppManagerActivity;
import com.tormetra.newapp.lock.lock.LockActivity;
import com.tormetra.newapp.lock.lock.LockService;
import com.tormetra.newapp.lock.lock.MyAccessibilityService;
import com.tormetra.newapp.lock.model.AppInfo;
import com.tormetra.newapp.lock.prefs.PrefsUtil;
import com.tormetra.newapp.lock.term.Splash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * The Robolectric application; the package manager, preferences and started-activity queues
     * used by the helpers all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Camera, Chat and Maps are non-system apps with a launcher activity, so they appear in
        // the app lists; tests address them by these labels or package names.
        install(app, "com.example.camera", "Camera", false);
        install(app, "com.example.chat", "Chat", false);
        install(app, "com.example.maps", "Maps", false);
        // The map is static, so entries from a previous test would otherwise survive into this
        // one.
        AppLockService.lockedApps.clear();
        // Tests that check the off case turn apps lock off themselves.
        new PrefsUtil(app).put(R.string.pref_key_AppsLock, true).apply();
    }

    /** Installs a launchable app on the device. */
    static void install(Application app, String pkg, String label, boolean system) {
        // Builds a package with a main activity named pkg + ".Main" and a MAIN/LAUNCHER filter,
        // which makes the app count as launchable for queries on the shadow package manager. The
        // label is set as nonLocalizedLabel, so it is read back as given without resources.
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        // Only sets FLAG_SYSTEM; every call in this file passes false.
        if (system) ai.flags |= ApplicationInfo.FLAG_SYSTEM;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; under the paused looper they stay pending
        // until idled, so assertions after posted work need this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen, opened through the launcher after the first run; what it started on its own is drained. */
    private MainActivity mainScreen() {
        // Marks the first-run pager as seen, so the intent Splash starts is the one a launch after
        // the first run would use to open the main screen.
        new PrefStore(app).putBoolean("pref_splash_pager", true);
        Intent start = shadowOf(Robolectric.buildActivity(Splash.class).setup().get()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        idle();
        // Drains the activities the main screen started on its own, so a later
        // getNextStartedActivity sees only starts caused by the test.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return main;
    }

    /** One of the main screen's tabs (All Apps, Locked Apps). */
    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        // Scans the attached fragments; the first instance of the class wins, and an
        // AssertionError names a missing tab.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The settings screen, from which the lock-type dialog opens. */
    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Clicks the row whose label is given, as a tap on the list would. */
    static void tap(ListView list, String label) {
        // Measures and lays the list out at 480 x 2000 so it has child views; without layout
        // getChildAt returns null and performItemClick gets no row view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(((AppInfo) list.getAdapter().getItem(i)).label)) {
                // Children are indexed from the first visible position, so row i is child i minus
                // that position. The looper is idled after the click so the adapters' refresh is
                // visible to the caller.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                idle();
                return;
            }
        }
        // Rows are matched by AppInfo label, so header rows such as "Apps" and "Important" are
        // tapped the same way.
        throw new AssertionError("no row " + label);
    }

    @Test
    public void lockTwoAppsThenUnlockOneFromLockedTab() {
        MainActivity main = mainScreen();
        AppListFragment all = tab(main, AppListFragment.class);
        AppListLockedFragment locked = tab(main, AppListLockedFragment.class);
        View lockedRoot = locked.getView();
        ListView lockedList = lockedRoot.findViewById(R.id.lvAppList);
        // The locked tab shows its ad placeholder while no app is locked and hides it once its
        // list has rows.
        assertEquals(View.VISIBLE, lockedRoot.findViewById(R.id.fl_adplaceholder).getVisibility());

        ListView allList = all.getView().findViewById(R.id.lvAppList);
        // Each tap on the all-apps tab toggles one app. Both the stored set and the service's
        // static map are updated, and the locked tab's list refreshes to two rows.
        tap(allList, "Camera");
        tap(allList, "Chat");
        assertEquals(new HashSet<>(Arrays.asList("com.example.camera", "com.example.chat")), PrefsUtil.getLockedApps(app));
        assertTrue(AppLockService.lockedApps.containsKey("com.example.chat"));
        assertEquals(2, lockedList.getAdapter().getCount());
        assertEquals(View.GONE, lockedRoot.findViewById(R.id.fl_adplaceholder).getVisibility());

        // Tapping in the locked tab unlocks: Camera leaves the stored set and the service map, the
        // locked list drops to one row, and Camera's all-apps row at position 1 is no longer
        // marked locked.
        tap(lockedList, "Camera");
        assertEquals(new HashSet<>(Arrays.asList("com.example.chat")), PrefsUtil.getLockedApps(app));
        assertFalse(AppLockService.lockedApps.containsKey("com.example.camera"));
        assertEquals(1, lockedList.getAdapter().getCount());
        AppInfo camera = (AppInfo) allList.getAdapter().getItem(1);
        assertEquals("Camera", camera.label);
        assertFalse(camera.locked);
    }

    @Test
    public void groupHeaderLocksGroupOnlyWhileAppsLockIsOn() {
        // Store is installed under com.android.vending, which the test expects in the Important
        // group rather than under Apps.
        install(app, "com.android.vending", "Store", false);
        AppListFragment all = tab(mainScreen(), AppListFragment.class);
        ListView list = all.getView().findViewById(R.id.lvAppList);
        // With apps lock off, neither a group header tap nor a single app tap locks anything.
        new PrefsUtil(app).put(R.string.pref_key_AppsLock, false).apply();
        tap(list, "Apps");
        tap(list, "Maps");
        assertTrue(PrefsUtil.getLockedApps(app).isEmpty());

        new PrefsUtil(app).put(R.string.pref_key_AppsLock, true).apply();
        // With it on, Important then Apps locks four packages: Store from Important, and Camera,
        // Chat and Maps from Apps. Each header also stores its own flag, Pref_Important and
        // Pref_App.
        tap(list, "Important");
        tap(list, "Apps");
        assertEquals(4, PrefsUtil.getLockedApps(app).size());
        assertTrue(new PrefStore(app).getBoolean("Pref_Important"));
        assertTrue(new PrefStore(app).getBoolean("Pref_App"));
        // A second tap on the Apps header unlocks its three apps and leaves Store locked.
        tap(list, "Apps");
        assertEquals(new HashSet<>(Arrays.asList("com.android.vending")), PrefsUtil.getLockedApps(app));
    }

    @Test
    public void searchFiltersByName() {
        AppListFragment all = tab(mainScreen(), AppListFragment.class);
        ((EditText) all.getView().findViewById(R.id.et_search_app)).setText("ma");
        idle();
        ListView list = all.getView().findViewById(R.id.lvAppList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Maps", ((AppInfo) list.getAdapter().getItem(0)).label);
    }

    /** Picks the lock type in the dialog and returns the lock view it opens for the secret. */
    private LockActivity chooseType(SettingActivity activity, int row, int style) {
        // Opens the lock-type dialog from the settings title, picks a row and checks the stored
        // style number. The settings screen then starts a LockActivity, which is built from that
        // intent to enter the new secret.
        activity.findViewById(R.id.txt_lock_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        idle();
        assertEquals(style, new PrefsUtil(app).getStyle());
        return Robolectric.buildActivity(LockActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private LockActivity lockScreen(String pkg) {
        LockService.showLockScreen(app, pkg);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }

    private static void press(LockActivity lock, int... ids) {
        for (int id : ids) {
            lock.findViewById(id).performClick();
        }
        idle();
    }

    private static void draw(LockActivity lock, int... cells) {
        // Each cell 0 to 8 is hit at the centre of its third of the view, row by row. Cell 5 is
        // column 2, row 1, so x is 2.5 times width/3 and y is 1.5 times height/3. The first cell
        // gets ACTION_DOWN, later ones ACTION_MOVE, and the last is followed by ACTION_UP at the
        // same point.
        View view = lock.findViewById(R.id.patternView);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 + 0.5f) * view.getWidth() / 3f, y = (cells[i] / 3 + 0.5f) * view.getHeight() / 3f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == cells.length - 1) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    @Test
    public void pinSetThroughDialogThenAcceptedAndWrongRefused() {
        SettingActivity activity = settings();
        // Rel_password is the row for style 1. A two-digit entry confirmed with the right key
        // doesn't finish the screen. In the next entry the left key removes the 7, so 1, 2, 3, 4
        // is stored as "1234" and the screen finishes.
        LockActivity set = chooseType(activity, R.id.rel_password, 1);
        press(set, R.id.numlock_b1, R.id.numlock_b2, R.id.numlock_bRight);
        assertFalse(set.isFinishing());
        press(set, R.id.numlock_b1, R.id.numlock_b2, R.id.numlock_b7, R.id.numlock_bLeft,
                R.id.numlock_b3, R.id.numlock_b4, R.id.numlock_bRight);
        assertTrue(set.isFinishing());
        assertEquals("1234", new PrefsUtil(app).getString(R.string.pref_key_password));
        // Setting the secret also turns on the LockPlace flag.
        assertTrue(new PrefStore(app).getBoolean("LockPlace"));

        // The lock screen for Chat shows the app's label. A wrong PIN keeps it open with the
        // wrong-secret message, and the right one finishes it and starts Chat.
        LockActivity lock = lockScreen("com.example.chat");
        assertEquals("Chat", ((TextView) lock.findViewById(R.id.lock_tv_title)).getText().toString());
        press(lock, R.id.numlock_b4, R.id.numlock_b3, R.id.numlock_b2, R.id.numlock_b1, R.id.numlock_bRight);
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.lock_wrong), ((TextView) lock.findViewById(R.id.lock_tv_password)).getText().toString());
        press(lock, R.id.numlock_b1, R.id.numlock_b2, R.id.numlock_b3, R.id.numlock_b4, R.id.numlock_bRight);
        assertTrue(lock.isFinishing());
        assertEquals("com.example.chat", shadowOf(lock).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void typeWithoutSecretFallsBackToTheSetPin() {
        // The type is set to 2, the pattern style per chooseType, but no pattern is stored, so the
        // lock screen accepts the stored PIN through the number keys instead.
        new PrefsUtil(app).put(R.string.pref_key_password, "1234").apply();
        LockService.setLockType(app, 2);
        LockActivity lock = lockScreen("com.example.chat");
        press(lock, R.id.numlock_b4, R.id.numlock_b3, R.id.numlock_b2, R.id.numlock_b1, R.id.numlock_bRight);
        assertFalse(lock.isFinishing());
        press(lock, R.id.numlock_b1, R.id.numlock_b2, R.id.numlock_b3, R.id.numlock_b4, R.id.numlock_bRight);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void patternSetThenAcceptedAndWrongRefused() {
        LockActivity set = chooseType(settings(), R.id.rel_pattern, 2);
        // Cells 0, 1, 2, 5, 8 are stored as "12369", each cell as its index plus one.
        draw(set, 0, 1, 2, 5, 8);
        assertEquals("12369", new PrefsUtil(app).getString(R.string.pref_key_pattern));
        LockActivity lock = lockScreen("com.example.chat");
        draw(lock, 0, 3, 6, 7, 8);
        assertFalse(lock.isFinishing());
        draw(lock, 0, 1, 2, 5, 8);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void knockSetThenAcceptedAndWrongRefused() {
        LockActivity set = chooseType(settings(), R.id.lin_knock, 4);
        // Knock keys 1, 4, 4, 2 confirmed with the right footer key store "1442". On the lock
        // screen the left footer key removes a stray 3 before the right sequence.
        press(set, R.id.img_b1, R.id.img_b4, R.id.img_b4, R.id.img_b2, R.id.lock_footer_b_right);
        assertEquals("1442", new PrefsUtil(app).getString(R.string.pref_key_knocklockpassword));
        LockActivity lock = lockScreen("com.example.chat");
        press(lock, R.id.img_b1, R.id.img_b4, R.id.img_b4, R.id.img_b3, R.id.lock_footer_b_right);
        assertFalse(lock.isFinishing());
        press(lock, R.id.img_b3, R.id.lock_footer_b_left, R.id.img_b1, R.id.img_b4, R.id.img_b4, R.id.img_b2, R.id.lock_footer_b_right);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void ownLockReopensCallerUnlockedAndBackClosesApp() {
        // When the app locks itself, unlocking restarts the caller with the unlocked extra and
        // sets the unlocked flag; notifyPaused clears the flag again.
        LockService.setLockType(app, 1);
        new PrefsUtil(app).put(R.string.pref_key_password, "2580").apply();
        MainActivity caller = mainScreen();
        LockService.showLockScreen(caller, app.getPackageName());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        press(lock, R.id.numlock_b2, R.id.numlock_b5, R.id.numlock_b8, R.id.numlock_b0, R.id.numlock_bRight);
        Intent back = shadowOf(lock).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("com.appslock.fingerprint.unlocked", false));
        assertTrue(new PrefsUtil(app).isUnlocked());
        LockService.notifyPaused(app);
        assertFalse(new PrefsUtil(app).isUnlocked());

        // Back on a fresh lock screen sends the local close-app broadcast and finishes the screen;
        // the one-element array lets the anonymous receiver record the broadcast.
        boolean[] closed = {false};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                closed[0] = true;
            }
        }, new IntentFilter(app.getPackageName() + ".closeapp"));
        LockActivity again = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        again.onBackPressed();
        idle();
        assertTrue(closed[0]);
        assertTrue(again.isFinishing());
    }

    private void event(MyAccessibilityService service, String pkg) {
        // Feeds the service a window-state change carrying the package name, as when that app
        // comes to the front.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void lockedAppToFrontBringsLockScreenUntilUnlocked() {
        LockService.setLockType(app, 1);
        new PrefsUtil(app).put(R.string.pref_key_password, "1111").apply();
        PrefsUtil.getLockedAppsPreferences(app).edit().putBoolean("com.example.camera", true).apply();
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        // Maps isn't locked, so nothing starts; Camera is, so the lock screen starts carrying its
        // package.
        event(service, "com.example.maps");
        assertNull(shadowOf(app).getNextStartedActivity());
        event(service, "com.example.camera");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.camera", intent.getStringExtra(LockActivity.EXTRA_PACKAGE));

        LockActivity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        press(lock, R.id.numlock_b1, R.id.numlock_b1, R.id.numlock_b1, R.id.numlock_b1, R.id.numlock_bRight);
        // Clears the queue so the next check sees only starts caused by the following events.
        shadowOf(app).clearNextStartedActivities();
        // After unlocking, Camera coming to the front again stays unlocked; once another app has
        // been in front, Camera is locked again.
        event(service, "com.example.camera");
        assertNull(shadowOf(app).getNextStartedActivity());
        event(service, "com.example.maps");
        event(service, "com.example.camera");
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // With apps lock off, even a locked app no longer brings up the lock screen.
        new PrefsUtil(app).put(R.string.pref_key_AppsLock, false).apply();
        event(service, "com.example.maps");
        event(service, "com.example.camera");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wrongTriesUpToLimitTakeIntruderPhoto() {
        // A front camera, the camera permission and the selfie option let the lock screen take a
        // photo. With the dialog option at 2, the first wrong PIN leaves the folder empty and the
        // second writes one JPEG to the folder_name folder on external storage.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        new PrefStore(app).putBoolean("pref_intruder_selfie", true);
        new PrefStore(app).putInt("pref_dialog_option", 2);
        LockService.setLockType(app, 1);
        new PrefsUtil(app).put(R.string.pref_key_password, "1234").apply();
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name));

        LockActivity lock = lockScreen("com.example.chat");
        press(lock, R.id.numlock_b9, R.id.numlock_bRight);
        assertFalse(folder.exists() && folder.list().length > 0);
        press(lock, R.id.numlock_b9, R.id.numlock_bRight);
        String[] photos = folder.list();
        assertEquals(1, photos.length);
        assertTrue(photos[0].endsWith(".jpg"));
    }

    @Test
    public void dialingRecoveryCodeSendsSms() {
        new PrefsUtil(app).put(R.string.pref_key_recovery_code, "4321").put(R.string.pref_key_recovery_number, "5551234").apply();
        // The outgoing-call broadcast carries the dialled string; the receiver texts the stored
        // number the text "your Recovery Code is " followed by the stored code.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "#12345"), null);
        idle();
        assertEquals("5551234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("your Recovery Code is 4321", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void serviceWatchesLockedAppsAndRestartsWhenStopped() {
        PrefsUtil.getLockedAppsPreferences(app).edit().putBoolean("com.example.maps", true).apply();
        // Creating the service marks it running and loads the locked-app preferences into the
        // static map. Destroying it clears the running state and starts the service again.
        org.robolectric.android.controller.ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class).create();
        assertTrue(AppLockService.isRunning(app));
        assertTrue(AppLockService.lockedApps.containsKey("com.example.maps"));
        service.destroy();
        idle();
        assertFalse(AppLockService.isRunning(app));
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void newlyInstalledAppIsOfferedForLocking() {
        // Overlay permission is granted so the service can show its dialog for the added package;
        // confirming that dialog locks Maps in both the preferences and the static map.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(AppLockService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Maps", ((TextView) dialog.findViewById(R.id.txt_name_app)).getText().toString());
        dialog.findViewById(R.id.img_report).performClick();
        assertTrue(PrefsUtil.getLockedApps(app).contains("com.example.maps"));
        assertTrue(AppLockService.lockedApps.containsKey("com.example.maps"));
    }

    @Test
    public void appManagerUninstallsMarkedApps() {
        // Tapping a row in the app manager marks the package in the main preferences. Uninstall
        // then starts the system uninstall intent for the marked package and removes its mark.
        AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        tap((ListView) manager.findViewById(R.id.lvAppList), "Chat");
        assertTrue(PrefsUtil.getPrefs(app).getBoolean("com.example.chat", false));
        manager.findViewById(R.id.uninstallbtn).performClick();
        Intent uninstall = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.chat", uninstall.getDataString());
        assertFalse(PrefsUtil.getPrefs(app).contains("com.example.chat"));
    }

    @Test
    public void permissionDialogsOpenSystemSettings() {
        // Usage-stats access is reported as ignored, and the test expects the main screen to show
        // its permission dialogs. The screen is opened as in mainScreen but without draining,
        // because the dialogs must be found first.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        new PrefStore(app).putBoolean("pref_splash_pager", true);
        Intent start = shadowOf(Robolectric.buildActivity(Splash.class).setup().get()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        idle();
        boolean accessibility = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AccessibilityDialog) {
                accessibility = true;
                // Drains earlier starts so the next one checked is the settings screen the
                // dialog's button opens.
                while (shadowOf(main).getNextStartedActivity() != null) { }
                dialog.findViewById(R.id.img_report).performClick();
                assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
            }
        }
        assertTrue(accessibility);
        Dialog usage = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UsageStatV1Dialog) usage = dialog;
        }
        while (shadowOf(main).getNextStartedActivity() != null) { }
        // The usage dialog's button opens a second dialog, whose own button leads to the
        // usage-access settings.
        usage.findViewById(R.id.img_enable_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_enable_btn).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
