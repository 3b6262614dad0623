/*
 * Moves an actor-driven sprite and draws one of three quads, chosen by how far the actor's y has
 * climbed toward its y limit. UpdatePhisics advances the KMAEActor, caches its translation and
 * picks the state. draw uses only those cached values, so it shows the result of the last
 * UpdatePhisics call. All three quads need a texture and a shader, set through setShader or
 * setTexture, before drawing.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.opengl.Matrix;
import android.os.Bundle;

public class SmokeFromHouse{
	private KMAEActor mAct;
	private float xTranslate;
	private float yTranslate;
	private float mScreenOffset;
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
	private int mFogState=0;

	private KMGEPolygon Polygon1;
	private KMGEPolygon Polygon2;
	private KMGEPolygon Polygon3;


	public SmokeFromHouse(float xPos,float yPos,float zPos,float kx,float ky,KMAEActor Act) {
		mAct = Act;
		Polygon1 = new KMGEPolygon(0f,0f,0f,kx,ky,1f,0f,0f, 1f,1f,1f,1f,1f);
		Polygon2 = new KMGEPolygon(0f,0f,0f,kx,ky,1f,0f,0f, 1f,1f,1f,1f,1f);
		Polygon3 = new KMGEPolygon(0f,0f,0f,kx,ky,1f,0f,0f, 1f,1f,1f,1f,1f);
		SetInitTranslateOffsetXYZ(xPos,yPos,zPos);		
	}


	public void UpdatePhisics() {
		mAct.updatephisics(0);
		xTranslate = mAct.GetTranslateX();
		yTranslate = mAct.GetTranslateY();
		float liY = mAct.getLimitY();
		// Example with a limit of 10: y 2 gives 0.2 and state 0, y 4 gives 0.4 and state 1, y 6
		// gives 0.6 and state 2. With a zero limit, a positive y gives Infinity and state 2, and a
		// negative y gives -Infinity and state 0. A zero y gives NaN, which fails every comparison
		// and leaves the state unchanged.
		float percentage = yTranslate/liY;
		if (percentage<.3f){
			mFogState=0;
		}
		if ((percentage>=.3f)&&(percentage<.6f)){
			mFogState=1;
		}
		if ((percentage>=.6)){
			mFogState=2;
		}
	}


	public void draw(KMGE_Scene currentScene) {
		float[] modelMatrix = new float[16];
		Matrix.setIdentityM(modelMatrix, 0);
		// The position is built as in the other actor sprites: initial center plus actor
		// translation, minus the screen offset. No rotation is applied here.
		Matrix.translateM(modelMatrix, 0, xTranslate-mScreenOffset+xInitCenter, yTranslate+yInitCenter, zInitCenter);
    	// mFogState is only ever 0, 1 or 2, so exactly one quad is drawn per call.
    	switch (mFogState) {
	    case 0:
	    	Polygon1.draw(currentScene, modelMatrix);
	    	break;
	    case 1:
	    	Polygon2.draw(currentScene, modelMatrix);
	    	break;
	    case 2:
	    	Polygon3.draw(currentScene, modelMatrix);
	    	break;
	    }
	}


	/**
	 * The Bundle must hold int entries "textureName1" to "textureName3". A missing key gives 0.
	 */
	public void setShader(Bundle textures,String vertexShaderCode,String fragmentShaderCode) {
		Polygon1.setTexture(textures.getInt("textureName1"));
		Polygon1.setShader(vertexShaderCode,fragmentShaderCode);
		Polygon2.setTexture(textures.getInt("textureName2"));
		Polygon2.setShader(vertexShaderCode,fragmentShaderCode);
		Polygon3.setTexture(textures.getInt("textureName3"));
		Polygon3.setShader(vertexShaderCode,fragmentShaderCode);
	}

	public void setTexture(Bundle textures){
		Polygon1.setTexture(textures.getInt("textureName1"));
		Polygon2.setTexture(textures.getInt("textureName2"));
		Polygon3.setTexture(textures.getInt("textureName3"));
	}


	public void setShader(String vertexShaderCode,String fragmentShaderCode) {
		Polygon1.setShader(vertexShaderCode,fragmentShaderCode);
		Polygon2.setShader(vertexShaderCode,fragmentShaderCode);
		Polygon3.setShader(vertexShaderCode,fragmentShaderCode);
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
