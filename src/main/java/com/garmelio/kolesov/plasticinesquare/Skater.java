/*
 * Draws an actor-driven sprite as one of two textured quads. UpdatePhisics advances the KMAEActor
 * and caches its translation, its facing and which quad to show. draw builds the model matrix only
 * from those cached values, so UpdatePhisics must run first each frame for the sprite to move.
 * Both quads need a texture and a shader, set through setShader or setTexture, before draw is
 * called.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.opengl.Matrix;
import android.os.Bundle;

public class Skater{
	private boolean mlegs;
	private KMAEActor mAct;
	private float xTranslate;
	private float yTranslate;
	private float mScreenOffset;
	private boolean rotated;
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
	private float mLastTranslate;
	private int mSkaterState=0;

	private KMGEPolygon Polygon1;
	private KMGEPolygon Polygon2;


	public Skater(float xPos,float yPos,float zPos,float kx,float ky,KMAEActor Act) {
		mAct = Act;
		Polygon1 = new KMGEPolygon(0f,0f,0f,kx,ky,1f,0f,0f, 1f,1f,1f,1f,1f);
		Polygon2 = new KMGEPolygon(0f,0f,0f,kx,ky,1f,0f,0f, 1f,1f,1f,1f,1f);
		SetInitTranslateOffsetXYZ(xPos,yPos,zPos);		
	}


	public void UpdatePhisics() {
		mAct.updatephisics(0);
		xTranslate = mAct.GetTranslateX();
		yTranslate = mAct.GetTranslateY();
		// A positive actor sign makes draw turn the quad 180 degrees about the y axis.
		rotated = mAct.GetSignX()>0f;
		// Polygon1 is the default. Polygon2 is shown only while the x distance from the last
		// anchor (mLastTranslate) lies strictly between 0.2 and 0.3 in either direction.
		mlegs = true;
		float delta = xTranslate-mLastTranslate;
			// Example: with the anchor at 1.0 and x at 1.25, delta is 0.25, so Polygon2 shows and
			// the anchor stays. At x 1.3, delta is 0.3, which is not below 0.3, so the anchor
			// moves to 1.3 and Polygon1 shows. A delta of 0.2 or less changes nothing.
			if (delta>0f+0.2f) {
				if (delta>0.2f&&delta<0.3f) {
					mlegs = false;
				} else {
					mLastTranslate = xTranslate;
				}
			}
			if (delta<0f-0.2f) {
				if (delta<-0.2f&&delta>-0.3f) {
					mlegs = false;
				} else {
					mLastTranslate = xTranslate;
				}
			}
	}


	public void draw(KMGE_Scene currentScene) {
		float[] modelMatrix = new float[16];
		Matrix.setIdentityM(modelMatrix, 0);
		// The actor translation is added to the initial center, and the screen offset is
		// subtracted, so the sprite shifts opposite to the offset.
		Matrix.translateM(modelMatrix, 0, xTranslate-mScreenOffset+xInitCenter, yTranslate+yInitCenter, zInitCenter);
	    if (rotated)
	    	Matrix.rotateM(modelMatrix, 0, 180f, 0f, 1f, 0f);
	    if (mlegs)
	    	Polygon1.draw(currentScene, modelMatrix);
	    else
	    	Polygon2.draw(currentScene, modelMatrix);
	}


	/**
	 * The Bundle must hold int entries "textureName1" and "textureName2". Bundle.getInt returns 0
	 * for a missing key.
	 */
	public void setShader(Bundle textures,String vertexShaderCode,String fragmentShaderCode) {
		Polygon1.setTexture(textures.getInt("textureName1"));
		Polygon1.setShader(vertexShaderCode,fragmentShaderCode);
		Polygon2.setTexture(textures.getInt("textureName2"));
		Polygon2.setShader(vertexShaderCode,fragmentShaderCode);
	}

	public void setTexture(Bundle textures){
		Polygon1.setTexture(textures.getInt("textureName1"));
		Polygon2.setTexture(textures.getInt("textureName2"));
	}

	public void setShader(String vertexShaderCode,String fragmentShaderCode) {
		Polygon1.setShader(vertexShaderCode,fragmentShaderCode);
		Polygon2.setShader(vertexShaderCode,fragmentShaderCode);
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
