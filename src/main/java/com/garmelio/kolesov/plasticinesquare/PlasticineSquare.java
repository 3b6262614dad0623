/*
 * Runs the live wallpaper. Each engine builds a PlasticineSquareRenderer, registers for changes to
 * the SharedPreferences file named by SHARED_PREFS_NAME, and forwards touches, home-screen offsets
 * and visibility to the renderer. onCreate pushes every key of SETTING_KEYS through
 * onSharedPreferenceChanged once, so the renderer starts with the stored values or the switch's
 * defaults, and later edits arrive through the same method. onDestroy unregisters the listener
 * before it releases the renderer. The two static getters hand the licence key and salt to their
 * callers.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper service. Its engine draws the scene with PlasticineSquareRenderer and hands
 * it the settings of the "PlasticineSquareSettings" file, at start and on every change.
 */
public class PlasticineSquare extends GLWallpaperService {
	/**
	 * The engine opens this name in MODE_PRIVATE, so a settings screen must write to this same
	 * file for its edits to reach the renderer.
	 */
	public static final String SHARED_PREFS_NAME = "PlasticineSquareSettings";

	// No licence key exists for this project: the licence check can't pass with this one.
	private static final String BASE64_PUBLIC_KEY = "YOUR_LICENSE_PUBLIC_KEY";
	private static final byte[] SALT = new byte[] { 23, -61, 44, 7, -98, 15, 66, -121, 90, 3, -45, 112, 8, -77, 51, 29, -6, 84, -33, 60 };

	// Setting keys of res/xml/wallpaperappsettings.xml. The weather mode comes before cloudiness
	// and wind, since SetIntParam acts only in manual mode.
	private static final String[] SETTING_KEYS = { "TimeOfDay", "WeatherMode", "Cloudiness", "WindSpeed", "ICECOLOR",
			"ChristmasTreeLights", "SoundsOnOf", "Snow", "CarOnOf", "TramwayOnOf", "BoyOnIceOnOf", "BirdsOnOf",
			"MoonAndStarsOnOf", "FireworksOnOf", "ChristmasTreeOnOff", "GirlOnIceOnOf", "DogOnIceOnOf" };

	public static String getKluch() {
		return BASE64_PUBLIC_KEY;
	}

	/**
	 * Returns the SALT array itself, not a copy, so every caller sees the same bytes.
	 */
	public static byte[] getSolomka() {
		return SALT;
	}

	@Override
	public Engine onCreateEngine() {
		return new PlasticineSquareEngine();
	}

	class PlasticineSquareEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener {
		private PlasticineSquareRenderer mRenderer;
		private SharedPreferences mPrefs;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// isPreview is set right after construction, before setRenderer takes the renderer.
			mRenderer = new PlasticineSquareRenderer(getResources(), PlasticineSquare.this);
			mRenderer.isPreview = isPreview();
			setRenderer(mRenderer);
			setTouchEventsEnabled(true);

			// The listener is registered before the replay loop, so a change made during the loop
			// is still delivered.
			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// Replays the keys in SETTING_KEYS order. A key with no stored value takes the
			// switch's default: for example, a missing Cloudiness reaches SetIntParam(1, 5).
			for (String key : SETTING_KEYS) {
				onSharedPreferenceChanged(mPrefs, key);
			}
		}

		@Override
		public void onDestroy() {
			// Unregistering first means no preference change is forwarded to mRenderer after its
			// onDestroy.
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			mRenderer.onDestroy();
			super.onDestroy();
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// The listener contract allows a null key, such as when the whole file is cleared;
			// nothing is forwarded then.
			if (key == null) return;
			switch (key) {
			// Each case maps a key to a renderer parameter index. List values stay strings for
			// SetParam, but Cloudiness and WindSpeed are parsed here, so a stored value that is
			// not an integer throws NumberFormatException out of this callback.
			case "TimeOfDay": mRenderer.SetParam(0, prefs.getString(key, "0")); break;
			case "WeatherMode": mRenderer.SetParam(14, prefs.getString(key, "0")); break;
			case "Cloudiness": mRenderer.SetIntParam(1, Integer.parseInt(prefs.getString(key, "5"))); break;
			case "WindSpeed": mRenderer.SetIntParam(2, Integer.parseInt(prefs.getString(key, "4"))); break;
			case "ICECOLOR": mRenderer.SetParam(6, prefs.getString(key, "0")); break;
			case "ChristmasTreeLights": mRenderer.SetParam(16, prefs.getString(key, "5")); break;
			case "SoundsOnOf": mRenderer.SetBooleanParam(5, prefs.getBoolean(key, true)); break;
			case "Snow": mRenderer.SetBooleanParam(7, prefs.getBoolean(key, true)); break;
			case "CarOnOf": mRenderer.SetBooleanParam(11, prefs.getBoolean(key, true)); break;
			case "TramwayOnOf": mRenderer.SetBooleanParam(12, prefs.getBoolean(key, true)); break;
			case "BoyOnIceOnOf": mRenderer.SetBooleanParam(13, prefs.getBoolean(key, true)); break;
			case "BirdsOnOf": mRenderer.SetBooleanParam(15, prefs.getBoolean(key, true)); break;
			case "MoonAndStarsOnOf": mRenderer.SetBooleanParam(17, prefs.getBoolean(key, true)); break;
			case "FireworksOnOf": mRenderer.SetBooleanParam(18, prefs.getBoolean(key, true)); break;
			// This is the only switch whose default is false.
			case "ChristmasTreeOnOff": mRenderer.SetBooleanParam(19, prefs.getBoolean(key, false)); break;
			case "GirlOnIceOnOf": mRenderer.SetBooleanParam(20, prefs.getBoolean(key, true)); break;
			case "DogOnIceOnOf": mRenderer.SetBooleanParam(21, prefs.getBoolean(key, true)); break;
			default: break;
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// The renderer sees the event before the base engine handles it.
			mRenderer.onTouchEvent(event);
			super.onTouchEvent(event);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			// Only the horizontal offset and its step are passed. With five home pages the step is
			// 0.25, and the middle page gives an xOffset of 0.5.
			mRenderer.onOffsetsChanged(xOffset, xOffsetStep);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mRenderer.onVisibilityChanged(visible);
			super.onVisibilityChanged(visible);
		}
	}
}
