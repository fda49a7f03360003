/*
 * Resolves and sets up the launcher activity, then builds the activity it started, because
 * Robolectric only records that start and never performs it. The PNG and the printed texts both
 * come from that second activity's decor view, drawn after the main looper is drained.
 */
package com.belraren.chen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a launcher would: the manifest's MAIN/LAUNCHER activity, then the screen that
 * it opens (the agreement on a first start). Writes target/screen.png and prints the front screen
 * and its texts.
 * Run with: mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// Limiting the intent to this package keeps resolveActivity from choosing another app's
		// launcher activity.
		Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(start, 0);
		// The class is loaded by name from the resolved entry, so the test follows whatever the
		// manifest declares. Passing the intent gives the activity the same intent a launcher
		// would.
		Activity first = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
				start).setup().get();
		// Real time passes here, then the main looper runs whatever is due. The first activity
		// must have started its successor by then.
		Thread.sleep(3300);
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(first).getNextStartedActivity();
		Activity front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		ShadowLooper.idleMainLooper();
		View root = front.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode on the class is what makes this draw produce real pixels.
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("front activity: " + front.getClass().getName());
		printTexts(root);
	}

	/**
	 * Depth-first walk that skips empty texts. Buttons print too, since they are TextViews.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  text: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
