/*
 * Shows a title-less popup whose one button, img_report, sends the user to the system
 * accessibility settings screen and then closes the popup. The dialog registers itself as that
 * button's click listener in onCreate, so onClick only runs after the layout is inflated.
 */
package com.tormetra.newapp.lock.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tormetra.newapp.lock.R;

public class AccessibilityDialog extends Dialog implements View.OnClickListener {
    public Context context;
    TextView reportButton;

    public AccessibilityDialog(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public void onClick(View v) {


        if (v.getId() == R.id.img_report) {
            try {
                // Any exception from starting the settings activity is printed and swallowed, so
                // the dialog still dismisses even when no activity handles the intent.
                context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        }
        dismiss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_up_enable_service);
        reportButton = findViewById(R.id.img_report);
        reportButton.setOnClickListener(this);
    }
}
