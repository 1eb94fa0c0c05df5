/*
 * Runs a blocking HTTP GET and gives the raw response back, or null when the request fails, after
 * showing a message through LoginActivity.showResponse. The static helpers build a request URL
 * step by step: the method name is appended first, then one field with "?", then any further
 * fields with "&". Only each value is passed through EncodeURL.encode, and keys are appended as
 * given.
 */
package com.d.rrshuttle.common;

import com.d.rrshuttle.views.LoginActivity;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequestResponse {

	/**
	 * Each call creates a new client whose socket read timeout is 30000 ms, and the connect
	 * timeout keeps its default. A timeout shows "Server not responding", and any other failure
	 * except a protocol error shows "Internet unavailable".
	 */
	public HttpResponse getResponse(String addUrl) {
		HttpResponse response = null;

		HttpGet httprequest = new HttpGet(addUrl);

		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			response = httpClient.execute(httprequest);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			LoginActivity.showResponse("Server not responding");
			e.printStackTrace();
		} catch (IOException e) {
			LoginActivity.showResponse("Internet unavailable");
			e.printStackTrace();
		} catch (Exception e) {
			LoginActivity.showResponse("Internet unavailable");
			e.printStackTrace();
		}

		return response;
	}


	// method to add method Name to Url
	public static String addMethodNameToUrl(String methodNameInUrlOption, String serverUrl) {
		// For example, ("login", "base") gives "base/login".
		serverUrl += "/" + methodNameInUrlOption;
		return serverUrl;
	}

	// Method to add first field and value to requested url.
	public static String addFirstFieldAndValueToUrl(String serverUrl, String key, String value) {
		// For example, ("base/login", "user", v) gives "base/login?user=" followed by v encoded,
		// and later fields must use addRestFieldNameAndValueToUrl.
		serverUrl += "?" + key + "=" + EncodeURL.encode(value);
		return serverUrl;
	}

	// Method to add a further field and value to requested url.
	public static String addRestFieldNameAndValueToUrl(String serverUrl, String key, String value) {
		serverUrl += "&" + key + "=" + EncodeURL.encode(value);
		return serverUrl;
	}
}
