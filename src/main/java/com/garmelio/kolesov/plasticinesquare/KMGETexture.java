package com.garmelio.kolesov.plasticinesquare;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Loads a drawable into a new GL texture on the current context. Call it on the GL thread, after
 * the surface is created. With mipmap true the levels are generated (the renderer asks for the
 * nicest mipmap hint), which OpenGL ES 2.0 allows only for power-of-two sizes.
 */
public class KMGETexture {
	private final int[] mTextureName = new int[1];
	
	public KMGETexture(Resources Res, int resourceId, boolean mipmap) {
		this(Res, resourceId, resourceId, mipmap);
	}
	
	/**
	 * lowResourceId is decoded instead when the full drawable does not fit in memory.
	 */
	public KMGETexture(Resources Res, int resourceId, int lowResourceId, boolean mipmap) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keep the file's own pixel size; density scaling would break power-of-two sizes.
		options.inScaled = false;
		
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeResource(Res, resourceId, options);
		} catch (OutOfMemoryError e) {
			bitmap = BitmapFactory.decodeResource(Res, lowResourceId, options);
		}
		
		GLES20.glGenTextures(1, mTextureName, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureName[0]);
		if (mipmap) {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		} else {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		}
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		if (mipmap) GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		
		// GL keeps its own copy of the pixels.
		bitmap.recycle();
	}
	
	/**
	 * GL texture name, for KMGEPolygon.setTexture.
	 */
	public int getName() {
		return mTextureName[0];
	}
}
