/*
 * Draws one textured quad at a fixed position and lets a tap switch it on and off. The horizontal
 * offset set by setScreenOffset is subtracted from X when drawing. OnMotion toggles visibility for
 * taps within 0.4 units of the stored center, at most once per 1500 ms.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.opengl.Matrix;
import android.os.Bundle;
import android.os.SystemClock;

public class TownObjectSingle {
    private boolean turnedOnOf = false;
    private float xInitCenter;
    private float yInitCenter;
    private float zInitCenter;
    private KMGEPolygon Polygon1;
    private KMGEPolygon Polygon2;
    private float mScreenOffset;
    private long mLastTimeChanged;

    /**
     * Starts switched on; zPos is used both for the polygon and for the drawing center.
     */
    public TownObjectSingle(float xPos, float yPos, float zPos, float kx, float ky) {
        turnedOnOf = true;
        Polygon1 = new KMGEPolygon(0, 0, zPos, kx, ky, 1, 0, 0, 1, 1, 1, 1, 1);

        SetInitTranslateOffsetXYZ(xPos, yPos, zPos);

    }

    public void draw(KMGE_Scene currentScene, boolean mirrored) {
        if (turnedOnOf) {
            float[] modelMatrix = new float[16];
            Matrix.setIdentityM(modelMatrix, 0);

            Matrix.translateM(modelMatrix, 0, xInitCenter - mScreenOffset, yInitCenter, zInitCenter);
            // For a mirrored draw, the translated matrix goes to the polygon's rotateX with 180
            // degrees before drawing.
            if (mirrored) {
                Polygon1.rotateX(180f, modelMatrix);

            }

            Polygon1.draw(currentScene, modelMatrix);
        }
    }

    public void setShader(Bundle TexturesPack, String vertexShaderCode, String fragmentShaderCode) {

        // A missing "textureName1" key gives texture 0.
        Polygon1.setTexture(TexturesPack.getInt("textureName1", 0));

        Polygon1.setShader(vertexShaderCode, fragmentShaderCode);

    }

    public void SetInitTranslateOffsetXYZ(float x, float y, float z) {
        xInitCenter = x;
        yInitCenter = y;
        zInitCenter = z;

    }

    public void SetInitTranslateOffsetXY(float x, float y) {
        xInitCenter = x;
        yInitCenter = y;

    }

    public void setScreenOffset(float camDevOffset) {
        mScreenOffset = camDevOffset;
    }

    public void setShader(String vertexShaderCode, String fragmentShaderCode) {
        Polygon1.setShader(vertexShaderCode, fragmentShaderCode);
    }

    public void OnMotion(int eventAction, float glX, float glY) {
        // The hit test uses the stored center without the screen offset, and eventAction is not
        // read. Example: with the center at (1, 0), a tap at (1.3, -0.2) toggles, and a second tap
        // 1 s later is ignored.
        if (glX >= xInitCenter - 0.4f && glX <= xInitCenter + 0.4f) {
            if (glY >= yInitCenter - 0.4f && glY <= yInitCenter + 0.4f) {
                long now = SystemClock.elapsedRealtime();
                if (now - mLastTimeChanged > 1500) {
                    turnedOnOf = !turnedOnOf;
                    mLastTimeChanged = now;

                }

            }

        }

    }

    public void TurnOn(boolean b) {
        turnedOnOf = b;

    }

}
