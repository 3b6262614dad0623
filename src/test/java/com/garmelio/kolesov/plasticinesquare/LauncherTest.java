/*
 * Follows the launcher through three starts within one test's app state. The first start opens the
 * system live-wallpaper chooser and shows the press-set toast. The second opens nothing by itself,
 * but its button reads set-up and opens the chooser on click. Once WallpaperManager has
 * PlasticineSquare as the wallpaper, the button reads OK-close and finishing follows a click.
 */
package com.garmelio.kolesov.plasticinesquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * Drains every started intent and returns the actions in order. Any live-wallpaper change
	 * intent must also name PlasticineSquare in this package as its component extra.
	 */
	private static List<String> startedActions(Activity activity) {
		List<String> actions = new ArrayList<>();
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
			actions.add(next.getAction());
			if (WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(next.getAction())) {
				assertEquals(new ComponentName(activity, PlasticineSquare.class),
						next.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
			}
		}
		return actions;
	}

	@Test
	public void firstStartOpensSetUpOnceAndOkCloseFinishesOnceTheWallpaperIsSet() throws Exception {
		KMLWPLauncherActivity first = Robolectric.buildActivity(KMLWPLauncherActivity.class).setup().get();
		assertTrue(startedActions(first).contains(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER));
		assertEquals(first.getString(R.string.lwp_launcher_pressset), ShadowToast.getTextOfLatestToast());

		// The second launch differs from the first only by the state the first one left, such as
		// that the set-up was already offered.
		KMLWPLauncherActivity again = Robolectric.buildActivity(KMLWPLauncherActivity.class).setup().get();
		assertTrue(!startedActions(again).contains(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER));
		Button setUp = again.findViewById(R.id.buttonSetLWP);
		assertEquals(again.getString(R.string.lwp_launcher_setuplwp), setUp.getText().toString());
		setUp.performClick();
		assertEquals(List.of(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), startedActions(again));

		// The system's wallpaper picker sets it, with the permission that it holds.
		shadowOf(again.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		// The third launcher is built after this, so its setup sees PlasticineSquare as the
		// current wallpaper.
		WallpaperManager.getInstance(again).setWallpaperComponent(new ComponentName(again, PlasticineSquare.class));
		KMLWPLauncherActivity set = Robolectric.buildActivity(KMLWPLauncherActivity.class).setup().get();
		setUp = set.findViewById(R.id.buttonSetLWP);
		assertEquals(set.getString(R.string.lwp_launcher_OkClose), setUp.getText().toString());
		setUp.performClick();
		assertTrue(set.isFinishing());
	}
}
