/*
 * Robolectric tests for the app's storage layer: a Room-backed vault repository whose list is
 * filtered by the static FileNames.fileType, several preference wrappers that read back each
 * other's values, and the set of locked apps. Each test works on the Robolectric application
 * context. The vault test closes the database and clears its static instance at the end, so the
 * singleton must not be used after that point in the same test.
 */
package com.tormetra.newapp.lock;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.giffoes.prefs.PreferenceStore;
import com.tormetra.newapp.lock.prefs.PrefsUtil;
import com.tormetra.newapp.lock.room.VaultDatabase;
import com.tormetra.newapp.lock.room.VaultEntity;
import com.tormetra.newapp.lock.room.VaultRepository;
import com.tormetra.newapp.lock.themeos.prefs.ThemePreferences;
import com.tormetra.newapp.lock.utils.FileNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void vaultRepositoryStoresItemsAndFiltersByType() throws Exception {
        // The filter value is set before the repository is built and observed; with "image", only
        // the first of the two inserted rows is expected back.
        FileNames.fileType = "image";
        VaultRepository repository = new VaultRepository(context);
        // The two rows differ in type, so the filter has one row to keep and one to drop.
        repository.insert(new VaultEntity(0, "/hidden/a.jpg", "/dcim/a.jpg", "image", "jpg"));
        repository.insert(new VaultEntity(0, "/hidden/b.mp4", "/dcim/b.mp4", "video", "mp4"));
        // A one-element array lets the lambda store the latest list, because a captured local
        // variable has to be effectively final.
        List<VaultEntity>[] seen = new List[1];
        repository.getVaults().observeForever(list -> seen[0] = list);
        // The observer only fires when the main looper runs, so the loop sleeps 20 ms and idles
        // the looper up to 500 times, about 10 seconds, until a non-empty list arrives.
        for (int i = 0; i < 500 && (seen[0] == null || seen[0].size() < 1); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one row: the "video" row is filtered out.
        assertEquals(1, seen[0].size());
        assertEquals("/hidden/a.jpg", seen[0].get(0).getFile1());
        assertEquals("image", seen[0].get(0).getType());
        // The instance is static: the next test's application gets a database of its own.
        VaultDatabase.Companion.getDatabase(context).close();
        java.lang.reflect.Field instance = VaultDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void storeNamesShareOneFile() {
        // A value written through PreferenceStore is read through PrefStore, so both must resolve
        // to the same stored values; ThemePreferences is checked the same way.
        new PreferenceStore(context).putString("SelectLanguage", "fr");
        assertEquals("fr", new PrefStore(context).getString("SelectLanguage"));
        new ThemePreferences(context).putBoolean("pref_Night_Mode", true);
        assertTrue(new PrefStore(context).getBoolean("pref_Night_Mode"));
        // PrefsUtil takes a string resource id as the key; the other wrapper reads the same entry
        // under the resolved string.
        new PrefsUtil(context).put(R.string.app_name, Boolean.TRUE).apply();
        assertTrue(new PreferenceStore(context).getBoolean(context.getString(R.string.app_name)));
        // A key that was never written reads back as -1 from PrefStore.getInt.
        assertEquals(-1, new PrefStore(context).getInt("pref_dialog_option"));
    }

    @Test
    public void lockedAppsAreOnlyThePackagesStoredAsTrue() {
        // commit writes synchronously, so the entries are in place before getLockedApps reads
        // them.
        PrefsUtil.getLockedAppsPreferences(context).edit().putBoolean("com.example.mail", true)
                .putBoolean("com.example.maps", false).commit();
        // Entries stored as true in other stores, and the package stored as false, must all stay
        // out of the result; only "com.example.mail" counts.
        new PrefsUtil(context).put(R.string.app_name, Boolean.TRUE).apply();
        new PrefStore(context).putBoolean("com.example.notes", true);
        assertEquals(Collections.singleton("com.example.mail"), PrefsUtil.getLockedApps(context));
    }
}
