package com.garmelio.kolesov.plasticinesquare;

import android.content.res.Resources;
import android.opengl.Matrix;

/**
 * Three birds crossing the sky on the scene's "birds" layer. Each bird's actor moves it along x
 * over a 14-wide span and starts it over at the far side, and swings its angle between -50 and
 * 50 degrees, which tilts the quad about X as a wing beat. A bird flying towards +x is turned
 * 180 degrees about Y to face its way, so the renderer draws the birds with culling off. At time
 * of day 4 the birds get the dimmed night shader.
 */
public class Birds {
	private final KMAEActor mBirdAct1;
	private final KMAEActor mBirdAct2;
	private final KMAEActor mBirdAct3;
	private final KMGEPolygon mBird1;
	private final KMGEPolygon mBird2;
	private final KMGEPolygon mBird3;
	private final KMAETimeOfDay mTimeOfDay = new KMAETimeOfDay();
	
	private static final String vertexShaderCode =
			"uniform mat4 u_modelViewProjectionMatrix;" +
					"attribute vec3 a_vertex;" +
					"attribute vec2 a_texcoord;" +
					"varying vec2 v_texcoord;" +
					"void main() {" +
					"v_texcoord=a_texcoord;" +
					"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +
					"}";
	
	private static final String fragmentShaderCode =
			"precision mediump float;" +
					"uniform sampler2D u_texture; \n" +
					"varying vec2 v_texcoord;" +
					"void main() {" +
					"gl_FragColor = texture2D(u_texture, v_texcoord);" +
					"}";
	
	/**
	 * Halves RGB and keeps alpha, as the other components' night shaders do.
	 */
	private static final String fragmentShaderCodeNight =
			"precision mediump float;" +
					"uniform sampler2D u_texture; \n" +
					"varying vec2 v_texcoord;" +
					"void main() {" +
					"vec4 one=vec4(0.5, 0.5, 0.5,\t1.0);" +
					"gl_FragColor = one * texture2D(u_texture, v_texcoord);" +
					"}";
	
	private String fragmentShaderCodeCurrent = fragmentShaderCode;
	
	public Birds(KMGE_Scene currentScene) {
		float birdsZ = currentScene.getLayerByName("birds").getLayerZ();
		
		// Birds 1 and 2 fly right from x -7, bird 3 flies left from x 7. The start offsets spread
		// them over the span, so the first ones are already in view.
		mBirdAct1 = newBirdActor(-7f, 2.45f, birdsZ, 0.005f, 4f);
		mBirdAct1.SetXTranslate(4f);
		mBirdAct2 = newBirdActor(-7f, 2.2f, birdsZ, 0.004f, 3.5f);
		mBirdAct2.SetXTranslate(9f);
		mBirdAct3 = newBirdActor(7f, 2.6f, birdsZ, -0.0045f, 4.5f);
		mBirdAct3.SetXTranslate(-5f);
		
		// 2:1 quads, the shape of the bird texture.
		mBird1 = new KMGEPolygon(0f, 0f, 0f, 0.25f, 0.125f, 1f, 0f, 0f, 1f);
		mBird2 = new KMGEPolygon(0f, 0f, 0f, 0.2f, 0.1f, 1f, 0f, 0f, 1f);
		mBird3 = new KMGEPolygon(0f, 0f, 0f, 0.25f, 0.125f, 1f, 0f, 0f, 1f);
	}
	
	/**
	 * speedX is per 10 ms and its sign is the direction; wingSpeed is degrees per 10 ms.
	 */
	private static KMAEActor newBirdActor(float x, float y, float z, float speedX, float wingSpeed) {
		KMAEActor act = new KMAEActor(x, y, z, 0);
		act.SetSpeedXYZ(speedX, 0f, 0f, 10, 0, 0);
		// Past 14 from the start the x offset goes back to 0.
		act.setLimitXYZ(14f, 0f, 0f);
		act.SetSpeedAround(wingSpeed, 10);
		act.setLimitA(50f);
		act.SetRenturnFromLimitA(true);
		return act;
	}
	
	public void onSurfaceCreated(Resources Res) {
		KMGETexture texture = new KMGETexture(Res, R.drawable.bird, R.drawable.bird, true);
		mBird1.setTexture(texture.getName());
		mBird2.setTexture(texture.getName());
		mBird3.setTexture(texture.getName());
		// The shader follows the current time of day at once; the pending change is then spent.
		applyTimeOfDay();
	}
	
	public void UpdatePhisics() {
		mBirdAct1.updatephisics(0);
		mBirdAct2.updatephisics(0);
		mBirdAct3.updatephisics(0);
	}
	
	public void draw(KMGE_Scene currentScene) {
		renewShaders();
		drawBird(currentScene, mBird1, mBirdAct1);
		drawBird(currentScene, mBird2, mBirdAct2);
		drawBird(currentScene, mBird3, mBirdAct3);
	}
	
	private void drawBird(KMGE_Scene currentScene, KMGEPolygon bird, KMAEActor act) {
		float[] modelMatrix = new float[16];
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, act.GetTranslateX(), act.GetTranslateY(), act.GetTranslateZ());
		// The texture faces -x.
		if (act.GetSignX() > 0f) Matrix.rotateM(modelMatrix, 0, 180f, 0f, 1f, 0f);
		bird.rotateX(act.GetAngle(), modelMatrix);
		bird.draw(currentScene, modelMatrix);
	}
	
	private void SetShaders() {
		mBird1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		mBird2.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		mBird3.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
	}
	
	private void renewShaders() {
		if (mTimeOfDay.getChangeToDflag()) {
			applyTimeOfDay();
		}
	}
	
	private void applyTimeOfDay() {
		if (mTimeOfDay.getCurrentToD() == 4) {
			fragmentShaderCodeCurrent = fragmentShaderCodeNight;
		} else {
			fragmentShaderCodeCurrent = fragmentShaderCode;
		}
		SetShaders();
		mTimeOfDay.resetChangeToDfalg();
	}
	
	/**
	 * Only code 0, the time of day, is used.
	 */
	public void SetPref(int prefCode, int prefValue) {
		if (prefCode == 0) {
			mTimeOfDay.SetTimeOfDay(prefValue);
		}
	}
}
