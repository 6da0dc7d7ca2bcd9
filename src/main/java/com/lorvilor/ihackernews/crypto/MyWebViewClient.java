package com.lorvilor.ihackernews.crypto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps bundled pages in the WebView and opens links to the web in the browser.
 */
public class MyWebViewClient extends WebViewClient {
	private Activity activity;

	public MyWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// file: pages, such as bundled assets, stay in this view.
		if (url.startsWith("file:")) {
			return false;
		}
		// Returning true after handing the URL to another app keeps the WebView from loading it.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
