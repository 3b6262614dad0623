/*
 * Draws a fixed backdrop of textured quads at depths taken from a named scene layer: a sky quad,
 * poligon2, an ice quad, and poligonTrotuar drawn twice. The quads are tinted by swapping fragment
 * shaders according to a KMAETimeOfDay state. The constructor builds the shader sources and the
 * quads. onSurfaceCreated loads textures and applies shaders, so it must run before draw. draw
 * checks the time-of-day change flag each frame and re-applies shaders when it is set. Shader
 * sources and polygons are static, so a new instance replaces those of any earlier one. SetPref
 * sends preferences either to the time of day or to the ice color.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.content.res.Resources;
import android.opengl.Matrix;
import android.util.Log;

public class SkyBackground {
		
	private KMGETexture mTex;
	private KMGETexture mTex1;
	private boolean mXLargeMode;
	private KMAETimeOfDay mTimeOfDay;
	private int mCurrentIceColor;
	private int mCurrentIceColorLow;
	private float mSensorOffset;
	private float[] modelMatrix1;
	private final Resources mRes;
	private static String vertexShaderCode;
	private static String fragmentShaderCode1;
	private static String fragmentShaderCode2;
	private static String fragmentShaderCode3;
	private static String fragmentShaderCode4;
	private static String fragmentShaderCode4_1;
	private static String fragmentShaderCodeCurrent;
	private static KMGEPolygon poligon;
	private static KMGEPolygon poligon2;
	private static KMGEPolygon poligonIce;
	private static KMGEPolygon poligonTrotuar;


	public SkyBackground(KMGE_Scene currentScene,String LayerName) {
		mXLargeMode = KMGE_Scene.getLandscapeMode(currentScene.getContext());
		mCurrentIceColor = R.drawable.ice_green;
		mCurrentIceColorLow = R.drawable.ice_green_low;
		mTimeOfDay = new KMAETimeOfDay();
		mRes = currentScene.getContext().getResources();
		
		// Every fragment shader below uses this vertex shader. Each one multiplies the vertex
		// color and the texture sample by a constant tint vector, and they differ only in that
		// vector.
		vertexShaderCode =
				"uniform mat4 u_modelViewProjectionMatrix;" +
				"attribute vec3 a_vertex;" +
				"attribute vec3 a_normal;" +
				"attribute vec4 a_color;" +
				"attribute vec2 a_texcoord;" +
				"varying vec3 v_vertex;" +
				"varying vec3 v_normal;" +
				"varying vec4 v_color;" +
				"varying vec2 v_texcoord;" +

				"void main() {" +
				"v_vertex=a_vertex;" +
				"vec3 n_normal=normalize(a_normal);" +
				"v_normal=n_normal;" +
				"v_color=a_color;" +
				"v_texcoord=a_texcoord;" +
				"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +
				"}";

 		// Applied when getCurrentToD returns 1.
 		fragmentShaderCode1 =
 				"precision mediump float;" +
 				"uniform sampler2D u_texture; \n" +
 				"uniform vec3 u_camera;" +
 				"uniform vec3 u_lightPosition;" +
 				"varying vec3 v_vertex;" +
 				"varying vec3 v_normal;" +
 				"varying vec4 v_color;" +
 				"varying vec2 v_texcoord;" +
 				"void main() {" +
 				"vec4 one=vec4(2.28865979381443, 1.17816091954023, 0.37745098039216,\t1.0);" +
 				"gl_FragColor = v_color * one * texture2D(u_texture, v_texcoord);" +
 				"}"; 		

 		// A neutral tint with every component at 1.0, which leaves the texture color unchanged. It
 		// is the starting shader and is always used for poligonTrotuar.
 		fragmentShaderCode2 =
 				"precision mediump float;" +
 				"uniform sampler2D u_texture; \n" +
 				"uniform vec3 u_camera;" +
 				"uniform vec3 u_lightPosition;" +
 				"varying vec3 v_vertex;" +
 				"varying vec3 v_normal;" +
 				"varying vec4 v_color;" +
 				"varying vec2 v_texcoord;" +
 				"void main() {" +
 				"vec4 one=vec4(1.0, 1.0, 1.0,\t1.0);" +
 				"gl_FragColor = v_color * one * texture2D(u_texture, v_texcoord);" +
 				"}";

 		fragmentShaderCode3 =
 				"precision mediump float;" +
 				"uniform sampler2D u_texture; \n" +
 				"uniform vec3 u_camera;" +
 				"uniform vec3 u_lightPosition;" +
 				"varying vec3 v_vertex;" +
 				"varying vec3 v_normal;" +
 				"varying vec4 v_color;" +
 				"varying vec2 v_texcoord;" +
 				"void main() {" +
 				"vec4 one=vec4(1.2680412371134, 0.77011494252874, 0.95098039215686,\t1.0);" +
 				"gl_FragColor = v_color * one * texture2D(u_texture, v_texcoord);" +
 				"}";

 		// Applied to the sky and ice quads at time of day 4. Version 4_1 below is used for
 		// poligon2 at the same time of day.
 		fragmentShaderCode4 =
 				"precision mediump float;" +
 				"uniform sampler2D u_texture; \n" +
 				"uniform vec3 u_camera;" +
 				"uniform vec3 u_lightPosition;" +
 				"varying vec3 v_vertex;" +
 				"varying vec3 v_normal;" +
 				"varying vec4 v_color;" +
 				"varying vec2 v_texcoord;" +
 				"void main() {" +
 				"vec4 one=vec4(0.4, 0.4, 0.4,\t1.0);" +
 				"gl_FragColor = v_color * one * texture2D(u_texture, v_texcoord);" +
 				"}";
		
 		fragmentShaderCode4_1 =
 				"precision mediump float;" +
 				"uniform sampler2D u_texture; \n" +
 				"uniform vec3 u_camera;" +
 				"uniform vec3 u_lightPosition;" +
 				"varying vec3 v_vertex;" +
 				"varying vec3 v_normal;" +
 				"varying vec4 v_color;" +
 				"varying vec2 v_texcoord;" +
 				"void main() {" +
 				"vec4 one=vec4(0.5, 0.5, 0.5,\t1.0);" +
				"gl_FragColor = v_color * one * texture2D(u_texture, v_texcoord);" +
				"}";


		// Starts neutral. renewShaders replaces it only after a time-of-day change is flagged.
		fragmentShaderCodeCurrent = fragmentShaderCode2;
		final float divZ = 8.5f;
		final float divY = 2.2f;

		// Depths are fractions of the layer z. Example: a layer z of -10 puts poligon2 at -10.1,
		// the ice quad at -10.2 and poligonTrotuar at -10.3.
		float zLayer = currentScene.getLayerByName(LayerName).getLayerZ();
		poligon = new KMGEPolygon(0f,0f,zLayer,divZ,divY,1f,0f,0f, 1f);
		poligon2 = new KMGEPolygon(0f,0f,zLayer+0.01f*zLayer,2.0f,1.f,1f,0f,0f, 1f);

		poligonTrotuar = new KMGEPolygon(0f,0f,zLayer+0.03f*zLayer,4f,2f,1f,0f,0f, 1f);
		poligonIce = new KMGEPolygon(0f,0f,zLayer+0.02f*zLayer,4.96f,2.0f,1f,0f,0f, 1f);

	}
	

	public void onSurfaceCreated(Resources Res) {
		// mTex1 and mTex are reused, so each field keeps only its last texture. The polygons keep
		// the texture names they were given.
		mTex1 = new KMGETexture(Res,R.drawable.trotuar,R.drawable.trotuar,true);
		poligonTrotuar.setTexture(mTex1.getName());
		mTex1 = new KMGETexture(Res,R.drawable.road,R.drawable.road,true);
		poligon2.setTexture(mTex1.getName());
		mTex = new KMGETexture(Res,R.drawable.sky,R.drawable.sky_low,true);
		poligon.setTexture(mTex.getName());
		// The ice texture is chosen from mCurrentIceColor at this moment, so a setIceColor change
		// appears only after the next onSurfaceCreated.
		mTex = new KMGETexture(Res,mCurrentIceColor,mCurrentIceColorLow,true);
		poligonIce.setTexture(mTex.getName());
		SetShaders();
	}
	
	/**
	 * Values other than 0, 1 and 2 leave the current color unchanged.
	 */
	private void setIceColor(int iceColor){
		if (iceColor == 0){
			mCurrentIceColor = R.drawable.ice_green;
			mCurrentIceColorLow = R.drawable.ice_green_low;
		}
		if (iceColor == 1){
			mCurrentIceColor = R.drawable.ice_blue;
			mCurrentIceColorLow = R.drawable.ice_blue_low;
		}
		if (iceColor == 2){
			mCurrentIceColor = R.drawable.ice_grey;
			mCurrentIceColorLow = R.drawable.ice_grey_low;
		}		
	}

	/**
	 * At time of day 4, the ice quad takes the current tint and poligon2 takes the 0.5 tint. At
	 * any other time of day, only the sky quad gets the current tint and the rest stay neutral.
	 */
	private void SetShaders() {
		poligon.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
		if (mTimeOfDay.getCurrentToD()==4){
			poligon2.setShader(vertexShaderCode,fragmentShaderCode4_1);
			poligonIce.setShader(vertexShaderCode,fragmentShaderCodeCurrent);
		} else {
			poligon2.setShader(vertexShaderCode,fragmentShaderCode2);
			poligonIce.setShader(vertexShaderCode,fragmentShaderCode2);
		}
		poligonTrotuar.setShader(vertexShaderCode,fragmentShaderCode2);
		
	}

	/**
	 * A fresh matrix is allocated on each call. It is returned holding the last transform used,
	 * the one for the second poligonTrotuar copy.
	 */
	public float[] draw(KMGE_Scene currentScene) {
		modelMatrix1 = new float[16];
		renewShaders();
		Matrix.setIdentityM(modelMatrix1, 0);
		Matrix.translateM(modelMatrix1, 0, 0f, 2f, 0f);
	    poligon.draw(currentScene, modelMatrix1);

		// This translate builds on the earlier (0, 2) one, so poligon2 lands at x -0.3 minus
		// mSensorOffset and y -0.65. Each later quad resets to identity first.
		Matrix.translateM(modelMatrix1, 0, -0.3f-mSensorOffset, -2.65f, 0f);
	    poligon2.draw(currentScene, modelMatrix1);
 
	    Matrix.setIdentityM(modelMatrix1, 0);
	    Matrix.translateM(modelMatrix1, 0, -0.22f, -2.63f, 0f);
	    poligonIce.draw(currentScene, modelMatrix1);
	    
	    
	    
	    Matrix.setIdentityM(modelMatrix1, 0);
	    Matrix.translateM(modelMatrix1, 0, 2.865f, -1.95f, 0f);
	    poligonTrotuar.draw(currentScene, modelMatrix1);
	    
	    // The second poligonTrotuar copy is drawn through rotateX(180). Culling is turned off
	    // around it and turned back on afterwards, so face culling does not drop it whichever way
	    // it ends up facing.
	    KMGE_OpenGL.disableCullFace();
	    Matrix.setIdentityM(modelMatrix1, 0);
	    Matrix.translateM(modelMatrix1, 0, -3.35f, -1.95f, 0f);
	    poligonTrotuar.rotateX(180f, modelMatrix1);
	    poligonTrotuar.draw(currentScene, modelMatrix1);
	    KMGE_OpenGL.enableCullFace();
	    
	    return modelMatrix1;
	}
	
	public void SurfaceChanged(boolean mode,Resources res) {
		mXLargeMode = mode;
	}

	/**
	 * Acts only when the change flag is set, so shaders are re-applied once per change rather than
	 * every frame. A time of day outside 1 to 4 keeps the current shader but still clears the
	 * flag.
	 */
	private void renewShaders() {
		if (mTimeOfDay.getChangeToDflag()) {
			Log.i("TOD","ChangedTOD");
			if (mTimeOfDay.getCurrentToD()==1) {
				fragmentShaderCodeCurrent = fragmentShaderCode1;
				SetShaders();
			}
			if (mTimeOfDay.getCurrentToD()==2) {
				fragmentShaderCodeCurrent = fragmentShaderCode2;
				SetShaders();
			}
			if (mTimeOfDay.getCurrentToD()==3) {
				fragmentShaderCodeCurrent = fragmentShaderCode3;
				SetShaders();
			}
			if (mTimeOfDay.getCurrentToD()==4) {
				fragmentShaderCodeCurrent = fragmentShaderCode4;
				SetShaders();
			}
			mTimeOfDay.resetChangeToDfalg();
		}
	}


	/**
	 * Returns true only for prefCode 0, which sets the time of day. prefCode 6 sets the ice color
	 * and returns false, and any other code does nothing and returns false.
	 */
	public boolean SetPref(int prefCode, int prefSky) {
		boolean b=false;
		if (prefCode == 0){
			mTimeOfDay.SetTimeOfDay(prefSky);
			b=true;
		}
		if (prefCode == 6){
			setIceColor(prefSky);
			b=false;
		}
		return b;
	}
		
}
