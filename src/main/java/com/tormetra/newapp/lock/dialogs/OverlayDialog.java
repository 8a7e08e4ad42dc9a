/*
 * Displays a popup whose enable button asks the host activity to request the overlay permission;
 * any click routed here then dismisses the popup.
 */
package com.tormetra.newapp.lock.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tormetra.newapp.lock.MainActivity;
import com.tormetra.newapp.lock.R;

public class OverlayDialog extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;
    public TextView enableButton;

    public OverlayDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // This cast requires the dialog to be constructed with a MainActivity; any other Activity
        // type throws ClassCastException when the enable button is pressed.
        if (v.getId() == R.id.img_enable_btn) {
            ((MainActivity) activity).requestOverlayPermission();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_overlay_main);
        enableButton = this.findViewById(R.id.img_enable_btn);
        enableButton.setOnClickListener(this);
    }
}
