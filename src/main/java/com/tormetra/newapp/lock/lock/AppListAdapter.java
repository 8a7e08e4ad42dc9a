/*
 * Lists the installed launcher apps so they can be marked. loadApps runs once in the constructor,
 * so the list stays fixed while shown. A mark is a true value under the package name in
 * PrefsUtil.getPrefs. toggle reads the current mark, removes or sets it, redraws and notifies the
 * listener. getView reads each row's mark from preferences and not from AppInfo.locked.
 */
package com.tormetra.newapp.lock.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.model.AppInfo;
import com.tormetra.newapp.lock.prefs.PrefsUtil;

import java.util.List;

/**
 * The installed apps for AppManagerActivity; toggle marks an app for uninstall (package name →
 * true in PrefsUtil.getPrefs).
 */
public class AppListAdapter extends BaseAdapter {
    public interface OnAppListChangedListener {
        void onAppListChanged();
    }

    private final Context context;
    private final List<AppInfo> apps;
    private OnAppListChangedListener listener;

    public AppListAdapter(Context context) {
        this.context = context;
        // Fully qualified because this class has the same simple name as the adapter whose loader
        // it reuses.
        this.apps = com.tormetra.newapp.lock.apps.AppListAdapter.loadApps(context);
    }

    public void setOnAppListChangedListener(OnAppListChangedListener listener) {
        this.listener = listener;
    }

    private boolean isMarked(AppInfo app) {
        // A missing key counts as unmarked.
        return PrefsUtil.getPrefs(context).getBoolean(app.packageName, false);
    }

    public void toggle(AppInfo app) {
        SharedPreferences.Editor editor = PrefsUtil.getPrefs(context).edit();
        // Unmarking removes the key instead of writing false, so only marked packages stay in the
        // preferences.
        if (isMarked(app)) {
            editor.remove(app.packageName);
        } else {
            editor.putBoolean(app.packageName, true);
        }
        PrefsUtil.applyEditor(editor);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onAppListChanged();
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.app_manager_item, parent, false);
        }
        AppInfo app = apps.get(position);
        ((ImageView) view.findViewById(R.id.applist_item_icon)).setImageDrawable(app.icon);
        ((TextView) view.findViewById(R.id.applist_item_name)).setText(app.label);
        ((ImageView) view.findViewById(R.id.applist_item_check))
                .setImageResource(isMarked(app) ? R.drawable.n_on_btn : R.drawable.n_off_btn);
        return view;
    }
}
