package com.d.rrshuttle.views;
import android.app.Activity;
// Skeleton (issue 6): compile-only stand-in until that issue writes the real class.
public class DriveCampVideosStreamingActivity extends Activity {

}
