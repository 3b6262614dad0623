/*
 * Simulates and draws one falling snowflake as a small textured polygon that drifts sideways and
 * falls at its own random speed. The constructor picks a texture type, size, start position and
 * speed at random. Each frame, UpdatePhisics moves the flake in time-gated steps, bounces it
 * between mirrored X bounds and sends it back up after it falls past the Y bound. draw then places
 * the polygon at its start center plus the accumulated offsets. setShader supplies the texture for
 * the flake's type and the shaders.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.opengl.Matrix;
import android.os.SystemClock;

/**
 * This class describes one snowflake and its physics.
 * There are two types of snowflakes, each drawn with its own texture.
 * A flake that reaches the Y limit doesn't vanish, it returns to its start height.
 */
public class Snowflake {
    // true means - the Y limit is checked
    private boolean CheckYReached = false;
    // same in X
    private boolean CheckXReached = false;
    /**
     * Texture selector: 0 uses the first texture given to setShader, 1 uses the second.
     */
    private int mSnowFlakeType = 0;
    private float xInitCenter;
    private float yInitCenter;
    private float zInitCenter;
    /**
     * Offsets accumulated by updateXY and added to the init center when drawing; yTranslate goes
     * back to 0 at the Y bound.
     */
    private float xTranslate;
    private float yTranslate;
    private float zTranslate;
    private KMGEPolygon mSnowflake;
    /**
     * Step per update in GL units; mSpeedY is negative (downwards) for a non-negative speed mode,
     * and mSpeedX changes sign on each X bounce.
     */
    private float mSpeedX;
    private float mSpeedY;
    /**
     * xlimit is negative and the X band is [xlimit, -xlimit]; ylimit is the negative Y offset past
     * which the flake restarts.
     */
    private float xlimit;
    private float ylimit;
    /**
     * Times of the last step, both set to the same value by updateXY; they start at 0, so the
     * first step is applied in full.
     */
    private long mLastTime;
    private long mLastTimeY;
    /**
     * Stays 1, so in SetSpeed the integer division mSpeed / 4 gives 0.
     */
    private int mSpeed;
    private float mSpeedMode;
    private int mBackGroundMode;
    private float mDisplayModeY;

    /**
     * 
     * @param zmax - layer z
     * @param speedMode - speed mode
     * @param displayModeX- half width
     * @param displayModeY - height in gl coord;
     * @param backgroundmode - background mode, 1 gives smaller and slower flakes
     */
    public Snowflake(float zmax, float speedMode, float displayModeX, float displayModeY, int backgroundmode) {
        mBackGroundMode = backgroundmode;
        mSpeedMode = speedMode;
        mSpeed = 1;
        mDisplayModeY = displayModeY;

        // Random distribution of snowflakes types;
        int ranresult = (int) (Math.random() * 10);

        switch (ranresult) {
            case 0 :
                mSnowFlakeType = 0;
                break;
            case 1 :
                mSnowFlakeType = 1;
                break;
            case 2 :
                mSnowFlakeType = 0;
                break;
            case 3 :
                mSnowFlakeType = 1;
                break;
            case 4 :
                mSnowFlakeType = 0;
                break;
            case 5 :
                mSnowFlakeType = 1;
                break;
            case 6 :
                mSnowFlakeType = 0;
                break;
            case 7 :
                mSnowFlakeType = 1;
                break;
            case 8 :
                mSnowFlakeType = 0;
                break;
            case 9 :
                mSnowFlakeType = 1;
                break;

        }

        xInitCenter = 0f;
        yInitCenter = 0f;
        zInitCenter = 0f;
        xTranslate = 0f;
        yTranslate = 0f;
        zTranslate = 0f;
        float l;
        // Polygon size lies in [0.015, 0.035) in background mode 1 and in [0.025, 0.065)
        // otherwise.
        if (backgroundmode == 1) {
            l = (float) Math.random() * 0.02f + 0.015f;
        } else {
            l = (float) Math.random() * 0.04f + 0.025f;
        }
        mSnowflake = new KMGEPolygon(0, 0, zmax, l, 1, 0, 0, 1);
        // Start X is a value in (-1, 1) plus one in (-displayModeX, displayModeX), each with its
        // own random sign; start Y is up to one unit above displayModeY.
        SetInitTranslateOffsetXYZ(randomSign() * (float) Math.random() + randomSign() * (float) Math.random()
                * displayModeX,
                (float) Math.random() + mDisplayModeY);
        // A start Y offset in (-3.8, 0] staggers the flakes vertically, so they do not all fall
        // from the same line.
        SetTranslateOffsetY(-(float) Math.random() * 3.8f);
        SetSpeed();
        SetLimit();
        SetCheckLimit();
    }

    public void draw(KMGE_Scene currentScene) {
        float[] modelMatrix1 = new float[16];
        Matrix.setIdentityM(modelMatrix1, 0);
        Matrix.translateM(modelMatrix1, 0, xTranslate + xInitCenter, yTranslate + yInitCenter, zTranslate
                + zInitCenter);
        mSnowflake.draw(currentScene, modelMatrix1);
    }

    /**
     * Returns +1 when the random value is below 0.5 and -1 when it is above, by dividing 0.5 -
     * rand by its own magnitude.
     */
    float randomSign() {
        float rand = (float) Math.random();
        float randSign = 0.5f - rand;
        return randSign / Math.abs(randSign);
    }

    /**
     * This function generates speed for snowflake. Uses mSpeedMode and distributes
     * it with random function.
     */
    public void SetSpeed() {
        float kY = mSpeedMode;
        // With mSpeed at 1, kX is 0.0005, so the X step magnitude lies in [0.0008, 0.0013) with a
        // random sign. Example: speed mode 0.002 gives a Y step in (-0.0039, -0.0019]; background
        // mode 1 divides both parts by 1.3, giving about (-0.0030, -0.0015].
        float kX = 0.001f * (mSpeed / 4 + 0.5f);
        float kOffset = 0.0019f;
        float kOffsetX = 0.0008f;

        // Make snowFlake fall slower in background mode 1
        if (mBackGroundMode == 1) {
            kOffset = kOffset / 1.3f;
            kY = kY / 1.3f;
        }
        setSpeedXYZ(randomSign() * ((float) Math.random() * kX + kOffsetX), -((float) Math.random() * kY + kOffset));

    }

    public void SetLimit() {
        // X bound in (-1.5, -0.5]; the flake bounces inside the symmetric band [x1, -x1].
        // Background mode 0 lets flakes fall to -5.5 and any other mode to -4.
        float x1 = -(float) Math.random() - 0.5f;
        float y1 = -4f;
        if (mBackGroundMode == 0) {
            y1 = -5.5f;
        }

        setLimitXYZ(x1, y1);
    }

    public void SetCheckLimit() {
        setCheckLimitX(true);
        setCheckLimitY(true);
    }

    /**
     * Only the texture depends on the flake type; both types share the same shaders.
     */
    public void setShader(int textureName1, int textureName2, String vertexShaderCode, String fragmentShaderCode) {
        if (mSnowFlakeType == 0) {
            mSnowflake.setTexture(textureName1);

        } else {
            mSnowflake.setTexture(textureName2);

        }
        mSnowflake.setShader(vertexShaderCode, fragmentShaderCode);
    }

    /**
     * Replaces the shaders only and keeps the texture set earlier.
     */
    public void setShader(String vertexShaderCode, String fragmentShaderCode) {

        mSnowflake.setShader(vertexShaderCode, fragmentShaderCode);
    }

    public void setCheckLimitX(boolean chekBoolean) {
        CheckXReached = chekBoolean;
    }

    public void setCheckLimitY(boolean chekBoolean) {
        CheckYReached = chekBoolean;
    }

    public void setSpeedXYZ(float xSpeed, float ySpeed) {
        mSpeedX = xSpeed;
        mSpeedY = ySpeed;

    }

    public void setLimitXYZ(float xLim, float yLim) {
        xlimit = xLim;
        ylimit = yLim;

    }

    private void ifLimitZoneReached() {
        boolean xReached = false;
        boolean yReached = false;
        // True once xTranslate leaves the band [xlimit, -xlimit]. The position is pulled back by
        // one step before the speed flips; e.g. with xlimit -1 and mSpeedX 0.001, xTranslate
        // 1.0005 becomes 0.999 and then the speed becomes -0.001.
        if (xTranslate < xlimit || xTranslate > -xlimit) {
            xReached = true;
            if (xTranslate > -xlimit) {
                xTranslate = -xlimit - mSpeedX;
            }
            if (xTranslate < xlimit) {
                xTranslate = xlimit + mSpeedX;
            }
        }
        if (!CheckXReached) {
            xReached = true;
        }

        // Example: with ylimit -5.5, a yTranslate of -5.501 triggers the reset to 0 in
        // isLimitReachedY.
        if (yTranslate < ylimit || yTranslate > -ylimit) {
            yReached = true;

        }
        if (!CheckYReached) {
            yReached = true;

        }

        if (xReached) {
            isLimitReachedX();
        }

        if (yReached) {
            isLimitReachedY();
        }

    }

    private void isLimitReachedY() {
        yTranslate = 0;

    }

    private void isLimitReachedX() {
        mSpeedX = -mSpeedX;
    }

    public void SetTranslateOffsetY(float y) {
        yTranslate = y;
    }

    public void SetInitTranslateOffsetXYZ(float x, float y) {
        xInitCenter = x;
        yInitCenter = y;

    }

    /**
     * (now - lastTime) / 10 is integer long division, so time counts in whole 10 ms units. Under
     * 10 ms it returns 0 and the flake does not move; 10 ms or more returns the full step. A step
     * is therefore never larger than value, even after a long pause.
     */
    private float normalizeToTime(float value, long now, long lastTime) {
        float k = (now - lastTime) / 10;
        if (k <= 1) {
            return value * k;
        } else {
            return value;
        }

    }

    private void updateXY() {
        // elapsedRealtime only moves forward, so the elapsed time passed to normalizeToTime is
        // never negative.
        long now = SystemClock.elapsedRealtime();
        xTranslate += normalizeToTime(mSpeedX, now, mLastTime);
        yTranslate += normalizeToTime(mSpeedY, now, mLastTimeY);
        mLastTime = now;
        mLastTimeY = now;
    }

    /**
     * The flake moves first and is then checked against its bounds, so a flake that crosses a
     * bound is corrected before the next draw.
     */
    public void UpdatePhisics() {
        updateXY();
        ifLimitZoneReached();

    }

}
