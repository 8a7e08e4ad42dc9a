package com.tormetra.newapp.lock.term;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.tormetra.newapp.lock.R;

/**
 * Shows the privacy policy (extra url = "pp") or the terms of service ("tos") from the app's
 * assets.
 */
public class WebActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("url") + ".html");
    }
}
