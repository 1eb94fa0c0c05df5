/*
 * Shows the web page whose address comes in the "webUrl" intent extra inside a WebView, with an
 * animated loader while a page loads and a Retry popup when the device is offline. onCreate reads
 * the extra, sets up the WebView and either loads the page or opens confirmationPopup;
 * OurViewClient then shows and hides the loader, hands "google.navigation" links to another app
 * and reopens the popup after a load error while offline. The handler, loader view and animation
 * are static, so every instance of this class shares them. onStop sets
 * AppParameters.showLocationProviderDialogue and onResume shows the location settings request and
 * clears the flag, so the request comes back once after each stop.
 */
package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.common.App;
import com.d.rrshuttle.common.AppParameters;
import com.d.rrshuttle.common.CommonUtilities;

public class RunDetailsOnMapWebviewActivity extends Activity {

	WebView web_view;
	String webPageURl;

	/**
	 * Created on the main looper the first time confirmationPopup runs, then reused by later
	 * popups.
	 */
	public static Handler handler;
	public static ImageView loaderImageView;
	public static AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.rundetailsonmap_webview_layout);

			web_view = (WebView) findViewById(R.id.web_view);

			LinearLayout backImgLayout = (LinearLayout) findViewById(R.id.back_img_layout);

			backImgLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						RunDetailsOnMapWebviewActivity.this.finish();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The loaderimage background is cast to AnimationDrawable so it can be started and
			// stopped; it stays hidden until onPageStarted.
			loaderImageView = (ImageView) findViewById(R.id.imageView1);
			loaderImageView.setBackgroundResource(R.drawable.loaderimage);
			animationDrawable = (AnimationDrawable) loaderImageView
					.getBackground();
			loaderImageView.setVisibility(View.GONE);

			// With no extras, webPageURl stays null, and that null is what gets loaded or passed
			// to the popup.
			if (getIntent().getExtras() != null) {
				webPageURl = getIntent().getExtras().getString("webUrl");
			}

			// Overview mode with the wide viewport off fits the page to the screen width instead
			// of a desktop-width layout.
			web_view.getSettings().setLoadWithOverviewMode(true);
			web_view.getSettings().setUseWideViewPort(false);
			web_view.setWebViewClient(new OurViewClient());

			WebSettings webSettings = web_view.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowContentAccess(true);
			webSettings.setBuiltInZoomControls(true);
			// File access is switched off while content access stays on, so the page cannot read
			// local files through file URLs.
			webSettings.setAllowFileAccess(false);
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);

			if (CommonUtilities.isInternetOn())
				web_view.loadUrl(webPageURl);
			else
				confirmationPopup(webPageURl);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts its work to the main looper, so callers such as the WebViewClient callbacks need not
	 * be on the UI thread. Retry checks connectivity again: when online it loads failingUrl,
	 * otherwise it calls this method again, opening a new popup. The current dialog is dismissed
	 * in both cases.
	 */
	@SuppressLint("NewApi")
	public void confirmationPopup(final String failingUrl) {
		try {
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						LayoutInflater inflater = getLayoutInflater();
						View dialogView = inflater.inflate(
								R.layout.alert_popup_only_single_button_layout,
								null);
						final Button yesButton = (Button) dialogView
								.findViewById(R.id.yes_click);
						final TextView mTitleTxt = (TextView) dialogView
								.findViewById(R.id.title_txt);
						final TextView mMessageTxt = (TextView) dialogView
								.findViewById(R.id.message_txt);

						mTitleTxt.setText("Error!");
						mMessageTxt
								.setText("The internet connection appears to be offline");
						yesButton.setText("Retry");

						final AlertDialog alertDialog = new AlertDialog.Builder(
								RunDetailsOnMapWebviewActivity.this).create();

						alertDialog.setView(dialogView);
						// Asked for before show(), because a window feature cannot be requested
						// once the dialog is showing.
						alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						alertDialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));
						alertDialog.show();

						yesButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									if (CommonUtilities.isInternetOn())
										web_view.loadUrl(failingUrl);
									else
										confirmationPopup(failingUrl);
									alertDialog.dismiss();

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class OurViewClient extends WebViewClient {

		/**
		 * Any page start shows the loader; onPageFinished or onReceivedError hides it again.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try {
				super.onPageStarted(view, url, favicon);
				loaderImageView.setVisibility(View.VISIBLE);
				animationDrawable.start();

				// Navigation links are handed over to an external app
				if (url.contains("google.navigation")) {
					web_view.stopLoading();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					startActivity(intent);
				}

				// Loading stops only when both checks return false; if either one reports a
				// connection, the page keeps loading.
				if (!CommonUtilities.isInternetOn()
						&& !CommonUtilities.isInternetAccessible(App
								.getContext()))
					web_view.stopLoading();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Navigation links are not blanked, because their load was stopped on purpose and handed
		 * to another app. For any other failure the view is cleared by loading an empty URL. The
		 * popup's retry target falls back to webPageURl when the error gives no URL, and the popup
		 * opens only when isInternetOn() is false.
		 */
		@Override
		public void onReceivedError(final WebView webView, int errorCode,
				String description, String failingUrl) {
			try {
				super.onReceivedError(webView, errorCode, description,
						failingUrl);
				loaderImageView.setVisibility(View.GONE);
				animationDrawable.stop();

				if (failingUrl == null || !failingUrl.contains("google.navigation"))
					web_view.loadUrl("");

				if (failingUrl == null || failingUrl.equalsIgnoreCase("")) {
					failingUrl = webPageURl;
				}

				if (!CommonUtilities.isInternetOn())
					confirmationPopup(failingUrl);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Also makes the WebView visible, whatever the layout first set for it.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			try {
				web_view.setVisibility(View.VISIBLE);
				loaderImageView.setVisibility(View.GONE);
				animationDrawable.stop();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Because onStop sets the flag and this method clears it after use, the settings request
	 * appears once per return from the stopped state and not on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (AppParameters.showLocationProviderDialogue) {
			CommonUtilities.displayLocationSettingsRequest(App.getContext());
			AppParameters.showLocationProviderDialogue = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppParameters.showLocationProviderDialogue = true;
	}
}
