/*
 * Draws and animates one vehicle: a body quad and, when the options hold "WheelsSizeX", one wheel
 * object drawn twice, all placed from a shared KMAEActor. Sizes, textures, wheel offsets and the
 * sound come from the options Bundle. onSurfaceCreated loads the textures and sets the first
 * shaders. Each frame, UpdatePhisics advances the actor and copies its position and speed, and
 * draw builds the vehicle matrix from them and swaps between day and night shaders after the time
 * of day changes. A touch at any time of day except 4 may start the engine sound through a new
 * MediaPlayer.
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

/**
 * Draws a vehicle made of a VehicleBody and wheels moved by a KMAEActor.
 * This class also sets shaders for the wheels and the body depending on the
 * time of day and plays the vehicle sound on touch.
 *
 */

public class Vehicle implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	private VehicleWeel mVehicleWeel1;
	private VehicleBody mVehicleBody1;

	private KMAEActor mVehicleAct;
	private float mVehicleTranslateX;
	private float mVehicleTranslateY;
	private float mVehicleLimitY;
	private float mSpeed;
	/**
	 * The wheel object exists only when this Bundle holds "WheelsSizeX", and every wheel access
	 * checks that key first.
	 */
	private final Bundle mVehicleOptions;
	/**
	 * Shader sources are static, so all vehicles share them and each constructor reassigns them;
	 * fragmentShaderCodeCurrent likewise holds a single day or night choice for every instance.
	 */
	private static String vertexShaderCode;
	private static String fragmentShaderCode;
	private static String fragmentShaderCodeNight;
	private static String fragmentShaderCodeCurrent;
	private KMAETimeOfDay mTimeOfDay;
	private int mCarType;
	/**
	 * Set to true in the constructor and never changed in this class, so update, draw and touch
	 * handling always run.
	 */
	private boolean prefShowTractor;
	private MediaPlayer mMediaPlayer;
	private Context mContext;
	private float prefSoundsVolume;
	private boolean prefSounds;

	public Vehicle(KMGE_Scene currentScene, String LayerName, int CarType,
			Bundle vehicleOptions, KMAEActor VehicleAct) {
		mVehicleOptions = vehicleOptions;
		prefSounds= true;
		mTimeOfDay = new KMAETimeOfDay();
		mVehicleAct = VehicleAct;
		mCarType = CarType;
		prefShowTractor = true;
		prefSoundsVolume = 0.4f;
        mContext= currentScene.getContext();
		float zLayer = currentScene.getLayerByName(LayerName).getLayerZ();
		vertexShaderCode = "uniform mat4 u_modelViewProjectionMatrix;"
				+ "attribute vec3 a_vertex;" + "attribute vec3 a_normal;"
				+ "attribute vec4 a_color;" + "attribute vec2 a_texcoord;"
				+ "varying vec3 v_vertex;" + "varying vec3 v_normal;"
				+ "varying vec4 v_color;" + "varying vec2 v_texcoord;"
				+ "void main() {" + "v_vertex=a_vertex;"
				+ "vec3 n_normal=normalize(a_normal);" + "v_normal=n_normal;"
				+ "v_color=a_color;" + "v_texcoord=a_texcoord;"
				+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);}";
		fragmentShaderCode = "precision mediump float;" 
				+ "uniform sampler2D u_texture; "
				// The input texture.
				+ "\n"
				+ "uniform vec3 u_camera;"
				+ "uniform vec3 u_lightPosition;"
				+ "varying vec3 v_vertex;"
				+ "varying vec3 v_normal;"
				+ "varying vec4 v_color;"
				+ "varying vec2 v_texcoord;"
				+ "void main() {"
				+ "vec3 n_normal=normalize(v_normal);"
				+ "vec4 one=vec4(1.0,1.0,1.0,1);"
				+ "gl_FragColor =  texture2D(u_texture, v_texcoord);}";

		// The night variant multiplies the texture colour by 0.5 in RGB and by 1.0 in alpha,
		// halving brightness while keeping transparency.
		fragmentShaderCodeNight = "precision mediump float;"
				+ "uniform sampler2D u_texture; "
				// The input texture.
				+ "\n"
				+ "uniform vec3 u_camera;"
				+ "uniform vec3 u_lightPosition;"
				+ "varying vec3 v_vertex;"
				+ "varying vec3 v_normal;"
				+ "varying vec4 v_color;"
				+ "varying vec2 v_texcoord;"
				+ "void main() {"
				+ "vec3 n_normal=normalize(v_normal);"
				+ "vec4 one=vec4(0.5, 0.5, 0.5,\t1.0);"
				+ "gl_FragColor = one * texture2D(u_texture, v_texcoord);}";

		fragmentShaderCodeCurrent = fragmentShaderCode;

		// The car type is passed on so the body can skip its own bobbing for type 3; the wheel
		// sits slightly in front of the body at zLayer + 0.01.
		mVehicleBody1 = new VehicleBody(0, 0, 0, zLayer,
				vehicleOptions.getFloat("VehicleSizeX", 0),
				vehicleOptions.getFloat("VehicleSizeY", 0), 0, mCarType);
		if (vehicleOptions.containsKey("WheelsSizeX")) {
			// The wheel receives the same actor as the vehicle.
			mVehicleWeel1 = new VehicleWeel(0, -0.422f, -0.4f, zLayer + 0.01f,
					vehicleOptions.getFloat("WheelsSizeX", 0),
					vehicleOptions.getFloat("WheelsSizeY", 0), 0, 1, mVehicleAct);

		}

	}

	public void onSurfaceCreated(Resources Res) {
		int VehicleTexture = mVehicleOptions.getInt("VehicleTexture", 0);
		int VehicleWheelTexture = mVehicleOptions.getInt("WheelTexture", 0);
		KMGETexture tex1 = new KMGETexture(Res, VehicleTexture,
                VehicleTexture, true);
		mVehicleBody1.setTexture(tex1.getName(), 0);
		// The wheel texture is loaded only when both the wheel size key and the wheel texture key
		// are present.
		if (mVehicleOptions.containsKey("WheelsSizeX") && mVehicleOptions.containsKey("WheelTexture")) {
			KMGETexture tex11 = new KMGETexture(Res, VehicleWheelTexture,
                    VehicleWheelTexture, true);

			mVehicleWeel1.setTexture(tex11.getName());
		}
		// Sets the shaders for the current time of day without checking the change flag, then
		// clears the flag, so renewShaders in draw reacts only to later changes.
		renewShaders1();
	}

	public float GetSpeed() {

		return mSpeed;
	}

	public void UpdatePhisics() {
		if (prefShowTractor) {
			// The actor is advanced before its speed and position are read, so draw uses this
			// frame's values.
			mVehicleAct.updatephisics(0);
			mSpeed = mVehicleAct.GetXSpeed();
			mVehicleBody1.UpdatePhisics();
			if (mVehicleOptions.containsKey("WheelsSizeX")) {
				mVehicleWeel1.UpdatePhisics();
			}

			mVehicleTranslateX = mVehicleAct.GetTranslateX();
			mVehicleTranslateY = mVehicleAct.GetTranslateY();
			// draw adds the actor's Y limit to its Y translate to get the height on screen.
			mVehicleLimitY = mVehicleAct.GetYLimit();

		}
	}

	public float[] draw(KMGE_Scene currentScene) {
		// Returned so callers can attach things to the vehicle; when the vehicle is hidden this
		// array stays all zeros.
		float[] modelTractorMatrix = new float[16];
		
		if (prefShowTractor) {
			// Create shader from pref
			renewShaders();
			float[] modelMatrix1 = new float[16];
			float[] modelMatrix2 = new float[16];
			float[] modelMatrix3 = new float[16];

			float Wheel1Offset = mVehicleOptions.getFloat("Wheel1offsetX", 0);
			float Wheel2Offset = mVehicleOptions.getFloat("Wheel2offsetX", 0);
			float WheelsOffsetY = mVehicleOptions.getFloat("WheelsOffsetY", 0);
			Matrix.setIdentityM(modelTractorMatrix, 0);
			Matrix.translateM(modelTractorMatrix, 0, mVehicleTranslateX,
					mVehicleTranslateY + mVehicleLimitY, 0);
			// A positive X speed turns the vehicle 180 degrees about the Y axis, so it faces the
			// way it moves.
			if (mSpeed > 0) {
				Matrix.rotateM(modelTractorMatrix, 0, 180f, 0, 1, 0);

			}
			// Each part gets its own copy of the vehicle matrix, made by multiplying it with
			// identity, because VehicleBody.draw translates the matrix it receives in place.
			Matrix.setIdentityM(modelMatrix1, 0);
			Matrix.multiplyMM(modelMatrix1, 0, modelTractorMatrix, 0,
					modelMatrix1, 0);
			// Turned toward +X the quads show their back faces, so culling is off while the
			// vehicle draws, as around the skaters, and is restored after the wheels.
			KMGE_OpenGL.disableCullFace();
			mVehicleBody1.draw(currentScene, modelMatrix1);
			if (mVehicleOptions.containsKey("WheelsSizeX")) {
				Matrix.setIdentityM(modelMatrix2, 0);
				Matrix.multiplyMM(modelMatrix2, 0, modelTractorMatrix, 0,
						modelMatrix2, 0);
				// One wheel object is drawn twice, each time with its own X offset and the shared
				// Y offset; missing keys give offset 0.
				Matrix.translateM(modelMatrix2, 0, Wheel1Offset, WheelsOffsetY,
						0);
				mVehicleWeel1.draw(currentScene, modelMatrix2);
				Matrix.setIdentityM(modelMatrix3, 0);
				Matrix.multiplyMM(modelMatrix3, 0, modelTractorMatrix, 0,
						modelMatrix3, 0);
				Matrix.translateM(modelMatrix3, 0, Wheel2Offset, WheelsOffsetY,
						0);
				mVehicleWeel1.draw(currentScene, modelMatrix3);
			}
			KMGE_OpenGL.enableCullFace();
		}
		return modelTractorMatrix;

	}

	public void SurfaceChanged(boolean xLargeMode, Resources res) {

	}

	public void setScreenOffset(float camDevOffset) {

	}

	private void SetShaders() {
		// The body applies only its second argument, the current fragment shader.
		mVehicleBody1.setShader(vertexShaderCode, fragmentShaderCodeCurrent,
				fragmentShaderCode);
		if (mVehicleOptions.containsKey("WheelsSizeX")) {
			mVehicleWeel1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		}

	}

	private void renewShaders() {
		// Acts only when the time-of-day change flag is set and then clears it, so shaders are
		// rebuilt once per change instead of every frame. Time of day 4 selects the night shader,
		// except for car type 3, which keeps the day shader.
		if (mTimeOfDay.getChangeToDflag()) {

			if (mTimeOfDay.getCurrentToD() == 4) {
				if (mCarType != 3) {
					fragmentShaderCodeCurrent = fragmentShaderCodeNight;
					
				} else {
					fragmentShaderCodeCurrent = fragmentShaderCode;
					
				}
				SetShaders();
			} else {
				fragmentShaderCodeCurrent = fragmentShaderCode;
				SetShaders();

			}
			mTimeOfDay.resetChangeToDfalg();
		}

	}

	/**
	 * Makes the same choice as renewShaders without waiting for the change flag.
	 */
	private void renewShaders1() {

		if (mTimeOfDay.getCurrentToD() == 4 && mCarType != 3) {
			fragmentShaderCodeCurrent = fragmentShaderCodeNight;
			SetShaders();
		} else {
			fragmentShaderCodeCurrent = fragmentShaderCode;
			SetShaders();

		}
		mTimeOfDay.resetChangeToDfalg();
	}

	public void SetPref(int prefCode, int prefSky) {
		if (prefCode == 0) {
			mTimeOfDay.SetTimeOfDay(prefSky);
		}

		if (prefCode == 4) {
			// Volume is given in tenths: a value of 4 gives the default 0.4.
			prefSoundsVolume = (float) prefSky / 10f;
		}

	}

	public void SetPrefBoolean(int paramCode, boolean prefVal) {
		if (paramCode == 5) {
			prefSounds = prefVal;
		
		}

	}

	public void OnMotion(int eventAction, float glX, float glY) {
		// Touches do nothing at time of day 4. An actor result of 2 skips the sound, and every
		// other result asks setTouch to play it.
		if (prefShowTractor && mTimeOfDay.getCurrentToD() != 4) {
			int result = mVehicleAct.OnTouch(eventAction, glX, glY, 0.5f,
					0.25f, 0, mVehicleAct.GetYLimit());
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

				break;

			}
		}

	}

	private void setTouch(boolean b) {
		if (b) {
			// Without a "VehicleSound" option, plays the packaged tractor engine resource through
			// an android.resource URI built from the package name and resource id.
			String resString = mVehicleOptions.getString("VehicleSound",
                    "android.resource://" + mContext.getPackageName() + "/"
							+ R.raw.tractor_engine);

			// Sound starts only when the actor's WaitForTime(2000) returns true and its
			// WaitForActionEnd returns false.
			if (mVehicleAct.WaitForTime(2000)) {

				if (!mVehicleAct.WaitForActionEnd()) {
					MediaPlayerPlaySound(resString);
				}

			}

		}

	}
	

	private void MediaPlayerPlaySound(String ResSound) {
			
			// A new player is made for each sound; the field keeps only the latest one, which
			// onDestroy releases.
			mMediaPlayer = new MediaPlayer();
			
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);

			mMediaPlayer.setVolume(prefSoundsVolume, prefSoundsVolume);
			Uri myUri = Uri.parse(ResSound);
			// If the data source cannot be set, the player is released and no sound plays.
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
			// Preparation runs asynchronously, and onPrepared starts playback.
			mMediaPlayer.prepareAsync();
				

	}

	public void onDestroy() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}

	}

	public int getCurrentActorStep() {
		// Returns 0 when no actor was given.
		if (mVehicleAct == null) {
			return 0;
		} else {
			return mVehicleAct.getNumOfStep();
		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		if (!mp.isPlaying()) {
			mp.start();
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		 mp.stop();
		    mp.reset();
		    mp.release();

	}

}
