// Stand-in for the device's GPU under Robolectric, test scope: a shadow of GLSurfaceView's EGL
// helper. EGL can't run here, so the GL thread gets a placeholder config, a surface that is always
// made, no GL object (the renderer draws through GLES20), and a buffer swap that waits one frame's time as a display does.
// With it the real GL thread calls the renderer's onSurfaceCreated, onSurfaceChanged and
// onDrawFrame. Registered for all runs in src/test/resources/robolectric.properties.
package com.garmelio.kolesov.stubs;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class ShadowEglHelper {
	private static final long FRAME_MS = 16;
	private static final AtomicInteger sFramesShown = new AtomicInteger();

	@RealObject
	private Object realHelper;

	@Implementation
	protected void start() {
		ReflectionHelpers.setField(realHelper, "mEglConfig", new EGLConfig() {
		});
	}

	@Implementation
	protected boolean createSurface() {
		return true;
	}

	/** No GL object: the renderer draws through GLES20, which Robolectric runs as no-ops. */
	@Implementation
	protected GL createGL() {
		return null;
	}

	@Implementation
	protected int swap() {
		sFramesShown.incrementAndGet();
		try {
			Thread.sleep(FRAME_MS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return EGL10.EGL_SUCCESS;
	}

	/** Frames the GL thread has handed to the display so far, in this run. */
	public static int framesShown() {
		return sFramesShown.get();
	}

	@Implementation
	protected void destroySurface() {
	}

	@Implementation
	protected void finish() {
	}
}
