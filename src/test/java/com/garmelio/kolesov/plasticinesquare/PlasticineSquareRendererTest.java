package com.garmelio.kolesov.plasticinesquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlasticineSquareRendererTest {

	@Test
	public void drawsDayAndNightFramesWhileThePhysicsThreadsMoveACarAndACloud() throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		PlasticineSquareRenderer renderer = new PlasticineSquareRenderer(context.getResources(), context);
		// Day, set first so that automatic mode cannot switch the time of day from the clock.
		renderer.SetParam(0, "2");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		renderer.onVisibilityChanged(true);
		renderer.onDrawFrame(null);
		renderer.onSurfaceChanged(null, 1920, 1080);
		renderer.onDrawFrame(null);

		KMAEActor car = ReflectionHelpers.getField(renderer, "mCarAct1");
		KMAEActor cloud = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "mClouds"), "mCloudActor1");
		float carX = car.GetTranslateX();
		float cloudX = cloud.GetTranslateX();
		// The actors move by elapsed time, and Robolectric's clock moves only when told to.
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		long deadline = System.currentTimeMillis() + 5000;
		while ((car.GetTranslateX() == carX || cloud.GetTranslateX() == cloudX) && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}

		renderer.SetParam(0, "4");
		renderer.onDrawFrame(null);
		renderer.onVisibilityChanged(false);

		assertNotEquals(carX, car.GetTranslateX(), 0f);
		assertNotEquals(cloudX, cloud.GetTranslateX(), 0f);
		// The night frame switched the town to its night shaders and spent the change.
		KMAETimeOfDay town = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "mTownObjects"), "mTimeOfDay");
		assertEquals(4, town.getCurrentToD());
		assertFalse(town.getChangeToDflag());
	}
}
