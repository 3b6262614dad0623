/*
 * Holds the dog's head: a head polygon and an eyes polygon drawn with the same matrix, swung by an
 * angle actor and moved along X. UpdatePhisics advances the actor and switches the eyes polygon on
 * and off in time, and draw then uses that state. Textures and shaders are always set on both
 * polygons together.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.opengl.Matrix;

public class DogHead {
    private KMAEActor mHeadAct;
    private boolean mZmur;
    private long mLastTimeJmur;

    private float mScreenOffset;

    private KMGEPolygon Polygon1, PolygonEyes;


    //DIRECTION SHIFT

    private float xInitCenter = 0, yInitCenter = 0, zInitCenter = 0;


    public DogHead(float speedMode, float xPos, float yPos, float zPos, float kx, float ky, int backGroundMode, int pos) {

        mHeadAct = new KMAEActor(0, 0, 0, 5);
        mHeadAct.SetRotate(0.5f, 180, 500);

        // Steps 1-4 give the angle actor the value pairs 0→20, 20→0, 0→-20 and -20→0, each with
        // 100. Step 5 is marked as repeating.
        mHeadAct.SetStepA(1, 0, 20, 100);
        mHeadAct.SetStepA(2, 20, 0, 100);
        mHeadAct.SetStepA(3, 0, -20, 100);
        mHeadAct.SetStepA(4, -20, 0, 100);
        mHeadAct.SetStepRepeat(5, true);

        mHeadAct.setLimitA(180.0f);

        // Both polygons share the same size, so the eyes texture lies exactly over the head.
        Polygon1 = new KMGEPolygon(0.0f, 0.0f,
                0.0f,
                kx,
                ky,
                1.f, 0.f, 0.f,
                1.f, 1.f, 1.f, 1.f, 1.f);
        PolygonEyes = new KMGEPolygon(0.0f, 0.0f,
                0.0f,
                kx,
                ky,
                1.f, 0.f, 0.f,
                1.f, 1.f, 1.f, 1.f, 1.f);

        SetInitTranslateOffsetXYZ(xPos, yPos, zPos);


    }

    /**
     * True while the eyes polygon is shown.
     */
    private boolean isCharacterZmuring() {
        return mZmur;
    }

    public void UpdatePhisics() {

        mHeadAct.updatephisics(0);
        long curTime = KMAETime.GetCurrentTime();
        // eyes blink: stay open 5 s, then shown closed for 300 ms
        if (!mZmur) {
            // mLastTimeJmur starts at 0, so the first call switches the eyes on once the current
            // time is above 5000.
            if (curTime - mLastTimeJmur > 5000L) {
                mZmur = true;
                mLastTimeJmur = KMAETime.GetCurrentTime();
            }
        } else {
            if (curTime - mLastTimeJmur > 300L) {
                mZmur = false;
                mLastTimeJmur = KMAETime.GetCurrentTime();
            }

        }
    }

    public void draw(KMGE_Scene currentScene, float[] modelMatrix) {

        // The head's X follows the head actor plus the 0.05 start offset. Y and Z stay at their
        // initial values.
        Matrix.translateM(modelMatrix, 0, mHeadAct.GetTranslateX() + xInitCenter - mScreenOffset, yInitCenter + 0.f, zInitCenter + 0.f);

        Polygon1.rotate(mHeadAct.GetAngle(), modelMatrix);

        Polygon1.draw(currentScene, modelMatrix);

        // Drawn after the head, with the same matrix, so it lies over the head during the blink.
        if (isCharacterZmuring()) PolygonEyes.draw(currentScene, modelMatrix);

    }


    /**
     * Both polygons get the same shader pair, while each gets its own texture.
     */
    public void setShader(int textureName1, int textureName2, String vertexShaderCode, String fragmentShaderCode) {
        Polygon1.setTexture(textureName1);
        Polygon1.setShader(vertexShaderCode, fragmentShaderCode);
        PolygonEyes.setTexture(textureName2);
        PolygonEyes.setShader(vertexShaderCode, fragmentShaderCode);
    }

    public void setTexture(int textureName1, int textureName2) {
        Polygon1.setTexture(textureName1);
        PolygonEyes.setTexture(textureName2);
    }


    public void setShader(String vertexShaderCode, String fragmentShaderCode) {
        Polygon1.setShader(vertexShaderCode, fragmentShaderCode);
        PolygonEyes.setShader(vertexShaderCode, fragmentShaderCode);
    }


    public void SetInitTranslateOffsetXYZ(float x, float y, float z) {
        xInitCenter = x;
        yInitCenter = y;
        zInitCenter = z;
    }


    public void setScreenOffset(float camDevOffset) {
        mScreenOffset = camDevOffset;
    }


}
