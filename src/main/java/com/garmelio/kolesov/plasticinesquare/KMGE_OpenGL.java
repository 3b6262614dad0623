package com.garmelio.kolesov.plasticinesquare;

import android.opengl.GLES20;

/**
 * The renderer's matrices: model M, view V, the unscrolled view VT used to unproject touches,
 * MV, projection P and MVP. Only M exists from the start; the others stay null until the
 * renderer sets them. The setters keep the array they are given, so callers pass copies.
 */
public class KMGE_OpenGL {
	private final float[] mMatrixM = new float[16];
	private float[] mMatrixV;
	private float[] mMatrixVT;
	private float[] mMatrixMV;
	private float[] mMatrixP;
	private float[] mMatrixMVP;
	
	public float[] get_matrix_M() {
		return mMatrixM;
	}
	
	public float[] get_matrix_V() {
		return mMatrixV;
	}
	
	public void set_matrix_V(float[] matrixV) {
		mMatrixV = matrixV;
	}
	
	public float[] get_matrix_VT() {
		return mMatrixVT;
	}
	
	public void set_matrix_VT(float[] matrixVT) {
		mMatrixVT = matrixVT;
	}
	
	public float[] get_matrix_MV() {
		return mMatrixMV;
	}
	
	public void set_matrix_MV(float[] matrixMV) {
		mMatrixMV = matrixMV;
	}
	
	public float[] get_matrix_P() {
		return mMatrixP;
	}
	
	public void set_matrix_P(float[] matrixP) {
		mMatrixP = matrixP;
	}
	
	public void set_matrix_MVP(float[] matrixMVP) {
		mMatrixMVP = matrixMVP;
	}
	
	public static void enableCullFace() {
		GLES20.glEnable(GLES20.GL_CULL_FACE);
	}
	
	public static void disableCullFace() {
		GLES20.glDisable(GLES20.GL_CULL_FACE);
	}
}
