package com.garmelio.kolesov.plasticinesquare;

/**
 * A named light position. The shaders do no lighting, so nothing reads it back.
 */
public class KMGE_Light {
	private final String mName;
	private KMGE_Coordinate mLightPos;
	
	public KMGE_Light(String nameOfLight) {
		mName = nameOfLight;
	}
	
	public void setLightPos(KMGE_Coordinate coord) {
		mLightPos = coord;
	}
}
