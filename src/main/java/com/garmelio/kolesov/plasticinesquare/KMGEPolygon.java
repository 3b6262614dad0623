package com.garmelio.kolesov.plasticinesquare;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Objects;

/**
 * A textured quad in the XY plane, drawn with OpenGL ES 2.0. (x, y, z) is its centre, baked into
 * the vertices, and sizeX, sizeY are its full width and height about that centre. The quad faces
 * +z, towards the cameras, so it survives back-face culling unless a model matrix turns it round.
 * Every vertex gets the same normal and colour. texScale is how far the texture coordinates run:
 * 1 maps the texture once over the quad.
 */
public class KMGEPolygon {
	private static final String TAG = "KMGEPolygon";
	
	private final FloatBuffer mVertexBuffer;
	private final FloatBuffer mNormalBuffer;
	private final FloatBuffer mColorBuffer;
	private final FloatBuffer mTexcoordBuffer;
	
	private int mTextureName;
	
	private int mProgram;
	private EGLContext mProgramContext;
	private String mVertexShaderCode;
	private String mFragmentShaderCode;
	private int mVertexHandle;
	private int mNormalHandle;
	private int mColorHandle;
	private int mTexcoordHandle;
	private int mMVPMatrixHandle;
	private int mTextureHandle;
	
	private final float[] mMVMatrix = new float[16];
	private final float[] mMVPMatrix = new float[16];
	
	/**
	 * Square quad of side size, white.
	 */
	public KMGEPolygon(float x, float y, float z, float size, float nx, float ny, float nz, float texScale) {
		this(x, y, z, size, size, nx, ny, nz, texScale);
	}
	
	/**
	 * White quad.
	 */
	public KMGEPolygon(float x, float y, float z, float sizeX, float sizeY, float nx, float ny, float nz, float texScale) {
		this(x, y, z, sizeX, sizeY, nx, ny, nz, 1f, 1f, 1f, 1f, texScale);
	}
	
	public KMGEPolygon(float x, float y, float z, float sizeX, float sizeY, float nx, float ny, float nz,
			float r, float g, float b, float a, float texScale) {
		final float halfX = sizeX / 2f;
		final float halfY = sizeY / 2f;
		
		// Triangle strip: bottom-left, bottom-right, top-left, top-right. Both triangles wind
		// counter-clockwise seen from +z, which GL counts as the front.
		mVertexBuffer = makeBuffer(new float[] {
				x - halfX, y - halfY, z,
				x + halfX, y - halfY, z,
				x - halfX, y + halfY, z,
				x + halfX, y + halfY, z});
		mNormalBuffer = makeBuffer(new float[] {
				nx, ny, nz,
				nx, ny, nz,
				nx, ny, nz,
				nx, ny, nz});
		mColorBuffer = makeBuffer(new float[] {
				r, g, b, a,
				r, g, b, a,
				r, g, b, a,
				r, g, b, a});
		// GLUtils uploads the bitmap's top row first, so t = 0 is the top of the picture.
		mTexcoordBuffer = makeBuffer(new float[] {
				0f, texScale,
				texScale, texScale,
				0f, 0f,
				texScale, 0f});
	}
	
	private static FloatBuffer makeBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}
	
	/**
	 * GL texture name, as KMGETexture.getName gives it.
	 */
	public void setTexture(int textureName) {
		mTextureName = textureName;
	}
	
	/**
	 * Compiles and links the sources into this quad's program. Components call this again on
	 * every time-of-day change, and TownObjects every night frame for its garlands, so the same
	 * sources on the same context keep the program, and a replaced program of this context is
	 * deleted. A program of an earlier, lost context is only forgotten: its name may already
	 * belong to a new program. Compile and link errors are logged.
	 */
	public void setShader(String vertexShaderCode, String fragmentShaderCode) {
		EGLContext context = EGL14.eglGetCurrentContext();
		if (mProgram != 0 && Objects.equals(context, mProgramContext)) {
			if (vertexShaderCode.equals(mVertexShaderCode) && fragmentShaderCode.equals(mFragmentShaderCode)) return;
			GLES20.glDeleteProgram(mProgram);
		}
		
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) Log.e(TAG, "Program link failed: " + GLES20.glGetProgramInfoLog(program));
		// Attached shaders are only marked for deletion; they go with the program.
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
		
		mProgram = program;
		mProgramContext = context;
		mVertexShaderCode = vertexShaderCode;
		mFragmentShaderCode = fragmentShaderCode;
		
		mVertexHandle = GLES20.glGetAttribLocation(program, "a_vertex");
		mNormalHandle = GLES20.glGetAttribLocation(program, "a_normal");
		mColorHandle = GLES20.glGetAttribLocation(program, "a_color");
		mTexcoordHandle = GLES20.glGetAttribLocation(program, "a_texcoord");
		mMVPMatrixHandle = GLES20.glGetUniformLocation(program, "u_modelViewProjectionMatrix");
		mTextureHandle = GLES20.glGetUniformLocation(program, "u_texture");
	}
	
	private static int loadShader(int type, String shaderCode) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) Log.e(TAG, "Shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
		return shader;
	}
	
	/**
	 * Rotates the caller's matrix in place about Z, by angle degrees.
	 */
	public void rotate(float angle, float[] modelMatrix) {
		Matrix.rotateM(modelMatrix, 0, angle, 0f, 0f, 1f);
	}
	
	/**
	 * Rotates the caller's matrix in place about X, by angle degrees. 180 shows the quad's back,
	 * so callers turn culling off around the draw.
	 */
	public void rotateX(float angle, float[] modelMatrix) {
		Matrix.rotateM(modelMatrix, 0, angle, 1f, 0f, 0f);
	}
	
	/**
	 * Draws with MVP = P * V * modelMatrix, where V and P are the scene's current matrices (the
	 * renderer hands the scene its KMGE_OpenGL every frame). modelMatrix is not changed.
	 */
	public void draw(KMGE_Scene currentScene, float[] modelMatrix) {
		KMGE_OpenGL openGL = currentScene.getOpenGL();
		Matrix.multiplyMM(mMVMatrix, 0, openGL.get_matrix_V(), 0, modelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, openGL.get_matrix_P(), 0, mMVMatrix, 0);
		
		GLES20.glUseProgram(mProgram);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureName);
		GLES20.glUniform1i(mTextureHandle, 0);
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);
		
		enableAttribute(mVertexHandle, 3, mVertexBuffer);
		enableAttribute(mNormalHandle, 3, mNormalBuffer);
		enableAttribute(mColorHandle, 4, mColorBuffer);
		enableAttribute(mTexcoordHandle, 2, mTexcoordBuffer);
		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		
		disableAttribute(mVertexHandle);
		disableAttribute(mNormalHandle);
		disableAttribute(mColorHandle);
		disableAttribute(mTexcoordHandle);
	}
	
	/**
	 * A shader that leaves an attribute unused gets location -1 for it, and that one is skipped.
	 */
	private static void enableAttribute(int handle, int size, FloatBuffer buffer) {
		if (handle < 0) return;
		GLES20.glVertexAttribPointer(handle, size, GLES20.GL_FLOAT, false, 0, buffer);
		GLES20.glEnableVertexAttribArray(handle);
	}
	
	private static void disableAttribute(int handle) {
		if (handle < 0) return;
		GLES20.glDisableVertexAttribArray(handle);
	}
}
