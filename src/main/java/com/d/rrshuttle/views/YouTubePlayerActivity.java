package com.d.rrshuttle.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.d.rrshuttle.R;

/**
 * Plays a YouTube attachment of an announcement or training by showing its video page in a
 * WebView. The link arrives in the extra "vidoeUrl".
 */
public class YouTubePlayerActivity extends Activity {

	WebView youtube_web_view;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.youtube_player_layout);
			youtube_web_view = (WebView) findViewById(R.id.youtube_web_view);
			// The video page needs JavaScript, and a chrome client to play its video.
			youtube_web_view.getSettings().setJavaScriptEnabled(true);
			youtube_web_view.setWebChromeClient(new WebChromeClient());
			// Links followed on the page stay in this screen.
			youtube_web_view.setWebViewClient(new WebViewClient());
			youtube_web_view.loadUrl(getIntent().getStringExtra("vidoeUrl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
