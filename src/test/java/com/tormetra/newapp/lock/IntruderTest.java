/*
 * Robolectric tests of the intruder screens. MainInturderActivity lists image files from the app's
 * folder under external storage, newest first, and offers share, delete and rename through a
 * long-press popup; tapping a cell opens the photo through a FileProvider content uri.
 * IntruderSettingActivity stores a chance count and a selfie switch in the default shared
 * preferences, and the switch asks for permissions through Dexter. The helpers write photo files
 * with chosen modification times, idle the main looper, read row names, drive the popup and unwrap
 * chooser intents. setUp creates the folder and resets Dexter's static instance and FileProvider's
 * cache before each test.
 */
package com.tormetra.newapp.lock;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.tormetra.newapp.lock.inturder.IntruderSettingActivity;
import com.tormetra.newapp.lock.inturder.MainInturderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntruderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Set in setUp to the directory named by the folder_name string under external storage; every
     * photo() file is written here.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.folder_name));
        folder.mkdirs();
        // Dexter keeps one static instance and FileProvider caches the storage root of an earlier
        // test: start each test afresh.
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Writes the bytes, then sets the modification time, which decides the gallery order. Returns
     * the file so tests can check it exists afterwards.
     */
    private File photo(String name, long modified, byte[] bytes) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        file.setLastModified(modified);
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the file name shown in the row at the given position. The row must be laid out,
     * because otherwise findViewHolderForAdapterPosition returns null and this call throws.
     */
    private static String nameAt(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tvFileName)).getText().toString();
    }

    // Long-presses a thumbnail and clicks one action of the popup.
    private static void popupAction(RecyclerView grid, int position, int action) {
        // The popup opens as a dialog, so after idling, the latest dialog is taken to be the
        // popup; the second idle lets the chosen action run.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_thumb).performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        idle();
    }

    /**
     * Takes the next started activity, which must be a chooser, and returns the intent wrapped in
     * its EXTRA_INTENT. Each call uses up one started intent.
     */
    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private MainInturderActivity startGallery() {
        // setup() drives the activity to resumed, and the idle lets its list load before the grid
        // is read.
        MainInturderActivity activity = Robolectric.buildActivity(MainInturderActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void galleryListsPhotosNewestFirstAndPromptEnablesSelfies() throws Exception {
        // Three files with rising times. The ".txt" file has "jpg" in its name but must not be
        // listed, so a name that merely contains an image extension is not enough.
        photo("old.jpg", 1_000_000L, new byte[]{1});
        photo("new.png", 2_000_000L, new byte[]{2});
        photo("jpg_notes.txt", 3_000_000L, new byte[]{3});
        MainInturderActivity activity = startGallery();

        RecyclerView grid = activity.findViewById(R.id.rec_snoopers);
        // new.png (2,000,000) comes before old.jpg (1,000,000), and the text file is not counted.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("new.png", nameAt(grid, 0));
        assertEquals("old.jpg", nameAt(grid, 1));
        // The empty-state text stays hidden while there are photos.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_snoopers).getVisibility());

        // Sharing a photo sends it as an image.
        popupAction(grid, 0, R.id.txt_share);
        assertEquals("image/*", chosen(activity).getType());

        // Selfies are off, so the prompt shows; Enable turns them on.
        Dialog prompt = null;
        // Popup dialogs are shown after the prompt, so the latest dialog may not be the prompt;
        // the loop keeps the last shown dialog that has the Enable view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.txt_enable) != null) prompt = dialog;
        }
        assertNotNull(prompt);
        prompt.findViewById(R.id.txt_enable).performClick();
        idle();
        // pref_intruder_selfie is read with false as the default, so it must now be stored as
        // true.
        assertTrue(prefs.getBoolean("pref_intruder_selfie", false));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void deleteRemovesOnePhotoAndTheLastLeavesTheEmptyState() throws Exception {
        File older = photo("a.jpg", 1_000_000L, new byte[]{1});
        File newer = photo("b.jpg", 2_000_000L, new byte[]{2});
        MainInturderActivity activity = startGallery();
        RecyclerView grid = activity.findViewById(R.id.rec_snoopers);

        // Row 0 is b.jpg, the newer file. The popup's delete opens a confirm dialog, and its
        // del_button performs the deletion.
        popupAction(grid, 0, R.id.txt_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.del_button).performClick();
        idle();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        // Only b.jpg is removed; a.jpg is now the single row.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("a.jpg", nameAt(grid, 0));

        popupAction(grid, 0, R.id.txt_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.del_button).performClick();
        idle();
        // After the last delete, both the empty-state text and its image are visible.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_snoopers).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_no_snoopers).getVisibility());
    }

    @Test
    public void renameKeepsTheExtensionAndTheTappedPhotoStillOpens() throws Exception {
        byte[] bytes = {7, 8, 9};
        // IMG_1.jpg (1,000,000) is newer than keep.jpg (500,000), so it is row 0.
        File original = photo("IMG_1.jpg", 1_000_000L, bytes);
        File other = photo("keep.jpg", 500_000L, new byte[]{1});
        MainInturderActivity activity = startGallery();
        RecyclerView grid = activity.findViewById(R.id.rec_snoopers);

        popupAction(grid, 0, R.id.txt_rename);
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.rename_file_text);
        // The rename field shows the name without its extension. Typing "thief" produces
        // "thief.jpg", so the ".jpg" is kept.
        assertEquals("IMG_1", name.getText().toString());
        name.setText("thief");
        ShadowDialog.getLatestDialog().findViewById(R.id.rename_button).performClick();
        idle();
        File renamed = new File(folder, "thief.jpg");
        assertTrue(renamed.exists());
        assertFalse(original.exists());
        assertEquals("thief.jpg", nameAt(grid, 0));

        // A tap on the grid cell opens the photo through the FileProvider.
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // Both events use the current uptime. A DOWN and an UP 50 ms apart at the cell centre make
        // a tap.
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        Intent view = chosen(activity);
        assertEquals("image/*", view.getType());
        Uri uri = view.getData();
        // A "content" scheme shows the photo is shared through the FileProvider rather than as a
        // plain file path.
        assertEquals("content", uri.getScheme());
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("thief.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // DISPLAY_NAME and SIZE come from the provider; a size of 3 equals bytes.length, which
            // shows the renamed file itself is served.
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        // A name that another photo has is refused; both photos stay.
        popupAction(grid, 0, R.id.txt_rename);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rename_file_text)).setText("keep");
        ShadowDialog.getLatestDialog().findViewById(R.id.rename_button).performClick();
        idle();
        assertTrue(renamed.exists());
        // keep.jpg still holds its single byte, so the 3-byte photo was not written over it, and
        // the list still has two rows.
        assertEquals(1, other.length());
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void chanceChoiceIsStoredAndShown() {
        IntruderSettingActivity activity = Robolectric.buildActivity(IntruderSettingActivity.class).setup().get();
        TextView chance = activity.findViewById(R.id.txt_chance);
        // With nothing stored, the chance text shows the placeholder string.
        assertEquals(context.getString(R.string.intuderchancetext), chance.getText().toString());

        // OK with no row chosen stores nothing and keeps the placeholder.
        activity.findViewById(R.id.lin_chance).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // No "pref_dialog_option" key is written at all.
        assertFalse(prefs.contains("pref_dialog_option"));
        assertEquals(context.getString(R.string.intuderchancetext), chance.getText().toString());

        activity.findViewById(R.id.lin_chance).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Picks the third row, index 2; the stored value and the label come out as 3 and "3
        // Chance", one more than the index.
        list.performItemClick(list.getChildAt(2), 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, prefs.getInt("pref_dialog_option", -1));
        assertEquals("3 Chance", chance.getText().toString());

        // A fresh activity reads the stored value back and shows the same label.
        IntruderSettingActivity again = Robolectric.buildActivity(IntruderSettingActivity.class).setup().get();
        assertEquals("3 Chance", ((TextView) again.findViewById(R.id.txt_chance)).getText().toString());
    }

    @Test
    public void toggleTurnsSelfiesOnOnlyWithThePermissions() {
        IntruderSettingActivity activity = Robolectric.buildActivity(IntruderSettingActivity.class).setup().get();
        ImageView toggle = activity.findViewById(R.id.img_toggle);

        // Without the permissions Dexter asks for them; denied, nothing changes.
        toggle.performClick();
        idle();
        // Without the permissions, the toggle starts DexterActivity; the test builds it from the
        // recorded intent to play the permission request.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        // -1 is PackageManager.PERMISSION_DENIED, so all three permissions are refused.
        dexter.onRequestPermissionsResult(42, asked, new int[]{-1, -1, -1});
        idle();
        assertFalse(prefs.getBoolean("pref_intruder_selfie", false));
        // The toggle's drawable is checked by the resource it was created from: it stays the off
        // image.
        assertEquals(R.drawable.n_off_btn, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // Once the three permissions are granted, one click turns selfies on and shows the on
        // image, and the next click turns them off again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        toggle.performClick();
        idle();
        assertTrue(prefs.getBoolean("pref_intruder_selfie", false));
        assertEquals(R.drawable.n_on_btn, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        idle();
        assertFalse(prefs.getBoolean("pref_intruder_selfie", false));
    }
}
