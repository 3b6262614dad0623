/*
 * Animates and draws thirty-six snowflakes that share one layer depth, one pair of textures and
 * one shader source. It switches their fragment shader between a plain version and a dimmed
 * version as the time of day changes. The constructor creates the flakes. onSurfaceCreated then
 * builds the shader sources and hands them, with the textures, to every flake, after which
 * UpdatePhisics advances the flakes and draw renders them. The snowfall mode and a time-of-day
 * object owned by each instance are the shared state, and the day/night path in draw, SetShaders
 * and SetPref acts only when the mode is 1.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.content.res.Resources;

/**
 * Each flake has its own field, and each operation repeats one call per field. Adding or removing
 * a flake therefore means editing the field list, the constructor and the hand-written sequences
 * in onSurfaceCreated, draw, SetShaders and UpdatePhisics.
 */
public class Snowfall {
	/**
	 * Every flake is built with identical arguments and receives identical textures and shaders,
	 * and all are handled in field order from 0 to 35.
	 */
	private Snowflake snowflake0;
	private Snowflake snowflake1;
	private Snowflake snowflake2;
	private Snowflake snowflake3;
	private Snowflake snowflake4;
	private Snowflake snowflake5;
	private Snowflake snowflake6;
	private Snowflake snowflake7;
	private Snowflake snowflake8;
	private Snowflake snowflake9;
	private Snowflake snowflake10;
	private Snowflake snowflake11;
	private Snowflake snowflake12;
	private Snowflake snowflake13;
	private Snowflake snowflake14;
	private Snowflake snowflake15;
	private Snowflake snowflake16;
	private Snowflake snowflake17;
	private Snowflake snowflake18;
	private Snowflake snowflake19;
	private Snowflake snowflake20;
	private Snowflake snowflake21;
	private Snowflake snowflake22;
	private Snowflake snowflake23;
	private Snowflake snowflake24;
	private Snowflake snowflake25;
	private Snowflake snowflake26;
	private Snowflake snowflake27;
	private Snowflake snowflake28;
	private Snowflake snowflake29;
	private Snowflake snowflake30;
	private Snowflake snowflake31;
	private Snowflake snowflake32;
	private Snowflake snowflake33;
	private Snowflake snowflake34;
	private Snowflake snowflake35;
    /**
     * Time-of-day state owned by this instance. Its current value and its change flag decide which
     * fragment source the flakes receive, and renewShaders clears the flag after acting on it.
     */
    private KMAETimeOfDay mTimeOfDay = new KMAETimeOfDay();
	/**
	 * Only the value 1 enables the day/night shader switch and lets SetPref update the time of
	 * day. It is set by the constructor and by SetSnowFallMode.
	 */
	private int mPrefSnowfallMode;
	/**
	 * All shader sources stay null until onSurfaceCreated fills them, so draw must not run before
	 * that call.
	 */
	private String vertexShaderCode;
	private String fragmentShaderCode;
	/**
	 * Dimmed source, used only in mode 1 when the current time of day is 4.
	 */
	private String fragmentShaderCodeNight;
	/**
	 * Holds the same string object as fragmentShaderCode once onSurfaceCreated has run.
	 */
	private String fragmentShaderCodeDay;
	/**
	 * This is the fragment shader last handed to the flakes, set in onSurfaceCreated and
	 * renewShaders.
	 */
	private String fragmentShaderCodeCurrent;

	/**
	 * Creates the flakes but gives them no shaders or textures yet. The layer named LayerName must
	 * exist in scene, because its depth is read directly from the lookup result and given to every
	 * flake.
	 */
	public Snowfall(KMGE_Scene scene, String LayerName, int prefSnowfallMode) {
		float layerZ = scene.getLayerByName(LayerName).getLayerZ();
        mPrefSnowfallMode = prefSnowfallMode;
		// Every flake receives the starting mode here. Later calls to SetSnowFallMode change only
		// this class's copy, never the value passed to the flakes.
		snowflake0 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake1 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake2 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake3 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake4 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake5 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake6 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake7 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake8 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake9 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake10 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake11 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake12 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake13 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake14 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake15 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake16 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake17 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake18 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake19 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake20 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake21 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake22 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake23 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake24 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake25 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake26 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake27 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake28 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake29 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake30 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake31 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake32 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake33 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake34 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
		snowflake35 = new Snowflake(layerZ, 0.002f, 5.0f, 3.0f, prefSnowfallMode);
    }

	/**
	 * Runs on each creation of the GL surface. It rebuilds the shader strings, creates both
	 * textures again, and then gives each flake the two texture names, the vertex source and the
	 * chosen fragment source.
	 */
	public void onSurfaceCreated(Resources resources) {

		// The pieces are joined without line breaks, which GLSL accepts because each declaration
		// and statement ends with a semicolon. The vertex shader passes the texture coordinate
		// through and positions the vertex with the model-view-projection matrix.
		vertexShaderCode =
				"uniform mat4 u_modelViewProjectionMatrix;" +
						"attribute vec3 a_vertex;" +
						"attribute vec3 a_normal;" +
						"attribute vec4 a_color;" +
						"attribute vec2 a_texcoord;" +
						"varying vec2 v_texcoord;" +
						"void main() {" +
						"v_texcoord=a_texcoord;" +
						"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +
						"}";

		// Day shader: each pixel is the plain texture sample at the interpolated coordinate.
		fragmentShaderCode =
				"precision mediump float;" +
						"uniform sampler2D u_texture; \n" +
						"uniform vec3 u_camera;" +
						"varying vec2 v_texcoord;" +
						"void main() {" +
						"vec4 one=vec4(1.0,1.0,1.0,1.0);" +
						"gl_FragColor =texture2D(u_texture, v_texcoord);" +
						"}";

		// Night shader multiplies the sample by (0.5, 0.5, 0.5, 1.0), which halves the colour and
		// keeps alpha. For example, a texel (1.0, 0.8, 0.6, 0.9) comes out as (0.5, 0.4, 0.3,
		// 0.9).
		fragmentShaderCodeNight =
				"precision mediump float;" +
						"uniform sampler2D u_texture; \n" +
						"uniform vec3 u_camera;" +
						"varying vec3 v_vertex;" +
						"varying vec2 v_texcoord;" +
						"void main() {" +
						"vec4 one=vec4(0.5, 0.5, 0.5,\t1.0);" +
						"gl_FragColor = one * texture2D(u_texture, v_texcoord);" +
						"}";
		// Because this is the same string as the day source, switching back to day in renewShaders
		// restores exactly what onSurfaceCreated picks outside night.
		fragmentShaderCodeDay = fragmentShaderCode;
		// Each surface creation gives the flakes the shader of the current time of day, as
		// renewShaders would.
		fragmentShaderCodeCurrent = (mPrefSnowfallMode == 1 && mTimeOfDay.getCurrentToD() == 4) ? fragmentShaderCodeNight : fragmentShaderCode;

		// Both textures are shared, so every flake gets the same pair of texture names.
		KMGETexture snow_tex_1 = new KMGETexture(resources, R.drawable.snowflake1, true);
		KMGETexture snow_tex_2 = new KMGETexture(resources, R.drawable.snowflake2, true);
		// Flakes get the chosen fragment source in any mode, but the night source can be chosen
		// only when the mode is 1.
		snowflake0.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake1.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake2.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake3.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake4.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake5.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake6.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake7.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake8.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake9.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake10.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake11.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake12.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake13.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake14.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake15.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake16.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake17.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake18.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake19.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake20.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake21.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake22.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake23.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake24.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake25.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake26.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake27.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake28.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake29.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake30.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake31.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake32.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake33.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake34.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		snowflake35.setShader(snow_tex_1.getName(), snow_tex_2.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
	}

	/**
	 * Checks for a pending time-of-day change before any flake is drawn. A shader switch therefore
	 * applies to the whole frame that first notices it, not to only some of the flakes.
	 */
	public void draw(KMGE_Scene currentScene) {
		renewShaders();
		snowflake0.draw(currentScene);
		snowflake1.draw(currentScene);
		snowflake2.draw(currentScene);
		snowflake3.draw(currentScene);
		snowflake4.draw(currentScene);
		snowflake5.draw(currentScene);
		snowflake6.draw(currentScene);
		snowflake7.draw(currentScene);
		snowflake8.draw(currentScene);
		snowflake9.draw(currentScene);
		snowflake10.draw(currentScene);
		snowflake11.draw(currentScene);
		snowflake12.draw(currentScene);
		snowflake13.draw(currentScene);
		snowflake14.draw(currentScene);
		snowflake15.draw(currentScene);
		snowflake16.draw(currentScene);
		snowflake17.draw(currentScene);
		snowflake18.draw(currentScene);
		snowflake19.draw(currentScene);
		snowflake20.draw(currentScene);
		snowflake21.draw(currentScene);
		snowflake22.draw(currentScene);
		snowflake23.draw(currentScene);
		snowflake24.draw(currentScene);
		snowflake25.draw(currentScene);
		snowflake26.draw(currentScene);
		snowflake27.draw(currentScene);
		snowflake28.draw(currentScene);
		snowflake29.draw(currentScene);
		snowflake30.draw(currentScene);
		snowflake31.draw(currentScene);
		snowflake32.draw(currentScene);
		snowflake33.draw(currentScene);
		snowflake34.draw(currentScene);
		snowflake35.draw(currentScene);
	}

	/**
	 * Changes only the mode field read by renewShaders, SetShaders and SetPref. Nothing is passed
	 * to the flakes, and the shaders they already hold stay in place until a time-of-day change is
	 * noticed while the mode is 1.
	 */
	public void SetSnowFallMode(int prefSnowFall) {
		mPrefSnowfallMode = prefSnowFall;
	}

	/**
	 * Pushes the vertex source and fragmentShaderCodeCurrent to every flake through the
	 * two-argument setShader, which passes no texture names. It does nothing unless the mode is 1.
	 */
	private void SetShaders() {
		if (mPrefSnowfallMode == 1) {
			snowflake0.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake2.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake3.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake4.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake5.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake6.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake7.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake8.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake9.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake10.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake11.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake12.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake13.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake14.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake15.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake16.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake17.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake18.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake19.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake20.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake21.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake22.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake23.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake24.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake25.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake26.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake27.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake28.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake29.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake30.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake31.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake32.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake33.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake34.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
			snowflake35.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		}
	}

	/**
	 * Runs once per draw. Example: with mode 1, the flag set and time of day 4, the night source
	 * becomes current, all 36 flakes receive it, and the flag is cleared so the next frame skips
	 * the work.
	 */
	private void renewShaders() {
		if (mPrefSnowfallMode == 1 && mTimeOfDay.getChangeToDflag()) {
			// Value 4 is the only time of day that selects the night source; every other value
			// selects the day source.
			if (mTimeOfDay.getCurrentToD() == 4) {
				fragmentShaderCodeCurrent = fragmentShaderCodeNight;
				SetShaders();
			}
			else {
				fragmentShaderCodeCurrent = fragmentShaderCodeDay;
				SetShaders();
			}
			// The flag is cleared only inside the mode-1 branch. In any other mode a raised flag
			// stays set and is acted on at the first draw after the mode becomes 1.
			mTimeOfDay.resetChangeToDfalg();
		}
	}

	/**
	 * Advances every flake by one step in field order, without touching the shaders or the time of
	 * day.
	 */
	public void UpdatePhisics() {
		snowflake0.UpdatePhisics();
		snowflake1.UpdatePhisics();
		snowflake2.UpdatePhisics();
		snowflake3.UpdatePhisics();
		snowflake4.UpdatePhisics();
		snowflake5.UpdatePhisics();
		snowflake6.UpdatePhisics();
		snowflake7.UpdatePhisics();
		snowflake8.UpdatePhisics();
		snowflake9.UpdatePhisics();
		snowflake10.UpdatePhisics();
		snowflake11.UpdatePhisics();
		snowflake12.UpdatePhisics();
		snowflake13.UpdatePhisics();
		snowflake14.UpdatePhisics();
		snowflake15.UpdatePhisics();
		snowflake16.UpdatePhisics();
		snowflake17.UpdatePhisics();
		snowflake18.UpdatePhisics();
		snowflake19.UpdatePhisics();
		snowflake20.UpdatePhisics();
		snowflake21.UpdatePhisics();
		snowflake22.UpdatePhisics();
		snowflake23.UpdatePhisics();
		snowflake24.UpdatePhisics();
		snowflake25.UpdatePhisics();
		snowflake26.UpdatePhisics();
		snowflake27.UpdatePhisics();
		snowflake28.UpdatePhisics();
		snowflake29.UpdatePhisics();
		snowflake30.UpdatePhisics();
		snowflake31.UpdatePhisics();
		snowflake32.UpdatePhisics();
		snowflake33.UpdatePhisics();
		snowflake34.UpdatePhisics();
		snowflake35.UpdatePhisics();
	}

	/**
	 * Handles only preference key 0, and only in mode 1, where iValue is forwarded as the time of
	 * day. Other keys, and key 0 in other modes, are ignored. The shaders change only when
	 * renewShaders later finds the change flag raised.
	 */
	public void SetPref(int iWhat, int iValue) {
		if (iWhat == 0 && mPrefSnowfallMode == 1) {
			mTimeOfDay.SetTimeOfDay(iValue);
		}
	}

}
