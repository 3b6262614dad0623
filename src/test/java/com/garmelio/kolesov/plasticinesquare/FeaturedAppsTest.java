/*
 * Checks the launcher's featured-apps block against a FeaturedAppsServer. With the server running,
 * the block becomes visible with two named apps and 48-pixel icons, and a click on R.id.API14_1
 * starts a store view for the second app. With no server, the block stays GONE. waitForFeatured
 * polls because the block changes only after work queued on the main looper runs.
 */
package com.garmelio.kolesov.plasticinesquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelio.kolesov.stubs.FeaturedAppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeaturedAppsTest {

	/** Idles the main looper until the block is visible or about two seconds have passed. */
	private static View waitForFeatured(KMLWPLauncherActivity activity) throws InterruptedException {
		View block = activity.findViewById(R.id.FeaturedApps);
		// Forty rounds of 50 ms give the two seconds. The block is returned either way, so callers
		// assert on its final visibility.
		for (int i = 0; i < 40 && block.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return block;
	}

	@Test
	public void featuredAppsFromServerShowAndOpenStorePage() throws Exception {
		FeaturedAppsServer server = new FeaturedAppsServer();
		server.start();
		try {
			KMLWPLauncherActivity activity = Robolectric.buildActivity(KMLWPLauncherActivity.class).setup().get();
			assertEquals(View.VISIBLE, waitForFeatured(activity).getVisibility());

			assertEquals("Featured App One", ((TextView) activity.findViewById(R.id.featuredApp1Name)).getText().toString());
			assertEquals("Featured App Two", ((TextView) activity.findViewById(R.id.featuredApp2Name)).getText().toString());
			// Both icons must be BitmapDrawables 48 pixels wide; a drawable of another class fails
			// at the cast.
			for (int id : new int[] { R.id.featuredApp1ICO, R.id.featuredApp2ICO }) {
				BitmapDrawable icon = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
				assertEquals(48, icon.getBitmap().getWidth());
			}

			activity.findViewById(R.id.API14_1).performClick();
			Intent started;
			boolean storeOpened = false;
			// Drains all started intents and passes if any one is the store view for the second
			// app, so intents started during setup do not matter.
			while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
				storeOpened |= Intent.ACTION_VIEW.equals(started.getAction())
						&& "market://details?id=com.example.featured.two".equals(String.valueOf(started.getData()));
			}
			assertTrue(storeOpened);
		} finally {
			server.stop();
		}
	}

	@Test
	public void featuredBlockStaysHiddenWithoutServer() throws Exception {
		// Without the server the wait runs its full two seconds before GONE is checked.
		KMLWPLauncherActivity activity = Robolectric.buildActivity(KMLWPLauncherActivity.class).setup().get();
		View block = waitForFeatured(activity);
		assertEquals(View.GONE, block.getVisibility());
	}
}
