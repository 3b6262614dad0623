/*
 * Builds a layered town scene (sky, clouds, houses, vehicles, dog, birds, snow, console) and draws
 * it with OpenGL ES 2.0 as a wallpaper renderer. The constructor creates the layers, cameras and
 * scene objects, then starts two background threads that advance motion only while the wallpaper
 * is visible and the surface is ready. The host calls onSurfaceCreated, then onSurfaceChanged,
 * then onDrawFrame per frame. Touches and home-screen scroll offsets set a horizontal camera shift
 * that is applied to the view matrix at draw time. Preference setters take numeric codes and route
 * values either to scene objects or to flags that gate updating, drawing and touch handling.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Callbacks run on the host's GL thread while UpdatePhisics and UpdatePhisicsWeather run on their
 * own threads; of the state they share, only mVisible and mSurfaceCreated are volatile.
 */
public class PlasticineSquareRenderer implements GLWallpaperService.Renderer
{
	// Render Mode
	private boolean xLargeMode = false;
	
	// Sizes
	public float mdensity;
	/**
	 * Copy of mCanvasWidth, written in setSurfaceSize.
	 */
	public int mWidth;
	
	// Thread
	private Thread mUpdatePhisicsThread = new Thread(){
		public void run(){
			// Ticks about every 15 ms while visible and the surface is ready, and otherwise polls
			// once a second, until onDestroy interrupts it.
			while(!isInterrupted()){
				if(mVisible && mSurfaceCreated){
					try{
						Thread.sleep(15);
					} catch(InterruptedException e){
						// Catching InterruptedException clears the thread's interrupted flag, so
						// this return is what ends the loop when the interrupt lands during sleep;
						// the while check alone would not see it.
						return;
					}
					UpdatePhisics();
				} else {
					try{
						Thread.sleep(1000);
					} catch(InterruptedException e){
						return;
					}
				}
			}
		}
	};
	
	/**
	 * Same loop as mUpdatePhisicsThread but advances clouds and snow, so weather motion ticks
	 * independently of vehicles and town objects.
	 */
	private Thread mUpdateWeatherPhisicsThread = new Thread(){
		public void run(){
			while(!isInterrupted()){
				if(mVisible && mSurfaceCreated){
					try{
						Thread.sleep(15);
					} catch(InterruptedException e){
						return;
					}
					UpdatePhisicsWeather();
				} else {
					try{
						Thread.sleep(1000);
					} catch(InterruptedException e){
						return;
					}
				}
			}
		}
	};
	
	// OpenGL Data
	private final KMGE_OpenGL mOpenGL = new KMGE_OpenGL();
	
	// Device Offset Data
	public float xOffset;
	/**
	 * Set by onOffsetsChanged; a step of 1 means the launcher reports a single page.
	 */
	public float xStep;
	private float xInitOffset = 0;
	
	/**
	 * When true, onSurfaceChanged forces the camera shift to 0 and xOffset to the centre value
	 * 0.5, and CalcGLOffset keeps the shift at 0.
	 */
	public boolean isPreview; // Current view is preview?
	
	// Scene
	private KMGE_Scene mMainScene;
	/**
	 * "main_camera_0" is current only until the first onSurfaceChanged, which switches to the
	 * portrait or landscape camera by surface shape.
	 */
	private final int mMainCameraID; // Slideshow Camera ID
	private final int mMainPortraitCameraID; // Portrait Camera ID
	private final int mMainLandscapeCameraID; // Landscape Camera ID
	
	// Preferences
	private boolean mPrefShowSnow; // Show Snow pref
	private boolean mPrefSoundsOnOf;
	private boolean mPrefTramway1;
	private boolean mPrefCar1;
	/**
	 * While true, each physics tick checks the clock through SetAutoTimeOfDay; SetParam with code
	 * 0 turns it on or off.
	 */
	private boolean mAutoMde;
	private boolean mPrefBirds;
	private boolean mPrefDog;
	/**
	 * 0 is manual, 1 is random; SetParam code 14 maps both "1" and "2" to 1. In mode 1,
	 * GenerateRandomWeather applies random values when the surface is created and SetIntParam
	 * ignores manual cloud and wind values.
	 */
	private int mWeatherMode;
	
	
	// Background
	private SkyBackground mSkyBackground;
	
	// Clouds
	private Clouds mClouds;
	
	// Sceleton
	private TownObjects mTownObjects;
	
	// Snow
	private Snowfall mSnowfallBack;
	private Snowfall mSnowfallFront;
	
	// Cars
	private KMAEActor mCarAct1;
	private Vehicle mVehicleCar1;
	private KMAEActor mTramAct1;
	private Vehicle mVehicleTramway;
	private final KMAEActor mDogAct;
	private Dog mDog;
	private Birds mBirds;
	
	// Console
	private MessageConsole mMessageConsole;
	
	// Device scale for non large screens
	private float mCamDevOffset;
	
	// Touch Events
	public int mEventAction;
	public float mEventX;
	public float mEventY;
	public MotionEvent mMotionEvent; // Event data
	private float mGLtouchX;
	private float mGLtouchY;
	
	// State switches
	private int mLicensingResult;
	/**
	 * Written by the host through onVisibilityChanged and read by both update threads, hence
	 * volatile.
	 */
	private volatile boolean mVisible;
	
	private volatile boolean mSurfaceCreated;
	
	/**
	 * 0 means no period applied yet; 1 to 4 are morning, day, evening and night as used by
	 * SetAutoTimeOfDay. Remembering the last one means the scene is re-themed only when the period
	 * changes.
	 */
	private int mLastTimeOfday;
	
	// Java resources
	public Resources Res;
	
	private KMAEWeather mWeather;
	
	// Constructor
	public PlasticineSquareRenderer( Resources res, Context con)
	{	
		// Open GL Resources
		// Scene
		mMainScene = new KMGE_Scene(con);
		
		// Layers
		
		mMainScene.addSceneLayer("wall");
		
		// These layer names are the ones the objects below attach to, for example Snowfall to
		// snowfall_0 and snowfall_1, vehicles and dog to transport, the console to top.
		mMainScene.addSceneLayer("clouds");
		mMainScene.addSceneLayer("houses_back");
		mMainScene.addSceneLayer("transport");
		mMainScene.addSceneLayer("snowfall_0");
		mMainScene.addSceneLayer("houses_front");
		mMainScene.addSceneLayer("trees");
		mMainScene.addSceneLayer("characters");
		mMainScene.addSceneLayer("birds");
		mMainScene.addSceneLayer("top");
		mMainScene.addSceneLayer("snowfall_1");
		
		// Cameras
		mMainCameraID = mMainScene.addSceneCamera("main_camera_0");
		// Portrait camera sits at z 5.2 looking at (0, -0.14, 0); the landscape camera is given
		// only its position at z 5.4.
		mMainPortraitCameraID = mMainScene.addSceneCamera("main_camera", new KMGE_Coordinate(0, -0.14f, 5.2f), new KMGE_Coordinate(0, -0.14f, 0));
		mMainLandscapeCameraID = mMainScene.addSceneCamera("main_landscape_camera", new KMGE_Coordinate(0, 0, 5.4f));
		// A current camera must be set before the view matrix below reads getCurrentCamera().
		mMainScene.setCurrentCameraID(mMainCameraID);
		
		// Light
		mMainScene.addSceneLight("main_light");
		
		// Set default preferences
		mPrefShowSnow = true;
		mPrefSoundsOnOf = true;
		mPrefTramway1 = true;
		mPrefCar1 = true;
		mAutoMde = true;
		mPrefBirds = true;
		mPrefDog = true;
		mWeatherMode = 0;
		
		mSurfaceCreated = false;
		
		mLastTimeOfday = 0;
		
		// Java resources
		Res = res;
		
		// Weather
		mWeather = new KMAEWeather();
		
		float[] lookDirection = new float[16];
		// Initial matrices: model is identity, the view comes from the current camera, and MV = V
		// × M. The view is stored twice because updateLookAtM later replaces only V, leaving VT as
		// the unshifted view that GLTouch unprojects with before adding mCamDevOffset itself.
		Matrix.setIdentityM(mOpenGL.get_matrix_M(), 0);
		
		float[] matrixv = new float[16];
		Matrix.setLookAtM(matrixv, 0, mMainScene.getCurrentCamera().GetX(), mMainScene.getCurrentCamera().GetY(), mMainScene.getCurrentCamera().GetZ(), mMainScene.getCurrentCamera().GetLookAtX(), mMainScene.getCurrentCamera().GetLookAtY(), mMainScene.getCurrentCamera().GetLookAtZ(), mMainScene.getCurrentCamera().GetUpX(), mMainScene.getCurrentCamera().GetUpY(), mMainScene.getCurrentCamera().GetUpZ());
		mOpenGL.set_matrix_V(matrixv.clone());
		mOpenGL.set_matrix_VT(matrixv.clone());
		Matrix.multiplyMM(lookDirection, 0, mOpenGL.get_matrix_V(), 0, mOpenGL.get_matrix_M(), 0);
		mOpenGL.set_matrix_MV(lookDirection.clone());
		
		// Background
		mSkyBackground = new SkyBackground(mMainScene, "wall");

		// Sceleton
		final float sceleton_z_pos = -0.0001001f;
		// Z position works out to 0.00029999999 − 0.0001001 ≈ 0.0001999. xLargeMode is still false
		// here, so orientation is applied later through SurfaceChanged.
		mTownObjects = new TownObjects(0.00029999999f + sceleton_z_pos, Res, xLargeMode);

		// Clouds
		mClouds = new Clouds(mMainScene);
	
		// Snowfall
		mSnowfallBack = new Snowfall(mMainScene, "snowfall_0", 1);
		mSnowfallFront = new Snowfall(mMainScene, "snowfall_1", 0);
		
		// First Car
		mCarAct1 = new KMAEActor(4.0f, 0.0f, 0.0f, 3);
		// The two steps move x between 4 and −4 in opposite directions at y −0.1; the tram below
		// does the same at y 0.1 with 900 instead of 1000.
		mCarAct1.SetSpeedXYZ(0.002f, 0.0f, 0.0f, 10, 0, 0);
		
		mCarAct1.SetStepXYZ(1, 4.0f, -0.1f, 0.0f, -4.0f, -0.1f, 0.0f, 1000);
		mCarAct1.SetStepXYZ(2, -4.0f, -0.1f, 0.0f, 4.0f, -0.1f, 0.0f, 1000);
		
		mCarAct1.SetStepRepeat(3, true);
		mCarAct1.setLimitXYZ(1.0f, 1.0f, 0.0f);
		
		// Car's properties
		Bundle CarsOptions1 = new Bundle();
		CarsOptions1.putFloat("VehicleSizeX", 1.0f);
		CarsOptions1.putFloat("VehicleSizeY", 0.5f);
		CarsOptions1.putFloat("WheelsSizeX", 0.125f);
		CarsOptions1.putFloat("WheelsSizeY", 0.125f);
		CarsOptions1.putFloat("WheelsOffsetY", 0.15f);
		CarsOptions1.putFloat("Wheel1offsetX", 0.075f);
		CarsOptions1.putFloat("Wheel2offsetX", 0.7f);
		// Sound is passed as an android.resource URI built from the package name and the raw
		// resource id.
		CarsOptions1.putString("VehicleSound", "android.resource://" + con.getPackageName() + "/" + R.raw.vehicle2);
        CarsOptions1.putInt("VehicleTexture", R.drawable.vehicle);
        CarsOptions1.putInt("WheelTexture", R.drawable.vehicle_wheel);

        mVehicleCar1 = new Vehicle(mMainScene, "transport", 1, CarsOptions1, mCarAct1);
		
        // Tramway
     	mTramAct1 = new KMAEActor(-4.0f, 0.0f, 0.0f, 3);
     	mTramAct1.SetSpeedXYZ(0.002f, 0.0f, 0.0f, 10, 0, 0);
     	mTramAct1.SetStepXYZ(1, -4.0f, 0.1f, 0.0f, 4.0f, 0.1f, 0.0f, 900);
     	mTramAct1.SetStepXYZ(2, 4.0f, 0.1f, 0.0f, -4.0f, 0.1f, 0.0f, 900);
     	
     	mTramAct1.SetStepRepeat(3, true);
     	mTramAct1.setLimitXYZ(1.0f, 1.0f, 0.0f);
     	
     	// Tramway's properties
     	Bundle TramOptions1 = new Bundle();
     	TramOptions1.putFloat("VehicleSizeX", 1.0f);
     	TramOptions1.putFloat("VehicleSizeY", 0.5f);
     	// Unlike the car, the tram options set no wheel sizes and no WheelTexture.
     	TramOptions1.putFloat("WheelsOffsetY", 0.15f);
     	TramOptions1.putFloat("Wheel1offsetX", 0.075f);
     	TramOptions1.putFloat("Wheel2offsetX", 0.7f);
     	TramOptions1.putString("VehicleSound", "android.resource://" + con.getPackageName() + "/" + R.raw.metro);
     	TramOptions1.putInt("VehicleTexture", R.drawable.tramway);

        mVehicleTramway = new Vehicle(mMainScene, "transport", 3, TramOptions1, mTramAct1);
		
		// Dog
		mDogAct = new KMAEActor(1.4f, -2f, 0.0f, 0);
		
		Bundle DogOptions = new Bundle();
		DogOptions.putFloat("VehicleSizeX", 0.5f);
		DogOptions.putFloat("VehicleSizeY", 1.0f);
		DogOptions.putFloat("WheelsSizeX", 0.5f);
		DogOptions.putFloat("WheelsSizeY", 0.5f);
		DogOptions.putString("VehicleSound", "android.resource://" + con.getPackageName() + "/" + R.raw.dog);
        DogOptions.putInt("DogBodyTexture", R.drawable.dog);
        DogOptions.putInt("DogHeadTexture", R.drawable.dog_head);
        DogOptions.putInt("DogEyesTexture", R.drawable.dog_eye);
        
        // The start position 1.4, −2 is given both to the actor and to the Dog itself.
        mDog = new Dog(mMainScene, "transport", 3, DogOptions, 1.4f, -2f, mDogAct);

        // Birds
        mBirds = new Birds(mMainScene);
        
        // Console
        mMessageConsole = new MessageConsole(mMainScene, "top");
		
        // Surface offsets
        mCamDevOffset = 0.0f;
        
        // Pushes the initial zero shift to the clouds.
        UpdateOffset();
		
		// Threads start only after every object exists, since their update methods dereference
		// them; they idle until visible and surface-ready.
		mUpdatePhisicsThread.start();
		
		mUpdateWeatherPhisicsThread.start();
		
	} // Constructor
	
	/**
	 * Advances each enabled object once per tick; the null checks skip objects that are absent.
	 */
	protected void UpdatePhisics(){
		if(mVisible){
			// Update Phisics
			
			// Sceleton
			if(mTownObjects != null) mTownObjects.UpdatePhisics();
			
			// Cars
			if(mPrefCar1 && mVehicleCar1 != null) mVehicleCar1.UpdatePhisics();
			
			// Tramway
			if(mPrefTramway1 && mVehicleTramway != null) mVehicleTramway.UpdatePhisics();
			
			// Birds
			if(mPrefBirds && mBirds != null) mBirds.UpdatePhisics();
			
			// Dog
			if(mPrefDog && mDog != null) mDog.UpdatePhisics();
			
			// Runs every tick, but SetAutoTimeOfDay calls SetTimeOfDay only when the period
			// differs from mLastTimeOfday.
			if(mAutoMde){
				// Automatical time of day mode
				SetAutoTimeOfDay();
			}
		}
	}
	
	/**
	 * Snow advances only while snow is enabled, and both layers advance together.
	 */
	protected void UpdatePhisicsWeather(){
		if(mVisible){
			// Update weather phisics
			
			// Clouds
			if(mClouds != null) mClouds.UpdatePhisics();
			
			// Snowfall
			if(mPrefShowSnow && mSnowfallBack != null && mSnowfallFront != null){
				mSnowfallBack.UpdatePhisics();
				mSnowfallFront.UpdatePhisics();
			}
		}
	}
	
	// Time of day
	private void SetAutoTimeOfDay(){
		final double Hour = KMAETime.GetCurrentHour();
		
		// Ranges: night [0,7) or ≥21, morning [7,11), day [11,18), evening [18,21). For example,
		// 20.5 gives evening (3), and nothing happens if mLastTimeOfday is already 3.
		if((Hour >= 0.0 && Hour < 7.0) || (Hour >= 21.0)){
			// Night
			if(mLastTimeOfday != 4 && SetTimeOfDay(4)) mLastTimeOfday = 4;
		}
		
		if((Hour >= 7.0) && (Hour < 11.0)){
			// Morning
			if(mLastTimeOfday != 1 && SetTimeOfDay(1)) mLastTimeOfday = 1;
		}
		
		if((Hour >= 11.0) && (Hour < 18.0)){
			// Day
			if(mLastTimeOfday != 2 && SetTimeOfDay(2)) mLastTimeOfday = 2;
		}
		
		if((Hour >= 18.0) && (Hour < 21.0)){
			// Evening
			if(mLastTimeOfday != 3 && SetTimeOfDay(3)) mLastTimeOfday = 3;
		}
	}
	
	// Set time of day
	private boolean SetTimeOfDay(final int TypeToD){
		// Set day time
		mSkyBackground.SetPref(0, TypeToD);
		
		// Sends the period as preference code 0 to each object; SetTimeOfDay always returns true,
		// so callers always record the new period.
		mTownObjects.SetPref(0, TypeToD);
		
		mClouds.SetPref(0, TypeToD);
		
		mVehicleCar1.SetPref(0, TypeToD);
		
		mVehicleTramway.SetPref(0, TypeToD);
		
		mDog.SetPref(0, TypeToD);
		
		mBirds.SetPref(0, TypeToD);
		
		mSnowfallBack.SetPref(0, TypeToD);
		
		return true;
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// Must run first: it sets xLargeMode, which the camera choice and the SurfaceChanged calls
		// below read.
		setSurfaceSize(width, height);
		if(xLargeMode){
			mMainScene.setCurrentCameraID(mMainLandscapeCameraID);
		} else {
			mMainScene.setCurrentCameraID(mMainPortraitCameraID);
		}
		mMainScene.setLandscapeMode(xLargeMode);
		
		mTownObjects.SurfaceChanged(xLargeMode, Res);
		mSkyBackground.SurfaceChanged(xLargeMode, Res);
		
		// Set the OpenGL viewport to the same size as the surface.
		GLES20.glViewport(0, 0, width, height);
		
		// Create a new perspective projection matrix. The height will stay the same
		// while the width will vary as per aspect ratio.
		final float ratio = (float) width / height;
		// Vertical extent is fixed at ±0.055 at near distance 0.1 and the horizontal extent scales
		// with aspect; for 1080×1920, ratio 0.5625 gives left −0.0309 and right 0.0309.
		final float left = -0.055f * ratio;
		final float right = 0.055f * ratio;
		final float bottom = -0.055f;
		final float top = 0.055f;
		final float near = 0.1f;
		final float far = 10;
		
		float[] projection = new float[16];
		float[] matrixp = new float[16];
		
		Matrix.frustumM(projection, 0, left, right, bottom, top, near, far);
		mOpenGL.set_matrix_P(projection.clone());
		// MVP = P × MV, with MV taken from the constructor's initial camera.
		Matrix.multiplyMM(matrixp, 0, mOpenGL.get_matrix_P(), 0, mOpenGL.get_matrix_MV(), 0);
		mOpenGL.set_matrix_MVP(matrixp.clone());
		
		// Recompute the shift for the new orientation, then hand it to the clouds; in landscape
		// UpdateOffset forces it to 0.
		CalcGLOffset();
		
		UpdateOffset();
		
		if(isPreview){
			mCamDevOffset = 0;
			// 0.5 is the centre position: CalcGLOffset gives (0.5 − 0.5) × 6.5 = 0.
			xOffset = 0.5f;
		}
		
	} // Surface Changed
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// Kept false while objects load their resources so the update threads idle; set true only
		// after all have loaded.
		mSurfaceCreated = false;
		
		GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST);

		KMGE_OpenGL.enableCullFace();
		
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// Snow
		mSnowfallBack.onSurfaceCreated(Res);
		mSnowfallFront.onSurfaceCreated(Res);
		// Clouds
		mClouds.onSurfaceCreated(Res);
		// Vehicles
		mVehicleCar1.onSurfaceCreated(Res);
		mVehicleTramway.onSurfaceCreated(Res);
		// Dog
		mDog.onSurfaceCreated(Res);
		//Birds
		mBirds.onSurfaceCreated(Res);
		
		// Sceleton
		mTownObjects.onSurfaceCreated(Res);
		
		// Sky Background
		mSkyBackground.onSurfaceCreated(Res);
		
		// Console
		mMessageConsole.onSurfaceCreated(Res);
		
		mSurfaceCreated = true;
		
		// Generate random weather conditions
		GenerateRandomWeather();
		
		CalcGLOffset();
		
	} // Surface Created
	
	private void GenerateRandomWeather(){
		// Generate Random Weather Conditions
		if(mWeatherMode == 1){
			// Preferences
			mWeather.GenerateRandomWeatherConditions();

			// Codes 1 and 2 are the same ones SetIntParam accepts, which it ignores in this mode
			// so manual values do not overwrite the random ones.
			mClouds.SetPref(1, mWeather.getCloudiness());
			mClouds.SetPref(2, mWeather.getWindSpeed());
			mTownObjects.SetPref(2, mWeather.getWindSpeed());
			mPrefShowSnow = mWeather.getSnowPref();
		}
	}
		
	public void onDrawFrame(GL10 gl)
	{
		// The view is rebuilt every frame with the current shift, then objects draw back to front.
		// Town objects draw in three passes (0, 1, 2) so the tram sits behind the foreground and
		// the car behind the front pass; face culling is switched off only for the birds.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
		updateLookAtM();
		
		mMainScene.setOpenGL(mOpenGL);
		
		// Background
		mSkyBackground.draw(mMainScene);
		
		// Clouds
		mClouds.draw(mMainScene);
		
		// Sceleton Background
		mTownObjects.draw(mMainScene, 0);
		
		// Tramway
		if(mPrefTramway1) mVehicleTramway.draw(mMainScene);
		
		// Sceleton Foreground
		mTownObjects.draw(mMainScene, 1);
		
		// Car 1
		if(mPrefCar1) mVehicleCar1.draw(mMainScene);
		
		// Snow Background
		if(mPrefShowSnow) mSnowfallBack.draw(mMainScene);
		
		// Sceleton Front
		mTownObjects.draw(mMainScene, 2);
		
		// Dog
		if(mPrefDog) mDog.draw(mMainScene);
		
		KMGE_OpenGL.disableCullFace();
		
		// Birds
		if(mPrefBirds) mBirds.draw(mMainScene);
		
		KMGE_OpenGL.enableCullFace();
		
		// Snow Front
		if(mPrefShowSnow) mSnowfallFront.draw(mMainScene);
		
	} // DrawFrame
	
	private void setSurfaceSize(int Width, int Height){
		// Set canvas size
		mCanvasWidth = Width;
		mCanvasHeight = Height;
		
		mWidth = mCanvasWidth;
		
		// A square surface counts as portrait.
		if(Width > Height){
			xLargeMode = true;
		} else {
			xLargeMode = false;
		}
	}
	
	/**
	 * Converts a screen touch to scene coordinates and forwards it to the console, town objects
	 * and, when sounds are on, to the enabled vehicles and dog.
	 */
	private void GLTouch(final int eventAction, final float eventX, final float eventY, final int Width, final int Height){
		
		int[] viewport = new int[4];
		// Viewport (left, top, width, height) taken from the surface size
		viewport[0] = 0; viewport[1] = 0; viewport[2] = Width; viewport[3] = Height;

		float winX = eventX;
		// GL window Y grows upward, while MotionEvent Y grows downward; with a height of 1920, y
		// 120 becomes 1800.
		float winY = Height - eventY;

		
		float[] pointer = new float[4];
		
		// Without both matrices, the previous touch coordinates are forwarded again.
		if(mOpenGL.get_matrix_VT() != null && mOpenGL.get_matrix_P() != null){
			
			// Unprojects at window depth 0 using the unshifted view VT, then scales by the camera
			// Z and adds the camera shift, because VT lacks that shift.
			GLU.gluUnProject(winX, winY, 0.0f, mOpenGL.get_matrix_VT(), 0, mOpenGL.get_matrix_P(), 0, viewport, 0, pointer, 0);
			
			final float touchDepth = mMainScene.getCurrentCamera().GetZ();
			
			mGLtouchX = pointer[0] * touchDepth + mCamDevOffset;
			mGLtouchY = pointer[1] * touchDepth;
		}
		
		// Console
		mMessageConsole.OnMotion(eventAction, mGLtouchX, mGLtouchY);
		
		// Sceleton
		mTownObjects.OnMotion(eventAction, mGLtouchX, mGLtouchY);
		
		// Vehicles and dog receive touches only while sounds are on; the console and town objects
		// always do.
		if(mPrefSoundsOnOf){
			// Cars
			if(mPrefCar1) mVehicleCar1.OnMotion(eventAction, mGLtouchX, mGLtouchY);
			
			// Tramway
			if(mPrefTramway1) mVehicleTramway.OnMotion(eventAction, mGLtouchX, mGLtouchY);
			
			// Dog
			if(mPrefDog) mDog.OnMotion(eventAction, mGLtouchX, mGLtouchY);
		}

	}
	
	public void onTouchEvent(MotionEvent event)
	{
		// Event Data
		mEventAction = event.getAction();
		mEventX = event.getX();
		mEventY = event.getY();
		mMotionEvent = event;
		
		// The touch is mapped using the shift from before this event; the offset is recomputed
		// only afterwards.
		GLTouch(mEventAction, mEventX, mEventY, mCanvasWidth, mCanvasHeight);
		CalcGLOffset();
		if(!xLargeMode) UpdateOffset();
	} // On touch event
	
	public void onOffsetsChanged(float xOffset, float xStep)
	{
		// xOffset is the launcher scroll position from 0 to 1; CalcGLOffset maps 1.0 to (1 − 0.5)
		// × 6.5 = 3.25 scene units and 0 to −3.25.
		this.xOffset = xOffset;
		this.xStep = xStep;
		
		// Init view
		if(this.xStep == 1) xInitOffset = 0.5f;
		
		CalcGLOffset();
		
		if(!xLargeMode) UpdateOffset();
		
	} // On Offset Change
	
	// Surface information
	private int mCanvasWidth;
	private int mCanvasHeight;
	
	private void CalcGLOffset()
	{
		// Only a non-preview portrait surface follows the scroll position.
		if(!isPreview && !xLargeMode){
			
			// Set camera dev offset. 1.0f = all screen. 0.5f - center of screen (start position)
			mCamDevOffset = (xOffset - 0.5f) * 6.5f;
		} else {
			// Preview and landscape keep the camera centered.
			mCamDevOffset = 0f;
		}
		
	}
	
	private void updateLookAtM()
	{
		float[] matrixv = new float[16];
		// Eye and target X are shifted by the same amount, so the camera pans sideways without
		// turning.
		Matrix.setLookAtM(matrixv, 0, mMainScene.getCurrentCamera().GetX() + mCamDevOffset, mMainScene.getCurrentCamera().GetY(), mMainScene.getCurrentCamera().GetZ(), mMainScene.getCurrentCamera().GetLookAtX() + mCamDevOffset, mMainScene.getCurrentCamera().GetLookAtY(), mMainScene.getCurrentCamera().GetLookAtZ(), mMainScene.getCurrentCamera().GetUpX(), mMainScene.getCurrentCamera().GetUpY(), mMainScene.getCurrentCamera().GetUpZ());
		mOpenGL.set_matrix_V(matrixv.clone());
		
	}
	
	private void UpdateOffset(){
		// Landscape forces the shift to 0 before the clouds receive it.
		if(xLargeMode) mCamDevOffset = 0; // Don't update camera offset in large mode
		mClouds.setScreenOffset(mCamDevOffset);
	}
	
	public void onVisibilityChanged(boolean visible){
		mVisible = visible;
	} // OnVisibilityChanged
	
	public void onDestroy(){
		// Both threads return at their next sleep or loop check; they are started only in the
		// constructor, so objects stop advancing after this.
		mUpdatePhisicsThread.interrupt();
		mUpdateWeatherPhisicsThread.interrupt();
	}
	
	/**
	 * Codes 5, 7, 11, 12, 15 and 21 set local flags; 13, 17, 18, 19 and 20 are forwarded with the
	 * same code to town objects or clouds; any other code is ignored.
	 */
	public void SetBooleanParam(final int ParamCode, final boolean PrefValue){
		if(ParamCode == 5){
			// Sound On/Of
			mPrefSoundsOnOf = PrefValue;
		}
		
		if(ParamCode == 11){
			// Car1
			mPrefCar1 = PrefValue;
		}
		
		if(ParamCode == 12){
			// TRAMWAY1
			mPrefTramway1 = PrefValue;
		}
		
		if(ParamCode == 7){
			// Snow
			mPrefShowSnow = PrefValue;
		}
		
		if(ParamCode == 15){
			// Birds
			mPrefBirds = PrefValue;
		}

		// Sceleton
		if(ParamCode == 18) mTownObjects.SetPrefBoolean(ParamCode, PrefValue);
		if(ParamCode == 17) mClouds.SetPrefBoolean(ParamCode, PrefValue);
		if(ParamCode == 19) mTownObjects.SetPrefBoolean(ParamCode, PrefValue);
		if(ParamCode == 13 || ParamCode == 20) mTownObjects.SetPrefBoolean(ParamCode, PrefValue);
		
		if(ParamCode == 21){
			// Dog
			mPrefDog = PrefValue;
		}
	}
	
	public void SetIntParam(final int PrefParam, final int PrefValue){
		// Only codes 1 and 2 are used, and only in manual weather mode; the same value goes to
		// both clouds and town objects.
		if(mWeatherMode == 0){
		if(PrefParam == 2 ||
				PrefParam == 1){
			
			// Update clouds
			mClouds.SetPref(PrefParam, PrefValue);
			
			// Update town objects
			mTownObjects.SetPref(PrefParam, PrefValue);
		}
		}
	}
	
	public void SetParam(final int ParamCode, final String PrefValue){
		// Values are matched with contains, so a string holding several digits runs each matching
		// branch in order; "13" applies morning and then evening. A null PrefValue for codes 0,
		// 14, 16 or 6 throws NullPointerException at contains.
		if(ParamCode == 0){
			// Any time-of-day value first turns auto mode off; only a "0" turns it back on, and
			// resetting mLastTimeOfday to 0 makes the next auto tick apply the current period.
			mAutoMde = false;
			
			// Automatical Mode
			if(PrefValue.contains("0")){
				// Automatical mode on
				mLastTimeOfday = 0;
				mAutoMde = true;
			}
			
			if(PrefValue.contains("1")) SetTimeOfDay(1);
			
			if(PrefValue.contains("2")) SetTimeOfDay(2);
			
			if(PrefValue.contains("3")) SetTimeOfDay(3);
			
			if(PrefValue.contains("4")) SetTimeOfDay(4);
		} // Time of day
		
		if(ParamCode == 14){
			 // Defaults to manual; a value with none of the digits stays manual.
			 mWeatherMode = 0;
			
			// Weather mode
			if(PrefValue.contains("0")){
				// 0 - Manual
				mWeatherMode = 0;
			}
			
			if(PrefValue.contains("1")){
				// 1 - Automatical
				mWeatherMode = 1;
			}
			
			if(PrefValue.contains("2")){
				// 2 - Seasonal
				mWeatherMode = 1;
			}
		}
		
		// Season choices 0 to 5 are forwarded to town objects under code 16.
		if(ParamCode == 16){
			// Seasons
			if(PrefValue.contains("0")){
				// Spring
				mTownObjects.SetPref(ParamCode, 0);
			}
			
			if(PrefValue.contains("1")){
				// Summer
				mTownObjects.SetPref(ParamCode, 1);
			}
			
			if(PrefValue.contains("2")){
				// Autumn
				mTownObjects.SetPref(ParamCode, 2);
			}

			if(PrefValue.contains("3")){
				// Winter
				mTownObjects.SetPref(ParamCode, 3);
			}
			
			if(PrefValue.contains("4")){
				// All default mode
				mTownObjects.SetPref(ParamCode, 4);
			}
			
			if(PrefValue.contains("5")){
				// Rainy mode
				mTownObjects.SetPref(ParamCode, 5);
			}
		}
		
		// Ground choices 0 to 2 are forwarded to the sky background under code 6.
		if(ParamCode == 6){
			// Ground types
			if(PrefValue.contains("0")){
				// Grass
				mSkyBackground.SetPref(ParamCode, 0);
			}
			
			if(PrefValue.contains("1")){
				// Snowfall
				mSkyBackground.SetPref(ParamCode, 1);
			}
			
			if(PrefValue.contains("2")){
				// Mud
				mSkyBackground.SetPref(ParamCode, 2);
			}
		}
	}
	
}
