/*
 * Sends HTTP requests through a shared Apache HttpClient and hands the results to a callback.
 * executeAsync starts a PerformWebMethodFireTask on AsyncTask's thread pool, and its
 * doInBackground builds a GET, POST, PUT or DELETE from the method string. Each request takes its
 * headers from the static ACCEPT, CONTENT_TYPE and USER_AGENT fields, which every instance shares,
 * so they must be set before the task runs. The body and status code go to
 * HttpResponseListener.onResponse on that background thread, and failures arrive as code 0 with
 * the exception's message. The class also reports connectivity type and can show or hide a loader
 * view or dialog.
 */
package com.d.rrshuttle.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;

@SuppressLint("DefaultLocale")
public class HttpConnector{

	// connectivity static values
	public static final int TYPE_WIFI = 1;
	/**
	 * These are this class's own codes for getConnectivityStatus, not ConnectivityManager's type
	 * constants, and 0 covers both no network and a connected network of any other type.
	 */
	public static final int TYPE_MOBILE = 2;
	public static final int TYPE_NOT_CONNECTED = 0;
	public static String BASE_URL, USER_AGENT, ACCEPT, CONTENT_TYPE;
	private Context context;
	private HttpResponseListener listener;
	private View loaderView;
	private Dialog dialog = null;
	/**
	 * Shared by POST, PUT and DELETE tasks from this instance, so it needs the thread-safe
	 * connection manager for tasks that run at the same time.
	 */
	private HttpClient httpClient = null;
	private Runnable runnable = null;

	/**
	 * A dialog that is already showing is dismissed here, so it starts hidden until displayLoader
	 * shows it.
	 */
	public HttpConnector(Context context, HttpResponseListener listener, Dialog dialog) {
		this.context = context;
		this.listener = listener;
		this.dialog = dialog;
		httpClient = getThreadSafeClient();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setLoader(View loaderView) {
		this.loaderView = loaderView;
	}

	/**
	 * Returns at once, and the result comes only through the listener, since the task's
	 * onPostExecute does nothing. THREAD_POOL_EXECUTOR lets several requests run in parallel
	 * instead of one after another on the serial executor.
	 */
	public void executeAsync(String url, int reqCode, String method, boolean runInBg, String jsondata,
			ArrayList<BasicNameValuePair> extraFormData) {
		new PerformWebMethodFireTask(url, reqCode, method, runInBg, jsondata, extraFormData).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, context);
	}

	
	/**
	 * The first client is built only to borrow its default params and scheme registry. The
	 * returned client wraps them in a ThreadSafeClientConnManager so that concurrent requests can
	 * share it.
	 */
	public static DefaultHttpClient getThreadSafeClient() {

		DefaultHttpClient client = new DefaultHttpClient();
		ClientConnectionManager mgr = client.getConnectionManager();
		HttpParams params = client.getParams();
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
		return client;
	}

	/**
	 * Holds one request's settings, and error collects the message of whichever exception ends the
	 * request, which is then reported to the listener with code 0.
	 */
	private class PerformWebMethodFireTask extends AsyncTask<Context, Void, String> {
		String finalUrl, jsonData, method, error;
		HttpResponse httpResponse = null;
		ArrayList<BasicNameValuePair> extraFormData;
		boolean runInBg;
		int reqCode;

		public PerformWebMethodFireTask(String finalUrl, int reqCode, String method, boolean runInBg,
				String jsonData, ArrayList<BasicNameValuePair> extraFormData) {
			this.method = method;
			this.finalUrl = finalUrl;
			this.jsonData = jsonData;
			this.reqCode = reqCode;
			this.extraFormData = extraFormData;
			this.runInBg = runInBg;
		}

		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();
			} catch (Exception e) {
			}
		}

		@Override
		protected String doInBackground(Context... params) {
			Log.d("formTest", "Forms are getting loaded");
			
			try {
				// The method is matched by lower-cased substring in this order. A string
				// containing both "get" and "post" is sent as GET. Only GET builds a new
				// thread-safe client; the other methods share the thread-safe client created in the
				// constructor.
				if ((method.toLowerCase()).contains("get")) {

					HttpGet httpget = new HttpGet(finalUrl);
					httpget.addHeader("Accept", ACCEPT);
					httpget.addHeader("Content-Type", CONTENT_TYPE);
					httpget.addHeader("User-Agent", USER_AGENT);
					httpResponse = getThreadSafeClient().execute(httpget);

				} else if ((method.toLowerCase()).contains("post")) {

					HttpPost httppost = new HttpPost(finalUrl);
					if (extraFormData != null) {
						// When form data is given, the static headers are skipped for POST, so the
						// request carries only the form entity's own content type.
						httppost.setEntity(new UrlEncodedFormEntity(extraFormData));
					} else {
						httppost.addHeader("Accept", ACCEPT);
						httppost.addHeader("Content-Type", CONTENT_TYPE);
						httppost.addHeader("User-Agent", USER_AGENT);
					}
					// setEntity replaces any form entity set above, so with both form data and
					// JSON only the JSON string is sent.
					if (jsonData != null) {
						httppost.setEntity(new StringEntity(jsonData));
					}
					httpResponse = httpClient.execute(httppost);

				} else if ((method.toLowerCase()).contains("put")) {

					HttpPut httpput = new HttpPut(finalUrl);
					if (jsonData != null) {
						httpput.setEntity(new StringEntity(jsonData));
					}
					httpput.addHeader("Accept", ACCEPT);
					httpput.addHeader("Content-Type", CONTENT_TYPE);
					httpput.addHeader("User-Agent", USER_AGENT);
					httpResponse = httpClient.execute(httpput);

				} else if ((method.toLowerCase()).contains("delete")) {

					HttpDelete httpdel = new HttpDelete(finalUrl);
					httpdel.addHeader("Accept", ACCEPT);
					httpdel.addHeader("Content-Type", CONTENT_TYPE);
					httpdel.addHeader("User-Agent", USER_AGENT);
					httpResponse = httpClient.execute(httpdel);

				}

				// If the method string matched none of the four verbs, httpResponse is still null,
				// and the exception this raises is reported through the last catch.
				HttpEntity entity = httpResponse.getEntity();
				int httpCode = httpResponse.getStatusLine().getStatusCode();
				InputStream inputStream = null;

				// A missing entity or a failing getContent leaves inputStream null, and
				// readStreamFully then returns "", so the listener still gets the status code with
				// an empty body.
				try {
					inputStream = entity.getContent();
				} catch (Exception e) {
				}
				
				try {
					// Any status code is passed on unchanged, for example 404 with the error
					// page's text, so callers must check responseCode themselves.
					String response = readStreamFully(inputStream);
					if (listener != null) {
						listener.onResponse(reqCode, httpCode, response);
					}
				} catch (Exception e) {

					e.printStackTrace();
					error = e.getLocalizedMessage();
				}
		
			}catch (UnknownHostException e) {
				e.printStackTrace();
				error = e.getLocalizedMessage();

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				error = e.getLocalizedMessage();
			} catch (IOException e) {
				e.printStackTrace();
				error = e.getLocalizedMessage();
				
				// UnknownHostException and ClientProtocolException are caught above, so only other
				// I/O failures, such as timeouts, show the toast, and only while the app is in the
				// foreground.
				try {
					if(CommonUtilities.isAppForeground()){
						showResponse();
					}
				} catch (Exception io) {
					io.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = e.getLocalizedMessage();
			}
			// This runs after any failure, including one thrown by the listener's own onResponse
			// above.
			if (error != null && listener != null) {
				listener.onResponse(reqCode, 0, error);
			}
			// The return value is unused, because results are delivered only through the listener.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Reads the body as lines, using the platform's default charset, and always closes the stream.
	 * If a read fails partway, the text read so far is returned.
	 */
	private String readStreamFully(InputStream inputStream) {
		if (inputStream == null) {
			System.out.println("inputStream null, returning blank");
			return ("");
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder builder = new StringBuilder();
		String line;
		try {
			// readLine strips line endings, and each line gets one "\n" back, including the last,
			// so "a\r\nb" comes back as "a\nb\n".
			while ((line = reader.readLine()) != null) {
				line += "\n";
				builder.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return (builder.toString());
	}

	// method to get Internet availability success status
	public static int getConnectivityStatus(Context context) {
		// Returns TYPE_WIFI or TYPE_MOBILE only for a connected active network of that type. A
		// network that is missing, still connecting, or of another type gives TYPE_NOT_CONNECTED.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		Log.d("Helper", "getConnectivityStatus status: "
				+ (activeNetwork == null ? "Unknown or not connected" : activeNetwork.getState()));
		if (null != activeNetwork) {
			if (activeNetwork.isConnected()) {
				Log.d("NetworkChangeReceiver", "getConnectivityStatus type: " + activeNetwork.getType());
				if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
					return TYPE_WIFI;
				if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
					return TYPE_MOBILE;
			}
		}
		return TYPE_NOT_CONNECTED;
	}

	// Webmethod fire Interface to fire new web service
	public interface HttpResponseListener {
		/**
		 * Called from the request's background thread, not the UI thread. responseCode 0 means the
		 * request failed and response holds the exception message.
		 */
		public void onResponse(int reqCode, int responseCode, String response);

		public void onCancel(boolean isCanceled);
	}

	
	/**
	 * The context must be an Activity, because it is cast to one here. The call does nothing for
	 * background requests, for a null context, or while the activity is finishing.
	 */
	public void displayLoader(final boolean runInBg, final boolean show) {
		if (runInBg)
			return;
		if (this.context == null)
			return;
		if (!((Activity) context).isFinishing())
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A loader view takes priority, and the dialog is used only when no view was
					// set through setLoader.
					if (loaderView != null)
						loaderView.setVisibility(show ? View.VISIBLE : View.GONE);
					else {
						if (dialog != null) {
							if (show && !dialog.isShowing()) {
								dialog.show();
							}else if(!show) {
								dialog.dismiss();
							}
						}
					}
				}
			});
	}

	
	/**
	 * It is called from doInBackground, so the toast is posted to the main looper instead of being
	 * shown on the worker thread.
	 */
	void showResponse() {
		try {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					try {
						Toast.makeText(App.getContext(), "Internet unavailable", Toast.LENGTH_LONG).show();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
