package com.garmelio.kolesov.plasticinesquare;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Wallpaper service whose engine hosts an OpenGL ES 2.0 renderer. A GLSurfaceView runs the
 * renderer on its own GL thread against the engine's surface, pauses while the wallpaper is
 * hidden and ends with the engine.
 */
public abstract class GLWallpaperService extends WallpaperService {

	public interface Renderer extends GLSurfaceView.Renderer {
	}

	public class GLEngine extends Engine {
		private WallpaperGLSurfaceView mGLSurfaceView;

		/**
		 * The view draws on the engine's surface. Its constructor already asks getHolder() for the
		 * holder it listens to, so the holder comes from the engine, not from a field of the view.
		 */
		class WallpaperGLSurfaceView extends GLSurfaceView {
			WallpaperGLSurfaceView() {
				super(GLWallpaperService.this);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			void onDestroy() {
				super.onDetachedFromWindow();
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			mGLSurfaceView = new WallpaperGLSurfaceView();
			mGLSurfaceView.setEGLContextClientVersion(2);
		}

		protected void setRenderer(Renderer renderer) {
			mGLSurfaceView.setRenderer(renderer);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				mGLSurfaceView.onResume();
			} else {
				mGLSurfaceView.onPause();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mGLSurfaceView.onDestroy();
		}
	}
}
