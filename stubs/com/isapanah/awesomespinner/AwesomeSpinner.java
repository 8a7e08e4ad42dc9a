// Stand-in for com.isapanah:awesomespinner's AwesomeSpinner (not served): a hint over a Spinner
// that reports only the items the user picks.
package com.isapanah.awesomespinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class AwesomeSpinner extends RelativeLayout {

    public interface onSpinnerItemClickListener<T> {
        void onItemSelected(int position, T itemAtPosition);
    }

    private final Spinner spinner;
    private final TextView hint;
    private final TextView downArrow;
    private ArrayAdapter<?> adapter;
    private int dropDownResource;
    private int selectedColor = 0xFF000000;
    private onSpinnerItemClickListener<Object> listener;
    /** The Spinner reports its first item when laid out; only picks after the list was opened count. */
    private boolean opened;

    public AwesomeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new Spinner(context, Spinner.MODE_DIALOG) {
            @Override
            public boolean performClick() {
                opened = true;
                return super.performClick();
            }

            @Override
            public void setSelection(int position) {
                boolean same = position == getSelectedItemPosition();
                super.setSelection(position);
                if (same) {
                    report(position);
                }
            }
        };
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                report(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner.setVisibility(INVISIBLE);
        addView(spinner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hint = new TextView(context);
        // The hint is fixed here and attrs are ignored, whereas the library reads the hint text
        // from the spinnerHint attribute.
        hint.setText("Select");
        hint.setTextColor(0xFF9E9E9E);
        hint.setGravity(Gravity.CENTER_VERTICAL);
        hint.setPadding(16, 16, 16, 16);
        hint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.performClick();
            }
        });
        addView(hint, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        downArrow = new TextView(context);
        downArrow.setText("\u25BC");
        LayoutParams arrowParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(ALIGN_PARENT_END);
        arrowParams.addRule(CENTER_VERTICAL);
        addView(downArrow, arrowParams);
    }

    private void report(int position) {
        if (!opened || listener == null || adapter == null) {
            return;
        }
        Object item = adapter.getItem(position);
        hint.setText(String.valueOf(item));
        hint.setTextColor(selectedColor);
        listener.onItemSelected(position, item);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        this.adapter = adapter;
        if (dropDownResource != 0) {
            adapter.setDropDownViewResource(dropDownResource);
        }
        spinner.setAdapter(adapter);
    }

    public void setDropDownViewResource(int resource) {
        dropDownResource = resource;
        if (adapter != null) {
            adapter.setDropDownViewResource(resource);
        }
    }

    public void setDownArrowTintColor(int color) {
        downArrow.setTextColor(color);
    }

    public void setSelectedItemHintColor(int color) {
        selectedColor = color;
    }

    @SuppressWarnings("unchecked")
    public <T> void setOnSpinnerItemClickListener(onSpinnerItemClickListener<T> listener) {
        this.listener = (onSpinnerItemClickListener<Object>) listener;
    }
}
