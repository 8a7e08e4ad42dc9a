/*
 * Collects a recovery question and answer. The spinner offers four fixed questions and saves the
 * chosen one under "SecurityQues" as soon as it is selected. The txt_never button stores the
 * trimmed answer and closes the dialog. Skip closes without saving the answer, although any
 * question already selected stays stored.
 */
package com.tormetra.newapp.lock.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.isapanah.awesomespinner.AwesomeSpinner;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.giffoes.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class SecurityQuestionDialog extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;
    AwesomeSpinner spinner;
    EditText answerField;
    TextView skipButton, neverButton;
    PreferenceStore settings;

    public SecurityQuestionDialog(Activity activity, String q) {
        super(activity);
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_never:
                // An answer that is empty after trimming is rejected with a toast and the dialog
                // stays open, so whitespace-only input counts as empty.
                if (TextUtils.equals(answerField.getText().toString().trim(), "")) {
                    Toast.makeText(activity, "Email Field is empty", Toast.LENGTH_SHORT).show();
                } else {
                    PreferenceStore preferenceStore = new PreferenceStore(activity);
                    preferenceStore.putString("SecurityAns", answerField.getText().toString().trim());
                    // The same trimmed answer is written under two keys: the fixed "SecurityAns"
                    // key and the key read from the pref_key_recovery_number string resource.
                    preferenceStore.putString(activity.getResources().getString(R.string.pref_key_recovery_number), answerField.getText().toString().trim());
                    dismiss();

                }
                break;
            case R.id.txt_skip:
                dismiss();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_up_security_question);
        // settings must exist before the spinner listener below can fire, because that listener
        // writes through it.
        settings = new PreferenceStore(activity);
        spinner = findViewById(R.id.my_spinner);
        answerField = findViewById(R.id.edit_answer);
        skipButton = findViewById(R.id.txt_skip);
        neverButton = findViewById(R.id.txt_never);
        neverButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // questions is final so the anonymous listener can capture it. The spinner's position
        // indexes this list, so position 1 saves "What is the name of your favourite pet ?".
        final List<String> questions = new ArrayList<>();
        questions.add("What is your nickname?");
        questions.add("What is the name of your favourite pet ?");
        questions.add("What is the name of your favourite food ?");
        questions.add("What is the name of your best friend ?");
        ArrayAdapter<String> final_adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, questions);
        spinner.setDownArrowTintColor(activity.getResources().getColor(R.color.white));
        spinner.setSelectedItemHintColor(activity.getResources().getColor(R.color.white));
        spinner.setAdapter(final_adapter);
        spinner.setDropDownViewResource(R.layout.spinner_item);
        spinner.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
            @Override
            public void onItemSelected(int position, String itemAtPosition) {
                settings.putString("SecurityQues", questions.get(position));
            }
        });


    }
}
