/*
 * Builds and animates a sky layer for an OpenGL ES scene: up to fifteen textured clouds, each
 * moved by its own KMAEActor, plus a moon and eight fixed stars, all at the depth of the scene's
 * "clouds" layer. The constructor places every object and randomizes cloud heights, start offsets
 * and speeds. onSurfaceCreated then loads the textures and assigns the shaders. Each frame,
 * UpdatePhisics advances and draw renders the first N clouds that the cloudiness setting selects,
 * and the moon and stars only when they are enabled and the time of day is 4. A time-of-day change
 * makes the next draw switch every cloud between the plain shader and a half-brightness one.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.content.res.Resources;
import android.view.MotionEvent;

public class Clouds {

    /**
     * Gates both the moon update and the drawing of the moon and stars. Only SetPrefBoolean code
     * 17 changes it.
     */
    private boolean mPrefMoon = true;
    /**
     * This value is not the cloud count. The ladder in UpdatePhisics and draw maps the default 5
     * to six clouds, and any value outside 0 to 9, negatives included, shows all fifteen.
     */
    private int mCloudiness = 5;
    /**
     * Holds the preference value plus one. The default 5 gives a divisor of 3 in
     * getPrefWindSpeedKoef.
     */
    private int mWindspeed = 5;

    /**
     * Instance-owned time-of-day state. getCurrentToD() == 4 selects the moon, the stars and the
     * night cloud shader, and renewShaders consumes its change flag.
     */
    private KMAETimeOfDay mTimeOfDay = new KMAETimeOfDay();

    /**
     * Actor N is handed to mCloudN in the constructor. Within each group of three, the first,
     * second and third actor take the heights based on cloud1Y, cloud2Y and cloud3Y respectively.
     */
    private KMAEActor mCloudActor1;
    private KMAEActor mCloudActor2;
    private KMAEActor mCloudActor3;

    private KMAEActor mCloudActor4;
    private KMAEActor mCloudActor5;
    private KMAEActor mCloudActor6;

    private KMAEActor mCloudActor7;
    private KMAEActor mCloudActor8;
    private KMAEActor mCloudActor9;

    private KMAEActor mCloudActor10;
    private KMAEActor mCloudActor11;
    private KMAEActor mCloudActor12;

    private KMAEActor mCloudActor13;
    private KMAEActor mCloudActor14;
    private KMAEActor mCloudActor15;

    /**
     * Clouds are updated and drawn in numeric order, so the lower numbers appear at low
     * cloudiness. mCloud1 and mCloud2 show whenever cloudiness is nonzero.
     */
    private Cloud mCloud1;
    private Cloud mCloud2;
    private Cloud mCloud3;

    private Cloud mCloud4;
    private Cloud mCloud5;
    private Cloud mCloud6;

    private Cloud mCloud7;
    private Cloud mCloud8;
    private Cloud mCloud9;

    private Cloud mCloud10;
    private Cloud mCloud11;
    private Cloud mCloud12;

    private Cloud mCloud13;
    private Cloud mCloud14;
    private Cloud mCloud15;

    /**
     * Only the moon has an actor. Its X speed of 0.0001 is lower than any cloud's.
     */
    private KMAEActor mMoonSkyActor1;
    private CloudNightSkyObj mMoon;

    /**
     * Stars get a null actor and are never updated, so they keep their constructor coordinates.
     * The first digit of each suffix matches the star texture the star shares in onSurfaceCreated.
     */
    private CloudNightSkyObj mStar1_1;
    private CloudNightSkyObj mStar1_2;

    private CloudNightSkyObj mStar2_1;
    private CloudNightSkyObj mStar2_2;
    private CloudNightSkyObj mStar2_3;

    private CloudNightSkyObj mStar3_1;
    private CloudNightSkyObj mStar3_2;
    private CloudNightSkyObj mStar3_3;

    /**
     * Holds the last value passed to setScreenOffset. It is forwarded to the moon and stars, never
     * to the clouds.
     */
    private float mScreenOffsetX;

    /**
     * Shared by every object here. It passes the texture coordinate through and projects each
     * vertex by u_modelViewProjectionMatrix.
     */
    private static String vertexShaderCode=
            "uniform mat4 u_modelViewProjectionMatrix;" +
                    "attribute vec3 a_vertex;" +
                    "attribute vec3 a_normal;" +
                    "attribute vec4 a_color;" +
                    "attribute vec2 a_texcoord;" +
                    "varying vec3 v_vertex;" +
                    "varying vec2 v_texcoord;" +

                    "void main() {" +
                    "v_vertex=a_vertex;" +
                    "v_texcoord=a_texcoord;" +
                    "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +
                    "}";

    /**
     * Outputs the sampled texel unchanged. The local "one" does not affect the result.
     */
    private static String fragmentShaderCode=
            "precision mediump float;" +
                    "uniform sampler2D u_texture; \n" +
                    "varying vec3 v_vertex;" +
                    "varying vec2 v_texcoord;" +

                    "void main() {" +
                    "vec4 one=vec4(1.0,1.0,1.0,1);" +
                    "gl_FragColor =  texture2D(u_texture, v_texcoord);" +
                    "}";

    /**
     * Multiplies each texel by (0.5, 0.5, 0.5, 1.0), halving the colour but keeping alpha. For
     * example, a texel of (0.8, 0.6, 0.4, 1.0) becomes (0.4, 0.3, 0.2, 1.0).
     */
    private static String fragmentShaderCodeNight=
            "precision mediump float;" +
                    "uniform sampler2D u_texture; \n" +
                    "varying vec3 v_vertex;" +
                    "varying vec2 v_texcoord;" +

                    "void main() {" +
                    "vec4 one=vec4(0.5, 0.5, 0.5,\t1.0);" +
                    "gl_FragColor = one * texture2D(u_texture, v_texcoord);" +
                    "}";

    /**
     * Refers to the same string as fragmentShaderCode. The moon and stars always get this one, so
     * only the clouds darken.
     */
    private static String fragmentShaderCodeDay=fragmentShaderCode;


    /**
     * Static, so one value is shared by all Clouds instances. renewShaders switches it between day
     * and night, and SetShaders pushes it to the fifteen clouds.
     */
    private static String fragmentShaderCodeCurrent = fragmentShaderCode;


    /**
     * The scene must provide a layer named "clouds". Its Z is used as the depth of every cloud
     * actor, the moon actor and every cloud and sky object created here.
     */
    public Clouds(KMGE_Scene currentScene) {
        // every new instance starts with the day shader
        fragmentShaderCodeCurrent = fragmentShaderCode;

        float cloud1Y = 3.2f;
        float cloud2Y = 2.6f;
        float cloud3Y = 2.0f;

        float cloudsZ =  currentScene.getLayerByName("clouds").getLayerZ();

        // Rows based on cloud1Y and cloud2Y subtract Math.random() in [0, 1), and rows based on
        // cloud3Y add it. So cloud1Y actors land in (2.2, 3.2], cloud2Y actors in (1.6, 2.6], and
        // cloud3Y actors in [2.0, 3.0).
        mCloudActor1 = new KMAEActor(-7.0f, cloud1Y - (float)Math.random(), cloudsZ, 0);
        mCloudActor2 = new KMAEActor(-7.0f, cloud2Y - (float)Math.random(), cloudsZ, 0);
        mCloudActor3 = new KMAEActor(-7.0f, cloud3Y + (float)Math.random(), cloudsZ, 0);
        mCloudActor4 = new KMAEActor(-7.0f, cloud1Y - (float)Math.random(), cloudsZ, 0);
        mCloudActor5 = new KMAEActor(-7.0f, cloud2Y - (float)Math.random(), cloudsZ, 0);
        mCloudActor6 = new KMAEActor(-7.0f, cloud3Y + (float)Math.random(), cloudsZ, 0);
        mCloudActor7 = new KMAEActor(-7.0f, cloud1Y - (float)Math.random(), cloudsZ, 0);
        mCloudActor8 = new KMAEActor(-7.0f, cloud2Y - (float)Math.random(), cloudsZ, 0);
        mCloudActor9 = new KMAEActor(-7.0f, cloud3Y + (float)Math.random(), cloudsZ, 0);
        mCloudActor10 = new KMAEActor(-7.0f, cloud1Y - (float)Math.random(), cloudsZ, 0);
        mCloudActor11 = new KMAEActor(-7.0f, cloud2Y - (float)Math.random(), cloudsZ, 0);
        mCloudActor12 = new KMAEActor(-7.0f, cloud3Y + (float)Math.random(), cloudsZ, 0);
        mCloudActor13 = new KMAEActor(-7.0f, cloud1Y - (float)Math.random(), cloudsZ, 0);
        mCloudActor14 = new KMAEActor(-7.0f, cloud2Y - (float)Math.random(), cloudsZ, 0);
        mCloudActor15 = new KMAEActor(-7.0f, cloud3Y + (float)Math.random(), cloudsZ, 0);

        // Must run only after all fifteen actors exist, because it sets a speed on each one.
        // SetPref calls it again whenever the wind setting changes.
        setCloudsSpeedX();

        // Each actor gets a 14-unit X limit and a random start translation in [0, 14), the same
        // range as that limit. As a result, the clouds do not all begin at x = -7 together.
        mCloudActor1.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor1.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor2.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor2.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor3.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor3.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor4.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor4.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor5.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor5.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor6.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor6.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor7.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor7.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor8.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor8.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor9.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor9.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor10.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor10.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor11.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor11.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor12.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor12.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor13.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor13.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor14.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor14.SetXTranslate(14.0f * (float)Math.random());

        mCloudActor15.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mCloudActor15.SetXTranslate(14.0f * (float)Math.random());

        // Creat the clouds
        float cloudSizeX = 1.0f;
        // Equals 0.5, so every cloud quad is twice as wide as it is tall.
        float cloudSizeY = (float)(cloudSizeX * 0.5);

        float y_start = -0.7f;

        // Each Y is y_start plus a per-cloud offset; for example, -0.7 + 3.0 = 2.3 for mCloud1. X
        // is 4.0 for every cloud.
        mCloud1 = new Cloud(0, 4.0f, y_start + 3.0f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor1);
        mCloud2 = new Cloud(0, 4.0f, y_start + 3.5f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor2);
        mCloud3 = new Cloud(0, 4.0f, y_start + 2.6f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor3);
        mCloud4 = new Cloud(0, 4.0f, y_start + 3.0f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor4);
        mCloud5 = new Cloud(0, 4.0f, y_start + 3.5f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor5);
        mCloud6 = new Cloud(0, 4.0f, y_start + 2.7f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor6);
        mCloud7 = new Cloud(0, 4.0f, y_start + 3.0f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor7);
        mCloud8 = new Cloud(0, 4.0f, y_start + 3.2f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor8);
        mCloud9 = new Cloud(0, 4.0f, y_start + 2.4f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor9);
        mCloud10= new Cloud(0, 4.0f, y_start + 3.0f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor10);
        mCloud11 = new Cloud(0, 4.0f, y_start + 3.6f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor11);
        mCloud12 = new Cloud(0, 4.0f, y_start + 2.3f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor12);
        mCloud13 = new Cloud(0, 4.0f, y_start + 3.0f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor13);
        mCloud14 = new Cloud(0, 4.0f, y_start + 3.4f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor14);
        mCloud15 = new Cloud(0, 4.0f, y_start + 2.5f , cloudsZ, cloudSizeX, cloudSizeY, 0, mCloudActor15);

        // The moon actor uses the clouds' 14-unit X limit, but it gets a fixed translation of 7
        // instead of a random one, and a far smaller speed.
        mMoonSkyActor1 = new KMAEActor(-7.0f, 2.5f, cloudsZ, 0);
        mMoonSkyActor1.SetSpeedXYZ(0.0001f, 0.0f, 0.0f, 10, 0, 0);
        mMoonSkyActor1.setLimitXYZ(14.0f, 0.0f, 0.0f);
        mMoonSkyActor1.SetXTranslate(7.0f);

        // The moon sits at the origin with a 0.5 by 0.5 size, and mMoonSkyActor1 moves it.
        mMoon = new CloudNightSkyObj(0, 0, 0, cloudsZ, 0.5f, 0.5f, 0, mMoonSkyActor1);

        // Each star is a 0.125 square at fixed coordinates. With a null actor it does not move.
        mStar1_1 = new CloudNightSkyObj(0, -0.5f, 1.9f , cloudsZ, 0.125f, 0.125f, 0, null);
        mStar1_2 = new CloudNightSkyObj(0, 5.0f, 2.6f , cloudsZ, 0.125f, 0.125f, 0, null);
        mStar2_1 = new CloudNightSkyObj(0, -3.5f, 2.4f , cloudsZ, 0.125f, 0.125f, 0, null);
        mStar2_2 = new CloudNightSkyObj(0, 0.4f, 2.0f , cloudsZ, 0.125f, 0.125f, 0, null);
        mStar2_3 = new CloudNightSkyObj(0, 2.0f, 2.3f , cloudsZ, 0.125f, 0.125f, 0, null);
        mStar3_1 = new CloudNightSkyObj(0, 3.3f, 2.5f , cloudsZ, 0.125f, 0.125f, 0, null);
        mStar3_2 = new CloudNightSkyObj(0, -2.1f, 2.2f , cloudsZ, 0.125f, 0.125f, 0, null);
        mStar3_3 = new CloudNightSkyObj(0, -0.4f, 1.7f , cloudsZ, 0.125f, 0.125f, 0, null);

    }

    /**
     * Each actor's X speed is a base speed (0.003, 0.002 or 0.0015) divided by
     * getPrefWindSpeedKoef, plus a random extra of up to ten percent of that result. For example,
     * the default mWindspeed 5 gives a divisor of 3, so a 0.003-based actor moves at a speed in
     * [0.001, 0.0011). Every call draws new random extras, so each wind change also re-rolls
     * per-cloud speeds.
     */
    private void setCloudsSpeedX() {
        float speed_absolute1 = 0.003f;
        float speed_absolute2 = 0.002f;
        float speed_absolute3 = 0.0015f;

        // A larger mWindspeed means a smaller divisor and faster clouds. mWindspeed 1 divides by
        // 15, giving 0.0002 for the first base, while 15 divides by 1, giving 0.003. Above 15 the
        // divisor is 0, and this float division yields Infinity.
        speed_absolute1 = speed_absolute1 / getPrefWindSpeedKoef();
        speed_absolute2 = speed_absolute2 / getPrefWindSpeedKoef();
        speed_absolute3 = speed_absolute3 / getPrefWindSpeedKoef();

        // The random extra can reach one tenth of the scaled base, so speeds within a tier differ
        // by at most ten percent.
        float speed_absolute1_add = 0.1f * speed_absolute1;
        float speed_absolute2_add = 0.1f * speed_absolute2;
        float speed_absolute3_add = 0.1f * speed_absolute3;

        // Actors 1 to 9 cycle through the three bases in order, and actors 10 to 15 all take the
        // first base.
        mCloudActor1.SetSpeedXYZ(   (float)(speed_absolute1_add * Math.random()) + speed_absolute1, 0.0f, 0.0f, 10, 0, 0);
        mCloudActor2.SetSpeedXYZ(   (float)(speed_absolute2_add * Math.random()) + speed_absolute2, 0.0f, 0.0f, 10, 0, 0);
        mCloudActor3.SetSpeedXYZ(   (float)(speed_absolute3_add * Math.random()) + speed_absolute3, 0.0f, 0.0f, 10, 0, 0);

        mCloudActor4.SetSpeedXYZ(   (float)(speed_absolute1_add * Math.random())+ speed_absolute1, 0.0f, 0.0f, 10, 0, 0);
        mCloudActor5.SetSpeedXYZ(   (float)(speed_absolute2_add * Math.random())+ speed_absolute2, 0.0f, 0.0f, 10, 0, 0);
        mCloudActor6.SetSpeedXYZ(   (float)(speed_absolute3_add * Math.random())+ speed_absolute3, 0.0f, 0.0f, 10, 0, 0);

        mCloudActor7.SetSpeedXYZ(   (float)(speed_absolute1_add * Math.random())+ speed_absolute1, 0.0f, 0.0f, 10, 0, 0);
        mCloudActor8.SetSpeedXYZ(   (float)(speed_absolute2_add * Math.random())+ speed_absolute2, 0.0f, 0.0f, 10, 0, 0);
        mCloudActor9.SetSpeedXYZ(   (float)(speed_absolute3_add * Math.random())+ speed_absolute3, 0.0f, 0.0f, 10, 0, 0);

        mCloudActor10.SetSpeedXYZ(  (float)(speed_absolute1_add * Math.random())+ speed_absolute1, 0.0f, 0.0f, 10, 0, 0);
        mCloudActor11.SetSpeedXYZ(  (float)(speed_absolute1_add * Math.random())+ speed_absolute1, 0.0f, 0.0f, 10, 0, 0);
        mCloudActor12.SetSpeedXYZ(  (float)(speed_absolute1_add * Math.random())+ speed_absolute1, 0.0f, 0.0f, 10, 0, 0);

        mCloudActor13.SetSpeedXYZ(  (float)(speed_absolute1_add * Math.random())+ speed_absolute1, 0.0f, 0.0f, 10, 0, 0);
        mCloudActor14.SetSpeedXYZ(  (float)(speed_absolute1_add * Math.random())+ speed_absolute1, 0.0f, 0.0f, 10, 0, 0);
        mCloudActor15.SetSpeedXYZ(  (float)(speed_absolute1_add * Math.random())+ speed_absolute1, 0.0f, 0.0f, 10, 0, 0);

    }

    /**
     * Called three times per setCloudsSpeedX. It returns an int quotient widened to float, so the
     * result is always a whole number.
     */
    private float getPrefWindSpeedKoef() {
        // Integer division: 15 / mWindspeed truncates, so windspeed 5 gives 3 and
        // windspeed 4 also gives 3 (15/4 = 3). mWindspeed must stay nonzero, or the int division
        // throws ArithmeticException.
        return 15 / mWindspeed;
    }

    /**
     * Must follow the constructor, since every cloud and sky object is dereferenced here. Four
     * cloud textures are created and their names shared. cloud_4 serves clouds 1, 4, 7, 10 and 13;
     * cloud_1 serves 2, 5, 8, 11 and 14; cloud_3 serves 3, 9 and 15; cloud_2 serves 6 and 12.
     */
    public void onSurfaceCreated(Resources Res) {
        KMGETexture textureCloud4 = new KMGETexture(Res, R.drawable.cloud_4, R.drawable.cloud_4, true);
        mCloud1.setTexture(textureCloud4.getName());

        KMGETexture textureCloud1 = new KMGETexture(Res, R.drawable.cloud_1, R.drawable.cloud_1, true);
        mCloud2.setTexture(textureCloud1.getName());

        KMGETexture textureCloud3 = new KMGETexture(Res, R.drawable.cloud_3, R.drawable.cloud_3, true);
        mCloud3.setTexture(textureCloud3.getName());

        mCloud4.setTexture(textureCloud4.getName());

        mCloud5.setTexture(textureCloud1.getName());

        KMGETexture textureCloud2 = new KMGETexture(Res, R.drawable.cloud_2, R.drawable.cloud_2, true);
        mCloud6.setTexture(textureCloud2.getName());

        mCloud7.setTexture(textureCloud4.getName());

        mCloud8.setTexture(textureCloud1.getName());

        mCloud9.setTexture(textureCloud3.getName());

        mCloud10.setTexture(textureCloud4.getName());

        mCloud11.setTexture(textureCloud1.getName());

        mCloud12.setTexture(textureCloud2.getName());

        mCloud13.setTexture(textureCloud4.getName());

        mCloud14.setTexture(textureCloud1.getName());

        mCloud15.setTexture(textureCloud3.getName());

        // The local variable is reused for the moon and then for each star texture. star_1 is
        // shared by two stars, and star_2 and star_3 by three stars each.
        KMGETexture texture = new KMGETexture(Res, R.drawable.moon, R.drawable.moon, true);
        mMoon.setTexture(texture.getName());
        // The moon and stars get the day shader here and never any other.
        mMoon.setShader(vertexShaderCode,fragmentShaderCodeDay);

        texture = new KMGETexture(Res, R.drawable.star_1, R.drawable.star_1, true);
        mStar1_1.setTexture(texture.getName());
        mStar1_1.setShader(vertexShaderCode, fragmentShaderCodeDay);

        mStar1_2.setTexture(texture.getName());
        mStar1_2.setShader(vertexShaderCode, fragmentShaderCodeDay);

        texture = new KMGETexture(Res, R.drawable.star_2, R.drawable.star_2, true);
        mStar2_1.setTexture(texture.getName());
        mStar2_1.setShader(vertexShaderCode, fragmentShaderCodeDay);

        mStar2_2.setTexture(texture.getName());
        mStar2_2.setShader(vertexShaderCode, fragmentShaderCodeDay);

        mStar2_3.setTexture(texture.getName());
        mStar2_3.setShader(vertexShaderCode, fragmentShaderCodeDay);

        texture = new KMGETexture(Res, R.drawable.star_3, R.drawable.star_3, true);
        mStar3_1.setTexture(texture.getName());
        mStar3_1.setShader(vertexShaderCode, fragmentShaderCodeDay);

        mStar3_2.setTexture(texture.getName());
        mStar3_2.setShader(vertexShaderCode, fragmentShaderCodeDay);

        mStar3_3.setTexture(texture.getName());
        mStar3_3.setShader(vertexShaderCode, fragmentShaderCodeDay);

        // Clouds get their shaders last, from fragmentShaderCodeCurrent, so calling this again
        // reapplies whichever of the day or night shader is current.
        SetShaders();
    }

    public void SurfaceChanged(boolean xLargeMode, Resources res) {
    }

    /**
     * Stars are never updated. The moon advances only under the same condition that draw uses to
     * render it.
     */
    public void UpdatePhisics() {
        if ( mPrefMoon && mTimeOfDay.getCurrentToD() == 4) {
            mMoon.UpdatePhisics();
        }
        // Each nested test adds clouds as cloudiness rises: 1 gives two clouds, 2 gives three, and
        // so on up to 6, which gives seven. From there, 7 gives nine, 8 gives eleven and 9 gives
        // thirteen. Clouds outside the chosen count are neither moved nor drawn.
        if(mCloudiness !=0) {

            mCloud1.UpdatePhisics();
            mCloud2.UpdatePhisics();
            if (mCloudiness != 1) {
                mCloud3.UpdatePhisics();
                if (mCloudiness != 2) {
                    mCloud4.UpdatePhisics();
                    if (mCloudiness != 3) {
                        mCloud5.UpdatePhisics();
                        if (mCloudiness != 4) {
                            mCloud6.UpdatePhisics();
                            if (mCloudiness != 5) {
                                mCloud7.UpdatePhisics();
                                if (mCloudiness != 6) {
                                    mCloud8.UpdatePhisics();
                                    mCloud9.UpdatePhisics();
                                    if (mCloudiness != 7) {
                                        mCloud10.UpdatePhisics();
                                        mCloud11.UpdatePhisics();
                                        if (mCloudiness != 8) {
                                            mCloud12.UpdatePhisics();
                                            mCloud13.UpdatePhisics();
                                            if (mCloudiness != 9) {
                                                mCloud14.UpdatePhisics();
                                                mCloud15.UpdatePhisics();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders the moon and stars first, then the same cloud ladder as UpdatePhisics. The return
     * value is always null.
     */
    public float[] draw(KMGE_Scene currentScene) {
        // A fresh 16-float array is made each call and the same array is handed to every draw
        // within the call.
        float [] modelCloudsMatrix = new float[16];

        // The moon and stars draw only when enabled and the time of day is 4. They are issued
        // before any cloud.
        if ( mPrefMoon && mTimeOfDay.getCurrentToD() == 4) {
            mStar1_1.draw(currentScene, modelCloudsMatrix);
            mStar2_1.draw(currentScene, modelCloudsMatrix);
            mStar3_1.draw(currentScene, modelCloudsMatrix);

            mStar1_2.draw(currentScene, modelCloudsMatrix);
            mStar2_2.draw(currentScene, modelCloudsMatrix);
            mStar2_3.draw(currentScene, modelCloudsMatrix);
            mStar3_2.draw(currentScene, modelCloudsMatrix);
            mStar3_3.draw(currentScene, modelCloudsMatrix);

            mMoon.draw(currentScene, modelCloudsMatrix);
        }
        if(mCloudiness !=0) {
            // The shader swap is checked only when clouds are drawn. At cloudiness 0 the change
            // flag stays set, so the swap happens on the first later frame that shows clouds.
            renewShaders();

            mCloud1.draw(currentScene, modelCloudsMatrix);
            mCloud2.draw(currentScene, modelCloudsMatrix);
            if(mCloudiness !=1) {
                mCloud3.draw(currentScene, modelCloudsMatrix);
                if(mCloudiness !=2) {
                    mCloud4.draw(currentScene, modelCloudsMatrix);
                    if(mCloudiness !=3) {
                        mCloud5.draw(currentScene, modelCloudsMatrix);
                        if(mCloudiness !=4) {
                            mCloud6.draw(currentScene, modelCloudsMatrix);
                            if(mCloudiness !=5) {
                                mCloud7.draw(currentScene, modelCloudsMatrix);
                                if(mCloudiness !=6) {
                                    mCloud8.draw(currentScene, modelCloudsMatrix);
                                    mCloud9.draw(currentScene, modelCloudsMatrix);
                                    if(mCloudiness !=7) {
                                        mCloud10.draw(currentScene, modelCloudsMatrix);
                                        mCloud11.draw(currentScene, modelCloudsMatrix);
                                        if(mCloudiness !=8) {
                                            mCloud12.draw(currentScene, modelCloudsMatrix);
                                            mCloud13.draw(currentScene, modelCloudsMatrix);
                                            if(mCloudiness !=9) {
                                                mCloud14.draw(currentScene, modelCloudsMatrix);
                                                mCloud15.draw(currentScene, modelCloudsMatrix);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Requires the constructor to have run, since mMoon and the stars are dereferenced. Clouds do
     * not receive the offset.
     */
    public void setScreenOffset( float camDevOffset) {
        mScreenOffsetX = camDevOffset;

        mMoon.setScreenOffset(mScreenOffsetX);

        mStar1_1.setScreenOffset(mScreenOffsetX);
        mStar2_1.setScreenOffset(mScreenOffsetX);
        mStar3_1.setScreenOffset(mScreenOffsetX);
        mStar1_2.setScreenOffset(mScreenOffsetX);
        mStar2_2.setScreenOffset(mScreenOffsetX);
        mStar2_3.setScreenOffset(mScreenOffsetX);
        mStar3_2.setScreenOffset(mScreenOffsetX);
        mStar3_3.setScreenOffset(mScreenOffsetX);
    }

    public void OnMotion(int action, MotionEvent event, float width, float height, int mmWidth, int mmHeight, float mdelta, float mdensity) {
    }

    /**
     * Hands the shared vertex shader and the current fragment shader to all fifteen clouds,
     * whether or not the cloudiness setting shows them.
     */
    private void  SetShaders() {
        mCloud1.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud2.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud3.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud4.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud5.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud6.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud7.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud8.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud9.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud10.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud11.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud12.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud13.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud14.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
        mCloud15.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
    }

    /**
     * Acts only when the time-of-day change flag is set. ToD 4 selects the half-brightness shader;
     * any other value selects the plain one. Either way, all fifteen clouds are reassigned.
     */
    private void renewShaders() {
        if(mTimeOfDay.getChangeToDflag()){
            if(mTimeOfDay.getCurrentToD() == 4) {
                fragmentShaderCodeCurrent = fragmentShaderCodeNight;
                SetShaders();
            } else {
                fragmentShaderCodeCurrent = fragmentShaderCode;
                SetShaders();
            }
            // Clearing the flag after the reassignment makes each change apply once, rather than
            // resetting the shaders on every frame.
            mTimeOfDay.resetChangeToDfalg();
        }
    }

    /**
     * Codes 0, 1 and 2 set time of day, cloudiness and wind; any other code is ignored.
     */
    public void SetPref(int parameterCode, int prefValue) {
        // cloudiness
        if(parameterCode == 1){
            // Stored without a range check. It takes effect on the next UpdatePhisics and draw,
            // with nothing recomputed.
            mCloudiness = prefValue;
        }
        // wind speed
        if(parameterCode == 2){
            // Adding one makes a preference of 0 give mWindspeed 1, a divisor of 15. A preference
            // of 4 gives 5, a divisor of 3. A preference of -1 would make mWindspeed zero.
            mWindspeed = prefValue+1;
            setCloudsSpeedX();
        }
        // time of day
        if(parameterCode == 0){
            // renewShaders checks the flag from getChangeToDflag to decide whether to swap cloud
            // shaders.
            mTimeOfDay.SetTimeOfDay(prefValue);
        }
    }

    /**
     * Only code 17 is handled; other codes are ignored.
     */
    public void SetPrefBoolean(int parameterCode, boolean prefValue) {
        // moon and stars
        if(parameterCode == 17){
            // Read on the next UpdatePhisics and draw; hiding the moon also stops its movement.
            mPrefMoon = prefValue;
        }
    }

}
