/*
 * Starting from the app's launch intent, start builds the activity each intent names and gives it
 * four seconds of wall-clock time while the main looper runs. It then takes the next activity that
 * screen started and repeats until a screen starts none. The last screen built is drawn into a
 * bitmap of its decor view's size and written as a PNG. printTexts then walks that view tree depth
 * first.
 */
package com.d.rrshuttle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (README): Robolectric, the app's host, launches the manifest's launcher
 * activity against the back-end stand-in, follows the screens it opens, saves a screenshot of the
 * screen it reaches to target/start.png and prints the texts on it. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		// The loop ends when a screen starts nothing or starts an intent with no component, as an
		// implicit action intent has.
		while (intent != null && intent.getComponent() != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(screen, intent).setup().get();
			// The wait is on real time, not on a condition, so that requests on their own threads
			// can answer and the screen can act on them. Four seconds stays inside waitFor's
			// 20-second limit.
			long settle = System.currentTimeMillis() + 4000;
			waitFor(() -> System.currentTimeMillis() > settle);
			intent = shadowOf(activity).getNextStartedActivity();
		}
		View root = activity.getWindow().getDecorView();
		// Under the qualifiers w360dp-h640dp-xhdpi, with density factor 2, the bitmap comes out at
		// 720 by 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " (screenshot " + png.getAbsolutePath() + ")");
		printTexts(root);
	}

	/**
	 * A view that is not VISIBLE ends the walk for its whole subtree, so children of a hidden
	 * parent are never printed. Empty texts are skipped, and buttons print their labels because
	 * they are TextViews.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
