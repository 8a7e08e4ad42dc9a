/*
 * Shows a single-choice list of languages and saves a new choice. The caller hands in names,
 * values, a preference key and a default through setLanguages before showing the dialog. onCreate
 * reads the current value, and onCreateDialog checks the matching row. Tapping a different row
 * saves its value and asks the host SettingActivity to apply it; tapping the current row only
 * closes the dialog.
 */
package com.tormetra.newapp.lock.Setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tormetra.newapp.lock.giffoes.prefs.PreferenceStore;

public class LanguageDialogFragment extends DialogFragment {

    private CharSequence[] languageNames;
    private CharSequence[] languageValues;
    private String selectedLanguage;
    private int selectedIndex;
    SharedPreferences preferences;
    String valueKey = "";
    String defaultValue  = "";
    PreferenceStore settings;

    /**
     * The cast means the host must be a SettingActivity, or a tap on a new language throws
     * ClassCastException.
     */
    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if (selectedIndex != which) {
                selectedIndex = which;
                selectedLanguage = languageValues[selectedIndex].toString();
                settings.putString("SelectLanguage", selectedLanguage);
                ((SettingActivity)LanguageDialogFragment.this.getActivity()).applyLanguage();
            }
            dialog.dismiss();
        }
    };

    private int currentSelectionIndex() {
        return indexOfValue(selectedLanguage);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder optionsDialogBuilder = new AlertDialog.Builder(getActivity());
        // A null button text means the dialog shows no positive button.
        optionsDialogBuilder.setPositiveButton(null, null);
        selectedIndex = currentSelectionIndex();
        // languageNames and languageValues must line up by index, since the list shows names but a
        // tap stores languageValues[which].
        optionsDialogBuilder.setSingleChoiceItems(languageNames, this.selectedIndex, clickListener);

        return optionsDialogBuilder.create();
    }

    /**
     * Scans from the end, so if a value appears twice the later index wins. It returns -1 when
     * either input is null or nothing matches, and -1 leaves no row checked in the list.
     */
    public int indexOfValue(String value) {
        if (value != null && languageValues != null) {
            for (int i = languageValues.length - 1; i >= 0; i--) {
                if (languageValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Must be called before the dialog is created, since onCreate reads valueKey and defaultValue and
     * onCreateDialog reads both arrays.
     */
    public void setLanguages(CharSequence[] languagesNames, CharSequence[] languageValues, String defaultValue, String valueKey) {
        this.languageNames = languagesNames;
        this.languageValues = languageValues;
        this.valueKey = valueKey;
        this.defaultValue = defaultValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences                                = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The stored selection is read from the default shared preferences, while new choices are
        // written through PreferenceStore under "SelectLanguage".
        selectedLanguage                           = preferences.getString(valueKey, defaultValue);
        settings                                = new PreferenceStore(getActivity());

    }
}
