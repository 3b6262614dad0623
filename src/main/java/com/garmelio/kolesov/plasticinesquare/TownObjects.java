/*
 * Builds and animates a fixed winter town scene of textured OpenGL objects: houses, trees, bushes,
 * a snowman, two skaters, chimney smoke, fireworks, lit window-like panels and a Christmas tree
 * with two light strings. The constructor places every object and configures the KMAEActor movers.
 * onSurfaceCreated then loads textures and attaches shaders. After that, the host is expected to
 * call UpdatePhisics to advance motion and timers and draw once per bkMode layer (0, 1, 2) to
 * render. Time of day comes from mTimeOfDay, and value 4 is the state that switches the shared
 * static fragmentShaderCodeCurrent to the night shader. That value also gates fireworks, the
 * left/right panels, touch handling and the light-string program. SetPref and SetPrefBoolean map
 * integer preference codes onto the fields these paths read.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.content.res.Resources;
import android.os.Bundle;

public class TownObjects{
	
	//house
	private House mHouse;
	/**
	 * Scenery quads created in the constructor; each gets its texture and shader in
	 * onSurfaceCreated and is drawn in a fixed layer of draw.
	 */
	private TownObjectSingle mTramWay = null;
	private TownObjectSingle mChristmasTree = null;
	private TownObjectSingle mChristmasStar = null;
	private TownObjectSingle mBush1 = null;
	private TownObjectSingle mBush2 = null;
	private TownObjectSingle mBush2_1 = null;
	private TownObjectSingle mTree1 = null;
	private TownObjectSingle mTree1_1 = null;
	private TownObjectSingle mTree2 = null;
	private TownObjectSingle mTree2_1 = null;
	private TownObjectSingle mSnowman = null;
	private TownObjectSingle mSnowAll = null;
	private TownObjectSingle mPresents = null;
	private TownObjectSingle mTreeToys = null;
	private TownObjectSingle mChristmasLights1 = null;
	private TownObjectSingle mChristmasLights2 = null;
	
	/**
	 * Each skater sprite is paired with its own KMAEActor, which carries the motion limits and
	 * speeds set in the constructor and is stepped through the sprite's UpdatePhisics.
	 */
	private KMAEActor mSkaterActor1 = null;
	private Skater mSkater1 = null;
	private KMAEActor mGirlActor1 = null;
	private Skater mGirl1 = null;
	private KMAEActor mSmokeActor1 = null;
	private KMAEActor mSmokeActor2 = null;
	private KMAEActor mSmokeActor3 = null;
	private KMAEActor mSmokeActor5 = null;
	/**
	 * Four chimney smoke sprites, each driven by its own actor above; the actors' speeds come from
	 * setObjectsSpeed and are recomputed when the wind preference changes.
	 */
	private SmokeFromHouse mSmoke1 = null;
	private SmokeFromHouse mSmoke2 = null;
	private SmokeFromHouse mSmoke3 = null;
	private SmokeFromHouse mSmoke5 = null;
	/**
	 * Three fireworks share one particle texture but use different tint shaders; they run only at
	 * time of day 4 and when mPrefFireworks is true.
	 */
	private Fireworks mFireworks1 = null;
	private Fireworks mFireworks2 = null;
	private Fireworks mFireworks3 = null;
	
	/**
	 * Left and right panel objects are drawn, randomly switched on and given touch input only
	 * while time of day is 4.
	 */
	private TownObjectSingle mLeft1 = null;
	private TownObjectSingle mLeft2 = null;
	private TownObjectSingle mLeft3 = null;
	
	private TownObjectSingle mLeftBlue4 = null;
	private TownObjectSingle mLeftBlue4_1 = null;
	private TownObjectSingle mLeftBlue5 = null;
	private TownObjectSingle mRight1 = null;
	private TownObjectSingle mRight2 = null;
	private TownObjectSingle mRight2_1 = null;
	private TownObjectSingle mRight3 = null;
	private TownObjectSingle mRight3_1 = null;
	
	
	private float[] modelFarmObjectsMatrix;
	private boolean mXLargeMode = false;
	/**
	 * Fireworks preference, set by SetPrefBoolean code 18; read in both UpdatePhisics and draw.
	 */
	private boolean mPrefFireworks = true;
	/**
	 * When a fireworks flag is true that firework is stepped and drawn. Firework 1 starts active,
	 * while 2 and 3 start false and are armed from firework 1's progress.
	 */
	private boolean mFireworks1delay = true;
	private boolean mFireworks2delay;
	private boolean mFireworks3delay;
	/**
	 * Time of firework 1's last reset, compared with KMAETime.GetCurrentTime() to hold it off for
	 * more than 2500 units before it fires again.
	 */
	private long mLastDelayTime;
	/**
	 * Christmas tree group visibility, set by SetPrefBoolean code 19; when false none of the tree,
	 * star, toys, presents or light strings are drawn.
	 */
	private boolean mChristmasTreeOnOff = false;
	/**
	 * Source of the current time-of-day value and of the change flag that renewShaders polls and
	 * clears.
	 */
	private	KMAETimeOfDay mTimeOfDay = new KMAETimeOfDay();
	/**
	 * The first timer paces the light program in steps of more than 500 units; the second paces
	 * the automatic change of program mode every 5000 units when mChristmasLightMode is 2.
	 */
	private	KMAETime mChristmasProgramTimer = new KMAETime();
	private	KMAETime mChristmasProgramTimer2 = new KMAETime();
	private	int mChristmasLightMode = 0;	// 0 - не горит, 1 - просто горит (разные режимы), 2 - режимы сменяются
	private	int mChristmasProgramMode = 1;	// 0 все взажигается, 1- переход с одной на другую, 2- с двух в одну, 3- с одной во вторую
	/**
	 * On/off state of the two light strings, recomputed each program step and turned into a shader
	 * choice by updateChristmasLightShaders.
	 */
	private	boolean mChristmasLightTrigger1 = true;
	private	boolean mChristmasLightTrigger2 = true;
	/**
	 * Wind preference; SetPref code 2 stores the preference value plus one here. It is the integer
	 * divisor in getPrefWindSpeedKoef, so it must not be 0.
	 */
	private int mWindspeed = 5;
	/**
	 * The fragment shader string last applied to each light string, kept so
	 * updateChristmasLightShaders calls setShader only when the wanted shader differs.
	 */
	private String mChristmasLight1Shader = null;
	private String mChristmasLight2Shader = null;
	/**
	 * Skater visibility preferences, set by SetPrefBoolean codes 13 and 20; when false the skater
	 * is neither stepped nor drawn.
	 */
	private boolean mPrefShowBoy = true;
	private boolean mPrefShowGirl = true;
	private boolean mPrefShowDog;
	
	
	
	
	/**
	 * Creates every scene object at fixed scene coordinates with sizes derived from local scale
	 * factors, and sets up the skater and smoke actors. No textures or shaders are loaded here;
	 * that waits for onSurfaceCreated. zLayer1 is the base depth: the house sits at zLayer1 +
	 * 0.00002, most other objects at zLayer1 + 0.00004, and the actors at zLayer1 itself.
	 * xlargemode only affects how the snowman is drawn.
	 */
	public TownObjects(float zLayer1, final Resources Res, boolean xlargemode) {
		
		mXLargeMode = xlargemode;
		
		// каждый новый объект начинает с дневного шейдера
		fragmentShaderCodeCurrent = fragmentShaderCode;
		mChristmasLight1Shader = fragmentShaderCodeCurrent;
		mChristmasLight2Shader = fragmentShaderCodeCurrent;
		
		//house
		mHouse = new House(0, 0, zLayer1 + (float) 0.00002,1,1,0,1);
		
		
		mChristmasTree = new TownObjectSingle(-0.3f, -1f, zLayer1 + (float) 0.00004, 2, 2);
		mChristmasStar = new TownObjectSingle(-0.3f, -1f, zLayer1 + (float) 0.00004, 2, 2);
		
		// KsizeBush is reassigned before each bush and later reused for smoke sizes. For example,
		// 1.1 gives mBush1 a 0.55 x 0.55 quad, and 0.9 gives mBush2 0.45 x 0.45.
		float KsizeBush = 1.1f;
		mBush1 = new TownObjectSingle(1.8f, -1.05f, zLayer1 + (float) 0.00004, 0.5f * KsizeBush, 0.5f * KsizeBush);
		KsizeBush = 0.9f;
		mBush2 = new TownObjectSingle(2.8f, -1.05f, zLayer1 + (float) 0.00004, 0.5f * KsizeBush, 0.5f * KsizeBush);
		KsizeBush = 1.1f;
		mBush2_1 = new TownObjectSingle(-2.9f, -1f, zLayer1 + (float) 0.00004, 0.5f * KsizeBush, 0.5f * KsizeBush);
		
		float KsizeTree = 1f;
		mTree1 = new TownObjectSingle(3f, -0.23f, zLayer1 + (float) 0.00004, 1 * KsizeTree, 2 * KsizeTree);
		mTree1_1 = new TownObjectSingle(-5.225f, -1.05f, zLayer1 + (float) 0.00004, 1 * KsizeTree, 2 * KsizeTree);
		KsizeTree = 0.85f;
		mTree2 = new TownObjectSingle(-3.75f, -0.45f, zLayer1 + (float) 0.00004, 1 * KsizeTree, 2 * KsizeTree);
		KsizeTree = 0.9f;
		mTree2_1 = new TownObjectSingle(4.36f, -1.22f, zLayer1 + (float) 0.00004, 1 * KsizeTree, 2 * KsizeTree);
		
		float Ksize = 1f;
		mSnowman = new TownObjectSingle(-1.7f, -0.8f, zLayer1 + (float) 0.00004, 0.5f * Ksize, 1 * Ksize);
		mSnowAll = new TownObjectSingle(-0.245f, -2.15f, zLayer1 + (float) 0.00004, 8 * Ksize, 2 * Ksize);
		mTramWay = new TownObjectSingle(-0.4f, 0.12f, zLayer1 + (float) 0.00004, 2 * Ksize, 1 * Ksize);
		Ksize = 1f;
		mPresents = new TownObjectSingle(-0.82f, -2.35f, zLayer1 + (float) 0.00004, 0.5f * Ksize, 0.5f * Ksize);
		mTreeToys = new TownObjectSingle(-0.35f, -0.95f, zLayer1 + (float) 0.00004, 1 * Ksize, 2 * Ksize);
		
		
		mChristmasLights1 = new TownObjectSingle(-0.3f,-1.1f,zLayer1 + (float) 0.00004, 1 * Ksize, 2 * Ksize);
		mChristmasLights2 = new TownObjectSingle(-0.3f,-1.1f,zLayer1 + (float) 0.00004, 1 * Ksize, 2 * Ksize);
		
        // The boy's actor moves along X only, at +0.005 per step, with an X limit of 3 and
        // return-from-limit enabled; the Y and Z limits and speeds are 0.
        mSkaterActor1 = new KMAEActor(0,0,zLayer1, 0);
        mSkaterActor1.setLimitXYZ(3, 0, 0);
        mSkaterActor1.SetSpeedXYZ(0.005f, 0, 0, 10, 0, 0);
        mSkaterActor1.SetRenturnFromLimitX(true);
		float KSize = 1.5f;
		mSkater1 = new Skater(0f,-1.2f,zLayer1 + (float) 0.00004, 0.5f * KSize, 0.5f * KSize, mSkaterActor1);
		
        // Same setup as the boy's actor but with the opposite X speed (-0.005) and a limit of 2.8,
        // so the two skaters move in opposite directions.
        mGirlActor1 = new KMAEActor(0,0,zLayer1, 0);
        mGirlActor1.setLimitXYZ(2.8f, 0, 0);
        mGirlActor1.SetSpeedXYZ(-0.005f, 0, 0, 10, 0, 0);
        mGirlActor1.SetRenturnFromLimitX(true);
		KSize = 1.5f;
        mGirl1 = new Skater(0f,-1.25f,zLayer1 + (float) 0.00004, 0.5f * KSize, 0.5f * KSize, mGirlActor1);
		
        mSmokeActor1 = new KMAEActor(0, 0, zLayer1, 0);
        mSmokeActor2 = new KMAEActor(0, 0, zLayer1, 0);
        mSmokeActor3 = new KMAEActor(0, 0, zLayer1, 0);
        mSmokeActor5 = new KMAEActor(0, 0, zLayer1, 0);
        // This must come after the four smoke actors are constructed, because setObjectsSpeed
        // dereferences them; it gives each one a randomised drift speed.
        setObjectsSpeed();
        
        // Each smoke actor resets when it reaches any limit. Its X and Y limits (for example 2 and
        // 0.8 here) bound how far a puff drifts before starting over from zero translation.
        mSmokeActor1.setResetAtAnyLimit(true);
        mSmokeActor1.setLimitXYZ(2f, 0.8f, 0);
        mSmokeActor1.SetXTranslate(0);
        mSmokeActor1.SetYTranslate(0);
        
        mSmokeActor2.setResetAtAnyLimit(true);
        mSmokeActor2.setLimitXYZ(2f, 0.9f, 0);
        mSmokeActor2.SetXTranslate(0);
        mSmokeActor2.SetYTranslate(0);
        
        mSmokeActor3.setResetAtAnyLimit(true);
        mSmokeActor3.setLimitXYZ(1, (float) 0.7, 0);
        mSmokeActor3.SetXTranslate(0);
        mSmokeActor3.SetYTranslate(0);
        
        mSmokeActor5.setResetAtAnyLimit(true);
        mSmokeActor5.setLimitXYZ(1, (float) 0.5, 0);
        mSmokeActor5.SetXTranslate(0);
        mSmokeActor5.SetYTranslate(0);

        // The smoke sizes reuse KsizeBush as a scale: 0.8 gives mSmoke2 a 0.4 x 0.2 quad, and 0.5
        // gives 0.25 x 0.125.
        mSmoke1 = new SmokeFromHouse(-3.45f, 2.0f, zLayer1 + (float) 0.00004, 0.5f, 0.25f, mSmokeActor1);
		KsizeBush = 0.8f;
        mSmoke2 = new SmokeFromHouse(2.8f , 2.1f, zLayer1 + (float) 0.00004, 0.5f * KsizeBush, 0.25f * KsizeBush, mSmokeActor2); //труба справа
		KsizeBush = 0.5f;
        mSmoke3 = new SmokeFromHouse(0.65f, 2f, zLayer1 + (float) 0.00004, 0.5f * KsizeBush, 0.25f * KsizeBush, mSmokeActor3); //средняя
		KsizeBush = 0.5f;
        mSmoke5 = new SmokeFromHouse(-1.1f, 1.6f, zLayer1 + (float) 0.00004, 0.5f * KsizeBush, 0.25f * KsizeBush, mSmokeActor5);
        
        //Fireworks
		mFireworks1 = new Fireworks(0 , 2, zLayer1 + (float) 0.00004, (float) 0.03125, (float) 0.03125, 1);
		// All three fireworks use a 0.03125 x 0.03125 quad at different start points; the last
		// argument differs per firework (1, 2, 3).
		mFireworks2 = new Fireworks(0.8f , 2.25f, zLayer1 + (float) 0.00004, (float) 0.03125, (float) 0.03125, 2);
		mFireworks3 = new Fireworks(-1.3f , 2.1f, zLayer1 + (float) 0.00004, (float) 0.03125, (float) 0.03125, 3);
		
		// Kusize scales the panel quads: 0.25 gives 0.25 x 0.5, 0.5 gives 0.5 x 1, and the
		// right-side panels use a square 1:1 shape.
		float Kusize = 0.25f;
		mLeft1 = new TownObjectSingle(-4.85f, -0.07f, zLayer1 + (float) 0.00004, 1 * Kusize, 2 * Kusize);
		mLeft2 = new TownObjectSingle(-4.3f, 0.16f, zLayer1 + (float) 0.00004, 1 * Kusize, 2 * Kusize);
		mLeft3 = new TownObjectSingle(-4.3f, -0.7f, zLayer1 + (float) 0.00004, 1 * Kusize, 2 * Kusize);
		mLeftBlue4 = new TownObjectSingle(-3.46f, -0.7f, zLayer1 + (float) 0.00004, 1 * Kusize, 2 * Kusize);
		mLeftBlue4_1 = new TownObjectSingle(-3.46f, 0.15f, zLayer1 + (float) 0.00004, 1 * Kusize, 2 * Kusize);
		Kusize = 0.5f;
		mLeftBlue5 = new TownObjectSingle(-2.44f, -0.26f, zLayer1 + (float) 0.00004, 1 * Kusize, 2 * Kusize);
		
		Kusize = 0.25f;
		mRight1 = new TownObjectSingle(3.74f, -0.69f, zLayer1 + (float) 0.00004, 1 * Kusize, 1 * Kusize);
		Kusize = 0.5f;
		mRight2 = new TownObjectSingle(3.78f, -0.05f, zLayer1 + (float) 0.00004, 1 * Kusize, 1 * Kusize);
		mRight2_1 = new TownObjectSingle(4.44f, -0.245f, zLayer1 + (float) 0.00004, 1 * Kusize, 1 * Kusize);
		Kusize = 0.25f;
		mRight3 = new TownObjectSingle(2.05f, 0.3f, zLayer1 + (float) 0.00004, 1 * Kusize, 2 * Kusize);
		mRight3_1 = new TownObjectSingle(2.05f, -0.55f, zLayer1 + (float) 0.00004, 1 * Kusize, 2 * Kusize);
		
	}

	
	/**
	 * Loads every texture through KMGETexture and hands each object its texture names plus a
	 * vertex and fragment shader. It must run after the constructor, since it calls into every
	 * object created there. Objects given fragmentShaderCodeCurrent follow the day/night switch
	 * later through SetShaders. Objects given fragmentShaderCodeDay or fragmentShaderCode keep the
	 * unscaled texture colour.
	 */
	public void onSurfaceCreated(final Resources Res){  // set shaders
		
		final KMGETexture textureHouse_1 = new KMGETexture(Res, R.drawable.house_left, R.drawable.house_left, true);
		final KMGETexture textureHouse_2 = new KMGETexture(Res, R.drawable.center_house, R.drawable.center_house, true);
		final KMGETexture textureHouse_3 = new KMGETexture(Res, R.drawable.house_right, R.drawable.house_right, true);
		// The house takes its three texture names directly rather than in a Bundle, one per part.
		mHouse.setShader(textureHouse_1.getName(),textureHouse_2.getName(),textureHouse_3.getName(), vertexShaderCode, fragmentShaderCodeCurrent);
		
		final KMGETexture textureChristmasTree = new KMGETexture(Res, R.drawable.christmas_tree, R.drawable.christmas_tree, true);
		// Single-texture objects receive their texture under the Bundle key "textureName1";
		// multi-frame objects below add "textureName2" and "textureName3".
		Bundle TexturePack = new Bundle();
		TexturePack.putInt("textureName1", textureChristmasTree.getName());
		mChristmasTree.setShader(TexturePack, vertexShaderCode, fragmentShaderCodeCurrent);
		
		final KMGETexture textureChristmasStar = new KMGETexture(Res, R.drawable.christmas_star, R.drawable.christmas_star, true);
		Bundle TexturePack1 = new Bundle();
		TexturePack1.putInt("textureName1", textureChristmasStar.getName());
		// The star, presents, toys and both skaters get the day shader here and are not listed in
		// SetShaders, so they keep full texture colour even at time of day 4.
		mChristmasStar.setShader(TexturePack1, vertexShaderCode, fragmentShaderCodeDay);
		
		final KMGETexture textureBush_1 = new KMGETexture(Res, R.drawable.bush_1, R.drawable.bush_1, true);
		Bundle TexturePack2 = new Bundle();
		TexturePack2.putInt("textureName1", textureBush_1.getName());
		mBush1.setShader(TexturePack2, vertexShaderCode, fragmentShaderCodeCurrent);
		
		final KMGETexture textureBush_2 = new KMGETexture(Res, R.drawable.bush_2, R.drawable.bush_2, true);
		Bundle TexturePack3 = new Bundle();
		TexturePack3.putInt("textureName1", textureBush_2.getName());
		mBush2.setShader(TexturePack3, vertexShaderCode, fragmentShaderCodeCurrent);
		// mBush2_1 reuses the bush_2 Bundle, so it shows the same texture as mBush2.
		mBush2_1.setShader(TexturePack3, vertexShaderCode, fragmentShaderCodeCurrent);
		
		final KMGETexture textureTree_1 = new KMGETexture(Res, R.drawable.tree, R.drawable.tree, true);
		Bundle TexturePack4 = new Bundle();
		TexturePack4.putInt("textureName1", textureTree_1.getName());
		// All four trees share one Bundle and therefore the same tree texture.
		mTree1.setShader(TexturePack4, vertexShaderCode, fragmentShaderCodeCurrent);
		mTree1_1.setShader(TexturePack4, vertexShaderCode, fragmentShaderCodeCurrent);
		mTree2.setShader(TexturePack4, vertexShaderCode, fragmentShaderCodeCurrent);
		mTree2_1.setShader(TexturePack4, vertexShaderCode, fragmentShaderCodeCurrent);
		
		final KMGETexture textureSnowman = new KMGETexture(Res, R.drawable.snowman, R.drawable.snowman, true);
		Bundle TexturePack5 = new Bundle();
		TexturePack5.putInt("textureName1", textureSnowman.getName());
		mSnowman.setShader(TexturePack5, vertexShaderCode, fragmentShaderCodeCurrent);
		
		final KMGETexture textureSnowAll = new KMGETexture(Res, R.drawable.snow_all, R.drawable.snow_all, true);
		Bundle TexturePack6 = new Bundle();
		TexturePack6.putInt("textureName1", textureSnowAll.getName());
		mSnowAll.setShader(TexturePack6, vertexShaderCode, fragmentShaderCodeCurrent);
		
		final KMGETexture textureTramway = new KMGETexture(Res, R.drawable.communicacii, R.drawable.communicacii, true);
		Bundle TexturePack7 = new Bundle();
		TexturePack7.putInt("textureName1", textureTramway.getName());
		mTramWay.setShader(TexturePack7, vertexShaderCode, fragmentShaderCodeCurrent);
		
		final KMGETexture texturePresents = new KMGETexture(Res, R.drawable.presents, R.drawable.presents, true);
		Bundle TexturePack8 = new Bundle();
		TexturePack8.putInt("textureName1", texturePresents.getName());
		mPresents.setShader(TexturePack8, vertexShaderCode, fragmentShaderCodeDay);
		
		final KMGETexture textureToys = new KMGETexture(Res, R.drawable.igruhi, R.drawable.igruhi, true);
		Bundle TexturePack9 = new Bundle();
		TexturePack9.putInt("textureName1", textureToys.getName());
		mTreeToys.setShader(TexturePack9, vertexShaderCode, fragmentShaderCodeDay);
		
		final KMGETexture textureChristmasLight1 = new KMGETexture(Res, R.drawable.girlyanda_red, R.drawable.girlyanda_red, true);
		Bundle TexturePack10 = new Bundle();
		TexturePack10.putInt("textureName1", textureChristmasLight1.getName());
		mChristmasLights1.setShader(TexturePack10, vertexShaderCode, fragmentShaderCodeCurrent);
		
		final KMGETexture textureChristmasLight2 = new KMGETexture(Res, R.drawable.girlyanda_yellow, R.drawable.girlyanda_yellow, true);
		Bundle TexturePack11 = new Bundle();
		TexturePack11.putInt("textureName1", textureChristmasLight2.getName());
		mChristmasLights2.setShader(TexturePack11, vertexShaderCode, fragmentShaderCodeCurrent);
		// Records what the light strings were just given, so updateChristmasLightShaders' change
		// checks start from the right state.
		mChristmasLight1Shader = fragmentShaderCodeCurrent;
		mChristmasLight2Shader = fragmentShaderCodeCurrent;
		
		final KMGETexture texturePuh1 = new KMGETexture(Res, R.drawable.puh_2, R.drawable.puh_2, true);
		final KMGETexture texturePuh2 = new KMGETexture(Res, R.drawable.puh_3, R.drawable.puh_3, true);
		final KMGETexture texturePuh3 = new KMGETexture(Res, R.drawable.puh_1, R.drawable.puh_1, true);
		// One Bundle with three smoke frames is shared by all four smoke objects.
		Bundle TexturePack12 = new Bundle();
		TexturePack12.putInt("textureName1", texturePuh1.getName());
		TexturePack12.putInt("textureName2", texturePuh2.getName());
		TexturePack12.putInt("textureName3", texturePuh3.getName());
		mSmoke1.setShader(TexturePack12, vertexShaderCode, fragmentShaderCodeCurrent);
		mSmoke2.setShader(TexturePack12, vertexShaderCode, fragmentShaderCodeCurrent);
		mSmoke3.setShader(TexturePack12, vertexShaderCode, fragmentShaderCodeCurrent);
		mSmoke5.setShader(TexturePack12, vertexShaderCode, fragmentShaderCodeCurrent);
		
		final KMGETexture textureBoy1 = new KMGETexture(Res, R.drawable.boy_1, R.drawable.boy_1, true);
		final KMGETexture textureBoy2 = new KMGETexture(Res, R.drawable.boy_2, R.drawable.boy_2, true);
		Bundle TexturePack13 = new Bundle();
		TexturePack13.putInt("textureName1", textureBoy1.getName());
		TexturePack13.putInt("textureName2", textureBoy2.getName());
		// Each skater gets two texture frames under textureName1 and textureName2.
		mSkater1.setShader(TexturePack13, vertexShaderCode, fragmentShaderCodeDay);
		
		final KMGETexture textureGirl1 = new KMGETexture(Res, R.drawable.girl_1, R.drawable.girl_1, true);
		final KMGETexture textureGirl2 = new KMGETexture(Res, R.drawable.girl_2, R.drawable.girl_2, true);
		Bundle TexturePack14 = new Bundle();
		TexturePack14.putInt("textureName1", textureGirl1.getName());
		TexturePack14.putInt("textureName2", textureGirl2.getName());
		mGirl1.setShader(TexturePack14, vertexShaderCode, fragmentShaderCodeDay);
		
		final KMGETexture textureFireworksPart = new KMGETexture(Res, R.drawable.fireworks_part1, R.drawable.fireworks_part1, true);
		Bundle TexturePack15 = new Bundle();
		TexturePack15.putInt("textureName1", textureFireworksPart.getName());
		// Fireworks take two fragment shaders each; firework 3 is given the same tint shader
		// twice.
		mFireworks1.setShader(TexturePack15, vertexShaderCode, fragmentShaderCodeWallFireworks, fragmentShaderCodeWallFireworks1);
		mFireworks2.setShader(TexturePack15, vertexShaderCode, fragmentShaderCodeWallFireworks2, fragmentShaderCodeWallFireworks3);
		mFireworks3.setShader(TexturePack15, vertexShaderCode, fragmentShaderCodeWallFireworks3, fragmentShaderCodeWallFireworks3);
		
		final KMGETexture textureLeft1 = new KMGETexture(Res, R.drawable.left_1, R.drawable.left_1, true);
		Bundle TexturePack16 = new Bundle();
		TexturePack16.putInt("textureName1", textureLeft1.getName());
		// The panels get the base fragmentShaderCode, which is not touched by SetShaders, so their
		// look does not follow the night shader switch.
		mLeft1.setShader(TexturePack16, vertexShaderCode, fragmentShaderCode);
		
		final KMGETexture textureLeft2 = new KMGETexture(Res, R.drawable.left_2, R.drawable.left_2, true);
		Bundle TexturePack17 = new Bundle();
		TexturePack17.putInt("textureName1", textureLeft2.getName());
		mLeft2.setShader(TexturePack17, vertexShaderCode, fragmentShaderCode);
		
		final KMGETexture textureLeft3 = new KMGETexture(Res, R.drawable.left_3, R.drawable.left_3, true);
		Bundle TexturePack18 = new Bundle();
		TexturePack18.putInt("textureName1", textureLeft3.getName());
		mLeft3.setShader(TexturePack18, vertexShaderCode, fragmentShaderCode);

		final KMGETexture textureLeft4 = new KMGETexture(Res, R.drawable.left_4, R.drawable.left_4, true);
		Bundle TexturePack19 = new Bundle();
		TexturePack19.putInt("textureName1", textureLeft4.getName());
		mLeftBlue4.setShader(TexturePack19, vertexShaderCode, fragmentShaderCode);
		mLeftBlue4_1.setShader(TexturePack19, vertexShaderCode, fragmentShaderCode);

		final KMGETexture textureLeft5 = new KMGETexture(Res, R.drawable.left_5, R.drawable.left_5, true);
		Bundle TexturePack20 = new Bundle();
		TexturePack20.putInt("textureName1", textureLeft5.getName());
		mLeftBlue5.setShader(TexturePack20, vertexShaderCode, fragmentShaderCode);
		
		final KMGETexture textureRight1 = new KMGETexture(Res, R.drawable.right_1, R.drawable.right_1, true);
		Bundle TexturePack21 = new Bundle();
		TexturePack21.putInt("textureName1", textureRight1.getName());
		mRight1.setShader(TexturePack21, vertexShaderCode, fragmentShaderCode);

		final KMGETexture textureRight2 = new KMGETexture(Res, R.drawable.right_2, R.drawable.right_2, true);
		Bundle TexturePack22 = new Bundle();
		TexturePack22.putInt("textureName1", textureRight2.getName());
		mRight2.setShader(TexturePack22, vertexShaderCode, fragmentShaderCode);
		mRight2_1.setShader(TexturePack22, vertexShaderCode, fragmentShaderCode);

		final KMGETexture textureRight3 = new KMGETexture(Res, R.drawable.right_3, R.drawable.right_3, true);
		Bundle TexturePack23 = new Bundle();
		TexturePack23.putInt("textureName1", textureRight3.getName());
		mRight3.setShader(TexturePack23, vertexShaderCode, fragmentShaderCode);
		mRight3_1.setShader(TexturePack23, vertexShaderCode, fragmentShaderCode);
        
	}
	
   /**
    * Computes the four smoke actors' X and Y speeds from the wind coefficient plus random jitter.
    * Each call draws new random values, so calling it again also changes speeds even if mWindspeed
    * did not change. Actors 1 and 2 use basespeed, actors 3 and 5 use basespeedUp as the X base
    * and half the upward speed.
    */
   private void setObjectsSpeed() {
       float basespeed=0.0025f/getPrefWindSpeedKoef()/1.5f; 
       float basespeedUp = 0.0015f/getPrefWindSpeedKoef()/1.5f;
       float Kdefspeed = 0.3f;
       // X speed is basespeed * (1 + 0.3 * r), with r in [0,1). With mWindspeed 5 the coefficient
       // is 3, so basespeed is 0.0025 / 3 / 1.5 ≈ 0.000556 and the X speed falls in about
       // [0.000556, 0.000722). The Y speed is 0.002 + 0.0015 * r, in [0.002, 0.0035).
       float deflspeed = (float) (Kdefspeed * basespeed * Math.random());
       deflspeed = deflspeed + basespeed;
       float Kdefspeedup = 0.002f;
       float deflspeedup = Kdefspeedup + (float) (0.0015f  * Math.random());
       mSmokeActor1.SetSpeedXYZ(deflspeed, deflspeedup, 0, 10, 10, 0);

       deflspeed = (float) (Kdefspeed * basespeed * Math.random());
       deflspeed = deflspeed + basespeed;
       deflspeedup = Kdefspeedup + (float) (0.0015f  * Math.random());
       mSmokeActor2.SetSpeedXYZ(deflspeed, deflspeedup, 0, 10, 10, 0);

       deflspeed = (float) (Kdefspeed * basespeed * Math.random());
       // For actors 3 and 5 the jitter still scales with basespeed, but the base is basespeedUp =
       // 0.0015 / koef / 1.5 (≈ 0.000333 at coefficient 3). Their Y speed is then halved to
       // [0.001, 0.00175).
       deflspeed = deflspeed + basespeedUp;
       deflspeedup = Kdefspeedup + (float) (0.0015f  * Math.random());
       mSmokeActor3.SetSpeedXYZ(deflspeed, deflspeedup * 0.5f, 0, 10, 10, 0);

       deflspeed = (float) (Kdefspeed * basespeed * Math.random());
       deflspeed = deflspeed + basespeedUp;
       deflspeedup = Kdefspeedup + (float) (0.0015f  * Math.random());
       mSmokeActor5.SetSpeedXYZ(deflspeed, deflspeedup * 0.5f, 0, 10, 10, 0);
   };

   /**
    * 15 / mWindspeed is integer division done before the float cast. For example, 5 gives 3.0 and
    * 4 also gives 3.0, since 15/4 truncates to 3. Values from 16 upward give 0, and the float
    * divisions in setObjectsSpeed then yield Infinity. A value of 0 throws ArithmeticException.
    */
   private float getPrefWindSpeedKoef() {
       return (float) (15 / mWindspeed);
   }

	
	/**
	 * Advances one animation step. Smoke always moves. Skaters move only if shown. At time of day
	 * 4 it also sequences the fireworks and runs the Christmas light-string program.
	 */
	public void UpdatePhisics() {
		
		mSmoke1.UpdatePhisics();
		mSmoke2.UpdatePhisics();
		mSmoke3.UpdatePhisics();
		mSmoke5.UpdatePhisics();
		if(mPrefShowBoy) mSkater1.UpdatePhisics();
		if(mPrefShowGirl) mGirl1.UpdatePhisics();
		
		// Value 4 is the time of day that renewShaders maps to fragmentShaderCodeNight.
		if(mTimeOfDay.getCurrentToD() == 4){	
			if(mPrefFireworks){
				// Fireworks 2 and 3 are armed only while firework 1 is active and past X translate
				// 0.15 and 0.3 respectively, so they launch staggered behind it.
				if(!mFireworks2delay && mFireworks1delay && mFireworks1.GetXTranslate() > 0.15) mFireworks2delay = true;
				if(!mFireworks3delay && mFireworks1delay && mFireworks1.GetXTranslate() > 0.3) mFireworks3delay = true;
				
				if(mFireworks1delay) mFireworks1.UpdatePhisics();
				if(mFireworks2delay)	mFireworks2.UpdatePhisics();
				if(mFireworks3delay)	mFireworks3.UpdatePhisics();
				// Any firework whose X translate reaches 0.49 is deactivated and its actor reset.
				// Only firework 1 stamps mLastDelayTime, because it alone is re-armed by time.
				if (mFireworks1delay && mFireworks1.GetXTranslate() >= 0.49) {mFireworks1delay = false; mFireworks1.resetActor(); mLastDelayTime = KMAETime.GetCurrentTime(); }
				if (mFireworks2delay && mFireworks2.GetXTranslate() >= 0.49) {mFireworks2delay = false; mFireworks2.resetActor();}	
				if (mFireworks3delay && mFireworks3.GetXTranslate() >= 0.49) {mFireworks3delay = false; mFireworks3.resetActor();}	
				// After more than 2500 time units, firework 1 gets a new start offset and is
				// re-armed. X is 4 * r scaled by KMAETime.randomSign(), and Y is in [2, 3), with r
				// in [0,1).
				if (!mFireworks1delay && (KMAETime.GetCurrentTime() - mLastDelayTime) > 2500)
				{mFireworks1.SetInitTranslateOffsetXYZ(KMAETime.randomSign() * (float) ( 4 * Math.random()), (float) (2 + Math.random()));
				mFireworks1delay = true;
				}
			}
			
				// The light program runs only at time of day 4 with mChristmasLightMode not 0. It
				// advances at most once per 500 units of mChristmasProgramTimer, however often
				// UpdatePhisics is called.
				if(mChristmasProgramTimer != null && mChristmasLightMode != 0){ //типо елка горит
					
					if(mChristmasProgramTimer.getTimeFromLastSetTime() > 500) {
					mChristmasProgramTimer.setLastTime();
					// Program modes: 0 keeps both strings on; 1 alternates them (true/false, then
					// false/true); 2 blinks string 1 with string 2 on; 3 blinks string 2 with
					// string 1 on; 5 turns both off.
					if(mChristmasProgramMode == 0) {mChristmasLightTrigger1 = true; mChristmasLightTrigger2 = true;}
					if(mChristmasProgramMode == 1) {mChristmasLightTrigger1 = !mChristmasLightTrigger1; mChristmasLightTrigger2 = !mChristmasLightTrigger1;}
					if(mChristmasProgramMode == 2) {mChristmasLightTrigger1 = !mChristmasLightTrigger1; mChristmasLightTrigger2 = true;}
					if(mChristmasProgramMode == 3) {mChristmasLightTrigger1 = true; mChristmasLightTrigger2 = !mChristmasLightTrigger2;}
					if(mChristmasProgramMode == 5) {mChristmasLightTrigger1 = false; mChristmasLightTrigger2 = false;} // все выключается
					
					// In light mode 2 the program mode advances every 5000 units through 1, 2, 3
					// and back to 1. For example, from 3 it becomes 4, which is wrapped to 1.
					if(mChristmasLightMode == 2 && mChristmasProgramTimer2.getTimeFromLastSetTime() > 5000) { mChristmasProgramMode = mChristmasProgramMode + 1; if(mChristmasProgramMode == 4) mChristmasProgramMode = 1; mChristmasProgramTimer2.setLastTime(); }
					
					// сюда мы будем приходить раз в пол сек
					}
			}
				
		}
	}
	
	/**
	 * Draws one depth layer per call, chosen by bkMode: 0 is the back layer (fireworks, smoke,
	 * house part 0), 1 is the tram-way quad, and 2 is the front layer with everything else. Any
	 * other bkMode draws nothing, although renewShaders still runs.
	 */
	public void draw(KMGE_Scene currentScene, int bkMode){
		
		modelFarmObjectsMatrix = new float[16];			
		
		// Shader switching happens here, before any object is drawn, so a time-of-day change takes
		// effect in the same frame.
		renewShaders();	
		
		// Fireworks are drawn before smoke and house so that, in this layer, they appear behind
		// them.
		if(bkMode == 0){	 // закадр
			
			//фейерверк
			if(mPrefFireworks) {
				if (mTimeOfDay.getCurrentToD() == 4) {
					if (mFireworks1delay) mFireworks1.draw(currentScene);
					if (mFireworks2delay) mFireworks2.draw(currentScene);
					if (mFireworks3delay) mFireworks3.draw(currentScene);
				}
			}
			
			mSmoke1.draw(currentScene);
			mSmoke2.draw(currentScene);
			mSmoke3.draw(currentScene);
			mSmoke5.draw(currentScene);
			
			
			mHouse.draw(currentScene, 0);
		}

		// The tram-way quad has its own layer so the host can interleave it between the back and
		// front layers.
		if(bkMode == 1){
			mTramWay.draw(currentScene, false);
		}
		
		if(bkMode == 2){	 // на переднем план
					
			mHouse.draw(currentScene, 1);
			
			// The panels appear only at time of day 4; renewShaders has already switched each of
			// them on or off at random when that state began.
			if (mTimeOfDay.getCurrentToD() == 4) {
				mLeft1.draw(currentScene, false);
				mLeft2.draw(currentScene, false);
				mLeft3.draw(currentScene, false);
				mLeftBlue4.draw(currentScene, false);
				mLeftBlue4_1.draw(currentScene, false);
				mLeftBlue5.draw(currentScene, false);
				mRight1.draw(currentScene, false);
				mRight2.draw(currentScene, false);
				mRight2_1.draw(currentScene, false);
				mRight3.draw(currentScene, false);
				mRight3_1.draw(currentScene, false);

			}
			
			mTree1.draw(currentScene, false);
			mTree1_1.draw(currentScene, false);
			
			// Face culling is disabled only around the objects drawn with a true second argument
			// and re-enabled right after, so every other object draws with culling on.
			KMGE_OpenGL.disableCullFace();
			mTree2.draw(currentScene, true);
			mTree2_1.draw(currentScene, true);
			KMGE_OpenGL.enableCullFace();
			
			mBush1.draw(currentScene, false);
			KMGE_OpenGL.disableCullFace();
			mBush2.draw(currentScene, true);
			KMGE_OpenGL.enableCullFace();
			mBush2_1.draw(currentScene, false);
			
			// The snowman's second draw argument is true only when not in XLarge mode;
			// SurfaceChanged moves it to a matching position.
			mSnowman.draw(currentScene, mXLargeMode ? false : true);
			
			mSnowAll.draw(currentScene, false);
	
			// Skaters are hidden at time of day 4 even when their preference is on, and are drawn
			// with culling off.
			if(mPrefShowBoy && (mTimeOfDay.getCurrentToD() != 4)) {
				KMGE_OpenGL.disableCullFace();
				mSkater1.draw(currentScene);
				KMGE_OpenGL.enableCullFace();
			}
			if(mPrefShowGirl && (mTimeOfDay.getCurrentToD() != 4)) {
				KMGE_OpenGL.disableCullFace();
				mGirl1.draw(currentScene);
				KMGE_OpenGL.enableCullFace();
			}
			
			if(mChristmasTreeOnOff) {
				
				mChristmasTree.draw(currentScene, false);
				mChristmasStar.draw(currentScene, false);
				
				mTreeToys.draw(currentScene, false);
				mPresents.draw(currentScene, false);
				
				// Light-string shaders are refreshed each frame at time of day 4 from the triggers
				// that UpdatePhisics sets, before the strings are drawn.
				if(mTimeOfDay.getCurrentToD() == 4) updateChristmasLightShaders();
					
				mChristmasLights1.draw(currentScene, false);
				mChristmasLights2.draw(currentScene, false);
				

			}
		
		}
		
	}

	/**
	 * Turns the two light-string triggers into shader choices. An "on" string gets
	 * fragmentShaderCodeDay, the unscaled texture. An "off" string gets fragmentShaderCodeCurrent,
	 * which at time of day 4 is the night shader that multiplies colour by 0.5. Outside time of
	 * day 4 both strings are given the day shader.
	 */
	private void updateChristmasLightShaders() {
		
			if(mTimeOfDay.getCurrentToD() == 4){
				
				// Light mode 1 with program 0 is the steady "all lit" preset from SetPref case 0;
				// it sets both strings on every call without checking the cache.
				if((mChristmasLightMode == 1) && (mChristmasProgramMode == 0)) { //просто горит статичный
					
					mChristmasLights1.setShader(vertexShaderCode, fragmentShaderCodeDay);
					mChristmasLight1Shader = fragmentShaderCodeDay;
					mChristmasLights2.setShader(vertexShaderCode, fragmentShaderCodeDay);
					mChristmasLight2Shader = fragmentShaderCodeDay;
					
				} 
				else{//будем следить
					
					if(mChristmasLightTrigger2) { // если включен то проверим включен ли шейдер
						// The != here compares String references, not contents. It works because
						// the cache fields only ever hold one of the static shader fields, so
						// setShader runs only when the choice actually changes.
						if(mChristmasLight2Shader != fragmentShaderCodeDay){
							mChristmasLights2.setShader(vertexShaderCode, fragmentShaderCodeDay);
							mChristmasLight2Shader = fragmentShaderCodeDay;
						}
					}else{//а теперь нет
						if(mChristmasLight2Shader != fragmentShaderCodeCurrent) {
							mChristmasLights2.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
							mChristmasLight2Shader = fragmentShaderCodeCurrent;
						}
					}
					
					if(mChristmasLightTrigger1) { // если включен то проверим включен ли шейдер
						if(mChristmasLight1Shader != fragmentShaderCodeDay){
							mChristmasLights1.setShader(vertexShaderCode, fragmentShaderCodeDay);
							mChristmasLight1Shader = fragmentShaderCodeDay;
						}
					}else{//а теперь нет
						if(mChristmasLight1Shader != fragmentShaderCodeCurrent) {
							mChristmasLights1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
							mChristmasLight1Shader = fragmentShaderCodeCurrent;
						}
					}
					
				}	
				
				
			}else{ // не ночь - обе гирлянды с дневным шейдером
				// This branch runs when SetShaders calls in while the scene is not at time of day
				// 4, forcing both strings back to the day shader and updating the cache.
				mChristmasLights1.setShader(vertexShaderCode, fragmentShaderCodeDay);
				mChristmasLight1Shader = fragmentShaderCodeDay;
				mChristmasLights2.setShader(vertexShaderCode, fragmentShaderCodeDay);
				mChristmasLight2Shader = fragmentShaderCodeDay;
			}
		
	}

	
   /**
    * Stores the new XLarge mode and repositions the snowman to match: X 1.1 when not XLarge, and X
    * -1.7 (the constructor's position) when XLarge, with Y kept at -0.8.
    */
   public void SurfaceChanged(boolean mXLargeMode2, final Resources res) {
       
       mXLargeMode = mXLargeMode2;
       
       if(mXLargeMode == false) mSnowman.SetInitTranslateOffsetXY(1.1f, -0.8f);
       else mSnowman.SetInitTranslateOffsetXY(-1.7f, -0.8f);
   }
   
   public void setScreenOffset(float camDevOffset) {
   }
	
	

	/**
	 * Base fragment shader: it outputs the texture colour unchanged. fragmentShaderCodeDay and
	 * fragmentShaderCodeCurrent start as the same String object.
	 */
	private static String fragmentShaderCode = "precision mediump float;"
	+ "uniform sampler2D u_texture; \n"
	+ "uniform vec3 u_camera;"
	+ "uniform vec3 u_lightPosition;"
	
	+ "varying vec3 v_vertex;"
	+ "varying vec3 v_normal;"
	+ "varying vec4 v_color;"
	+ "varying vec2 v_texcoord;"

	+ "void main() {"
	+ "vec3 n_normal=normalize(v_normal);"
        + "vec4 one=vec4(1.0,1.0,1.0,1);"
	+ "gl_FragColor =  texture2D(u_texture, v_texcoord);"
	+ "}";
	
	/**
	 * The fireworks shaders tint the particle texture by multiplying RGBA by a constant vector.
	 * For example, (1.0, 0.2, 0.2, 1) keeps red and cuts green and blue to 20%.
	 */
	private static String fragmentShaderCodeWallFireworks = "precision mediump float;"
			+ "uniform sampler2D u_texture; \n"
			+ "uniform vec3 u_camera;"
			+ "uniform vec3 u_lightPosition;"
			
			+ "varying vec3 v_vertex;"
			+ "varying vec3 v_normal;"
			+ "varying vec4 v_color;"
			+ "varying vec2 v_texcoord;"

			+ "void main() {"
			+ "vec3 n_normal=normalize(v_normal);"
			+ "vec4 one=vec4(1.0, 0.2, 0.2,1);"
			+ "gl_FragColor =  one * texture2D(u_texture, v_texcoord);"
			+ "}";
	
	private static String fragmentShaderCodeWallFireworks1 = "precision mediump float;"
			+ "uniform sampler2D u_texture; \n"
			+ "uniform vec3 u_camera;"
			+ "uniform vec3 u_lightPosition;"
			
			+ "varying vec3 v_vertex;"
			+ "varying vec3 v_normal;"
			+ "varying vec4 v_color;"
			+ "varying vec2 v_texcoord;"

			+ "void main() {"
			+ "vec3 n_normal=normalize(v_normal);"
			+ "vec4 one=vec4(0.2, 1.0, 1.0, 1);"
			+ "gl_FragColor =  one * texture2D(u_texture, v_texcoord);"
			+ "}";
	
	private static String fragmentShaderCodeWallFireworks2 = "precision mediump float;"
			+ "uniform sampler2D u_texture; \n"
			+ "uniform vec3 u_camera;"
			+ "uniform vec3 u_lightPosition;"
			
			+ "varying vec3 v_vertex;"
			+ "varying vec3 v_normal;"
			+ "varying vec4 v_color;"
			+ "varying vec2 v_texcoord;"

			+ "void main() {"
			+ "vec3 n_normal=normalize(v_normal);"
			+ "vec4 one=vec4(1.0, 1.0, 0.2, 1);"
			+ "gl_FragColor =  one * texture2D(u_texture, v_texcoord);"
			+ "}";
	
	private static String fragmentShaderCodeWallFireworks3 = "precision mediump float;"
			+ "uniform sampler2D u_texture; \n"
			+ "uniform vec3 u_camera;"
			+ "uniform vec3 u_lightPosition;"
			
			+ "varying vec3 v_vertex;"
			+ "varying vec3 v_normal;"
			+ "varying vec4 v_color;"
			+ "varying vec2 v_texcoord;"

			+ "void main() {"
			+ "vec3 n_normal=normalize(v_normal);"
			+ "vec4 one=vec4(0.603, 0.827, 0.898, 1);"
			+ "gl_FragColor =  one * texture2D(u_texture, v_texcoord);"
			+ "}";
	
	/**
	 * Multiplies red by about 1.72 and green by about 0.73; GLSL clamps the resulting fragment
	 * colour to [0,1].
	 */
	private static String fragmentShaderCodeWallBrown = "precision mediump float;"
			+ "uniform sampler2D u_texture; \n"
			+ "uniform vec3 u_camera;"
			+ "uniform vec3 u_lightPosition;"
			
			+ "varying vec3 v_vertex;"
			+ "varying vec3 v_normal;"
			+ "varying vec4 v_color;"
			+ "varying vec2 v_texcoord;"

			+ "void main() {"
			+ "vec3 n_normal=normalize(v_normal);"
			+ "vec4 one=vec4(1.71764705882353, 0.73154362416107, 1.0,1);"
			+ "gl_FragColor =  one * texture2D(u_texture, v_texcoord);"
			+ "}";
	
	private static String fragmentShaderCodeWallGray;
	
	private static String fragmentShaderCodeWallBlue;
	
	/**
	 * Night shader: it halves each RGB channel of the texture and keeps alpha, which darkens every
	 * object drawn with fragmentShaderCodeCurrent at time of day 4.
	 */
	private static String fragmentShaderCodeNight = "precision mediump float;"
			+ "uniform sampler2D u_texture; \n"
			+ "varying vec3 v_vertex;"
			+ "varying vec3 v_normal;"
			+ "varying vec4 v_color;"
			+ "varying vec2 v_texcoord;"

			+ "void main() {"
			+ "vec3 n_normal=normalize(v_normal);"
		        + "vec4 one=vec4(0.5, 0.5, 0.5,	1.0);"
			+ "gl_FragColor = one * texture2D(u_texture, v_texcoord);"
			+ "}";
	
	/**
	 * Static, so shared by all instances. renewShaders assigns Current either Day or Night, and
	 * updateChristmasLightShaders relies on reference identity with these fields.
	 */
	private static String fragmentShaderCodeDay = fragmentShaderCode;
	private static String fragmentShaderCodeCurrent = fragmentShaderCode;
	
	private static String mCurrentMetroColorShader = fragmentShaderCode;
	
	/**
	 * Shared vertex shader: it transforms each vertex by u_modelViewProjectionMatrix and passes
	 * position, normal, colour and texture coordinate through to the fragment stage.
	 */
	private static final String vertexShaderCode =
			"uniform mat4 u_modelViewProjectionMatrix;"

					+ "attribute vec3 a_vertex;"
					+ "attribute vec3 a_normal;"
					+ "attribute vec4 a_color;"
					+ "attribute vec2 a_texcoord;"

					+ "varying vec3 v_vertex;"
					+ "varying vec3 v_normal;"
					+ "varying vec4 v_color;"
					+ "varying vec2 v_texcoord;"

					+ "void main() {"

					+ "v_vertex=a_vertex;"
					+ "vec3 n_normal=normalize(a_normal);"
					+ "v_normal=n_normal;"

					+ "v_color=a_color;"

					+ "v_texcoord=a_texcoord;"

					+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
					+ "}";
	
	/**
	 * Reapplies fragmentShaderCodeCurrent to the house, tram way, tree, bushes, trees, snowman,
	 * snow and smoke, then re-derives the light-string shaders. The caller must assign
	 * fragmentShaderCodeCurrent first, since every call here reads it.
	 */
	private void SetShaders() {
		
		mHouse.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		mTramWay.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		
		mChristmasTree.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		
		mBush1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		mBush2.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		mBush2_1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		
		mTree1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		mTree1_1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		mTree2.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		mTree2_1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		
		mSnowman.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		mSnowAll.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		
        mSmoke1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
        mSmoke2.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
        mSmoke3.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
        mSmoke5.setShader(vertexShaderCode, fragmentShaderCodeCurrent);

        // The light strings go through updateChristmasLightShaders rather than a plain setShader
        // so their on/off triggers and shader cache stay consistent with the new Current shader.
        updateChristmasLightShaders();
			
	}
	
	/**
	 * Returns false when Math.random() is below 0.5 and true otherwise, giving each panel about an
	 * even chance of being lit.
	 */
	private boolean RandomOnOf(){
		boolean result = true;
		if((float) Math.random()<0.5f) result = false;
		return result;
	}
	
	/**
	 * Acts only when mTimeOfDay reports a change, so shaders are rebuilt once per transition
	 * rather than every frame. Entering time of day 4 selects the night shader and lights each
	 * panel at random; any other value selects the day shader and turns every panel off.
	 */
	private void renewShaders(){
		
		if(mTimeOfDay.getChangeToDflag()){

		// The static Current shader is assigned before SetShaders because SetShaders and
		// updateChristmasLightShaders read it.
		if(mTimeOfDay.getCurrentToD() == 4) 
			{	fragmentShaderCodeCurrent = fragmentShaderCodeNight;
				SetShaders();
				mLeft1.TurnOn(RandomOnOf());
				mLeft2.TurnOn(RandomOnOf());
				mLeft3.TurnOn(RandomOnOf());
				mLeftBlue4.TurnOn(RandomOnOf());
				mLeftBlue4_1.TurnOn(RandomOnOf());
				mLeftBlue5.TurnOn(RandomOnOf());
				mRight1.TurnOn(RandomOnOf());
				mRight2.TurnOn(RandomOnOf());
				mRight2_1.TurnOn(RandomOnOf());
				mRight3.TurnOn(RandomOnOf());
				mRight3_1.TurnOn(RandomOnOf());
               } else {
               
               fragmentShaderCodeCurrent = fragmentShaderCodeDay;
               SetShaders();
				mLeft1.TurnOn(false);
				mLeft2.TurnOn(false);
				mLeft3.TurnOn(false);
				mLeftBlue4.TurnOn(false);
				mLeftBlue4_1.TurnOn(false);
				mLeftBlue5.TurnOn(false);
				mRight1.TurnOn(false);
				mRight2.TurnOn(false);
				mRight2_1.TurnOn(false);
				mRight3.TurnOn(false);
				mRight3_1.TurnOn(false);
               }
		// Clearing the flag last means the switch above runs once per change; without it every
		// draw call would rebuild shaders and re-randomise the panels.
		mTimeOfDay.resetChangeToDfalg();	
		}	
	}

	/**
	 * Forwards a touch event in GL coordinates to every left and right panel, but only at time of
	 * day 4, when they are drawn.
	 */
	public void OnMotion(int eventAction, float GlX, float GlY) {
		
		if(mTimeOfDay.getCurrentToD() == 4) 
		{
		mLeft1.OnMotion(eventAction, GlX, GlY);
		mLeft2.OnMotion(eventAction, GlX, GlY);
		mLeft3.OnMotion(eventAction, GlX, GlY);
		mLeftBlue4.OnMotion(eventAction, GlX, GlY);
		mLeftBlue4_1.OnMotion(eventAction, GlX, GlY);
		mLeftBlue5.OnMotion(eventAction, GlX, GlY);
		
		mRight1.OnMotion(eventAction, GlX, GlY);
		mRight2.OnMotion(eventAction, GlX, GlY);
		mRight2_1.OnMotion(eventAction, GlX, GlY);
		mRight3.OnMotion(eventAction, GlX, GlY);
		mRight3_1.OnMotion(eventAction, GlX, GlY);

		}
	}

	/**
	 * Applies an integer preference. Code 0 sets the time of day, code 2 sets wind speed, and code
	 * 16 selects a light-string preset. Any other code changes nothing.
	 */
	public void SetPref(int mPrefCode, int mPrefSky) {

		if(mPrefCode == 0)
		mTimeOfDay.SetTimeOfDay(mPrefSky);
		
		if(mPrefCode == 2)
		{
			// The preference value is stored plus one. For example, value 4 gives mWindspeed 5 and
			// coefficient 3, and setObjectsSpeed then re-randomises all smoke speeds.
			mWindspeed = mPrefSky + 1;
			setObjectsSpeed();
		}
		
		// Presets: 0 gives steady light, 1 gives light mode 2 with automatic program cycling
		// starting at mode 1, 2 to 4 give fixed programs 1 to 3, and 5 turns the lights off.
		// Values outside 0 to 5 leave everything as it was.
		if(mPrefCode == 16)
		{
			switch (mPrefSky) {
	            case 0:
	            	mChristmasLightMode = 1;
	            	mChristmasProgramMode = 0;
	            	mChristmasLightTrigger1 = true;
	            	mChristmasLightTrigger2 = true;
	                break;
	            case 1:
	            	mChristmasLightMode = 2;
	            	mChristmasProgramMode = 1;
	            	mChristmasLightTrigger1 = true;
	            	mChristmasLightTrigger2 = false;
	                break;
	            // Cases 2 to 4 keep the current triggers; the next program step in UpdatePhisics
	            // recomputes them from the new mode.
	            case 2:
	            	mChristmasLightMode = 1;
	            	mChristmasProgramMode = 1;
	                break;
	            case 3:
	            	mChristmasLightMode = 1;
	            	mChristmasProgramMode = 2;
	                break;
	            case 4:
	            	mChristmasLightMode = 1;
	            	mChristmasProgramMode = 3;
	            	
	                break;
	            case 5:
	            	mChristmasLightMode = 0;
	            	mChristmasProgramMode = 0;
	            	mChristmasLightTrigger1 = false;
	            	mChristmasLightTrigger2 = false;
	                break;
	            }
		}
		
	}
	
	/**
	 * Applies a boolean preference by code: 13 for the boy skater, 20 for the girl skater, 18 for
	 * fireworks and 19 for the Christmas tree group. Any other code is ignored.
	 */
	public void SetPrefBoolean(int mPref, boolean truefalse) {

		if(mPref == 13){
			mPrefShowBoy = truefalse;
		}
		
		if(mPref == 20){
			mPrefShowGirl = truefalse;
		}
		
		if(mPref == 18){
			mPrefFireworks = truefalse;
		}
		
		if(mPref == 19){
			mChristmasTreeOnOff = truefalse;
		}
	}


	
	

	
	
}
