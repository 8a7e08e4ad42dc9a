/*
 * First of two usage-access popups. Pressing enable opens UsageStatV2Dialog with its background
 * taken from the Transparent_complete1 color and a full-screen window. Any click then dismisses
 * this popup.
 */
package com.tormetra.newapp.lock.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.tormetra.newapp.lock.R;

public class UsageStatV1Dialog extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;
    public TextView enableButton;

    public UsageStatV1Dialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_enable_btn) {
            // A Dialog has its Window from construction, so the background and FILL_PARENT layout
            // can be set before show(). FILL_PARENT is the older name for MATCH_PARENT.
            Dialog dialog = new UsageStatV2Dialog(activity);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.Transparent_complete1)));
            dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            dialog.show();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_usage_stat_v1_pop_up_lay);
        enableButton = this.findViewById(R.id.img_enable_btn);
        enableButton.setOnClickListener(this);
    }
}
