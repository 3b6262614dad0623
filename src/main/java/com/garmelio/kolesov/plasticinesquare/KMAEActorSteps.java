/*
 * Holds one scripted step for KMAEActor: a type code (0 straight move, 1 turn, 2 reset, 3 random
 * move) and a target and speed per axis, the speed computed as distance over time. KMAEActor
 * compares its position against GetXlimit, GetYlimit or GetAlimit and adds GetXSpeed, GetYSpeed or
 * GetASpeed until the target is passed. Random and touch steps recompute target and speed through
 * SetVectorXYZ.
 */
package com.garmelio.kolesov.plasticinesquare;

public class KMAEActorSteps {

	private float xSrc, ySrc, xTarget, yTarget, xSpeed, ySpeed, aSpeed;
	private float mAccelSpeedX;
	private int aSrc, aTarget;	
	private int StepType;
	
	KMAEActorSteps(float x, float y, float z, float xDst, float yDst, float zDst, int timeToDstInmSec) {
		
		StepType = 0; //X,Y,Z
		
		xSrc = x;
		ySrc = y;
		xTarget = xDst;
		yTarget = yDst;
		xSpeed = (xDst - x)/timeToDstInmSec;
		ySpeed = (yDst - y)/timeToDstInmSec;
		
	}
	
	KMAEActorSteps(int a, int aDst, int timeToDstInmSec) {
		
		StepType = 1; //Around
		
		aSrc = a;
		aTarget = aDst;
		// The cast avoids integer division: turning from 0 to 90 over 1000 gives 0.09 instead of
		// 0.
		aSpeed = ((float)(aTarget - aSrc))/timeToDstInmSec;
		
	}
	
	KMAEActorSteps(boolean ReseBoolean) {
	
		StepType = 2; //Reset point of vector Order
		
	}
	
	KMAEActorSteps(float x, float y, float z, int timeToDstInmSec) {
		
		StepType = 3; //Random
		
		xSrc = x;
		ySrc = y;
		SetVectorXYZ();
	}
	

	public float GetXSpeed() {
		// The extra speed is added in the direction of travel, and a zero speed stays zero, so
		// that axis still counts as reached.
		return xSpeed + (Math.signum(xSpeed) * mAccelSpeedX);
	}
	
	public float GetYSpeed() {
		return ySpeed;
	}
	
	public float GetZSpeed() {
		return 0f;
	}
	
	public float GetASpeed() {
		return aSpeed;
	}
	
	public float GetXlimit() {
		return 	xTarget;
	}
	
	public float GetYlimit() {
		return 	yTarget;
	}
	
	public float GetZlimit() {
		return 0f;
	}
	
	public float GetAlimit() {
		return 	aTarget;
	}
	
	public float GetType() {
		return StepType;
	}
	
	float randomSign() {
		float randSign;
		randSign = 0.5f - (float) Math.random();
		return randSign / Math.abs(randSign);
	}

	public void SetVectorXYZ() {
		float timeX, timeY, m2SizeX, m2SizeY;
		
		m2SizeX = 4.5f;
		m2SizeY = 2.5f;
		
		xTarget = m2SizeX * randomSign() * (float) Math.random();
		yTarget = m2SizeY * randomSign() * (float) Math.random();
		// Targets fall within ±4.5 by ±2.5, and time grows with distance: from 0 to 4.5 gives 10 +
		// 800 × 0.5 = 410, a speed of about 0.011. The target then becomes the next source.
		timeX = 10f + 800f * ((Math.abs(xTarget - xSrc)) / (m2SizeX * 2f));
		timeY = 10f + 500f * ((Math.abs(yTarget - ySrc)) / (m2SizeY * 2f));
		xSpeed = (xTarget - xSrc)/timeX;
		ySpeed = (yTarget - ySrc)/timeY;
		xSrc = xTarget;
		ySrc = yTarget;
	}
	
	public void SetVectorXYZ(float x, float y, float z, float x0, float y0, float z0) {
		
		float timeX, timeY, m2SizeX, m2SizeY;
		
		m2SizeX = 4.5f;
		m2SizeY = 2.5f;
		
		xTarget = x;
		yTarget = y;
		timeX = 10f + 50f * ((Math.abs(xTarget - x0)) / (m2SizeX * 2f));
		timeY = 10f + 50f * ((Math.abs(yTarget - y0)) / (m2SizeY * 2f));
		xSpeed = (xTarget - x0)/timeX;
		ySpeed = (yTarget - y0)/timeY;
		xSrc = xTarget;
		ySrc = yTarget;
	}

    public void SetAccelStep(float AccelSpeed, float TimeToEnd) {
		mAccelSpeedX = AccelSpeed;
	}
}
