package com.garmelio.kolesov.plasticinesquare;

/**
 * A point or direction in scene units. The values are fixed at construction, so one instance can
 * be shared, as KMGE_Scene does with its scene centre.
 */
public class KMGE_Coordinate {
	private final float x;
	private final float y;
	private final float z;
	
	public KMGE_Coordinate(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public float GetX() {
		return x;
	}
	
	public float GetY() {
		return y;
	}
	
	public float GetZ() {
		return z;
	}
}
