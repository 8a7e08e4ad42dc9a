/*
 * Builds the app-lock list. loadApps queries the launcher apps, and load splits them into
 * Important, Apps and System groups, each led by a header entry, inside all. shown is the filtered
 * view that the ListView draws. storeLock writes each lock change to the locked-apps preferences
 * and to the in-memory AppLockService.lockedApps map together. The adapter listens on those
 * preferences, so a lock written from anywhere triggers onSharedPreferenceChanged and a redraw.
 * getFilter replaces shown with the matching entries and leaves all unfiltered.
 */
package com.tormetra.newapp.lock.apps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.lock.AppLockService;
import com.tormetra.newapp.lock.model.AppInfo;
import com.tormetra.newapp.lock.prefs.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * All launchable apps, in groups Important / Apps / System each under a header row; a lock is
 * stored as package name → true in PrefsUtil.getLockedAppsPreferences and mirrored in AppLockService.lockedApps.
 */
public class AppListAdapter extends BaseAdapter implements Filterable,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Packages in this list go to the Important group whether or not they are system apps.
     */
    private static final List<String> IMPORTANT = Arrays.asList("com.android.settings",
            "com.android.vending", "com.android.contacts", "com.android.dialer", "com.android.mms",
            "com.google.android.gm", "com.google.android.apps.messaging", "com.android.gallery3d",
            "com.google.android.apps.photos");

    public interface AppListListener {
        void onStateChanged(boolean locked);

        void onListUpdated();
    }

    protected final Context context;
    /**
     * all holds header and app entries in group order; getCount, getItem and getView read only
     * shown.
     */
    protected final List<AppInfo> all = new ArrayList<>();
    protected List<AppInfo> shown = new ArrayList<>();
    private AppListListener listener;

    public AppListAdapter(Context context) {
        this.context = context;
        // load runs before shown is copied, and in a subclass it runs before that subclass's
        // constructor body.
        load();
        shown = new ArrayList<>(all);
        // From here on, every storeLock write, from this adapter or elsewhere, comes back through
        // onSharedPreferenceChanged.
        PrefsUtil.getLockedAppsPreferences(context).registerOnSharedPreferenceChangeListener(this);
    }

    protected void load() {
        List<AppInfo> apps = loadApps(context);
        // The order of these calls fixes the order of the groups on screen.
        addGroup(apps, AppInfo.TYPE_IMPORTANT, "Important");
        addGroup(apps, AppInfo.TYPE_APPS, "Apps");
        addGroup(apps, AppInfo.TYPE_SYSTEM, "System");
    }

    /** A lock changed elsewhere (the other tab, NewAppDialog): show it. */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only app entries read their flag again; the header's locked value is not recomputed
        // here.
        for (AppInfo app : all) {
            if (app.isApp()) {
                app.locked = prefs.getBoolean(app.packageName, false);
            }
        }
        notifyDataSetChanged();
    }

    /** Installed apps with a launcher entry (not this app), sorted by label, lock state read. */
    public static List<AppInfo> loadApps(Context context) {
        PackageManager pm = context.getPackageManager();
        // ACTION_MAIN with CATEGORY_LAUNCHER matches activities that appear in the launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SharedPreferences locks = PrefsUtil.getLockedAppsPreferences(context);
        List<AppInfo> apps = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (ResolveInfo ri : pm.queryIntentActivities(launcher, 0)) {
            String pkg = ri.activityInfo.packageName;
            // This app's own package is never listed. seen keeps a package with several launcher
            // activities from being added twice.
            if (pkg.equals(context.getPackageName()) || seen.contains(pkg)) {
                continue;
            }
            seen.add(pkg);
            ApplicationInfo ai = ri.activityInfo.applicationInfo;
            // A null applicationInfo counts as a non-system app.
            boolean system = ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // A listed package that is also a system app goes to Important; a system app not in
            // the list goes to System; every other app goes to Apps.
            int type = IMPORTANT.contains(pkg) ? AppInfo.TYPE_IMPORTANT
                    : system ? AppInfo.TYPE_SYSTEM : AppInfo.TYPE_APPS;
            AppInfo app = new AppInfo(pkg, String.valueOf(ri.loadLabel(pm)), type);
            app.system = system;
            app.icon = ri.loadIcon(pm);
            app.locked = locks.getBoolean(pkg, false);
            apps.add(app);
        }
        // Case-insensitive label sort. addGroup keeps this order, so each group comes out
        // alphabetical.
        Collections.sort(apps, (a, b) -> a.label.compareToIgnoreCase(b.label));
        return apps;
    }

    private void addGroup(List<AppInfo> apps, int type, String title) {
        // The header uses the group type plus one and a null package name.
        AppInfo header = new AppInfo(null, title, type + 1);
        int start = all.size();
        all.add(header);
        boolean allLocked = true;
        for (AppInfo app : apps) {
            if (app.type == type) {
                all.add(app);
                // The header is locked only if every member is: for example, locked, locked,
                // unlocked gives false.
                allLocked &= app.locked;
            }
        }
        // Size start + 1 means only the header was added, so an empty group leaves no header
        // behind.
        if (all.size() == start + 1) {
            all.remove(start);
        } else {
            header.locked = allLocked;
        }
    }

    public void setListener(AppListListener listener) {
        this.listener = listener;
    }

    /** Stores one app's lock and mirrors it in AppLockService.lockedApps. */
    public static void storeLock(Context context, String packageName, boolean locked) {
        SharedPreferences.Editor editor = PrefsUtil.getLockedAppsPreferences(context).edit();
        if (locked) {
            editor.putBoolean(packageName, true);
            AppLockService.lockedApps.put(packageName, true);
        } else {
            editor.remove(packageName);
            AppLockService.lockedApps.remove(packageName);
        }
        PrefsUtil.applyEditor(editor);
    }

    /**
     * Flips the entry, stores the change, reports the new state to the listener and redraws.
     */
    public void toggleLocked(AppInfo item) {
        item.locked = !item.locked;
        storeLock(context, item.packageName, item.locked);
        if (listener != null) {
            listener.onStateChanged(item.locked);
        }
        notifyDataSetChanged();
    }

    public void setLocked(String packageName, boolean locked) {
        for (AppInfo app : all) {
            // Acts only where the state differs, so passing the current state does nothing.
            // packageName is the receiver of equals, so header entries with a null package are
            // safe, but a null argument is not.
            if (packageName.equals(app.packageName) && app.locked != locked) {
                toggleLocked(app);
            }
        }
    }

    /**
     * Flips only the header's flag; setGroupLocked changes the apps.
     */
    public void toggleGroup(AppInfo header) {
        header.locked = !header.locked;
    }

    /** Locks or unlocks every app of the given type. */
    public void setGroupLocked(boolean locked, int type) {
        for (AppInfo app : all) {
            // Each storeLock here writes a preference and so triggers onSharedPreferenceChanged.
            // onListUpdated still fires when no app changed.
            if (app.isApp() && app.type == type && app.locked != locked) {
                app.locked = locked;
                storeLock(context, app.packageName, locked);
            }
        }
        if (listener != null) {
            listener.onListUpdated();
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when there is no view to reuse; every field is set below, so a reused row
        // never shows stale data.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.applist_item, parent, false);
        }
        AppInfo item = shown.get(position);
        ImageView icon = view.findViewById(R.id.applist_item_icon);
        TextView name = view.findViewById(R.id.applist_item_name);
        ImageView state = view.findViewById(R.id.applist_item_image);
        icon.setImageDrawable(item.icon);
        // Header rows hide the icon and show the label in bold.
        icon.setVisibility(item.isApp() ? View.VISIBLE : View.GONE);
        name.setText(item.label);
        name.setTypeface(null, item.isApp() ? android.graphics.Typeface.NORMAL : android.graphics.Typeface.BOLD);
        state.setImageResource(item.locked ? R.drawable.n_on_btn : R.drawable.n_off_btn);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // "  Mail " becomes "mail". A null or blank query brings back every entry, headers
                // included. Any other query keeps only app entries whose label contains it, so
                // headers drop out.
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                List<AppInfo> result = new ArrayList<>();
                for (AppInfo app : all) {
                    if (query.isEmpty() || (app.isApp() && app.label.toLowerCase(Locale.ROOT).contains(query))) {
                        result.add(app);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls this on the main thread, so shown is swapped and redrawn there.
                shown = (List<AppInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
