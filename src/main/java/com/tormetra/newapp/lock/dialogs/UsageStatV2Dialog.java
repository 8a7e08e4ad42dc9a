/*
 * Second usage-access popup. Its enable button opens the system Usage Access settings screen
 * through the host activity, and every click dismisses the dialog.
 */
package com.tormetra.newapp.lock.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tormetra.newapp.lock.R;

public class UsageStatV2Dialog extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;
    public TextView enableButton;

    public UsageStatV2Dialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_enable_btn) {
            // Starting from an Activity context places the settings screen in the host's task, so
            // no FLAG_ACTIVITY_NEW_TASK is needed.
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            activity.startActivity(intent);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_usage_stat_v2_pop_up_lay);
        enableButton = this.findViewById(R.id.img_enable_btn);
        enableButton.setOnClickListener(this);
    }
}
