/*
 * Shows only the locked apps and keeps that list in step with the locked-apps preferences. The
 * installed list from loadApps is cached, and each load filters it again by reading every
 * package's lock flag, so this list has no group headers. The base constructor registers this
 * adapter on those preferences. Any lock change therefore calls onSharedPreferenceChanged, which
 * drops the cache if an unknown package was just locked, reloads, resets shown to the full list
 * and asks the callback to update its empty state.
 */
package com.tormetra.newapp.lock.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormetra.newapp.lock.apps.AppListAdapter;
import com.tormetra.newapp.lock.model.AppInfo;
import com.tormetra.newapp.lock.prefs.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/** The Locked Apps tab: only the locked apps, reloaded whenever a lock changes. */
public class LockedAppListAdapter extends AppListAdapter {
    /**
     * Of this interface, this class only calls updateEmptyState.
     */
    public interface AppListCallback {
        void updateEmptyState();

        void onSearchToggled(boolean hasFocus);
    }

    private AppListCallback callback;
    // Installed apps, read once: a lock change only filters them again.
    private List<AppInfo> installed;

    /**
     * The superclass constructor already calls the overridden load. installed has no initializer,
     * so the list cached during that call is not reset when this constructor body runs.
     */
    public LockedAppListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void load() {
        if (installed == null) {
            installed = loadApps(context);
        }
        // all is cleared first, so repeated loads replace the list instead of adding to it.
        all.clear();
        for (AppInfo app : installed) {
            // Reads the live preference on every load and overwrites locked on the cached objects,
            // so an unlocked app drops out of all.
            app.locked = PrefsUtil.getLockedAppsPreferences(context).getBoolean(app.packageName, false);
            if (app.locked) {
                all.add(app);
            }
        }
    }

    private static boolean contains(List<AppInfo> apps, String packageName) {
        for (AppInfo app : apps) {
            if (app.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public void setCallback(AppListCallback callback) {
        this.callback = callback;
        // updateEmptyState is called at once, so the callback must be non-null and ready to run
        // when it is set.
        callback.updateEmptyState();
    }

    public void toggleLock(AppInfo item, int position) {
        // toggleLocked stores the change. The resulting preference write comes back through
        // onSharedPreferenceChanged, which rebuilds this list.
        toggleLocked(item);
    }

    public void updateItem(AppInfo appInfo) {
        // Writes the item's current locked value as it is, without flipping it.
        storeLock(context, appInfo.packageName, appInfo.locked);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Example: right after an install, a package locked through NewAppDialog is not in the
        // cache. Its key reads true and contains returns false, so the cache is dropped and load
        // queries the apps again. An unlock removes the key, which reads false, so the cache is
        // kept.
        if (installed != null && prefs.getBoolean(key, false) && !contains(installed, key)) {
            installed = null; // a newly installed app was locked
        }
        load();
        // Resetting shown discards any active search filter.
        shown = new ArrayList<>(all);
        notifyDataSetChanged();
        if (callback != null) {
            callback.updateEmptyState();
        }
    }
}
