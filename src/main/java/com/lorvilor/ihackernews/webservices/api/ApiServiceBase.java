/*
 * Runs one HTTP request as a Runnable. The constructor stores the method, headers and files and
 * builds an https URL from the api path and urlParams. run then sends the request, or reports a
 * missing URL through onError. The callbacks here do nothing and return false, so subclasses
 * override onResponseReceived, onError and onDone to deliver results.
 */
package com.lorvilor.ihackernews.webservices.api;

import android.content.Context;

import com.lorvilor.ihackernews.R;
import com.lorvilor.ihackernews.model.JResponseError;
import com.lorvilor.ihackernews.webservices.WebService;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServiceBase extends WebService implements Runnable {

	private ServerReuqestMethod method;
	private HashMap<String, File> binaryData;

	public ApiServiceBase(Context ctx, String api, JSONObject urlParams,
			JSONObject requestParams, HashMap<String, String> headers,
			HashMap<String, File> binaryData, ServerReuqestMethod method) {
		super(ctx);
		initialize(ctx, api, urlParams, requestParams, headers, binaryData,
				method);
	}

	private void initialize(Context ctx, String api, JSONObject urlParams,
			JSONObject requestParams, HashMap<String, String> headers,
			HashMap<String, File> binaryData, ServerReuqestMethod method) {
		this.method = method;
		requestUrl = getCompleteApiUrl(ctx,
				ServerUrlProtocolType.https, api, urlParams);
		this.headers = headers;
		this.binaryData = binaryData;
	}

	@Override
	public void run() {
		// A null URL never reaches requestApiOperation, and the error text comes from a string
		// resource.
		if (requestUrl == null) {
			onError(new JResponseError(ctx.getResources().getString(
					R.string.null_request_url_msg)));
		} else {
			requestApiOperation(requestUrl, method, headers, requestParams,
					binaryData);
		}
	}

	/**
	 * Ignores context and always returns a new, empty map.
	 */
	public static HashMap<String, String> getHeaders(Context context) {
		return new HashMap<String, String>();
	}

	@Override
	protected boolean onResponseReceived(String response, JSONObject JSON,
			JSONArray JSONArr) throws JSONException {
		// The HNServices and UserServices overrides pass this false back as their own return
		// value.
		return false;
	}

	@Override
	protected void onError(Exception e) {
	}

	@Override
	protected void onDone(Object obj) {
	}

	@Override
	@Deprecated
	protected boolean onResponseReceived(InputStream is) {
		return false;
	}

	@Override
	protected void onForceLogout(Exception e) {
	}

}
