/*
 * Tests drive the real wallpaper through WallpaperHost, which attaches an engine as the system
 * would and waits for a first frame, then read the renderer's private fields by reflection to
 * check what reached it. Settings are committed to the service's shared preferences before attach
 * to test start values, or after attach, with the main looper idled, to test change handling.
 * Touch tests turn scene points into surface pixels with screenPoint, using the camera offset that
 * the home-screen offset implies.
 */
package com.garmelio.kolesov.plasticinesquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.garmelio.kolesov.stubs.ShadowEglHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Generic so the caller's assignment or cast fixes the type; fields are looked up by name, so
	 * a renamed field fails only when the test runs.
	 */
	private static <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}

	@Test
	public void engineDrawsFramesMovesTheSceneAndTakesTouchAndScroll() throws Exception {
		WallpaperHost host = new WallpaperHost().attach(false, 1080, 1920);
		PlasticineSquareRenderer renderer = host.renderer();
		KMAEActor car = field(renderer, "mCarAct1");
		float carX = car.GetXTranslate();
		int frames = ShadowEglHelper.framesShown();

		// At about 16 ms per buffer swap, 1.5 s leaves room for far more than the ten extra frames
		// checked below.
		host.run(1500);

		assertTrue("frames drawn on the GL thread", ShadowEglHelper.framesShown() > frames + 10);
		assertTrue((Boolean) field(renderer, "mSurfaceCreated"));
		assertNotEquals(carX, car.GetXTranslate(), 0f);

		host.touch(300, 900);
		assertEquals(300f, renderer.mEventX, 0f);
		assertEquals(900f, renderer.mEventY, 0f);

		host.engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, 0, 0);
		assertEquals(0.25f, renderer.xOffset, 0f);
		// Worked: xOffset 0.25 gives (0.25 - 0.5) * 6.5 = -1.625 scene units of camera shift.
		assertEquals((0.25f - 0.5f) * 6.5f, (Float) field(renderer, "mCamDevOffset"), 1e-6f);
	}

	@Test
	public void destroyingTheEngineEndsTheRenderersThreads() throws Exception {
		WallpaperHost host = new WallpaperHost().attach(false, 1080, 1920);
		Thread physics = field(host.renderer(), "mUpdatePhisicsThread");
		Thread weather = field(host.renderer(), "mUpdateWeatherPhisicsThread");

		// Idling the main looper lets the destroy call run; each join then waits at most 3 s, so a
		// thread that never ends fails the test instead of hanging it.
		host.wallpaperEngine.destroy();
		WallpaperHost.idle();
		physics.join(3000);
		weather.join(3000);
		assertFalse(physics.isAlive() || weather.isAlive());
	}

	@Test
	public void settingsReachTheRendererAtStartAndWhenChanged() throws Exception {
		WallpaperHost host = new WallpaperHost();
		SharedPreferences prefs = host.service.getSharedPreferences(PlasticineSquare.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// Committed before attach so the renderer sees it at start; the tramway key is left unset
		// to check its default comes through as true.
		prefs.edit().putBoolean("DogOnIceOnOf", false).commit();
		host.attach(false, 1080, 1920);
		PlasticineSquareRenderer renderer = host.renderer();
		assertFalse((Boolean) field(renderer, "mPrefDog"));
		assertTrue((Boolean) field(renderer, "mPrefTramway1"));

		prefs.edit().putBoolean("TramwayOnOf", false).putString("TimeOfDay", "4").commit();
		WallpaperHost.idle();
		assertFalse((Boolean) field(renderer, "mPrefTramway1"));
		assertFalse((Boolean) field(renderer, "mAutoMde"));
		KMAETimeOfDay townTime = field(field(renderer, "mTownObjects"), "mTimeOfDay");
		assertEquals(4, townTime.getCurrentToD());
	}

	/** Where a scene point lies on the wallpaper's surface in portrait, seen by the camera at z 5.2. */
	private static float[] screenPoint(PlasticineSquareRenderer renderer, float x, float y, float cameraOffset) {
		int width = field(renderer, "mCanvasWidth");
		int height = field(renderer, "mCanvasHeight");
		// Worked for 1080 x 1920: vertical half-extent 0.055 / 0.1 * 5.2 = 2.86, horizontal 2.86 *
		// 1080 / 1920 = 1.60875 scene units.
		float halfWidth = 0.055f * width / height / 0.1f * 5.2f;
		float halfHeight = 0.055f / 0.1f * 5.2f;
		// Maps each axis from [-half, half] to [0, size]; y is flipped because surface rows grow
		// downward.
		return new float[] { ((x - cameraOffset) / halfWidth + 1) / 2 * width, height - (y / halfHeight + 1) / 2 * height };
	}

	@Test
	public void touchTogglesAWindowAtNightAndMakesTheDogBarkByDay() throws Exception {
		WallpaperHost host = new WallpaperHost();
		SharedPreferences prefs = host.service.getSharedPreferences(PlasticineSquare.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		prefs.edit().putString("TimeOfDay", "4").commit();
		host.attach(false, 1080, 1920);
		host.run(300);
		// Sounds wait 2 s between plays; a device's clock is long past that at start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		PlasticineSquareRenderer renderer = host.renderer();

		// The leftmost home screen shows the left houses.
		host.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
		TownObjectSingle window = field(field(renderer, "mTownObjects"), "mLeft2");
		// Offset 0 gives a camera shift of (0 - 0.5) * 6.5 = -3.25, the same rule checked in the
		// first test.
		float[] at = screenPoint(renderer, field(window, "xInitCenter"), field(window, "yInitCenter"), -3.25f);
		boolean lit = field(window, "turnedOnOf");
		host.touch(at[0], at[1]);
		assertEquals("the window is switched", !lit, field(window, "turnedOnOf"));

		prefs.edit().putString("TimeOfDay", "2").commit();
		host.engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
		String bark = "android.resource://" + host.service.getPackageName() + "/" + R.raw.dog;
		// Registering a 500 ms clip with no preparation delay lets ShadowMediaPlayer accept the
		// bark's data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.service, Uri.parse(bark)), new ShadowMediaPlayer.MediaInfo(500, 0));
		KMAEActor dog = field(renderer, "mDogAct");
		// Offset 0.5 centres the camera: (0.5 - 0.5) * 6.5 = 0.
		at = screenPoint(renderer, dog.GetTranslateX(), dog.GetTranslateY(), 0f);
		host.touch(at[0], at[1]);
		MediaPlayer player = field(field(renderer, "mDog"), "mMediaPlayer");
		assertEquals(DataSource.toDataSource(host.service, Uri.parse(bark)), shadowOf(player).getDataSource());
	}
}
