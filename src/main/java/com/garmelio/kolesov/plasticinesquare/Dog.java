/*
 * Draws an animated dog character made of a body and a head, switches its shaders between day and
 * night looks, and plays a sound when it is touched. The constructor reads sizes from the options
 * bundle and builds the two parts. onSurfaceCreated then loads textures and sets the first
 * shaders, so it must run before draw. Each frame the caller runs UpdatePhisics and then draw. The
 * time-of-day object is shared by draw, OnMotion and SetPref, and the shader strings are static,
 * so every instance shares them.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Bundle;

import java.io.IOException;

public class Dog
		implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {

	private float mVehicleTranslateX, mVehicleTranslateY, mSpeed, mInitX, mInitY;
	private final Bundle mVehicleOptions;
	private DogBody mDogBody1;
	private DogHead mDogHead1;
	private boolean mPrefSoundOnOff;
	private float prefSoundsVolume;
	private KMAETimeOfDay mTimeOfDay;
	private int mCarType;
	private boolean prefShowDog;
	/**
	 * Static, so each new Dog reassigns them and the night/day choice in fragmentShaderCodeCurrent
	 * is shared by every instance.
	 */
	private static String vertexShaderCode, fragmentShaderCode, fragmentShaderCodeNight, fragmentShaderCodeCurrent;

	private KMAEActor mVehicleAct;
	private Context mContext;


	private float mVehicleLimitY;

	public Dog(KMGE_Scene currentScene, String LayerName, int CarType, Bundle vehicleOptions,
	           float initX, float initY, KMAEActor act) {

		float xSize,
				ySize,
				zLayer = 0.0f;

		mVehicleAct = act;

		mInitX = initX;
		mInitY = initY;

		mVehicleOptions = vehicleOptions;

		mPrefSoundOnOff = true;

		mTimeOfDay = new KMAETimeOfDay();

		mCarType = CarType;

		prefShowDog = true;


		prefSoundsVolume = 0.4f;


		mContext = currentScene.getContext();

		// The layer's Z sets the depth of both parts; the head goes a little in front of or behind
		// it (see below).
		zLayer = currentScene.getLayerByName(LayerName).getLayerZ();

		vertexShaderCode =
				"uniform mat4 u_modelViewProjectionMatrix;" +
						"attribute vec3 a_vertex;" +
						"attribute vec3 a_normal;" +
						"attribute vec4 a_color;" +
						"attribute vec2 a_texcoord;" +
						"varying vec3 v_vertex;" +
						"varying vec3 v_normal;" +
						"varying vec4 v_color;" +
						"varying vec2 v_texcoord;" +
						"void main() {" +
						"v_vertex=a_vertex;" +
						"vec3 n_normal=normalize(a_normal);" +
						"v_normal=n_normal;" +
						"v_color=a_color;" +
						"v_texcoord=a_texcoord;" +
						"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +
						"}";

		// Day shader: outputs the texel unchanged.
		fragmentShaderCode =
				"precision mediump float;" +
						"uniform sampler2D u_texture; \n" +
						"uniform vec3 u_camera;" +
						"uniform vec3 u_lightPosition;" +
						"varying vec3 v_vertex;" +
						"varying vec3 v_normal;" +
						"varying vec4 v_color;" +
						"varying vec2 v_texcoord;" +
						"void main() {" +
						"vec3 n_normal=normalize(v_normal);" +
						"vec4 one=vec4(1.0,1.0,1.0,1);" +
						"gl_FragColor =  texture2D(u_texture, v_texcoord);" +
						"}";

		// Night shader: multiplies the texel by (0.5, 0.5, 0.5, 1), halving RGB and keeping alpha;
		// a texel (0.8, 0.6, 0.4, 1) becomes (0.4, 0.3, 0.2, 1).
		fragmentShaderCodeNight =
				"precision mediump float;" +
						"uniform sampler2D u_texture; \n" +
						"uniform vec3 u_camera;" +
						"uniform vec3 u_lightPosition;" +
						"varying vec3 v_vertex;" +
						"varying vec3 v_normal;" +
						"varying vec4 v_color;" +
						"varying vec2 v_texcoord;" +
						"void main() {" +
						"vec3 n_normal=normalize(v_normal);" +
						"vec4 one=vec4(0.5, 0.5, 0.5,\t1.0);" +
						"gl_FragColor = one * texture2D(u_texture, v_texcoord);" +
						"}";
		fragmentShaderCodeCurrent = fragmentShaderCode;


		// Missing keys give size 0, so the polygon has no visible area.
		xSize = vehicleOptions.getFloat("VehicleSizeX", 0);
		ySize = vehicleOptions.getFloat("VehicleSizeY", 0);

		// Arguments map to (speedMode, xPos, yPos, zPos, kx, ky, backGroundMode, pos): the body
		// sits at the origin at depth zLayer, and the car type goes in as pos.
		mDogBody1 = new DogBody(0f, 0f,
				0.0f,
				zLayer,
				xSize, ySize, 0, mCarType);

		float xSizeW = vehicleOptions.getFloat("WheelsSizeX", 0);
		float ySizeW = vehicleOptions.getFloat("WheelsSizeY", 0);

		// The head is placed at x 0.05 and y 0.2 and at depth zLayer * 1.01; for zLayer 2.0 that
		// is 2.02.
		mDogHead1 = new DogHead(0f, 0.05f,
				0.2f,
				zLayer + zLayer * 0.01f,
				xSizeW, ySizeW, 0, 1);


	}

	public void onSurfaceCreated(Resources Res) {
		int DogBodyTexture, DogEyesTexture, DogHeadTexture;
		KMGETexture tex1, tex11, tex2;

		DogBodyTexture = mVehicleOptions.getInt("DogBodyTexture", 0);
		DogHeadTexture = mVehicleOptions.getInt("DogHeadTexture", 0);
		DogEyesTexture = mVehicleOptions.getInt("DogEyesTexture", 0);

		tex1 = new KMGETexture(Res, DogBodyTexture, DogBodyTexture, true);
		tex2 = new KMGETexture(Res, DogEyesTexture, DogEyesTexture, true);


		mDogBody1.setTexture(tex1.getName(), 0);

		// The head texture is built from both the head and eyes resource ids, while tex2 alone
		// goes to the eyes polygon.
		tex11 = new KMGETexture(Res, DogHeadTexture, DogEyesTexture, true);

		mDogHead1.setTexture(tex11.getName(), tex2.getName());
		// Picks the shader without waiting for the change flag, so the first frame already matches
		// the current time of day.
		renewShaders1();

	}

	public float GetSpeed() {
		return mSpeed;
	}

	public void UpdatePhisics() {
		if (prefShowDog) {
			mDogBody1.UpdatePhisics();
			mDogHead1.UpdatePhisics();
		}
	}

	public float[] draw(KMGE_Scene currentScene) {

		// The caller always gets a matrix back; if the dog is hidden it is all zeros, because
		// nothing sets it.
		float[] modelDogMatrix = new float[16];

		// the dog is hidden at night (time of day 4)
		if (prefShowDog && (mTimeOfDay.getCurrentToD() != 4)) {

			renewShaders();

			float modelMatrix1[] = new float[16];
			float modelMatrix2[] = new float[16];

			Matrix.setIdentityM(modelDogMatrix, 0);
			Matrix.translateM(modelDogMatrix, 0, mInitX + mVehicleTranslateX,
					mInitY + mVehicleTranslateY + mVehicleLimitY, 0.0f);
			// A positive speed mirrors the dog around the Y axis so it faces the other way.
			if (mSpeed > 0) {
				Matrix.rotateM(modelDogMatrix, 0, 180.0f, 0, 1, 0);
			}
			Matrix.scaleM(modelDogMatrix, 0, 0.8f, 0.8f, 1.f);


			// Each part gets its own copy of the dog matrix (identity times dog matrix). The
			// body's draw translates its matrix in place, and without a separate copy that offset
			// would also move the head.
			Matrix.setIdentityM(modelMatrix1, 0);
			Matrix.multiplyMM(modelMatrix1, 0, modelDogMatrix, 0, modelMatrix1, 0);
			mDogBody1.draw(currentScene, modelMatrix1);

			Matrix.setIdentityM(modelMatrix2, 0);
			Matrix.multiplyMM(modelMatrix2, 0, modelDogMatrix, 0, modelMatrix2, 0);
			mDogHead1.draw(currentScene, modelMatrix2);

		}
		return modelDogMatrix;
	}

	public void SurfaceChanged(boolean xLargeMode, Resources res) {

	}

	public void setScreenOffset(float camDevOffset) {
	}


	private void SetShaders() {
		mDogBody1.setShader(vertexShaderCode, fragmentShaderCodeCurrent, fragmentShaderCode);
		mDogHead1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);

	}

	/**
	 * Rebuilds shaders only when the time of day has changed since the last reset, not on every
	 * frame. Car type 3 keeps the day shader even at time of day 4.
	 */
	private void renewShaders() {
		if (mTimeOfDay.getChangeToDflag()) {
			if (mTimeOfDay.getCurrentToD() == 4 && mCarType != 3) {
				fragmentShaderCodeCurrent = fragmentShaderCodeNight;
				SetShaders();
			} else {
				fragmentShaderCodeCurrent = fragmentShaderCode;
				SetShaders();
			}
			mTimeOfDay.resetChangeToDfalg();
		}
	}


	/**
	 * Unconditional version used at surface creation; it ignores the car type and also clears the
	 * change flag.
	 */
	private void renewShaders1() {
		if (mTimeOfDay.getCurrentToD() == 4) {
			fragmentShaderCodeCurrent = fragmentShaderCodeNight;
			SetShaders();
		} else {
			fragmentShaderCodeCurrent = fragmentShaderCode;
			SetShaders();
		}
		mTimeOfDay.resetChangeToDfalg();
	}

	/**
	 * Code 0 sets the time of day from prefSky. Code 4 sets the volume to prefSky / 10, so 7 gives
	 * 0.7. Other codes are ignored.
	 */
	public void SetPref(int prefCode, int prefSky) {
		if (prefCode == 0) {
			mTimeOfDay.SetTimeOfDay(prefSky);
		}

		if (prefCode == 4) {
			prefSoundsVolume = (float) prefSky / 10.f;
		}

	}

	public void SetPrefBoolean(int paramCode, boolean prefVal) {
		if (paramCode == 5) {
			mPrefSoundOnOff = prefVal;
		}

	}

	/**
	 * Touches are ignored while the dog is hidden. The actor's touch result 2 means no sound, and
	 * any other result goes on to try a sound.
	 */
	public void OnMotion(int eventAction, float glX, float glY) {

		if (prefShowDog && (mTimeOfDay.getCurrentToD() != 4)) {

			int result = mVehicleAct.OnTouch(eventAction, glX, glY, 0.5f, 0.5f, 0, 0);
			switch (result) {
				case 0:
					setTouch(true);
					break;

				case 1:
					setTouch(true);
					break;

				case 2:
					setTouch(false);
					break;

				default:
					setTouch(true);
			}
		}

	}

	private void setTouch(boolean b) {
		String resString;

		if (b) {
			// Without a "VehicleSound" option, this falls back to the app's own raw resource URI,
			// built from the package name.
			resString = mVehicleOptions.getString("VehicleSound", "android.resource://" + mContext.getPackageName()
					+ "/" + R.raw.zog_long);

			// The sound plays only when the actor's WaitForTime(2000) check passes and
			// WaitForActionEnd returns false.
			if (mVehicleAct.WaitForTime(2000) && !mVehicleAct.WaitForActionEnd()) {
				MediaPlayerPlaySound(resString);
			}
		}
	}


	//MEDIAPLAYER ----------------------------------------------------------------------------------
	private MediaPlayer mMediaPlayer;


	/**
	 * Each call creates a new player and keeps only the latest one in mMediaPlayer. If
	 * setDataSource fails, the player is released and nothing plays. Otherwise onPrepared starts
	 * it and onCompletion stops, resets and releases it.
	 */
	private void MediaPlayerPlaySound(String ResSound) {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setLooping(false);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setVolume(prefSoundsVolume, prefSoundsVolume);
		Uri myUri = Uri.parse(ResSound);
		try {
			mMediaPlayer.setDataSource(mContext, myUri);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			mMediaPlayer.release();
			return;
		} catch (SecurityException e) {
			e.printStackTrace();
			mMediaPlayer.release();
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mMediaPlayer.release();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			mMediaPlayer.release();
			return;
		}
		mMediaPlayer.prepareAsync(); // prepare async to not block main thread
	}


	/**
	 * Releases only the most recently created player, if any.
	 */
	public void onDestroy() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
	}

	public int getCurrentActorStep() {
		// Returns 0 when no actor was supplied.
		return mVehicleAct == null ? 0 : mVehicleAct.getNumOfStep();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (!mp.isPlaying()) mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
		mp.reset();
		mp.release();
	}

}
