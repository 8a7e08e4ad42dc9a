/*
 * Offers to turn on intruder selfies. Pressing the enable text writes true to the
 * "pref_intruder_selfie" boolean in PreferenceStore before closing the dialog. That is the only
 * write this class makes.
 */
package com.tormetra.newapp.lock.inturder.selfie;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.giffoes.prefs.PreferenceStore;

public class SelfieDialog extends Dialog implements android.view.View.OnClickListener {
    public TextView enableText;
    PreferenceStore settingsStore;

    public SelfieDialog(Activity activity) {
        super(activity);
        settingsStore = new PreferenceStore(activity);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_enable) {
            // Only true is written here; this dialog offers no way to turn the setting back off.
            settingsStore.putBoolean("pref_intruder_selfie", true);
            dismiss();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.intruder_pop_up_lay);
        enableText = this.findViewById(R.id.txt_enable);
        enableText.setOnClickListener(this);
    }


}
