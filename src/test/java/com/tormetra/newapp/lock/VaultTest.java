/*
 * Robolectric tests that drive the vault screens end to end: files are written under external
 * storage and recorded in FakeMediaStore, picked through Gallery, moved into a hidden folder,
 * listed, opened, unhidden and deleted, with the test checking the disk after each step. setUp
 * clears VaultDatabase's singleton and registers the provider with storage permissions. tearDown
 * drains queued AsyncTask loads, closes the database and clears the singleton again. Because
 * loading happens off the main thread, checks go through waitFor, which polls while idling the
 * main looper. Static state shared across tests includes FakeMediaStore.paths and
 * FileNames.fileType.
 */
package com.tormetra.newapp.lock;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.coursion.freakycoder.mediapicker.galleries.Gallery;
import com.github.chrisbanes.photoview.PhotoView;
import com.tormetra.newapp.lock.gallerylocker.DisclosureGalleryLocker;
import com.tormetra.newapp.lock.gallerylocker.MainActivityGalleryLocker;
import com.tormetra.newapp.lock.gallerylocker.MenuActivity;
import com.tormetra.newapp.lock.gallerylocker.TattoGallery;
import com.tormetra.newapp.lock.room.VaultDatabase;
import com.tormetra.newapp.lock.utils.FileNames;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test creates its media under this directory and expects hidden copies in a dot-folder
     * beneath it.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /** The device's media store: the files the test put on storage, by kind. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test helpers see the same
         * list; media() appends to it and delete() removes from it.
         */
        static final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Fixed column order; the values array below follows it, so all.indexOf(column) maps a
            // projected column to its value, and any projection may only name these five columns.
            List<String> all = java.util.Arrays.asList("_id", "_data", "_display_name", "title", "_size");
            String[] columns = projection != null ? projection : all.toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String path : paths) {
                if (uri.getPath().contains(path.endsWith(".mp4") ? "/video/" : "/images/")) {
                    String name = new File(path).getName();
                    // _id is the first index of the path in the list, and _size is the file's
                    // current length, which is 0 once the file has been moved away.
                    Object[] values = {paths.indexOf(path), path, name, name, new File(path).length()};
                    MatrixCursor.RowBuilder row = cursor.newRow();
                    for (String column : columns) {
                        row.add(values[all.indexOf(column)]);
                    }
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Removes the path given as the first selection argument, ignoring uri and selection,
            // and reports 1 or 0 rows; args must be non-null.
            return paths.remove(args[0]) ? 1 : 0;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Each test must get a fresh VaultDatabase built for its own application, not the previous
        // test's closed instance.
        resetDatabase();
        useFakeMediaStore(app);
    }

    /** An empty device media store, and storage permissions granted. */
    static void useFakeMediaStore(Application app) {
        FakeMediaStore.paths.clear();
        // Authority "media" is MediaStore's authority, so resolver queries and deletes on
        // MediaStore URIs reach FakeMediaStore.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        // With both permissions granted, the app's storage permission checks pass without asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Queued loads are drained first, then the database is closed and its singleton dropped.
        finishLoads();
        VaultDatabase.Companion.getDatabase(app).close();
        resetDatabase();
    }

    /**
     * The gallery's loads run on AsyncTask's serial executor; lets them and their onPostExecute
     * finish, so none dismisses its dialog in the next test's main looper.
     */
    static void finishLoads() throws InterruptedException {
        CountDownLatch loadsDone = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in submission order, so this countDown runs
        // only after every load queued before it has finished its background work; idling the
        // looper then runs their posted onPostExecute calls.
        AsyncTask.SERIAL_EXECUTOR.execute(loadsDone::countDown);
        assertTrue(loadsDone.await(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void resetDatabase() throws Exception {
        // Reflection on the private static "instance" field; nulling it makes the next getDatabase
        // call build a new database.
        Field instance = VaultDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static File media(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file holds its own path as content, so two files of the same name can be told
            // apart after a round trip.
            out.write(file.getPath().getBytes());
        }
        // Order of media() calls sets the row order in Gallery: the first file created is row 0.
        FakeMediaStore.paths.add(file.getPath());
        return file;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 tries 20 ms apart, about 10 seconds, idling the main looper each time so
        // posted results are applied; the final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the vault screen of a type, picks the given rows in the media picker and returns. */
    private VaultHiderActivity hideThroughPicker(String type, String typeTwo, int... rows) {
        // Static and set before the activity starts, so it carries over into later tests unless
        // reset.
        FileNames.fileType = type;
        Intent start = new Intent(app, VaultHiderActivity.class).putExtra("type", type).putExtra("typeTwo", typeTwo);
        VaultHiderActivity vault = Robolectric.buildActivity(VaultHiderActivity.class, start).setup().get();
        vault.findViewById(R.id.btn_image).performClick();
        Intent pick = shadowOf(vault).getNextStartedActivity();
        assertEquals(Gallery.class.getName(), pick.getComponent().getClassName());
        Gallery gallery = Robolectric.buildActivity(Gallery.class, pick).setup().get();
        // Gallery's content root is its vertical LinearLayout: child 0 is the Done button and
        // child 1 is the list.
        ViewGroup root = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        for (int row : rows) {
            // In CHOICE_MODE_MULTIPLE an item click toggles that row's checked state.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
        root.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Hands the picker's result to the vault screen; hiding finishes within this call, since
        // callers check the files straight after it returns.
        shadowOf(vault).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        return vault;
    }

    private static RecyclerView list(Activity vault) {
        return vault.findViewById(R.id.rv_vault);
    }

    @Test
    public void hidesTwoPhotosThenOpensUnhidesAndDeletes() throws Exception {
        File a = media(new File(root, "DCIM"), "a.jpg");
        File b = media(new File(root, "DCIM"), "b.jpg");
        // Rows 0 and 1 are a.jpg and b.jpg, in the order media() registered them.
        VaultHiderActivity vault = hideThroughPicker("image", "images", 0, 1);
        File hiddenA = new File(root, ".VaultHide/a.jpg");
        File hiddenB = new File(root, ".VaultHide/b.jpg");
        assertTrue(hiddenA.exists() && hiddenB.exists());
        assertFalse(a.exists() || b.exists());
        // Hiding also removes each original entry from the media store through delete().
        assertTrue(FakeMediaStore.paths.isEmpty());
        // Both adapter count and laid-out children are awaited, because the clicks below need real
        // child views.
        waitFor(() -> list(vault).getAdapter().getItemCount() == 2 && list(vault).getChildCount() == 2);

        list(vault).getChildAt(0).findViewById(R.id.img_blur).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.image));
        assertTrue(popup.getContentView().findViewById(R.id.image) instanceof PhotoView);
        popup.getContentView().findViewById(R.id.ib_close).performClick();

        list(vault).getChildAt(0).findViewById(R.id.lin_unhide).performClick();
        waitFor(() -> list(vault).getAdapter().getItemCount() == 1);
        // Which photo sits in row 0 is not fixed, so either one may be the one restored; back is
        // whichever came back.
        assertTrue(a.exists() || b.exists());
        File back = a.exists() ? a : b;
        assertFalse(new File(root, ".VaultHide/" + back.getName()).exists());

        View item = list(vault).getChildAt(0);
        // Checking one item shows the action bar; deleting then removes the remaining hidden file
        // for good while the unhidden one stays on the device.
        item.findViewById(R.id.img_checkbox).performClick();
        assertEquals(View.VISIBLE, vault.findViewById(R.id.lin_actions).getVisibility());
        vault.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> list(vault).getAdapter().getItemCount() == 0);
        // Both hidden paths are checked: one was unhidden above and the other just deleted.
        assertFalse(hiddenA.exists() || hiddenB.exists());
        assertTrue(back.exists());
    }

    @Test
    public void sameNamedPhotosAreBothKeptAndSelectedOnesUnhideToTheirOwnFolders() throws Exception {
        File first = media(new File(root, "DCIM"), "same.jpg");
        File second = media(new File(root, "Pictures"), "same.jpg");
        VaultHiderActivity vault = hideThroughPicker("image", "images", 0, 1);
        // Two entries prove the second same.jpg did not overwrite the first in the hidden folder.
        assertEquals(2, new File(root, ".VaultHide").list().length);
        waitFor(() -> list(vault).getChildCount() == 2);
        list(vault).getChildAt(0).findViewById(R.id.img_checkbox).performClick();
        list(vault).getChildAt(1).findViewById(R.id.img_checkbox).performClick();
        vault.findViewById(R.id.btn_unhide).performClick();
        waitFor(() -> list(vault).getAdapter().getItemCount() == 0);
        assertTrue(first.exists() && second.exists());
        // Each file still holds its own original path, so neither was restored into the other's
        // folder.
        assertEquals(first.getPath(), new String(java.nio.file.Files.readAllBytes(first.toPath())));
        assertEquals(second.getPath(), new String(java.nio.file.Files.readAllBytes(second.toPath())));
    }

    @Test
    public void hiddenVideoOpensInVideoActivity() throws Exception {
        media(new File(root, "Movies"), "clip.mp4");
        // Type "video" makes the picker query the video URI, which FakeMediaStore answers with
        // .mp4 paths only.
        VaultHiderActivity vault = hideThroughPicker("video", "video", 0);
        waitFor(() -> list(vault).getChildCount() == 1);
        list(vault).getChildAt(0).findViewById(R.id.img_blur).performClick();
        Intent play = shadowOf(vault).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        String hidden = new File(root, ".VaultHide/clip.mp4").getPath();
        // The player is handed the hidden copy's path, not the original.
        assertEquals(hidden, play.getStringExtra("videopath"));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hidden, video.videoUrl);
    }

    @Test
    public void galleryLockerHidesListsAndUnhidesADeviceFile() throws Exception {
        File photo = media(new File(root, "Pictures"), "g.jpg");
        // Flow: MenuActivity's image button opens TattoGallery (the hidden list), whose add button
        // opens MainActivityGalleryLocker to browse device images.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btnImage).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        ActivityController<TattoGallery> hidden = Robolectric.buildActivity(TattoGallery.class, open).setup();
        hidden.get().findViewById(R.id.btnAdd).performClick();
        Intent browse = shadowOf(hidden.get()).getNextStartedActivity();
        assertEquals("images", browse.getStringExtra("type"));

        MainActivityGalleryLocker locker = Robolectric.buildActivity(MainActivityGalleryLocker.class, browse).setup().get();
        // Opening the locker first starts DisclosureGalleryLocker; the test only checks that
        // intent.
        assertEquals(DisclosureGalleryLocker.class.getName(),
                shadowOf(locker).getNextStartedActivity().getComponent().getClassName());
        RecyclerView grid = locker.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
        // Selects the only grid item by a touch at its centre, which shows the button bar.
        tap(grid, grid.getChildAt(0));
        assertEquals(View.VISIBLE, locker.findViewById(R.id.buttonLayout).getVisibility());
        locker.findViewById(R.id.btnHide).performClick();
        // This flow hides into .FileHide, separate from the vault's .VaultHide.
        File hiddenFile = new File(root, ".FileHide/g.jpg");
        assertTrue(hiddenFile.exists());
        assertFalse(photo.exists());
        assertTrue(FakeMediaStore.paths.isEmpty());
        waitFor(() -> grid.getAdapter().getItemCount() == 0);

        // Pausing and resuming is expected to make TattoGallery reload its hidden list, which must
        // now hold the one file.
        hidden.pause().resume();
        GridView list = hidden.get().findViewById(R.id.gridView);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.image).performClick();
        Intent chooser = shadowOf(hidden.get()).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", view.getData().getScheme());
        assertEquals("image/*", view.getType());
        list.getChildAt(0).findViewById(R.id.img_unhide).performClick();
        assertTrue(photo.exists());
        assertFalse(hiddenFile.exists());
        // Unhiding updates the adapter at once, with no wait.
        assertEquals(0, list.getAdapter().getCount());
        hidden.pause().resume();
        // After another resume the list stays empty and the screen is not finishing.
        waitFor(() -> list.getAdapter().getCount() == 0 && !hidden.get().isFinishing());
    }

    @Test
    public void videoGoesOnFromItsPositionWhenTheScreenIsRecreated() throws Exception {
        String clip = media(new File(root, "Movies"), "turn.mp4").getPath();
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class,
                new Intent(app, VideoActivity.class).putExtra("videopath", clip)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Position is in milliseconds; after recreate the new VideoView must resume at the same
        // 5000.
        player.get().getVideoView().seekTo(5000);
        player.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, player.get().getVideoView().getCurrentPosition());
    }

    private static void tap(View parent, View child) {
        // Centre in the parent's coordinates: a child at left 0 and width 200 gives x = 100.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        // Both events use down time 0, with up at 50 ms, well under the long-press timeout, so the
        // pair counts as a tap; idling then runs the click the view posts.
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
