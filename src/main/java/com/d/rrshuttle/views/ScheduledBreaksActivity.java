package com.d.rrshuttle.views;
import android.app.Activity;
// Skeleton (issue 4): compile-only stand-in until that issue writes the real class.
public class ScheduledBreaksActivity extends Activity {
	public void showScheduleBreaksResponse(String response) { }
}
