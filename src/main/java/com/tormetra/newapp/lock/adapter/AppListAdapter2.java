package com.tormetra.newapp.lock.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormetra.newapp.lock.apps.AppListAdapter;
import com.tormetra.newapp.lock.model.AppInfo;

import java.util.ArrayList;

/** The Locked Apps tab: only the locked apps, reloaded whenever a lock changes. */
public class AppListAdapter2 extends AppListAdapter {
    public interface AppListCallback {
        void updateEmptyState();

        void onSearchToggled(boolean hasFocus);
    }

    private AppListCallback callback;

    public AppListAdapter2(Context context) {
        super(context);
    }

    @Override
    protected void load() {
        all.clear();
        for (AppInfo app : loadApps(context)) {
            if (app.locked) {
                all.add(app);
            }
        }
    }

    public void setCallback(AppListCallback callback) {
        this.callback = callback;
        callback.updateEmptyState();
    }

    public void toggleLock(AppInfo item, int position) {
        toggleLocked(item);
    }

    public void updateItem(AppInfo appInfo) {
        storeLock(context, appInfo.packageName, appInfo.locked);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        load();
        shown = new ArrayList<>(all);
        notifyDataSetChanged();
        if (callback != null) {
            callback.updateEmptyState();
        }
    }
}
