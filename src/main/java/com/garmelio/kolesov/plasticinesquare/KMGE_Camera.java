/*
 * Keeps a named camera's position, look-at point and up vector by reference; KMGE_Coordinate
 * values never change, so sharing the caller's instance is enough. Each getter reads one
 * component, so the matching setter must run first or the getter throws a NullPointerException.
 */
package com.garmelio.kolesov.plasticinesquare;

/**
 * Camera position, look-at point and up vector, in the form Matrix.setLookAtM takes them.
 */
public class KMGE_Camera {
	private final String mName;
	private KMGE_Coordinate mPosition;
	private KMGE_Coordinate mLookAt;
	private KMGE_Coordinate mUp;
	
	public KMGE_Camera(String nameOfCamera) {
		mName = nameOfCamera;
	}
	
	public void setXYZ_Camera(KMGE_Coordinate coord) {
		mPosition = coord;
	}
	
	public void SetLookXYZ(KMGE_Coordinate coord) {
		mLookAt = coord;
	}
	
	public void SetUpXYZ(KMGE_Coordinate coord) {
		mUp = coord;
	}
	
	/**
	 * Null until setXYZ_Camera has been called.
	 */
	public float GetX() {
		return mPosition.GetX();
	}
	
	public float GetY() {
		return mPosition.GetY();
	}
	
	public float GetZ() {
		return mPosition.GetZ();
	}
	
	/**
	 * Null until SetLookXYZ has been called.
	 */
	public float GetLookAtX() {
		return mLookAt.GetX();
	}
	
	public float GetLookAtY() {
		return mLookAt.GetY();
	}
	
	public float GetLookAtZ() {
		return mLookAt.GetZ();
	}
	
	/**
	 * Null until SetUpXYZ has been called.
	 */
	public float GetUpX() {
		return mUp.GetX();
	}
	
	public float GetUpY() {
		return mUp.GetY();
	}
	
	public float GetUpZ() {
		return mUp.GetZ();
	}
}
