package com.d.rrshuttle.views;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.d.rrshuttle.R;

/**
 * Streams a video file attached to an announcement or training (.mp4, .wmv, .mov, .flv, .avi)
 * with the platform's VideoView. The link arrives in the extra "vidoeUrl".
 */
public class DriveCampVideosStreamingActivity extends Activity {

	VideoView video_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.video_streaming_layout);
			video_view = (VideoView) findViewById(R.id.video_view);
			MediaController mediaController = new MediaController(this);
			mediaController.setAnchorView(video_view);
			video_view.setMediaController(mediaController);
			video_view.setVideoURI(Uri.parse(getIntent().getStringExtra("vidoeUrl")));
			video_view.requestFocus();
			// Playback begins as soon as enough of the stream is buffered.
			video_view.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
