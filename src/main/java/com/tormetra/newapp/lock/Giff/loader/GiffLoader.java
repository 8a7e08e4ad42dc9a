/*
 * Fetches the GIF theme catalogue over HTTP and hands the parsed record to the caller's callback.
 * load builds the URL from the "theme_server" preference, falling back to the
 * R.string.theme_server default, and appends a fixed path. It then queues a Volley StringRequest
 * and, on success, parses the body with Gson into a GiffThemeRecord. A parse failure or a network
 * error only shows a toast, and the callback is not called in either case. The request queue is
 * created on the first load and reused by every later call.
 */
package com.tormetra.newapp.lock.Giff.loader;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tormetra.newapp.lock.Giff.GiffThemeRecord;
import com.tormetra.newapp.lock.R;

/**
 * Loads the GIF theme catalogue from the theme server; Volley delivers on the main thread.
 */
public class GiffLoader {
    private static final GiffLoader instance = new GiffLoader();
    /**
     * Static, so all loads share one queue; it is built from the application context, so the queue
     * keeps no activity alive.
     */
    private static RequestQueue queue;

    public static GiffLoader getInstance() {
        return instance;
    }

    public void load(final Context context, final GiffLoadCallback callback) {
        // A stored server value S yields S + "/assets/api/giffs.php". A trailing slash in S is
        // kept, which gives a double slash.
        String url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("theme_server", context.getString(R.string.theme_server)) + "/assets/api/giffs.php";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GiffThemeRecord record;
                try {
                    record = new Gson().fromJson(response, GiffThemeRecord.class);
                } catch (JsonParseException e) {
                    // Returning here skips onLoaded, so a caller waiting for the callback gets
                    // nothing after a malformed body.
                    Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
                    return;
                }
                callback.onLoaded(record);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "" + error, Toast.LENGTH_LONG).show();
            }
        });
        // Lazy creation on first use; later calls add to the same queue.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        queue.add(request);
    }
}
