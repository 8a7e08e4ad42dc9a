package com.tormetra.newapp.lock.inturder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.gallerylocker.PrefStore;

import java.util.List;

public class IntruderSettingActivity extends AppCompatActivity {
    ImageView selfieToggle;
    PrefStore settingsStore;
    LinearLayout chanceLayout;
    TextView chanceText, mugshotDescText, mugshotText, chanceLabelText;
    AlertDialog chanceDialog;
    int chanceOption = -1;
    RelativeLayout mainLayout;


    /**
     * Opens a single-choice dialog for the stored chance count (1 to 5); the choice is saved only
     * when OK is pressed, so Cancel leaves the stored value unchanged.
     */
    private void showChanceDialog() {
        // the stored value is the chance count, the dialog works with its zero-based index
        chanceOption = settingsStore.getInt("pref_dialog_option") - 1;
        // Index i in this array stands for a chance count of i + 1, matching the +1 applied when
        // saving.
        CharSequence chanceOptions[] = new CharSequence[]{" 1 Chance ", " 2 Chance ", " 3 Chance ", " 4 Chance ", " 5 Chance "};

        AlertDialog.Builder builder = new AlertDialog.Builder(IntruderSettingActivity.this);
        builder.setTitle("Select Your Choice");
        // A preselected index of -1 checks no row; a stored value of 0 also gives -1 here.
        builder.setSingleChoiceItems(chanceOptions, chanceOption, new DialogInterface.OnClickListener() {
            // Only records the highlighted row; nothing is persisted until the OK button handler
            // runs.
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        chanceOption = 0;
                        break;
                    case 1:
                        chanceOption = 1;
                        break;
                    case 2:
                        chanceOption = 2;
                        break;
                    case 3:
                        chanceOption = 3;
                        break;
                    case 4:
                        chanceOption = 4;
                        break;
                    default:
                        break;
                }
            }
        });


        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Converts the zero-based index back to a count, so row 2 is stored as 3. If OK is
                // pressed with nothing checked, nothing is stored and the label stays.
                if (chanceOption >= 0) {
                    settingsStore.putInt("pref_dialog_option", chanceOption + 1);
                    // Reads the value back from the store so the label shows what was actually saved.
                    chanceText.setText(settingsStore.getInt("pref_dialog_option") + " Chance");
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        chanceDialog = builder.create();
        chanceDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_inturder);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_arrow_w);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        settingsStore = new PrefStore(IntruderSettingActivity.this);
        selfieToggle = findViewById(R.id.img_toggle);
        chanceLayout = findViewById(R.id.lin_chance);
        chanceText = findViewById(R.id.txt_chance);
        mugshotDescText = findViewById(R.id.txt_intruder_mugshot_des);
        mugshotText = findViewById(R.id.txt_intruder_mugshot);
        chanceLabelText = findViewById(R.id.txt_intruder_chance);
        mainLayout = findViewById(R.id.rel_settin_main);

        // Night mode swaps every label to white on a black background; the else branch sets the
        // reverse, so both branches must name the same views.
        if (settingsStore.getBoolean("pref_Night_Mode") == true) {
            mugshotDescText.setTextColor(getResources().getColor(R.color.white));
            mugshotText.setTextColor(getResources().getColor(R.color.white));
            chanceLabelText.setTextColor(getResources().getColor(R.color.white));
            chanceText.setTextColor(getResources().getColor(R.color.white));
            mainLayout.setBackgroundResource(R.color.black);


        } else {
            mugshotDescText.setTextColor(getResources().getColor(R.color.black));
            mugshotText.setTextColor(getResources().getColor(R.color.black));
            chanceLabelText.setTextColor(getResources().getColor(R.color.black));
            chanceText.setTextColor(getResources().getColor(R.color.black));
            mainLayout.setBackgroundResource(R.color.white);
        }

        // The toggle image reflects the stored flag on entry; the click handler below keeps image
        // and flag in step.
        if (settingsStore.getBoolean("pref_intruder_selfie")) {
            selfieToggle.setImageResource(R.drawable.n_on_btn);
        } else {
            selfieToggle.setImageResource(R.drawable.n_off_btn);
        }

        selfieToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips only when camera and storage permissions are all granted; if any
                // is denied, both the stored flag and the image stay as they were.
                Dexter.withActivity(IntruderSettingActivity.this)
                        .withPermissions(
                                android.Manifest.permission.CAMERA,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            if (settingsStore.getBoolean("pref_intruder_selfie")) {
                                settingsStore.putBoolean("pref_intruder_selfie", false);
                                selfieToggle.setImageResource(R.drawable.n_off_btn);

                            } else {
                                settingsStore.putBoolean("pref_intruder_selfie", true);
                                selfieToggle.setImageResource(R.drawable.n_on_btn);
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing any explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();

            }
        });

        chanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChanceDialog();
            }
        });
        // -1 is taken to mean no count chosen yet, and the placeholder string is shown; any other
        // value is shown as "<n> Chance".
        if(settingsStore.getInt("pref_dialog_option")==-1){
            chanceText.setText(getResources().getString(R.string.intuderchancetext));

        }
        else {
            chanceText.setText(settingsStore.getInt("pref_dialog_option") + " Chance");

        }

    }
}
