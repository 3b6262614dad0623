package com.garmelio.kolesov.plasticinesquare;

import android.content.res.Resources;
import android.util.Log;

/**
 * Debug console on the scene's top layer. It draws nothing; it logs each touch the renderer hands
 * it, in GL coordinates.
 */
public class MessageConsole {
	private static final String TAG = "MessageConsole";
	
	public MessageConsole(KMGE_Scene currentScene, String LayerName) {
	}
	
	/**
	 * Nothing to load: the console has no textures or shaders.
	 */
	public void onSurfaceCreated(Resources Res) {
	}
	
	public void OnMotion(int eventAction, float glX, float glY) {
		Log.d(TAG, "touch action " + eventAction + " at " + glX + ", " + glY);
	}
}
