/*
 * Draws textured house sprites at fixed offsets around a centre point, grouped by a position
 * index. The constructor builds three polygons of different sizes from the kx and ky scales.
 * Callers set the shaders and textures and the camera and sensor offsets, then call draw with
 * index 0 for the central house or 1 for the pair at the sides.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.opengl.Matrix;

public class House{
	private KMGEPolygon left_house;	
	private KMGEPolygon central_house;	
	private KMGEPolygon right_house;	
	
	//actor initialized init coordinates
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
	
	private float mScreenOffset;
	
	private float mSensorOffset;
	
	/**
	 * Sizes are multiples of kx and ky: left is 2×2, central 4×2 and right 4×4.
	 */
	public House(float xPos, float yPos, float zPos, float kx, float ky, int backGroundMode, int pos) {
		
		left_house = new KMGEPolygon(0, 0, zPos, 2*kx, 2*ky, 1.0f, 0.0f, 0.0f, 1, 1, 1, 1, 1);
		
		central_house = new KMGEPolygon(0, 0, zPos, 4*kx, 2*ky, 1.0f, 0.0f, 0.0f, 1, 1, 1, 1, 1);
		
		right_house = new KMGEPolygon(0, 0, zPos, 4*kx, 4*ky, 1.0f, 0.0f, 0.0f, 1, 1, 1, 1, 1);
		
		this.SetInitTranslateOffsetXYZ(xPos, yPos, zPos);
	}

	/**
	 * Any Pos other than 0 or 1 draws nothing.
	 */
	public void draw(KMGE_Scene currentScene, int Pos) {		
		float []vPMatrix = new float[16];
		
		if(Pos == 0) {
			Matrix.setIdentityM(vPMatrix, 0);
			// Only the central house subtracts the sensor offset, so roll moves it alone. With
			// xInitCenter 0, screen offset 0.2 and sensor offset 0.1, its X is -0.35 and its Y is
			// yInitCenter + 1.1.
			Matrix.translateM(vPMatrix, 0, mScreenOffset + xInitCenter - 0.45f - mSensorOffset, yInitCenter + 1.0f + 0.1f, zInitCenter);
			central_house.draw(currentScene, vPMatrix);
		}
		if(Pos == 1) {
			Matrix.setIdentityM(vPMatrix, 0);
			// Side houses sit 3.5 to the left and 3.45 to the right, level with yInitCenter, since
			// the +1.0 and -1.0 cancel.
			Matrix.translateM(vPMatrix, 0, mScreenOffset + xInitCenter - 3.5f, yInitCenter + 1.0f - 1.0f, zInitCenter);
			left_house.draw(currentScene, vPMatrix);
			
			Matrix.setIdentityM(vPMatrix, 0);
			Matrix.translateM(vPMatrix, 0, mScreenOffset + xInitCenter + 3.45f, yInitCenter + 1.0f - 1f, zInitCenter);
			right_house.draw(currentScene, vPMatrix);
		}
		
	}
	
	/**
	 * Each polygon gets its own texture but all three share one shader program.
	 */
	public void setShader(int textureName1,int textureName2,int textureName3,String vertexShaderCode, String fragmentShaderCode) {
		
		left_house.setTexture(textureName1);
		left_house.setShader(vertexShaderCode, fragmentShaderCode);
		
		central_house.setTexture(textureName2);
		central_house.setShader(vertexShaderCode, fragmentShaderCode);
		
		right_house.setTexture(textureName3);
		right_house.setShader(vertexShaderCode, fragmentShaderCode);
		
	}
	
	public void setShader(String vertexShaderCode, String fragmentShaderCode) {
		
		left_house.setShader(vertexShaderCode, fragmentShaderCode);
		
		central_house.setShader(vertexShaderCode, fragmentShaderCode);
		
		right_house.setShader(vertexShaderCode, fragmentShaderCode);
	}
	
	public void SetInitTranslateOffsetXYZ(float x, float y, float z) {
		xInitCenter = x;
		yInitCenter = y;
		zInitCenter = z;
	}
	
	public void setScreenOffset(float camDevOffset) {
		mScreenOffset = camDevOffset;
	}
	
	/**
	 * Stores the roll angle as is, with no scaling, and uses it as an X shift in world units for
	 * the central house.
	 */
	public void setSensorOffset(float roll_angle) {
		mSensorOffset = roll_angle;
	}
	
}
