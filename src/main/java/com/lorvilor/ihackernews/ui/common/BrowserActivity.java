/*
 * Displays a licenses HTML page bundled in the app's assets inside a WebView, with JavaScript,
 * built-in zoom controls and a wide viewport scaled to fit the screen; page handling is given to a
 * MyWebViewClient built with this activity.
 */
package com.lorvilor.ihackernews.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.crypto.MyWebViewClient;

/**
 * Shows the bundled licenses page in a WebView.
 */
public class BrowserActivity extends Activity {

    private WebView licensesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        licensesView = (WebView) findViewById(R.id.forget_webview);
        licensesView.loadUrl("file:///android_asset/Licenses.html");
        licensesView.getSettings().setJavaScriptEnabled(true);
        licensesView.setWebViewClient(new MyWebViewClient(this));

        licensesView.getSettings().setBuiltInZoomControls(true);
        // Together with the wide viewport, overview mode opens the page zoomed out so its full
        // width fits the screen.
        licensesView.getSettings().setLoadWithOverviewMode(true);
        licensesView.getSettings().setUseWideViewPort(true);
    }
}
