/*
 * Unit tests for scene-engine parts used outside the renderer. They cover the time-of-day change
 * flag, a polygon's MVP matrix, the ranges of random weather, the symmetric fading spin of an
 * actor, and the X speed of a step with no X travel. The last test checks that a tram given a
 * wheel texture but no wheels still loads and keeps its day shader.
 */
package com.garmelio.kolesov.plasticinesquare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SceneEngineTest {

	@Test
	public void timeOfDayFlagIsRaisedOncePerChange() {
		KMAETimeOfDay timeOfDay = new KMAETimeOfDay();
		// The flag rises only on a new value: setting 4 raises it, a reset followed by 4 again
		// leaves it down, and 2 raises it again.
		timeOfDay.SetTimeOfDay(4);
		assertTrue(timeOfDay.getChangeToDflag());
		assertEquals(4, timeOfDay.getCurrentToD());

		timeOfDay.resetChangeToDfalg();
		timeOfDay.SetTimeOfDay(4);
		assertFalse(timeOfDay.getChangeToDflag());

		timeOfDay.SetTimeOfDay(2);
		assertTrue(timeOfDay.getChangeToDflag());
	}

	@Test
	public void polygonBuildsItsMvpFromTheScenesViewAndProjection() {
		KMGE_Scene scene = new KMGE_Scene(RuntimeEnvironment.getApplication());
		KMGE_OpenGL openGL = new KMGE_OpenGL();
		float[] view = new float[16];
		// The camera sits at (1, -0.14, 5.2) looking at (1, -0.14, 0) with +Y up; the frustum's
		// near plane is at 0.1 and its far plane at 10.
		Matrix.setLookAtM(view, 0, 1f, -0.14f, 5.2f, 1f, -0.14f, 0f, 0f, 1f, 0f);
		float[] projection = new float[16];
		Matrix.frustumM(projection, 0, -0.03f, 0.03f, -0.055f, 0.055f, 0.1f, 10f);
		openGL.set_matrix_V(view);
		openGL.set_matrix_P(projection);
		scene.setOpenGL(openGL);

		KMGEPolygon polygon = new KMGEPolygon(0f, 0f, 0f, 1f, 0.5f, 1f, 0f, 0f, 1f);
		float[] model = new float[16];
		Matrix.setIdentityM(model, 0);
		Matrix.translateM(model, 0, 2f, 1.5f, 0.0001f);
		polygon.rotate(30f, model);
		polygon.draw(scene, model);

		float[] viewModel = new float[16];
		// The expected matrix is P times V times M, with M already carrying the polygon's
		// rotation; draw must store exactly this in mMVPMatrix, within 1e-6.
		Matrix.multiplyMM(viewModel, 0, view, 0, model, 0);
		float[] expected = new float[16];
		Matrix.multiplyMM(expected, 0, projection, 0, viewModel, 0);
		assertArrayEquals(expected, ReflectionHelpers.<float[]>getField(polygon, "mMVPMatrix"), 1e-6f);
	}

	@Test
	public void randomWeatherStaysInsideTheRangesCloudsAndTownObjectsAccept() {
		KMAEWeather weather = new KMAEWeather();
		boolean noClouds = false, allClouds = false, calm = false, strongestWind = false;
		// Across 1000 draws every value must stay in range, and each end value must appear at
		// least once, so a generator that never yields 0 or 10 clouds, or 0 or 14 wind, fails.
		for (int i = 0; i < 1000; i++) {
			weather.GenerateRandomWeatherConditions();
			int cloudiness = weather.getCloudiness();
			int wind = weather.getWindSpeed();
			assertTrue("cloudiness " + cloudiness, cloudiness >= 0 && cloudiness <= 10);
			// Stored plus one and divided into 15, so 14 is the last nonzero factor.
			assertTrue("wind " + wind, wind >= 0 && wind <= 14);
			noClouds |= cloudiness == 0;
			allClouds |= cloudiness == 10;
			calm |= wind == 0;
			strongestWind |= wind == 14;
		}
		assertTrue(noClouds && allClouds && calm && strongestWind);
	}

	/** The angle after the actor turns for 60 ms from a kick of 6 that fades within 39 ms. */
	private static float angleAfterKick(float speed) {
		KMAEActor actor = new KMAEActor(0f, 0f, 0f, 0);
		actor.SetSpeedAround(speed, 10);
		actor.setLimitA(1000f);
		actor.SetAccelAround(6f, 3f);
		// Each of the six rounds steps the physics and then advances the main looper clock by 10
		// ms, so the actor sees 60 ms of time.
		for (int i = 0; i < 6; i++) {
			actor.updatephisicsA();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		return actor.GetAngle();
	}

	@Test
	public void actorKickFadesTheSameWayBothWaysAndAStepWithoutXTravelHasNoXSpeed() {
		// The same kick from speeds 1 and -1 must give angles equal in size and opposite in sign:
		// 18 and -18.
		assertEquals(18f, angleAfterKick(1f), 1e-4f);
		assertEquals(-18f, angleAfterKick(-1f), 1e-4f);

		// The arguments describe a step with no X travel, so GetXSpeed must be exactly 0.
		assertEquals(0f, new KMAEActorSteps(1f, 0f, 0f, 1f, 2f, 0f, 100).GetXSpeed(), 0f);
	}

	@Test
	public void tramWithAWheelTextureButNoWheelsLoadsAndKeepsItsDayShaderAtNight() {
		Context context = RuntimeEnvironment.getApplication();
		KMGE_Scene scene = new KMGE_Scene(context);
		scene.addSceneLayer("transport");
		Bundle options = new Bundle();
		options.putFloat("VehicleSizeX", 1f);
		options.putFloat("VehicleSizeY", 0.5f);
		options.putInt("VehicleTexture", R.drawable.tramway);
		options.putInt("WheelTexture", R.drawable.vehicle_wheel);
		Vehicle tram = new Vehicle(scene, "transport", 3, options, new KMAEActor(-4f, 0f, 0f, 0));
		// SetPref(0, 4) gives the night setting the test name refers to, and it is set before
		// onSurfaceCreated.
		tram.SetPref(0, 4);

		tram.onSurfaceCreated(context.getResources());

		// Reaches the body polygon's fragment shader through private fields. It must equal the
		// vehicle's own fragmentShaderCode, the day shader.
		String shader = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(tram, "mVehicleBody1"), "Polygon1"), "mFragmentShaderCode");
		assertEquals(ReflectionHelpers.getField(tram, "fragmentShaderCode"), shader);
	}
}
