/*
 * Fetches a list of themes as JSON from a configurable server and shows it in two vertical lists
 * on one screen. onCreateView shows a progress dialog, sets up both RecyclerViews and then calls
 * loadThemes, which queues a Volley request. On success the "themes_pattern" entries become
 * ThemeInfo objects in the themes list, both lists get an adapter over that same list, and the
 * dialog is dismissed. A network or JSON failure dismisses the dialog and shows the error text in
 * a toast. The request queue is static and built once, and onDestroyView cancels the pending
 * request.
 */
package com.tormetra.newapp.lock.OnlineThemes.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.tormetra.newapp.lock.OnlineThemes.ThemeAdapter;
import com.tormetra.newapp.lock.OnlineThemes.ThemeDownloadAdapter;
import com.tormetra.newapp.lock.OnlineThemes.ThemeInfo;
import com.tormetra.newapp.lock.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineThemesFragment extends Fragment {

    RecyclerView patternRecycler;
    RecyclerView passwordRecycler;
    /**
     * Emptied at the start of each load and handed as the same instance to both adapters.
     */
    ArrayList<ThemeInfo> themes = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Static, so every instance of this fragment adds to one queue, which is created on the first
     * load.
     */
    private static RequestQueue requestQueue;
    /**
     * Kept as a field so onDestroyView can cancel the request that loadThemes queued.
     */
    private Request<String> stringRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_online_themes, container, false);
        // Shown before the request is queued; both the success path and the failure paths dismiss
        // it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        patternRecycler = root.findViewById(R.id.RecyclerPattern);
        passwordRecycler = root.findViewById(R.id.RecyclerPassword);
        patternRecycler.setHasFixedSize(true);
        patternRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        patternRecycler.setNestedScrollingEnabled(false);

        passwordRecycler.setHasFixedSize(true);
        passwordRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        passwordRecycler.setNestedScrollingEnabled(false);

        loadThemes();
        return root;
    }

    private void loadThemes() {

        // Without this, a repeated load would add each server entry to the list a second time.
        themes.clear();

        // The server address is a setting ("theme_server"); its default is the placeholder host.
        String themeUrl = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("theme_server", getString(R.string.theme_server)) + "/assets/api/api.php";

        // With only a URL, Volley's StringRequest sends a GET, and both listeners run on the main
        // thread.
        stringRequest = new StringRequest(themeUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "themes_pattern" key, or any of the seven string fields missing on
                    // an entry, throws JSONException. That skips the adapter setup, so neither
                    // list is filled, although entries parsed before the bad one stay in themes.
                    JSONArray jsonArray = jsonObject.getJSONArray("themes_pattern");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ThemeInfo data = new ThemeInfo(
                                object.getString("theme_bg"),
                                object.getString("theme_pattern"),
                                object.getString("theme_password"),
                                object.getString("select_icon")
                                ,object.getString("unselect_icon"),
                                object.getString("error_icon"),
                                object.getString("keyboard"));
                        themes.add(data);
                    }
                    // Both adapters read the same themes list, so the two lists are built from
                    // identical data.
                    ThemeDownloadAdapter patternAdapter = new ThemeDownloadAdapter(getActivity(), themes);
                    patternRecycler.setAdapter(patternAdapter);

                    ThemeAdapter passwordAdapter = new ThemeAdapter(getActivity(), themes);
                    passwordRecycler.setAdapter(passwordAdapter);

                    progressDialog.dismiss();
                } catch (JSONException e) {
                    // The dialog must be dismissed here too, or the spinner would stay up after a
                    // parse error.
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                    Toast.makeText(getActivity(), ""+volleyError, Toast.LENGTH_LONG).show();
            }
        });

        // One queue serves every load.
        if (requestQueue == null) {
            // The application context lets the static queue outlive the activity instead of
            // holding on to it.
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // The first attempt waits up to 60 seconds; the number of retries and how the timeout
        // grows between them follow Volley's defaults.
        int socketTimeout = 60000;// 60 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A response after the view is gone finds no screen to fill.
        stringRequest.cancel();
    }
}
