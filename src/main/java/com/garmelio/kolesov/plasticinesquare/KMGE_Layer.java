package com.garmelio.kolesov.plasticinesquare;

/**
 * A named depth in the scene. Components look their layer up by name and place their polygons at
 * its z.
 */
public class KMGE_Layer {
	private final String mName;
	private final KMGE_Coordinate mCoordinate;
	
	public KMGE_Layer(String nameOfLayer, KMGE_Coordinate coord) {
		mName = nameOfLayer;
		mCoordinate = coord;
	}
	
	/**
	 * Exact, case-sensitive match.
	 */
	public boolean isLayerName(String layerName) {
		return mName.equals(layerName);
	}
	
	public float getLayerZ() {
		return mCoordinate.GetZ();
	}
}
