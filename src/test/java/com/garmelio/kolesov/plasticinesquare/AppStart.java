/*
 * Runs the app as a user and the system would, and prints what appears instead of asserting.
 * startLauncher serves featured apps from a FeaturedAppsServer, opens the launcher, prints its
 * texts and saves a PNG of its content, then builds any licence check screen the launcher started.
 * startWallpaper attaches a WallpaperHost, lets it draw, touches the lower middle of the surface
 * and moves the home-screen offset. Before and after each step it reports the car, tram, one cloud
 * and the time of day, all read through reflection. Name order runs startLauncher before
 * startWallpaper.
 */
package com.garmelio.kolesov.plasticinesquare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garmelio.kolesov.stubs.FeaturedAppsServer;
import com.garmelio.kolesov.stubs.ShadowEglHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start under Robolectric, its Android host here: `mvn test -Dtest=AppStart`. It opens
 * the launcher as the home screen would, then runs the live wallpaper as the system does.
 * Its name keeps it out of plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	/**
	 * Native graphics mode makes view.draw in screenshot paint real pixels into the bitmap.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startLauncher() throws Exception {
		FeaturedAppsServer server = new FeaturedAppsServer();
		server.start();
		try {
			launcher();
		} finally {
			server.stop();
		}
	}

	private void launcher() throws Exception {
		Activity launcher = Robolectric.buildActivity(KMLWPLauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// The featured apps load off the main thread; give them a moment.
		for (int i = 0; i < 50 && launcher.findViewById(R.id.FeaturedApps).getVisibility() != View.VISIBLE; i++) {
			// Each round idles the host and sleeps 100 ms. Fifty rounds cap the wait near five
			// seconds, and printing goes on even if the block never shows.
			WallpaperHost.idle();
			Thread.sleep(100);
		}
		System.out.println("== Launcher");
		printTexts(launcher.getWindow().getDecorView());
		screenshot(launcher.findViewById(android.R.id.content), new File("target/launcher.png"));

		// Drains every intent the launcher started, printing each one. It keeps the last whose
		// class name ends in KM_CheckLicenseActivity.
		Intent check = null;
		for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null;) {
			System.out.println("started: " + next);
			if (next.getComponent() != null && next.getComponent().getClassName().endsWith("KM_CheckLicenseActivity")) check = next;
		}
		if (check != null) {
			// The screen is built from the launcher's own intent, so it gets the extras the
			// launcher put in.
			Activity screen = Robolectric.buildActivity(Class.forName(check.getComponent().getClassName()).asSubclass(Activity.class), check).setup().get();
			System.out.println("== Licence check screen");
			printTexts(screen.getWindow().getDecorView());
		}
	}

	@Test
	public void startWallpaper() throws Exception {
		WallpaperHost host = new WallpaperHost().attach(false, 1080, 1920);
		PlasticineSquareRenderer renderer = host.renderer();
		System.out.println("== Live wallpaper");
		report(renderer);
		// Reporting before and after each 2000 run shows whether the actors moved.
		host.run(2000);
		report(renderer);
		// The surface size is read back from the renderer rather than assumed. With 1080x1920 the
		// touch lands at (540, 1344).
		int width = ReflectionHelpers.getField(renderer, "mCanvasWidth");
		int height = ReflectionHelpers.getField(renderer, "mCanvasHeight");
		System.out.println("surface " + width + "x" + height);
		host.touch(width / 2f, height * 0.7f);
		// An xOffset of 0.75 with a step of 0.25 is the fourth of five pages.
		host.engine.onOffsetsChanged(0.75f, 0f, 0.25f, 0f, 0, 0);
		System.out.println("touch at (" + renderer.mEventX + ", " + renderer.mEventY + "), home screen offset " + renderer.xOffset);
		host.run(2000);
		report(renderer);
	}

	private static void report(PlasticineSquareRenderer renderer) {
		// Private fields are read by name, so renaming mCarAct1, mTramAct1, mClouds, mCloudActor1
		// or mLastTimeOfday breaks this at run time, not at compile time.
		KMAEActor car = ReflectionHelpers.getField(renderer, "mCarAct1");
		KMAEActor tram = ReflectionHelpers.getField(renderer, "mTramAct1");
		KMAEActor cloud = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "mClouds"), "mCloudActor1");
		int timeOfDay = ReflectionHelpers.getField(renderer, "mLastTimeOfday");
		System.out.printf("frames drawn %d, car at (%.3f, %.3f), tram at (%.3f, %.3f), a cloud at x %.3f, time of day %d (1 morning, 2 day, 3 evening, 4 night)%n",
				ShadowEglHelper.framesShown(), car.GetTranslateX(), car.GetTranslateY(), tram.GetTranslateX(), tram.GetTranslateY(),
				cloud.GetTranslateX(), timeOfDay);
	}

	private static void printTexts(View view) {
		// Hidden subtrees are skipped whole. A non-empty TextView prints its text, an ImageButton
		// prints its content description, and a ViewGroup recurses into each child in order.
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ImageButton && view.getContentDescription() != null) {
			System.out.println("  [" + view.getContentDescription() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}

	private static void screenshot(View view, File file) throws Exception {
		// The view must be laid out: a width or height of zero makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
