/*
 * Shows a popup with links to the privacy policy and terms of service, plus an OK button. Both
 * links open WebActivity with a "url" extra naming the page, either "pp" or "tos". Only OK closes
 * the dialog.
 */
package com.tormetra.newapp.lock.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.giffoes.prefs.PreferenceStore;
import com.tormetra.newapp.lock.term.WebActivity;

public class PrivacyDialog extends Dialog implements android.view.View.OnClickListener {
    public Context context;
    TextView ppButton, termsButton, okButton;

    public PrivacyDialog(Context context) {
        super(context);
        this.context = context;
        PreferenceStore ps = new PreferenceStore(context);
    }

    /**
     * Clicks on the two links do not dismiss, so the popup is still showing beneath the launched
     * WebActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_pp:
                // intent is declared in this case and reused by the txt_terms case, which Java
                // allows because all cases of a switch share one scope.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "pp");
                context.startActivity(intent);
                break;
            case R.id.txt_ok:
                dismiss();
                break;
            case R.id.txt_terms:
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "tos");
                context.startActivity(intent);
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        termsButton = findViewById(R.id.txt_terms);
        ppButton = findViewById(R.id.txt_pp);
        okButton = findViewById(R.id.txt_ok);
        termsButton.setOnClickListener(this);
        ppButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }
}
