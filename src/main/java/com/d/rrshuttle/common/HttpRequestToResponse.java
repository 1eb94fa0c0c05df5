/*
 * Adapts HttpConnector to a simpler callback for POST requests. httpPost sets the shared static
 * headers, creates a connector on the application context with this object as its listener, and
 * starts the request. onResponse passes each result or error on to the caller's listener, which
 * runs on the request's background thread.
 */
package com.d.rrshuttle.common;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpRequestToResponse implements HttpConnector.HttpResponseListener {
	public interface HttpRequestResponseListener {
		public void onResponse(int reqCode, int responseCode, String response);
	}

	private HttpRequestResponseListener listener;
	HttpConnector executor;
	Context context;
	private ProgressDialog pDialog;

	public HttpRequestToResponse(HttpRequestResponseListener listener) {
		this.listener = listener;
	}

	/**
	 * The headers are static on HttpConnector, so these values also apply to any other connector's
	 * requests that run later. Exceptions from starting the request are only logged, and the
	 * caller then gets no callback.
	 */
	public void httpPost(Context context, String url, final int reqCode, String jsonData, String myMessage,
			boolean showLoader, ArrayList<BasicNameValuePair> extraFormData, boolean cancelable) {
		try {
			this.context = context;
			executor = new HttpConnector(App.getContext(), this, null);
			HttpConnector.USER_AGENT = "android";
			HttpConnector.CONTENT_TYPE = "text/xml";
			HttpConnector.ACCEPT = "application/json, api_version=1";
			executor.executeAsync(url, reqCode, "post", false, jsonData, extraFormData);
			}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(int reqCode, int responseCode, String response) {
		// The caller's listener is called first, and the dialog is dismissed even if that call
		// throws.
		try {
			if (listener != null) {
				listener.onResponse(reqCode, responseCode, response);
			}
			if (pDialog != null) {
				pDialog.dismiss();
			}
		} catch (Exception e) {
			if (pDialog != null) {
				pDialog.dismiss();
			}
			e.printStackTrace();
		}

	}

	@Override
	public void onCancel(boolean isCancelled) {

	}
}
