/*
 * Draws one textured wheel quad that spins at a rate fixed when it is built and sits at a set
 * position, shifted left by a screen offset. The constructor reads the vehicle actor's X speed
 * once to set the spin. On each frame, UpdatePhisics advances the wheel actor, and draw then
 * translates and rotates by that actor's state.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.opengl.Matrix;

public class VehicleWeel {
	private float xInitCenter = 0.0f;
	private float yInitCenter = 0.0f;
	private float zInitCenter = 0.0f;
	
	private float mScreenOffset;
	private KMGEPolygon Polygon1;
	private final KMAEActor mVehicleAct;
	private KMAEActor mWeelAct;
	
	public VehicleWeel(
			float speedMode,
			float xPos, float yPos, float zPos,
			float kx, float ky,
			int backGroundMode,
			int pos,
			KMAEActor vehicleAct
					)
			{		
		mVehicleAct = vehicleAct;
		float wheelsSpeed = 2.0f;
		if (mVehicleAct != null ) {
			float vehicleSpeed = mVehicleAct.GetXSpeed();
			// This is 180 times the vehicle's X speed with the sign dropped, so a speed of -0.05
			// gives 9. It is read only here, so later changes to the vehicle's speed do not alter
			// the spin.
			wheelsSpeed = Math.abs(100.0f * vehicleSpeed * 1.80f);
		}
								
		xInitCenter = 0.0f;
		yInitCenter = 0.0f;
		zInitCenter = 0.0f;
		
		mWeelAct = new KMAEActor(0.0f, 0.0f, 0.0f, 0);
		// The speed is negated, so the wheel turns in the negative angle direction.
		mWeelAct.SetSpeedAround(-wheelsSpeed, 10);

		mWeelAct.setLimitA(360); 
		mWeelAct.SetRenturnFromLimitA(false); 
		
		Polygon1 = new KMGEPolygon(
				0.0f, 0.0f, 0.0f, 
				kx, ky, 
				1.0f, 0.0f, 0.0f, 
				1.0f, 1.0f, 1.0f,
				1.0f, 1.0f
				);    	
				
		SetInitTranslateOffsetXYZ( xPos, yPos, zPos );
	}
	
	public void UpdatePhisics(){

		mWeelAct.updatephisics( 0 );

	}

	public void draw(KMGE_Scene currentScene, float[] mMVPMatrix) {
		
		// translateM changes mMVPMatrix in place, so the caller's matrix keeps this offset after
		// the call.
		Matrix.translateM(mMVPMatrix, 0, 
				mWeelAct.GetTranslateX() + xInitCenter - mScreenOffset,
				0.0f + yInitCenter,
				0.0f + zInitCenter
				);
		
		Polygon1.rotate(mWeelAct.GetAngle(), mMVPMatrix);							
		Polygon1.draw(currentScene, mMVPMatrix);
	}
	
	public void setShader(int textureName1, int textureName2, String vertexShaderCode, String fragmentShaderCode)	{

		Polygon1.setTexture(textureName1);
		Polygon1.setShader(vertexShaderCode, fragmentShaderCode);
	}
	
	public void setTexture(int textureName1 )	{

		Polygon1.setTexture(textureName1);
	}

	public void setShader(String vertexShaderCode, String fragmentShaderCode)	{

		Polygon1.setShader(vertexShaderCode, fragmentShaderCode);
	}

	public void SetInitTranslateOffsetXYZ(float xPos, float yPos, float zPos )
	{
		xInitCenter = xPos;
		yInitCenter = yPos;
		zInitCenter = zPos;
	}
	
	public void setScreenOffset(float camDevOffset) {
		mScreenOffset = camDevOffset;
	}	

}
