/*
 * Animates a firework burst as rings of one textured sprite that expand around a fixed centre.
 * Three actors start at the same point, and each frame UpdatePhisics advances them and caches
 * their X translate. The second actor starts moving only after the first passes 0.2, and the third
 * only in type 3, after the first passes 0.35. draw then uses each cached value as the radius of
 * one ring. resetActor rewinds the actors and the start flags so the burst can be replayed.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.opengl.Matrix;
import android.os.Bundle;

public class Fireworks{
	private KMGEPolygon Polygon1;	
	private KMGEPolygon Polygon2;	
	private KMAEActor mFireworksPart1;
	private KMAEActor mFireworksPart2;
	private KMAEActor mFireworksPart3;
	private KMAEActor mFireworksPart4;
	//actor initialized init coordinates
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
	/**
	 * Last X and Y read from each actor in UpdatePhisics; only the X values are used by draw, as
	 * ring radii.
	 */
	private float xTranslate1;
	private float yTranslate1;
	private float xTranslate2;
	private float yTranslate2;
	private float xTranslate3;
	private float yTranslate3;
	private float xTranslate4;
	private float yTranslate4;
	/**
	 * Offset from the start point used to build each actor's step target; 0.5 puts the targets at
	 * (xPos±0.5, yPos±0.5).
	 */
	private float mRadius1;
	
	/**
	 * Subtracted from the X of every sprite drawn, so the whole burst shifts with the camera value
	 * passed to setScreenOffset.
	 */
	private float mScreenOffset;
		
	/**
	 * Latched flags: once set they stay true until resetActor, so the later actors keep moving
	 * even if the first actor's X drops back below its threshold.
	 */
	private boolean Switch;	
	private boolean Switch2;
	
	/**
	 * Only type 3 enables the third ring; any other value gives at most two rings.
	 */
	private final int mType;
	
	public Fireworks(float xPos, float yPos, float zPos, float kx, float ky, int type) {
		// init actors of the fireworks parts
		mType = type;
		mRadius1 = 0.5f;
		
		// Each actor starts at the burst centre and gets a step toward a different diagonal corner
		// at mRadius1, set to repeat.
		mFireworksPart1 = new KMAEActor(xPos,yPos,zPos, 2);
		mFireworksPart1.SetSpeedXYZ(0.02f, 0.02f, 0.0f, 10, 10, 0);
		mFireworksPart1.SetStepXYZ(1,xPos,yPos,0,xPos+mRadius1,yPos+mRadius1,0, 100);
		mFireworksPart1.SetStepRepeat(2, true);	
		
		mFireworksPart2 = new KMAEActor(xPos,yPos,zPos, 2);
		mFireworksPart2.SetSpeedXYZ(0.02f, 0.02f, 0.0f, 10, 10, 0);
		mFireworksPart2.SetStepXYZ(1,xPos,yPos,0,xPos-mRadius1,yPos+mRadius1,0, 100);
		mFireworksPart2.SetStepRepeat(2, true);	
		
		mFireworksPart3 = new KMAEActor(xPos,yPos,zPos, 2);
		mFireworksPart3.SetSpeedXYZ(0.02f, 0.002f, 0.0f, 10, 10, 0);
		mFireworksPart3.SetStepXYZ(1,xPos,yPos,0,xPos-mRadius1,yPos-mRadius1,0, 100);
		mFireworksPart3.SetStepRepeat(2, true);	
		
		Polygon1 = new KMGEPolygon(0, 0, 0, kx, ky, 1.0f, 0.0f, 0.0f, 1, 1, 1, 1, 1);
		Polygon2 = new KMGEPolygon(0, 0, 0, kx, ky, 1.0f, 0.0f, 0.0f, 1, 1, 1, 1, 1);
		
		this.SetInitTranslateOffsetXYZ(xPos,yPos,zPos);
	}

	/**
	 * Call once per frame before draw, because draw reads only the values cached here.
	 */
	public void UpdatePhisics() {
		mFireworksPart1.updatephisics(0);
		if (mFireworksPart1.GetXTranslate() > 0.2) {
			Switch = true;
		}
		// For types other than 3, Switch2 is never set, so the third actor stays still and its
		// cached translate is never read.
		if (mType == 3) {
			if (mFireworksPart1.GetXTranslate() > 0.35) {
				Switch2 = true;
			}		
		}
		if (Switch) {
			mFireworksPart2.updatephisics(0);	
		}
		if (Switch2) {
			mFireworksPart3.updatephisics(0);	
		}
		
		xTranslate1 = mFireworksPart1.GetXTranslate();
		yTranslate1 = mFireworksPart1.GetYTranslate();
		
		xTranslate2 = mFireworksPart2.GetXTranslate();
		yTranslate2 = mFireworksPart2.GetYTranslate();
		
		// Leaves xTranslate3 untouched for other types, matching draw, which only reads it for
		// type 3.
		if (mType == 3) {
			xTranslate3 = mFireworksPart3.GetXTranslate();
			yTranslate3 = mFireworksPart3.GetYTranslate();	
		}
				
	}
	
	/**
	 * Places 16 copies of the sprite at 22.5 degree steps on a circle of the given radius around
	 * the centre, minus the screen offset in X. Each of the three diagonal angles (45, 22.5, 67.5)
	 * is mirrored into all four quadrants, and four more points sit on the axes. For radius 0.4
	 * the 45 degree offset is 0.4·cos45 ≈ 0.283 on both axes.
	 */
	private void drawCircle1(float mCurrentRadius, KMGE_Scene currentScene) {
		float xTranslate1_1 = (float) (mCurrentRadius*Math.cos(Math.toRadians(45)));
		float yTranslate1_1 = (float) (mCurrentRadius*Math.sin(Math.toRadians(45))); 
		
		//great circle
		//I Quarter
		float []mModelMatrix = new float[16];
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, xTranslate1_1 - mScreenOffset + xInitCenter, yInitCenter + yTranslate1_1, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		//II Quarter
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, -xTranslate1_1 - mScreenOffset + xInitCenter, yInitCenter + yTranslate1_1, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		//III Quarter
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, -xTranslate1_1 - mScreenOffset + xInitCenter, -yTranslate1_1 + yInitCenter, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		//IV Quarter
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, xTranslate1_1 - mScreenOffset + xInitCenter, -yTranslate1_1 + yInitCenter, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);

		xTranslate1_1 = (float) (mCurrentRadius*Math.cos(Math.toRadians(22.5)));
		yTranslate1_1 = (float) (mCurrentRadius*Math.sin(Math.toRadians(22.5))); 
		
		//I Quarter
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, xTranslate1_1 - mScreenOffset + xInitCenter, yInitCenter + yTranslate1_1, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		//II Quarter
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, -xTranslate1_1 - mScreenOffset + xInitCenter, yInitCenter + yTranslate1_1, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		//III Quarter
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, -xTranslate1_1 - mScreenOffset + xInitCenter, -yTranslate1_1 + yInitCenter, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		//IV Quarter
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, xTranslate1_1 - mScreenOffset + xInitCenter, -yTranslate1_1 + yInitCenter, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		
		xTranslate1_1 = (float) (mCurrentRadius*Math.cos(Math.toRadians(67.5)));
		yTranslate1_1 = (float) (mCurrentRadius*Math.sin(Math.toRadians(67.5))); 
		
		//I Quarter
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, xTranslate1_1 - mScreenOffset + xInitCenter, yInitCenter + yTranslate1_1, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		//II Quarter
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, -xTranslate1_1 - mScreenOffset + xInitCenter, yInitCenter + yTranslate1_1, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		//III Quarter
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, -xTranslate1_1 - mScreenOffset + xInitCenter, -yTranslate1_1 + yInitCenter, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		//IV Quarter
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, xTranslate1_1 - mScreenOffset + xInitCenter, -yTranslate1_1 + yInitCenter, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		
		//points on the axes
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, 0-mScreenOffset + xInitCenter, yInitCenter + mCurrentRadius, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, -mCurrentRadius-mScreenOffset + xInitCenter, 0 + yInitCenter, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, 0-mScreenOffset + xInitCenter, -mCurrentRadius + yInitCenter, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
		
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, mCurrentRadius-mScreenOffset + xInitCenter, 0 + yInitCenter, zInitCenter);
		Polygon1.draw(currentScene, mModelMatrix);
	}
	
	/**
	 * The later rings are drawn first and the first actor's ring last, and a ring is drawn only
	 * once its start flag is set.
	 */
	public void draw(KMGE_Scene currentScene) {
		if(Switch) {
			drawCircle1(xTranslate2, currentScene);
		}
		if (mType ==3) {
			if(Switch2) {
				drawCircle1(xTranslate3, currentScene);
			}
		}
		drawCircle1(xTranslate1, currentScene);
	}

	/**
	 * Takes the sprite's texture from the bundle's int under "textureName1" and applies the vertex
	 * shader with the first fragment shader.
	 */
	public void setShader(Bundle textures ,String vertexShaderCode,
			String fragmentShaderCode1, String fragmentShaderCode2) {
		
		Polygon1.setTexture(textures.getInt("textureName1"));
		Polygon1.setShader(vertexShaderCode, fragmentShaderCode1);
	}
	public void setTexture(Bundle textures) {
		Polygon1.setTexture(textures.getInt("textureName1"));
	}
	public void setShader(String vertexShaderCode, String fragmentShaderCode) {
		Polygon1.setShader(vertexShaderCode, fragmentShaderCode);
	}
	
	public void SetInitTranslateOffsetXYZ(float x, float y, float z) {	
		xInitCenter = x;
		yInitCenter = y;
		zInitCenter = z;
	}
	
	/**
	 * Moves only the X and Y of the centre; the Z set earlier is kept.
	 */
	public void SetInitTranslateOffsetXYZ(float x, float y) {
		xInitCenter = x;
		yInitCenter = y;
	}
	
	public void setScreenOffset(float camDevOffset) {
		mScreenOffset = camDevOffset;
	}
	
	/**
	 * Clearing both flags makes the second and third rings wait again for the first actor to cross
	 * its thresholds.
	 */
	public void resetActor() {
		mFireworksPart1.resetActor();
		mFireworksPart2.resetActor();
		mFireworksPart3.resetActor();
		Switch = false;
		Switch2 = false;
	}
	
	/**
	 * Exposes the first actor's X translate widened to double, the same value that drives the
	 * thresholds in UpdatePhisics.
	 */
	public double GetXTranslate() {
		return mFireworksPart1.GetXTranslate();
	}
}
