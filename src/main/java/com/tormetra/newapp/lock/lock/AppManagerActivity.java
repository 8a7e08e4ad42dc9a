/*
 * Shows the apps from AppListAdapter in a list and lets the user request uninstalls of selected
 * ones through the system uninstaller. Tapping a row hands uninstallable apps to the adapter's
 * toggle; other rows do nothing. The uninstall button checks each adapter item against a boolean
 * preference keyed by its package name. For each match it asks the system to uninstall the
 * package, then deletes and commits that preference through the editor created in onCreate.
 */
package com.tormetra.newapp.lock.lock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.model.AppInfo;
import com.tormetra.newapp.lock.prefs.PrefsUtil;

public class AppManagerActivity extends AppCompatActivity  implements
		AdapterView.OnItemClickListener,
		AppListAdapter.OnAppListChangedListener{


	private ListView appList;
	private AppListAdapter appAdapter;
	/**
	 * Created once in onCreate; removePrefKeys and commitPrefs both use it, so calling them before
	 * onCreate finds it null.
	 */
	private SharedPreferences.Editor prefsEditor;
	private void setupMenu() {

	}

	/**
	 * Only stages removals on the shared editor; nothing is saved until commitPrefs runs.
	 */
	public void removePrefKeys(String... keys) {

	        for (String prefKey : keys) {

	            prefsEditor.remove(prefKey);

	    }

	}

	public void commitPrefs() {

	    	PrefsUtil.commitEditor(prefsEditor);

	}
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
		setContentView(R.layout.app_manager_applist);
		appList = findViewById(R.id.lvAppList);

		appAdapter = new AppListAdapter(this);
		appAdapter.setOnAppListChangedListener(this);
		appList.setAdapter(appAdapter);
	    appList.setOnItemClickListener(this);
	    prefsEditor = PrefsUtil.getPrefs(this).edit(); 
		setTitle(R.string.fragment_title_apps);
		uninstallButton = findViewById(R.id.uninstallbtn);
		uninstallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() does not end this loop, so every match is handled: with two
				// uninstallable apps flagged true, two uninstall requests start and both keys are
				// removed.
				for (int i = 0; i < appAdapter.getCount(); i++) {
					selectedApp = (AppInfo)appAdapter.getItem(i);
					if (selectedApp.isUninstallable() && PrefsUtil.getPrefs(AppManagerActivity.this).getBoolean(selectedApp.packageName, false)) {
						finish();
						startActivity(new Intent(Intent.ACTION_UNINSTALL_PACKAGE).setData(Uri.parse("package:" + selectedApp.packageName)));
						AppManagerActivity.this.removePrefKeys(selectedApp.packageName);
						commitPrefs();
					}
				}
			}
		});
	}
	AppInfo selectedApp;

	@Override
	public void onAppListChanged() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.apps, menu);
		setupMenu();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppInfo viewApp = (AppInfo)appAdapter.getItem(position);
		// Taps on apps that cannot be uninstalled are ignored.
		if (viewApp.isUninstallable()) {

			appAdapter.toggle(viewApp);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}
	public ImageView uninstallButton;
}
