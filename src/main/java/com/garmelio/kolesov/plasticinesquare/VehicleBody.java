/*
 * Draws the vehicle body as one textured quad inside a matrix supplied by the caller. The quad is
 * raised by the Y translate of its own KMAEActor, which the constructor configures and
 * UpdatePhisics advances, except for car type 3.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.opengl.Matrix;

public class VehicleBody {
	
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
	private KMGEPolygon Polygon1;
	private KMGEPolygon Polygon2;
	private float mScreenOffset;
	private KMAEActor mBodyAct;
	private int mCarType;

	public VehicleBody(float speedMode, float xPos, float yPos, float zPos,
			float kx, float ky, int backGroundMode, int pos) {
		mCarType = pos;
		xInitCenter = 0f;
		yInitCenter = 0f;
		zInitCenter = 0f;
		mBodyAct = new KMAEActor(0, 0, 0, 0);
		// The actor gets Y settings of 0.002 and 10, a Y limit of 0.025 and return from the Y
		// limit turned on.
		mBodyAct.SetSpeedXYZ(0, 0.002f, 0, 0, 10, 0);
		mBodyAct.setLimitXYZ(0, 0.025f, 0);
		mBodyAct.SetRenturnFromLimitY(true);
		Polygon1 = new KMGEPolygon(0, 0, 0, kx, ky, 1, 0, 0, 1,1,1,1,1);
		SetInitTranslateOffsetXYZ(xPos, yPos, zPos);

	}

	public void UpdatePhisics() {
		if (mCarType != 3) {
			mBodyAct.updatephisics(0);

		}

	}

	public void draw(KMGE_Scene currentScene, float[] modelMatrix) {

		// Translates the caller's matrix in place, so the caller must pass a matrix it does not
		// need unchanged.
		Matrix.translateM(modelMatrix, 0, 0 + xInitCenter - mScreenOffset,
				+mBodyAct.GetTranslateY() + yInitCenter, 0 + zInitCenter);
		Polygon1.draw(currentScene, modelMatrix);

	}

	/**
	 * Uses only the first texture and the first fragment shader; the other arguments are ignored.
	 */
	public void setShader(int textureName1, int textureName2, String vertexShaderCode,
			String fragmentShaderCode, String fragmentShaderCode2) {

		Polygon1.setTexture(textureName1);
		
		Polygon1.setShader(vertexShaderCode, fragmentShaderCode);

	}
	
	public void setTexture(int textureName1, int textureName2) {

		Polygon1.setTexture(textureName1);
		
		

	}
	
	public void setShader( String vertexShaderCode,
			String fragmentShaderCode, String fragmentShaderCode2) {

		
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
