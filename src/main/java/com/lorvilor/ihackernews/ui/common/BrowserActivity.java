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

    /**
     * Named for a password page, but this view only ever shows the bundled licenses file.
     */
    private WebView forgetPassView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        forgetPassView = ((WebView) findViewById(R.id.forget_webview));
        // The load is requested before JavaScript and the client are set; the settings still apply
        // as the page loads.
        forgetPassView.loadUrl("file:///android_asset/Licenses.html");
        forgetPassView.getSettings().setJavaScriptEnabled(true);
        // Link clicks and page events go through MyWebViewClient rather than the default handling.
        forgetPassView.setWebViewClient(new MyWebViewClient(this));

        forgetPassView.getSettings().setBuiltInZoomControls(true);
        forgetPassView.getSettings().setLoadWithOverviewMode(true);
        forgetPassView.getSettings().setUseWideViewPort(true);
    }
}
