package com.garmelio.kolesov.plasticinesquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmelio.kolesov.stubs.ShadowEglHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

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

		host.run(1500);

		assertTrue("frames drawn on the GL thread", ShadowEglHelper.framesShown() > frames + 10);
		assertTrue((Boolean) field(renderer, "mSurfaceCreated"));
		assertNotEquals(carX, car.GetXTranslate(), 0f);

		host.touch(300, 900);
		assertEquals(300f, renderer.mEventX, 0f);
		assertEquals(900f, renderer.mEventY, 0f);

		host.engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, 0, 0);
		assertEquals(0.25f, renderer.xOffset, 0f);
		assertEquals((0.25f - 0.5f) * 6.5f, (Float) field(renderer, "mCamDevOffset"), 1e-6f);
	}

	@Test
	public void settingsReachTheRendererAtStartAndWhenChanged() throws Exception {
		WallpaperHost host = new WallpaperHost();
		SharedPreferences prefs = host.service.getSharedPreferences(PlasticineSquare.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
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
}
