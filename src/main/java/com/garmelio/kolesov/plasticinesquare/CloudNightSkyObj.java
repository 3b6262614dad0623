package com.garmelio.kolesov.plasticinesquare;

import android.opengl.Matrix;

/**
 * Moon or star quad. It sits at (xPos, yPos) plus its actor's position, or at (xPos, yPos) alone
 * when it has no actor. Like the town objects it is shifted left by the screen offset.
 */
public class CloudNightSkyObj {
	private final KMAEActor mAct;
	private final KMGEPolygon Polygon1;
	private final float xInitCenter;
	private final float yInitCenter;
	private final float zInitCenter;
	private float xTranslate;
	private float yTranslate;
	private float mScreenOffset;
	
	/**
	 * Act may be null (the stars); UpdatePhisics is then never called. speedMode and
	 * backGroundMode are not read.
	 */
	public CloudNightSkyObj(float speedMode, float xPos, float yPos, float zPos, float kx, float ky, int backGroundMode, KMAEActor Act) {
		mAct = Act;
		xInitCenter = xPos;
		yInitCenter = yPos;
		zInitCenter = zPos;
		if (mAct != null) {
			xTranslate = mAct.GetTranslateX();
			yTranslate = mAct.GetTranslateY();
		}
		Polygon1 = new KMGEPolygon(0f, 0f, 0f, kx, ky, 1f, 0f, 0f, 1f, 1f, 1f, 1f, 1f);
	}
	
	public void UpdatePhisics() {
		mAct.updatephisics(0);
		xTranslate = mAct.GetTranslateX();
		yTranslate = mAct.GetTranslateY();
	}
	
	/**
	 * modelMatrix is scratch space and is reset to identity here.
	 */
	public void draw(KMGE_Scene currentScene, float[] modelMatrix) {
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, xInitCenter + xTranslate - mScreenOffset, yInitCenter + yTranslate, zInitCenter);
		Polygon1.draw(currentScene, modelMatrix);
	}
	
	public void setTexture(int textureName) {
		Polygon1.setTexture(textureName);
	}
	
	public void setShader(String vertexShaderCode, String fragmentShaderCode) {
		Polygon1.setShader(vertexShaderCode, fragmentShaderCode);
	}
	
	public void setScreenOffset(float camDevOffset) {
		mScreenOffset = camDevOffset;
	}
}
