/*
 * Holds the dog's body: one textured polygon whose vertical position follows its own actor, so the
 * body moves up and down. The Dog class builds it, sets its texture and shader, and calls
 * UpdatePhisics and then draw each frame with a matrix that is changed in place.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.opengl.Matrix;

public class DogBody {

    private KMAEActor mBodyAct;
    private float mScreenOffset;

    private KMGEPolygon Polygon1, Polygon2;


    //DIRECTION SHIFT

    private float xInitCenter, yInitCenter, zInitCenter;
    private int mCarType;


    /**
     * Only xPos, yPos, zPos, kx, ky and pos are used. pos is stored as the car type.
     */
    public DogBody(float speedMode, float xPos, float yPos, float zPos, float kx, float ky, int backGroundMode, int pos) {

        mCarType = pos;

        xInitCenter = 0;
        yInitCenter = 0;
        zInitCenter = 0;

        mBodyAct = new KMAEActor(0, 0, 0, 0);

        // The actor starts at zero and gets a 0.025 Y limit. draw reads only its Y translation, so
        // the body offset is vertical only.
        mBodyAct.SetSpeedXYZ(0.0f, 0.002f, 0.0f, 0, 10, 0);

        mBodyAct.setLimitXYZ(0.0f, 0.025f, 0);

        mBodyAct.SetRenturnFromLimitY(true);

        Polygon1 = new KMGEPolygon(0f,0f,
                0.0f,
                kx,
                ky,
                1f, 0.f, 0.f,
                1.f, 1.f, 1.f, 1.f, 1.f);



        SetInitTranslateOffsetXYZ(xPos, yPos, zPos);

    }

    public void UpdatePhisics() {
        // With car type 3 the actor is never advanced, so the body stays still.
        if (mCarType != 3) mBodyAct.updatephisics(0);
    }

    public void draw(KMGE_Scene currentScene, float[] modelMatrix) {


        // Translates the caller's matrix in place: the initial center plus the actor's Y, with the
        // screen offset subtracted from X.
        Matrix.translateM(modelMatrix, 0, xInitCenter + 0 - mScreenOffset, mBodyAct.GetTranslateY()+yInitCenter, zInitCenter + 0.f);

        Polygon1.draw(currentScene, modelMatrix);

    }


    public void setShader(int textureName1, int textureName2, String vertexShaderCode, String fragmentShaderCode, String fragmentShaderCode2) {
        Polygon1.setTexture(textureName1);
        Polygon1.setShader(vertexShaderCode, fragmentShaderCode);
    }

    public void setTexture(int textureName1, int textureName2) {
        Polygon1.setTexture(textureName1);
    }

    public void setShader(String vertexShaderCode, String fragmentShaderCode, String fragmentShaderCode2) {
        Polygon1.setShader(vertexShaderCode, fragmentShaderCode);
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
