/*
 * Builds request URLs and performs one HTTP request, then sorts the reply into callbacks that a
 * subclass implements. Callers start the work through callService, which checks the network first
 * and then runs the given Runnable on a new thread, so requestApiOperation and its callbacks run
 * off the main thread. A parsed reply reaches onResponseReceived as either an object or an array.
 * Transport, status and parsing errors go to onError.
 */
package com.lorvilor.ihackernews.webservices;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.constants.Constants;
import com.lorvilor.ihackernews.model.JResponseError;
import com.lorvilor.ihackernews.utility.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One request to the API: its URL, headers and parameters, run over HttpURLConnection, with the
 * reply handed to the callbacks that subclasses supply.
 */
public abstract class WebService {

	public enum ServerReuqestMethod {
		GET
	}

	public enum ServerUrlProtocolType {
		https
	}

	public interface WebServiceListener {
		public void processingRequest();

		public void failure(JResponseError error);
	}

	protected Context ctx;
	protected String requestUrl;
	protected HashMap<String, String> headers;
	protected JSONObject requestParams;

	public WebService(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * protocol://base/api?urlParams, where base is the api_url string, unless the app's
	 * preferences hold another under Constants.kApiUrl.
	 */
	public static String getCompleteApiUrl(Context ctx, ServerUrlProtocolType protocol, String api, JSONObject urlParams) {
		String base = PreferenceManager.getDefaultSharedPreferences(ctx).getString(Constants.kApiUrl, ctx.getString(R.string.api_url));
		StringBuilder url = new StringBuilder(protocol + "://" + base + api);
		if (urlParams != null) {
			Iterator<String> keys = urlParams.keys();
			for (char separator = '?'; keys.hasNext(); separator = '&') {
				String key = keys.next();
				url.append(separator).append(URLEncoder.encode(key)).append('=').append(URLEncoder.encode(urlParams.optString(key)));
			}
		}
		return url.toString();
	}

	/**
	 * A reply that is a JSON object or array goes to onResponseReceived; anything else, such as
	 * the null of an unknown id, and every failure go to onError.
	 */
	protected void requestApiOperation(String url, ServerReuqestMethod method, HashMap<String, String> headers, JSONObject requestParams, HashMap<String, File> binaryData) {
		String response;
		Object reply;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The enum constant's name is the HTTP verb, for example "GET".
			connection.setRequestMethod(method.name());
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// Asking for the status sends the request. Any status other than 200 fails before the
			// body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new JResponseError(Constants.kApiError + ": HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The body is copied in 8 KB chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			response = out.toString("UTF-8");
			// nextValue gives the reply's first JSON value: an object, an array, or a plain value
			// such as JSONObject.NULL for a body of null. A plain value falls to the else branch
			// below.
			reply = new JSONTokener(response).nextValue();
		} catch (IOException | JSONException | JResponseError e) {
			onError(e);
			return;
		}
		// This second try covers only a subclass's handling of an already complete reply. Its
		// JSONException is still reported through onError.
		try {
			if (reply instanceof JSONObject) {
				onResponseReceived(response, (JSONObject) reply, null);
			} else if (reply instanceof JSONArray) {
				onResponseReceived(response, null, (JSONArray) reply);
			} else {
				onError(new JResponseError(Constants.kApiError + ": " + response));
			}
		} catch (JSONException e) {
			onError(e);
		}
	}

	/**
	 * Runs the service off the main thread when there is a connection; returns whether it ran.
	 */
	public static boolean callService(Context context, Runnable service, boolean showNetworkAlert) {
		// With no connection, nothing starts and false is returned. The alert shows only when
		// showNetworkAlert is set.
		if (!Utils.isNetworkConnected(context, showNetworkAlert)) {
			return false;
		}
		new Thread(service).start();
		return true;
	}

	public static void callService(Context context, Runnable service, WebServiceListener listener) {
		if (Utils.isNetworkConnected(context, false)) {
			// processingRequest runs on the caller's thread before the request thread starts, so
			// the listener can show progress first. Without a network, only failure is called,
			// with the no-network message.
			listener.processingRequest();
			new Thread(service).start();
		} else {
			listener.failure(new JResponseError(context.getString(R.string.no_network_msg)));
		}
	}

	/**
	 * Exactly one of JSON and JSONArr is non-null, depending on the reply's top-level type.
	 */
	protected abstract boolean onResponseReceived(String response, JSONObject JSON, JSONArray JSONArr) throws JSONException;

	protected abstract void onError(Exception e);

	protected abstract void onDone(Object obj);

	@Deprecated
	protected abstract boolean onResponseReceived(InputStream is);

	protected abstract void onForceLogout(Exception e);
}
