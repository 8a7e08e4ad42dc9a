/*
 * Lets the user pick one of three lock modes and records the choice twice: as a numeric code
 * passed to LockService and as a label string written to PreferenceStore under the lock-type key.
 * Tapping a mode row sets selectedType and at once calls applySelection, which stores the choice,
 * may open the secret setup and dismisses the dialog. The OK button repeats the storage step for
 * whatever selectedType holds, and Cancel clears it. Both then dismiss.
 */
package com.tormetra.newapp.lock.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.lock.LockService;
import com.tormetra.newapp.lock.giffoes.prefs.PreferenceStore;

public class LockTypeDialog extends Dialog implements OnClickListener {
    LinearLayout knockLayout;
    TextView okButton,cancelButton;
    /**
     * An empty string means nothing is chosen. Both storage paths compare only against the three
     * literals, so an empty value writes nothing.
     */
    String selectedType="";
    LinearLayout passwordLayout,patternLayout;
    public Context context;
    PreferenceStore preferences;
    /**
     * Starts at 0 and keeps the last code assigned. It is not reset between selections.
     */
    private int lockType;

    public LockTypeDialog(Context context) {
        super(context);
        this.context= context;
        preferences=new PreferenceStore(context);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_n);
        this.passwordLayout = findViewById(R.id.rel_password);
        this.patternLayout = findViewById(R.id.rel_pattern);
        this.knockLayout = findViewById(R.id.lin_knock);
        this.cancelButton=findViewById(R.id.txt_cancel);
        this.okButton=findViewById(R.id.txt_ok);
        // All five views route to this dialog's onClick, which tells them apart by view id.
        this.passwordLayout.setOnClickListener(this);
        this.patternLayout.setOnClickListener(this);
        this.knockLayout.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rel_password:
                this.selectedType = "password";
                applySelection();
                break;
            case R.id.rel_pattern:
                this.selectedType = "pattern";
                applySelection();
                break;
            case R.id.lin_knock:
                this.selectedType = "knock";
                applySelection();
                break;
            case R.id.txt_cancel:
                this.selectedType="";
                dismiss();
                break;

            case R.id.txt_ok:
                // Replaces the store built in the constructor with a fresh one for the same
                // context before writing.
                preferences=new PreferenceStore(this.context);
                // With selectedType empty, as after Cancel or when OK is tapped before any row, no
                // branch matches and the dialog only closes.
                if(this.selectedType.equals("password")){
                    try{
                        lockType= 1;
                        // If setLockType throws, the catch skips the preference write below, but
                        // lockType has already been assigned.
                        LockService.setLockType(context, 1);
                        preferences.putString(this.context.getResources().getString(R.string.pref_key_lock_type), "Password");
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }else if(this.selectedType.equals("pattern")){
                    try{
                        lockType= 2;
                        LockService.setLockType(context, 2);
                        preferences.putString(this.context.getResources().getString(R.string.pref_key_lock_type), "Pattern");
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }


                }else if(this.selectedType.equals("knock")){
                    try{
                        lockType= 4;
                        LockService.setLockType(context, 4);
                        preferences.putString(this.context.getResources().getString(R.string.pref_key_lock_type), "Knock Lock");
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }

                // Runs on every OK tap, whether or not a branch matched.
                dismiss();
        }




    }

    // Stores the chosen lock type (1 password, 2 pattern, 4 knock) and closes the dialog.
    public void applySelection(){
        // Each mode pairs a numeric code for LockService with a label for the preference. For
        // example, "pattern" gives code 2 and the label "Pattern".
        if(this.selectedType.equals("password")){
            try{
                lockType= 1;
                LockService.setLockType(context, 1);
                preferences.putString(this.context.getResources().getString(R.string.pref_key_lock_type), "Password");
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }else if(this.selectedType.equals("pattern")){
            try{
                lockType= 2;
                LockService.setLockType(context, 2);
                preferences.putString(this.context.getResources().getString(R.string.pref_key_lock_type), "Pattern");
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }else if(this.selectedType.equals("knock")){
            try{
                lockType= 4;
                LockService.setLockType(context, 4);
                preferences.putString(this.context.getResources().getString(R.string.pref_key_lock_type), "Knock Lock");
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        // Then the secret for the chosen type is set on the lock view. Runs even when
        // selectedType matches none of the three values, closing the dialog with no change.
        if (lockType > 0) {
            // Because lockType is assigned before the call that may throw, a failed setLockType
            // still opens the secret setup with that code. The setup is skipped only while
            // lockType is still 0, that is, when no branch has ever assigned it.
            LockService.showSetSecret(context, lockType);
        }
        dismiss();
    }
}
