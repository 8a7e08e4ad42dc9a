/*
 * Runs the online theme, background-cropping and GIF screens against a local ThemeServer, with the
 * app pointed at it through the "theme_server" preference. It checks what is downloaded, what is
 * kept in files and the Room database, and what the lock screen then shows. Network replies arrive
 * on background threads, so waiting alternates real sleeps with advancing the main looper until a
 * condition holds. Static singletons, Dexter's and VaultDatabase's instance fields, are reset by
 * reflection, because they outlive each test's application. Failure and lateness cases use a
 * server on a trimmed copy of the folder, or a raw socket.
 */
package com.tormetra.newapp.lock;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tormetra.newapp.lock.OnlineThemes.OnlineThemes;
import com.tormetra.newapp.lock.giffoes.GiffDirs;
import com.tormetra.newapp.lock.giffoes.GiffsMain;
import com.tormetra.newapp.lock.giffoes.pager.PageFragment;
import com.tormetra.newapp.lock.lock.LockSettings;
import com.tormetra.newapp.lock.lock.ThemeResources;
import com.tormetra.newapp.lock.room.ThemeEntity;
import com.tormetra.newapp.lock.room.ThemeRepository;
import com.tormetra.newapp.lock.room.VaultDatabase;
import com.tormetra.newapp.lock.themeos.ThemeDirs;
import com.tormetra.newapp.lock.themeos.Themes;
import com.tormetra.newapp.lock.themeos.croping.CropImageActivity;

import org.junit.After;
import org.junit.AfterClass;
import com.karumi.dexter.Dexter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import example.themes.ThemeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    /**
     * Shared by every test and stopped once after the last. A test that points the app at another
     * server needs no undo, since pointAppAtServer writes this server's address again before each
     * test.
     */
    private static ThemeServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ThemeServer(ThemeServer.DEFAULT_FOLDER, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() throws Exception {
        // Dexter keeps one static instance, busy with a request an earlier test's screen left open.
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        // commit writes synchronously, so the address is stored before any screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme_server", server.getBaseUrl()).commit();
    }

    /** Each test's application gets its own database (the instance is static). */
    @Before
    @After
    public void dropDatabase() throws Exception {
        // Runs both before and after each test. An open database is closed and the field is
        // nulled, so no instance made for an earlier application is used by the next test, even
        // after a failure.
        Field instance = VaultDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((VaultDatabase) instance.get(null)).close();
        }
        instance.set(null, null);
    }

    /**
     * Polls up to 600 times, each time sleeping 20 ms of real time and then advancing the main
     * looper by 20 ms, about 12 s at most. The final assert turns a timeout into an assertion
     * failure instead of a hang.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private static int count(RecyclerView recycler) {
        // Treats a recycler with no adapter yet as empty, so waits can start before the screen
        // sets one.
        return recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    private static View item(RecyclerView recycler, int position, int id) throws InterruptedException {
        // View holders exist only for rows that are bound, so this waits for the row at position
        // before returning its child with the given id.
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static File themeFile(String name) {
        return new File(ThemeServer.DEFAULT_FOLDER, "themes/" + name);
    }

    /** A copy of the stand-in server's folder, for a server whose files a test removes or spoils. */
    /** Starts a stand-in server on a copy of its folder without the file missing, and points the app at it. */
    private ThemeServer serverWithout(String missing) throws Exception {
        Path copy = Files.createTempDirectory("themes");
        // Files.walk yields each directory before its contents, and copying a directory makes an
        // empty one, so parents exist before their files are copied. The exists check skips the
        // root, which maps to the already created temp directory.
        try (Stream<Path> paths = Files.walk(ThemeServer.DEFAULT_FOLDER.toPath())) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = copy.resolve(ThemeServer.DEFAULT_FOLDER.toPath().relativize(path).toString());
                if (!Files.exists(target)) Files.copy(path, target);
            }
        }
        // The path is relative to the folder, for example "giffs/rain.mp3". The caller must stop
        // the returned server; the class-wide server keeps running.
        Files.delete(copy.resolve(missing));
        ThemeServer spoilt = new ThemeServer(copy.toFile(), 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme_server", spoilt.getBaseUrl()).commit();
        return spoilt;
    }

    /** Opens the online themes, waits for the catalogue and saves the first pattern theme. */
    private static void saveFirstPatternTheme() throws InterruptedException {
        Activity online = Robolectric.buildActivity(OnlineThemes.class).setup().get();
        RecyclerView pattern = online.findViewById(R.id.RecyclerPattern);
        // The catalogue is expected to list two pattern themes. The first card is clicked, and the
        // save button in the dialog it shows starts the download.
        waitFor(() -> count(pattern) == 2);
        item(pattern, 0, R.id.CardBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_save).performClick();
    }

    @Test
    public void catalogueFromServerListsItsThemes() throws Exception {
        Activity activity = Robolectric.buildActivity(OnlineThemes.class).setup().get();
        RecyclerView pattern = activity.findViewById(R.id.RecyclerPattern);
        RecyclerView password = activity.findViewById(R.id.RecyclerPassword);
        waitFor(() -> count(pattern) == 2);
        assertEquals(2, count(password));
    }

    @Test
    public void unreachableServerShowsTheErrorAndListsNothing() throws Exception {
        // Nothing is expected to listen on port 1 of the loopback address, so the request fails
        // and the screen must show a toast containing "Error" and list nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme_server", "http://127.0.0.1:1").commit();
        Activity activity = Robolectric.buildActivity(OnlineThemes.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Error"));
        assertEquals(0, count(activity.findViewById(R.id.RecyclerPattern)));
    }

    /** Answers the app's catalogue request with body only now, after its screen is gone. */
    private static void answerLate(ServerSocket slow, String body) throws Exception {
        // Accepts one connection within 2 s, reads the request up to the blank line that ends its
        // headers and sends a complete JSON reply. If no connection arrives, the timeout is caught
        // and the method goes on. Then about 1 s of real and looper time passes so any late
        // callback runs; the calling test passes only if nothing throws.
        slow.setSoTimeout(2000);
        try (Socket client = slow.accept()) {
            InputStream in = client.getInputStream();
            StringBuilder request = new StringBuilder();
            // Reads one byte at a time and also stops at end of stream, so a client that closes
            // early cannot keep the loop waiting.
            for (int c; !request.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1; ) request.append((char) c);
            // Content-Length uses body.length(), which equals the byte count for the ASCII bodies
            // passed here.
            client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                    + body.length() + "\r\nConnection: close\r\n\r\n" + body).getBytes());
        } catch (SocketTimeoutException cancelledBeforeSending) {
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void cataloguesArrivingAfterTheScreenIsGoneAreDropped() throws Exception {
        // A backlog of 1 on loopback only. Each screen is built and destroyed at once, and only
        // then is its catalogue answered, so every reply arrives after destroy; OnlineThemes and
        // GiffsMain each make their own request.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme_server", "http://127.0.0.1:" + slow.getLocalPort()).commit();
            Robolectric.buildActivity(OnlineThemes.class).setup().pause().stop().destroy();
            answerLate(slow, "{\"themes_pattern\":[]}");
            Robolectric.buildActivity(GiffsMain.class).setup().pause().stop().destroy();
            answerLate(slow, "{\"Themes Record\":[]}");
        }
    }

    @Test
    public void downloadedPatternThemeIsStoredAndPickedForTheLockScreen() throws Exception {
        saveFirstPatternTheme();
        File dir = ThemeDirs.getDirectory(app);
        // A stored pattern theme is five PNG files named "rose" plus a suffix; waiting for all
        // five avoids reading a download that is still in progress.
        String[] suffixes = {"_bg", "_select", "_unselect", "_cancle", "_pattern"};
        waitFor(() -> {
            for (String s : suffixes) if (!new File(dir, "rose" + s + ".png").exists()) return false;
            return true;
        });

        Themes themes = Robolectric.buildActivity(Themes.class).setup().get();
        RecyclerView grid = themes.findViewById(R.id.rec_themes);
        // A one-element array lets the lambda keep the latest list the LiveData emits, since a
        // lambda cannot assign a local variable.
        List<ThemeEntity>[] stored = new List[1];
        new ThemeRepository(app).getThemes().observeForever(list -> stored[0] = list);
        waitFor(() -> stored[0] != null && stored[0].stream().anyMatch(t -> t.getThemeBackground().endsWith("/rose_bg.png")));
        // The grid shows two fixed cards before the stored themes, so stored theme i sits at grid
        // position i + 2; the loop below finds rose's position that way. Card 0 opens the cropper
        // and card 1 is the default.
        waitFor(() -> count(grid) == 2 + stored[0].size());
        int position = 2;
        while (!stored[0].get(position - 2).getThemeBackground().endsWith("/rose_bg.png")) position++;
        item(grid, position, R.id.CardBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("rose", ThemeResources.getThemeName(app));
        Bitmap background = ThemeResources.getBackgroundBitmap(app);
        // The sizes show that the lock screen reads the downloaded rose images; after the default
        // card is chosen, the background width must be 48.
        assertEquals(90, background.getWidth());
        assertEquals(160, background.getHeight());
        assertEquals(30, ThemeResources.getPatternPressBitmap(app).getWidth());
        assertEquals(30, ThemeResources.getUnpressBitmap(app).getWidth());
        assertEquals(30, ThemeResources.getPatternCancelBitmap(app).getWidth());

        // The default card turns the lock screen back to the bundled images.
        item(grid, 1, R.id.CardBack).performClick();
        assertEquals("default", ThemeResources.getThemeName(app));
        assertEquals(48, ThemeResources.getBackgroundBitmap(app).getWidth());
    }

    @Test
    public void patternThemeWithAMissingImageIsNeitherStoredNorApplied() throws Exception {
        ThemeServer spoilt = serverWithout("themes/select/rose.png");
        try {
            saveFirstPatternTheme();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Theme download failed", ShadowToast.getTextOfLatestToast());
            // An empty "background" preference shows nothing was applied, and the absent
            // rose_pattern.png shows the incomplete theme was not kept.
            assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("background", ""));
            assertFalse(new File(ThemeDirs.getDirectory(app), "rose_pattern.png").exists());
        } finally {
            spoilt.stop();
        }
    }

    @Test
    public void passwordThemeIsDownloadedAndApplied() throws Exception {
        Activity online = Robolectric.buildActivity(OnlineThemes.class).setup().get();
        RecyclerView password = online.findViewById(R.id.RecyclerPassword);
        waitFor(() -> count(password) == 2);
        item(password, 0, R.id.CardBack).performClick();
        // Robolectric only records DownloadManager requests, and a password theme makes two. Ids 0
        // to 2 are probed with null checks, and each request found is marked successful.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(2, downloads.getRequestCount());
        // The download provider writes the background where the lock screen reads it.
        String bg = null;
        for (long id = 0; id <= 2; id++) {
            if (downloads.getRequest(id) != null) shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            if (downloads.getRequest(id) != null && shadowOf(downloads.getRequest(id)).getDestination().getPath().endsWith("_bg.png")) {
                bg = shadowOf(downloads.getRequest(id)).getDestination().getPath();
            }
        }
        // No file is written by the recorded download, so a real image is copied to the background
        // destination before completion is broadcast for ids 0 and 1.
        Files.copy(themeFile("bg/sky.png").toPath(), new File(bg).toPath());
        for (long id = 0; id < 2; id++) {
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Theme Selected", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("online", prefs.getString("background", ""));
        assertEquals("online", prefs.getString("tick", ""));
        assertEquals(1, new LockSettings(app).style);
        assertNotNull(ThemeResources.getBackgroundBitmap(app));

        // A failed download reports completion too: the other card's theme is then not applied.
        item(password, 1, R.id.CardBack).performClick();
        // The second card adds requests 2 and 3. Request 2 fails, so after both broadcasts the
        // failure toast shows and the theme name stays "rose" from the first card.
        assertEquals(4, downloads.getRequestCount());
        shadowOf(downloads.getRequest(2)).setStatus(DownloadManager.STATUS_FAILED);
        shadowOf(downloads.getRequest(3)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        for (long id = 2; id <= 3; id++) {
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Theme download failed", ShadowToast.getTextOfLatestToast());
        assertEquals("rose", ThemeResources.getThemeName(app));
    }

    @Test
    public void croppedBackgroundIsSavedAndListed() throws Exception {
        File picked = new File(app.getCacheDir(), "beach.png");
        Files.copy(themeFile("bg/sky.png").toPath(), picked.toPath());
        Themes themes = Robolectric.buildActivity(Themes.class).setup().get();
        RecyclerView grid = themes.findViewById(R.id.rec_themes);
        waitFor(() -> count(grid) >= 2);
        int before = count(grid);
        item(grid, 0, R.id.CardBack).performClick();

        // The crop screen is driven by hand: its picker request is answered with the copied file's
        // URI, crop is pressed, and its result is handed back to Themes, which must save
        // beach_bg.png at 400 by 600 and add one card.
        ShadowActivity.IntentForResult cropStart = shadowOf(themes).getNextStartedActivityForResult();
        assertEquals(203, cropStart.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart.intent).setup().get();
        assertEquals("Select Background", ((TextView) crop.findViewById(R.id.crop_title)).getText().toString());
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop.findViewById(R.id.crop_image_menu_crop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(themes).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        File saved = new File(ThemeDirs.getDirectory(app), "beach_bg.png");
        waitFor(() -> count(grid) == before + 1);
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(400, bitmap.getWidth());
        assertEquals(600, bitmap.getHeight());
    }

    @Test
    public void cropWithoutAPictureReportsTheError() throws Exception {
        Themes themes = Robolectric.buildActivity(Themes.class).setup().get();
        RecyclerView grid = themes.findViewById(R.id.rec_themes);
        waitFor(() -> count(grid) >= 2);
        item(grid, 0, R.id.CardBack).performClick();
        ShadowActivity.IntentForResult cropStart = shadowOf(themes).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart.intent).setup().get();
        // Pressing crop with no picture must end the crop screen with code 204. Passing that to
        // Themes must show a toast starting with "Cropping failed: ".
        crop.findViewById(R.id.crop_image_menu_crop).performClick();
        assertEquals(204, shadowOf(crop).getResultCode());
        shadowOf(themes).receiveResult(cropStart.intent, 204, shadowOf(crop).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed: "));
    }

    @Test
    public void gifIsDownloadedSelectedAndShownOnTheLockScreen() throws Exception {
        // Grants the permissions the GIF screens may ask for, so no permission request is left
        // open.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.KILL_BACKGROUND_PROCESSES, Manifest.permission.REQUEST_DELETE_PACKAGES);
        GiffsMain activity = Robolectric.buildActivity(GiffsMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // Page 0 lists the online GIFs and page 1 the downloaded ones; both fragments are expected
        // to exist after the first idle.
        RecyclerView online = ((PageFragment) pages.get(0)).getRecyclerPattern();
        RecyclerView downloaded = ((PageFragment) pages.get(1)).getRecyclerPattern();
        waitFor(() -> count(online) == 2);
        item(online, 0, R.id.txt_main).performClick();

        File dir = GiffDirs.getDirectory(app);
        // A GIF is kept together with its sound, so this waits for the sound file and a downloaded
        // row. Selecting the row must change its text to "Selected" and record both files, with a
        // size matching the served GIF, and a view time of 1000.
        waitFor(() -> new File(dir, "rain_sound.mp3").exists() && count(downloaded) >= 1);
        TextView select = (TextView) item(downloaded, 0, R.id.txt_main);
        assertEquals("Select", select.getText().toString());
        select.performClick();
        assertEquals("Selected", select.getText().toString());
        assertEquals(new File(dir, "rain_bg.giff"), ThemeResources.getGiffFile(app));
        assertEquals(new File(dir, "rain_sound.mp3"), ThemeResources.getGiffSoundFile(app));
        assertEquals(Files.size(new File(ThemeServer.DEFAULT_FOLDER, "giffs/rain.gif").toPath()), ThemeResources.getGiffFile(app).length());
        assertEquals(1000L, PreferenceManager.getDefaultSharedPreferences(app).getLong("giff_view_time", 0));

        // The toggle must store giff_view as true.
        activity.findViewById(R.id.img_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("giff_view", false));

        // The pager takes a page's view down and makes it again: the page keeps one observer.
        PageFragment page = (PageFragment) pages.get(1);
        // Detaching destroys the page's view and attaching makes it again. hasObservers must turn
        // false and then true, so observers follow the view's lifecycle.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        assertFalse(page.getDownloadViewModel().getGiffs().hasObservers());
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertTrue(page.getDownloadViewModel().getGiffs().hasObservers());
    }

    @Test
    public void gifWithoutItsSoundIsNotStored() throws Exception {
        ThemeServer spoilt = serverWithout("giffs/rain.mp3");
        try {
            GiffsMain activity = Robolectric.buildActivity(GiffsMain.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView online = ((PageFragment) activity.getSupportFragmentManager().getFragments().get(0)).getRecyclerPattern();
            waitFor(() -> count(online) == 2);
            item(online, 0, R.id.txt_main).performClick();
            // With the sound removed from the served folder, the download must end with the "Giff
            // download failed" toast.
            waitFor(() -> "Giff download failed".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            spoilt.stop();
        }
    }
}
