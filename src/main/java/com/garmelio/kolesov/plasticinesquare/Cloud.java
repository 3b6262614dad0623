package com.garmelio.kolesov.plasticinesquare;

import android.opengl.Matrix;

/**
 * One cloud quad. Its actor drifts it along x across the 14-wide span from -7 to 7 and then
 * starts it over at -7, so it enters and leaves outside the visible sky; y, z and the size come
 * from the arguments. Several clouds may share one actor and then move together.
 */
public class Cloud {
	private final KMAEActor mAct;
	private final KMGEPolygon Polygon1;
	private float xTranslate;
	private final float yInitCenter;
	private final float zInitCenter;
	
	/**
	 * speedMode, xPos and backGroundMode are not read: the speed is the actor's, and the actor's x
	 * replaces any start x.
	 */
	public Cloud(float speedMode, float xPos, float yPos, float zPos, float kx, float ky, int backGroundMode, KMAEActor Act) {
		mAct = Act;
		xTranslate = mAct.GetTranslateX();
		yInitCenter = yPos;
		zInitCenter = zPos;
		Polygon1 = new KMGEPolygon(0f, 0f, 0f, kx, ky, 1f, 0f, 0f, 1f, 1f, 1f, 1f, 1f);
	}
	
	public void UpdatePhisics() {
		mAct.updatephisics(0);
		xTranslate = mAct.GetTranslateX();
	}
	
	/**
	 * modelMatrix is scratch space: it is reset to identity here, so one array can serve every
	 * cloud in turn.
	 */
	public void draw(KMGE_Scene currentScene, float[] modelMatrix) {
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, xTranslate, yInitCenter, zInitCenter);
		Polygon1.draw(currentScene, modelMatrix);
	}
	
	public void setTexture(int textureName) {
		Polygon1.setTexture(textureName);
	}
	
	public void setShader(String vertexShaderCode, String fragmentShaderCode) {
		Polygon1.setShader(vertexShaderCode, fragmentShaderCode);
	}
}
