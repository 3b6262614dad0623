package com.garmelio.kolesov.plasticinesquare;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.garmelio.kolesov.stubs.ShadowEglHelper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does for the tests and the start what the system does for a live wallpaper: starts the
 * PlasticineSquare service, attaches an engine through its binder and makes it visible.
 */
final class WallpaperHost {
	final PlasticineSquare service = Robolectric.setupService(PlasticineSquare.class);
	IWallpaperEngine wallpaperEngine;
	WallpaperService.Engine engine;

	WallpaperHost attach(boolean isPreview, int width, int height) throws RemoteException, InterruptedException {
		IWallpaperConnection connection = new IWallpaperConnection.Stub() {
			@Override
			public void attachEngine(IWallpaperEngine attached, int displayId) {
				wallpaperEngine = attached;
			}

			@Override
			public void engineShown(IWallpaperEngine shown) {
			}

			@Override
			public ParcelFileDescriptor setWallpaper(String name) {
				return null;
			}

			@Override
			public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
			}

			@Override
			public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
			}
		};
		IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
				.attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, isPreview, width, height, new Rect(), 0, 1, null);
		idle();
		engine = ReflectionHelpers.getField(wallpaperEngine, "mEngine");
		// Robolectric leaves the display state unknown, so the engine's own visibility report
		// stays false: the host shows it, as the home screen would.
		engine.onVisibilityChanged(true);
		// Back once the GL thread has drawn its first frame.
		for (int frames = ShadowEglHelper.framesShown(), i = 0; ShadowEglHelper.framesShown() == frames && i < 500; i++) {
			Thread.sleep(20);
		}
		return this;
	}

	PlasticineSquareRenderer renderer() {
		return ReflectionHelpers.getField(engine, "mRenderer");
	}

	void touch(float x, float y) throws RemoteException {
		long now = SystemClock.uptimeMillis();
		wallpaperEngine.dispatchPointer(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
	}

	/** Lets the wallpaper run for a while; Robolectric's clock moves on with the real one. */
	void run(long millis) throws InterruptedException {
		for (long step = 20; millis > 0; millis -= step) {
			Thread.sleep(step);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
