/*
 * Shows a searchable list of apps and app groups, each with a lock switch. onCreateView builds the
 * adapter and wires up item clicks, search filtering, a scroll listener that logs direction, a
 * Vault button that opens MenuActivity, and night or day colours. A tap does nothing but show a
 * toast while app lock is disabled. With it enabled, a group row toggles the whole group, records
 * a per-type preference and refreshes the list. An app row toggles that one app and names it in a
 * toast. The switch image on the tapped row is updated directly.
 */
package com.tormetra.newapp.lock.applist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.model.AppInfo;
import com.tormetra.newapp.lock.apps.AppListAdapter;
import com.tormetra.newapp.lock.gallerylocker.MenuActivity;
import com.tormetra.newapp.lock.gallerylocker.PrefStore;
import com.tormetra.newapp.lock.prefs.PrefsUtil;

public class AppListFragment extends Fragment implements AdapterView.OnItemClickListener, AppListAdapter.AppListListener {

    /**
     * Static, so the adapter of the list that last came on screen (set again in onStart) stays
     * reachable from outside this fragment.
     */
    public static AppListAdapter appListAdapter;
    LinearLayout Vault;
    /**
     * Holds the first visible position from the previous onScroll call, so the next call can tell
     * if the list moved up or down.
     */
    private int lastFirstVisible = 0;
    RelativeLayout listContainer;
    PrefsUtil appPrefs;
    EditText searchView;
    private ListView listView;
    /**
     * Kept so a new message cancels the one still showing instead of queuing behind it.
     */
    private Toast toast;
    PrefStore lockPrefs;

    private void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The label fills the placeholder in whichever string, locked or unlocked, matches the new
     * state.
     */
    private void showLockToast(boolean locked, String label) {
        showToast(getString(locked ? R.string.apps_toast_locked_single : R.string.apps_toast_unlocked_single, label));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_app_list, container, false);
        lockPrefs = new PrefStore(getActivity());
        appPrefs = new PrefsUtil(getActivity());
        searchView = root.findViewById(R.id.et_search_app);
        listView = root.findViewById(R.id.lvAppList);
        listContainer = root.findViewById(R.id.rel_appList);
        // This assignment also replaces the static adapter reachable from outside the fragment.
        appListAdapter = new AppListAdapter(getActivity());
        appListAdapter.setListener(this);
        listView.setAdapter(appListAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if(lastFirstVisible < firstVisibleItem){
                    Log.i("SCROLLING DOWN","TRUE");
                }
                if(lastFirstVisible > firstVisibleItem){
                    Log.i("SCROLLING UP","TRUE");
                }
                // Updated after both comparisons, so equal positions log nothing.
                lastFirstVisible = firstVisibleItem;
            }
        });
        Vault = root.findViewById(R.id.Vault);
        Vault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getActivity(), MenuActivity.class);
                startActivity(in);
            }
        });
        if (lockPrefs.getBoolean("pref_Night_Mode")) {
            listView.setBackgroundColor(getResources().getColor(R.color.black));
            listContainer.setBackgroundResource(R.color.black);
        } else {
            listView.setBackgroundColor(getResources().getColor(R.color.item_back));
            listContainer.setBackgroundResource(R.color.item_back);
        }
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Each keystroke filters with the full current text. Any exception is printed
                    // and the list stays as it was.
                    appListAdapter.getFilter().filter(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Points the static field back at this list's adapter each time the fragment starts.
        appListAdapter = (AppListAdapter) listView.getAdapter();
    }

    @Override
    public void onStateChanged(boolean locked) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions come from the adapter, so they index the list as it is currently shown,
        // including any filter.
        AppInfo item = (AppInfo) appListAdapter.getItem(position);
        if (!item.isApp()) {
            if (appPrefs.getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock)) {
                // The branches below read item.locked after this call, so they act on the state
                // toggleGroup left.
                appListAdapter.toggleGroup(item);
                ImageView imageView = view.findViewById(R.id.applist_item_image);

                if (item.locked) {
                    // The group index is the type minus one; for example, type 3 gives index 2.
                    // The switch image changes only for types 7, 5 and 3, while other types keep
                    // their old image.
                    appListAdapter.setGroupLocked(true, item.type - 1);
                    // Locking sets only the preference of the matching type and leaves the
                    // others unchanged.
                    if (item.type == 7){
                        lockPrefs.putBoolean("Pref_Important", true);
                        imageView.setImageResource(R.drawable.n_on_btn);
                    }else if (item.type == 5){
                        lockPrefs.putBoolean("Pref_System", true);
                        imageView.setImageResource(R.drawable.n_on_btn);
                    }else if (item.type == 3){
                        lockPrefs.putBoolean("Pref_App", true);
                        imageView.setImageResource(R.drawable.n_on_btn);
                    }

                    appListAdapter.notifyDataSetChanged();
                } else {
                    // On unlock the type preference is cleared before the adapter updates the
                    // group, and the image is set to off for every type.
                    if (item.type == 7){
                        lockPrefs.putBoolean("Pref_Important", false);
                    }else if (item.type == 5){
                        lockPrefs.putBoolean("Pref_System", false);
                    }else if (item.type == 3){
                        lockPrefs.putBoolean("Pref_App", false);
                    }
                    appListAdapter.setGroupLocked(false, item.type - 1);
                    imageView.setImageResource(R.drawable.n_off_btn);
                    appListAdapter.notifyDataSetChanged();
                }
            }else {
                // With app lock disabled, nothing is toggled and no preference is written.
                Toast.makeText(getActivity(), "Enable You Default Lock First", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (appPrefs.getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock)) {
                // item.locked is read after the toggle, so both the toast and the image show the
                // new state.
                appListAdapter.toggleLocked(item);
                showLockToast(item.locked, item.label);
                ImageView imageView = view.findViewById(R.id.applist_item_image);

                if (item.locked) {
                    imageView.setImageResource(R.drawable.n_on_btn);
                } else {
                    imageView.setImageResource(R.drawable.n_off_btn);
                }
            } else {
                Toast.makeText(getActivity(), "Enable You Default Lock First", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onListUpdated() {

    }
}
