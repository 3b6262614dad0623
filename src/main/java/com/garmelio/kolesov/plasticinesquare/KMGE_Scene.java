package com.garmelio.kolesov.plasticinesquare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scene's layers, cameras and lights in lists. The ids returned by the add methods are
 * positions in those lists.
 */
public class KMGE_Scene {
	private final Context mContext;
	List <KMGE_Layer> mSceneLayers;
	List <KMGE_Camera> mSceneCameras;
	List <KMGE_Light> mSceneLights;
	private KMGE_Layer mLastLayer;
	private int mCurrentSceneCameraID;
	private int mCurrentSceneLightID;
	private boolean mLandscapeMode;
	
	private final KMAETimeOfDay mTimeOfDay;
	
	/* OpenGL */
	private KMGE_OpenGL mOpenGl;
	
	/* Scene Center Coordinates */
	private KMGE_Coordinate mCenterOfScene;
	
	public KMGE_Scene(Context context) {
		mTimeOfDay = new KMAETimeOfDay();
		mSceneLayers = new ArrayList <KMGE_Layer> ();
		mSceneCameras = new ArrayList <KMGE_Camera> ();
		mSceneLights = new ArrayList <KMGE_Light> ();
		
		this.mContext = context;
		
		mCurrentSceneCameraID = 0;
		mCurrentSceneLightID = 0;
		mOpenGl = new KMGE_OpenGL();
		mCenterOfScene = new KMGE_Coordinate ( 0f, 0f, 0f );
	}
	/**
	 * Add Scene Layer, if set name
	 * 
	 * @param nameOfLayer
	 * @return - layer id
	 */
	public int addSceneLayer(String nameOfLayer) {
		// Each layer added without coordinates sits slightly further along z than the one before
		// it, so no two default layers share a depth. For example, the third layer (list size 2)
		// gets z = 0.0002.
		KMGE_Layer newLayer=new KMGE_Layer(nameOfLayer, new KMGE_Coordinate(0f,0f, 0.0001f * mSceneLayers.size() + 0f));
		mSceneLayers.add(newLayer);
		// The new layer is the last element, so its id is size - 1.
		return mSceneLayers.size()-1;
	}
	/**
	 * Add Scene Layer, if set also layer coordinates
	 * @param nameOfLayer
	 * @param coord
	 * @return layer id
	 */
	public int addSceneLayer(String nameOfLayer, KMGE_Coordinate coord) {
		KMGE_Layer newLayer=new KMGE_Layer(nameOfLayer, coord);
		mSceneLayers.add(newLayer);
		return mSceneLayers.size()-1;
	}
	
	/**
	 * Add Camera
	 * @param nameOfCamera
	 * @return - camera id
	 */
	public int addSceneCamera(String nameOfCamera){
		KMGE_Camera newCamera = new KMGE_Camera(nameOfCamera);
		// A default camera sits 6 units along +z, looks at the scene centre and has +Y as up.
		newCamera.setXYZ_Camera(new KMGE_Coordinate( 0f,0f, 6f ));
		newCamera.SetLookXYZ(mCenterOfScene);
		newCamera.SetUpXYZ(new KMGE_Coordinate( 0f,1f,0f ));
		mSceneCameras.add(newCamera);
		return mSceneCameras.size()-1;
	}
	
	public int addSceneCamera(String nameOfCamera, KMGE_Coordinate coord){
		KMGE_Camera newCamera = new KMGE_Camera(nameOfCamera);
		newCamera.setXYZ_Camera(coord);
		newCamera.SetLookXYZ(mCenterOfScene);
		newCamera.SetUpXYZ(new KMGE_Coordinate( 0f,1f,0f ));
		mSceneCameras.add(newCamera);
		return mSceneCameras.size()-1;
	}
	public int addSceneCamera(String nameOfCamera, KMGE_Coordinate coord, KMGE_Coordinate LookXYZ ){
		KMGE_Camera newCamera = new KMGE_Camera(nameOfCamera);
		newCamera.setXYZ_Camera(coord);
		newCamera.SetLookXYZ(LookXYZ);
		newCamera.SetUpXYZ(new KMGE_Coordinate( 0f,1f,0f ));
		mSceneCameras.add(newCamera);
		return mSceneCameras.size()-1;
	}
	
	/**
	 * Add Light
	 * 
	 * @param nameOfLight
	 * @return light id
	 */
	public int addSceneLight(String nameOfLight){
		KMGE_Light newLight = new KMGE_Light(nameOfLight);
		newLight.setLightPos(new KMGE_Coordinate(0f,0f,1f));
		mSceneLights.add(newLight);
		return mSceneLights.size()-1;
	}
	
	public int addSceneLight(String nameOfLight, KMGE_Coordinate coord) {
		KMGE_Light newLight = new KMGE_Light(nameOfLight);
		newLight.setLightPos(coord);
		mSceneLights.add(newLight);
		return mSceneLights.size()-1;
	}
	/**
	 * Get Layer by name
	 * @param layerName
	 * @return KMLayer if found or null if not
	 */
	public KMGE_Layer getLayerByName(String layerName){
		// Reset first so that a failed lookup leaves getLastLayer() returning null rather than an
		// earlier match.
		mLastLayer = null;
		
		for(int i=0;i<mSceneLayers.size();i++){
			KMGE_Layer currentLayer = mSceneLayers.get(i);
			// With duplicate names, the first layer added wins.
			if(currentLayer.isLayerName(layerName)){
				mLastLayer=currentLayer;
				break;
			}
		}
		return mLastLayer;
	}
	/**
	 * Get Last layers by getLayerByName method
	 * @return KMLayer if found or null if not
	 */
	public KMGE_Layer getLastLayer(){
		return mLastLayer;
	}
	/**
	 * Get camera by id
	 * @param cameraID
	 * @return KMCamera
	 */
	public KMGE_Camera getCamera(int cameraID){
		return mSceneCameras.get(cameraID);
	}
	/**
	 * Get current camera
	 * @return KMCamera
	 */
	public KMGE_Camera getCurrentCamera(){
		// Throws IndexOutOfBoundsException until at least one camera has been added, because the
		// current id starts at 0.
		return mSceneCameras.get(mCurrentSceneCameraID);
	}
	/**
	 * Get current light
	 * @return KMLight
	 */
	public KMGE_Light getCurrentLight(){
		// The light id is only ever 0 here, so this is always the first light. It throws if no
		// light has been added.
		return mSceneLights.get(mCurrentSceneLightID);
	}
	/**
	 * Get OpenGL 
	 * @return KMOpenGL
	 */
	public KMGE_OpenGL getOpenGL(){
		return mOpenGl;
	}
	
	/**
	 * Set current scene camera ID
	 * @param currentCameraID
	 */
	public void setCurrentCameraID(int currentCameraID) {
		// The id is not range-checked. A bad id only fails later, in getCurrentCamera().
		mCurrentSceneCameraID = currentCameraID;
	}
	
	public void setLandscapeMode(boolean isLandscapeMode) {
		mLandscapeMode = isLandscapeMode;
	}
	
	/**
	 * Reads the resource flag and is independent of the mLandscapeMode field.
	 */
	public static boolean getLandscapeMode(Context context) {
		return context.getResources().getBoolean(R.bool.isLandscape);
	}
	
	public Context getContext() {
		return mContext;
	}
	
	public void setOpenGL(KMGE_OpenGL openGL) {
		mOpenGl = openGL;
	}
	/**
	 * Get time of day for Scene
	 * 
	 * @return time of day
	 */
	public KMAETimeOfDay getTimeOfDay() {
		return mTimeOfDay;
	}
}
