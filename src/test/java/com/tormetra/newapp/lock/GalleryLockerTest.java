/*
 * Robolectric tests of the gallery locker screens. They cover hiding a device image into the
 * ".FileHide" folder under external storage, restoring it through TattoGallery, rebinding video
 * thumbnails when the locker grid scrolls, and listing many hidden audio files. Media files are
 * created with VaultTest.media, asynchronous loads are awaited with VaultTest.waitFor, and setUp
 * and tearDown defer to VaultTest's fake media store and load handling. Every file lives under the
 * Robolectric external storage directory, which is held in root.
 */
package com.tormetra.newapp.lock;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormetra.newapp.lock.gallerylocker.MainActivityGalleryLocker;
import com.tormetra.newapp.lock.gallerylocker.MenuActivity;
import com.tormetra.newapp.lock.gallerylocker.TattoGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;

import static com.tormetra.newapp.lock.VaultTest.media;
import static com.tormetra.newapp.lock.VaultTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery locker's screens, on the device media store of VaultTest. */
@RunWith(RobolectricTestRunner.class)
public class GalleryLockerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        VaultTest.useFakeMediaStore(app);
    }

    @After
    public void tearDown() throws Exception {
        VaultTest.finishLoads();
    }

    /**
     * Builds the locker with the "type" extra and returns it only after the grid has an adapter
     * and at least one laid-out row, because the rows arrive asynchronously.
     */
    private MainActivityGalleryLocker locker(String type) throws InterruptedException {
        MainActivityGalleryLocker locker = Robolectric.buildActivity(MainActivityGalleryLocker.class,
                new Intent(app, MainActivityGalleryLocker.class).putExtra("type", type)).setup().get();
        RecyclerView grid = locker.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return locker;
    }

    /** Taps the first device image in the gallery locker and hides it. */
    private void hideFirstImage() throws InterruptedException {
        MainActivityGalleryLocker locker = locker("images");
        RecyclerView grid = locker.findViewById(R.id.recycler_view);
        View row = grid.getChildAt(0);
        // The centre of the first row, in the grid's coordinates. A DOWN and an UP 50 ms apart at
        // the same point make a short tap that reaches the grid's touch handling.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Work posted by the tap runs before the hide button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        locker.findViewById(R.id.btnHide).performClick();
    }

    @Test
    public void hideWhoseCopyFailsIsNeitherRecordedNorReportedDone() throws Exception {
        File photo = media(new File(root, "Pictures"), "g.jpg");
        // A plain file where the hidden folder should be: nothing can be copied into it.
        assertTrue(new File(root, ".FileHide").createNewFile());
        // The hide runs against the plain file in place of the folder, so the copy fails.
        hideFirstImage();
        assertEquals("File could not be hidden", ShadowToast.getTextOfLatestToast());
        assertTrue(photo.exists());
        // An empty "filename" in the default preferences shows that no hidden item was recorded.
        // The original photo must also still exist.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("filename", ""));
    }

    @Test
    public void unhideKeepsANewFileOfTheSameNameAndTheHiddenOne() throws Exception {
        File photo = media(new File(root, "Pictures"), "g.jpg");
        hideFirstImage();
        // The hidden copy keeps its name inside ".FileHide".
        File hidden = new File(root, ".FileHide/g.jpg");
        assertTrue(hidden.exists());
        // After the hide, a new file is written at the original path under the same name, so a
        // restore would collide with it.
        Files.write(photo.toPath(), "newer".getBytes());
        // The extras "image" and "images" make the gallery list the hidden images.
        TattoGallery gallery = Robolectric.buildActivity(TattoGallery.class, new Intent(app, TattoGallery.class)
                .putExtra("type", "image").putExtra("typeTwo", "images")).setup().get();
        GridView list = gallery.findViewById(R.id.gridView);
        // Waits until the single hidden file is shown in the grid.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.img_unhide).performClick();
        // The restore must neither overwrite the newer file nor delete the hidden copy, and it
        // must report failure with a toast.
        assertEquals("newer", new String(Files.readAllBytes(photo.toPath())));
        assertTrue(hidden.exists());
        assertEquals("File could not be restored", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoRowWithoutThumbnailShowsNoPictureOfTheRowBefore() throws Exception {
        // Twelve videos, va.mp4 through vl.mp4, are created. The first eleven get size, duration
        // and a frame, while vl.mp4 at index 11 gets no metadata, so no thumbnail can be made for
        // it.
        for (int i = 0; i < 12; i++) {
            String path = media(new File(root, "Movies"), "v" + (char) ('a' + i) + ".mp4").getPath();
            if (i < 11) {
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "100");
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "100");
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2");
                ShadowMediaMetadataRetriever.addFrame(path, 1000, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
            }
        }
        RecyclerView grid = locker("video").findViewById(R.id.recycler_view);
        // Checks that the first row does get a picture.
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable());
        // Scrolling down binds the rows that come in to the holders of the rows that went out.
        for (int i = 0; i < 20 && grid.findViewHolderForAdapterPosition(11) == null; i++) {
            // Scrolls 100 px at a time, at most 20 times, until row 11 has a holder.
            grid.scrollBy(0, 100);
        }
        ImageView last = grid.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.thumbnail);
        // Row 11 reuses a holder that once showed a picture; that picture must be cleared rather
        // than left in place.
        assertNull(last.getDrawable());
    }

    @Test
    public void hiddenAudioLoadsOnceAndListsMoreThanAHundredFiles() throws Exception {
        // Creates 120 empty ".mp3" files, which is more than a hundred.
        File hide = new File(root, ".FileHide");
        hide.mkdirs();
        for (int i = 0; i < 120; i++) {
            assertTrue(new File(hide, "song" + i + ".mp3").createNewFile());
        }
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The audio button starts TattoGallery; the gallery is built from the intent the menu
        // recorded.
        menu.findViewById(R.id.btnAudio).performClick();
        TattoGallery gallery = Robolectric.buildActivity(TattoGallery.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        GridView list = gallery.findViewById(R.id.gridView);
        // The load is finished once the adapter is set and the latest dialog has closed.
        waitFor(() -> list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(120, list.getAdapter().getCount());
        // One load: a second one would clear the lists under the adapter the first one set.
        HashSet<Dialog> loadDialogs = new HashSet<>(ShadowDialog.getShownDialogs());
        // The set removes repeated entries, so a size of 1 means only one distinct load dialog was
        // ever shown.
        assertEquals(1, loadDialogs.size());
    }
}
