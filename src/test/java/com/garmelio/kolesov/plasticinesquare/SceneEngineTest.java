package com.garmelio.kolesov.plasticinesquare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;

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
		Matrix.multiplyMM(viewModel, 0, view, 0, model, 0);
		float[] expected = new float[16];
		Matrix.multiplyMM(expected, 0, projection, 0, viewModel, 0);
		assertArrayEquals(expected, ReflectionHelpers.<float[]>getField(polygon, "mMVPMatrix"), 1e-6f);
	}

	@Test
	public void randomWeatherStaysInsideTheRangesCloudsAndTownObjectsAccept() {
		KMAEWeather weather = new KMAEWeather();
		boolean noClouds = false, allClouds = false, calm = false, strongestWind = false;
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
}
