/*
 * Shows an app's name and lets the user confirm locking or unlocking it. On confirm, setLocked
 * stages the change for each of the item's packages in an editor over the locked-apps preferences,
 * and PrefsUtil.applyEditor saves it. AppLockService's shared static lockedApps map is then
 * rebuilt from the saved set so it matches storage. Cancel only dismisses.
 */
package com.tormetra.newapp.lock.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.model.AppInfo;
import com.tormetra.newapp.lock.lock.AppLockService;
import com.tormetra.newapp.lock.prefs.PrefsUtil;

import java.util.Set;

public class NewAppDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public ImageView cancelButton;
    public String appName;
    public ImageView reportButton;
    AppInfo lockItem;
    TextView appNameText;
    private SharedPreferences.Editor editor;

    public NewAppDialog(Context context, String appName, AppInfo lockItem) {
        super(context);
        this.context = context;
        this.appName = appName;
        this.lockItem = lockItem;
        // The editor is created once per dialog, so changes staged by setLocked accumulate until
        // applyEditor is called.
        editor = PrefsUtil.getLockedAppsPreferences(context).edit();
    }

    /**
     * Only stages edits: locking writes true under the package name, while unlocking removes the
     * key entirely rather than writing false. Nothing is saved until the editor is applied.
     */
    public void setLocked(boolean locked, String... packageNames) {
        Log.d("", "setLocked");
        for (String packageName : packageNames) {
            if (locked)
                editor.putBoolean(packageName, true);
            else
                editor.remove(packageName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_report:
                try {
                    if (lockItem.isValid()) {
                        setLocked(lockItem.locked, lockItem.packages);
                        PrefsUtil.applyEditor(editor);
                        Set<String> locks = PrefsUtil.getLockedApps(context);
                        // The static map is cleared and refilled from preferences. After the loop
                        // it holds exactly the names returned by getLockedApps, each mapped to its
                        // stored boolean, or false if the key is absent.
                        if (!AppLockService.lockedApps.isEmpty()) {
                            AppLockService.lockedApps.clear();
                        }
                        for (String packageName : locks) {
                            AppLockService.lockedApps.put(packageName, PrefsUtil.getLockedAppsPreferences(context).getBoolean(packageName, false));

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
                break;
            case R.id.img_report_cancel:
                dismiss();
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_up_new_app);
        cancelButton = findViewById(R.id.img_report_cancel);
        reportButton = findViewById(R.id.img_report);
        appNameText = findViewById(R.id.txt_name_app);
        cancelButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        appNameText.setText("" + appName);


    }
}
