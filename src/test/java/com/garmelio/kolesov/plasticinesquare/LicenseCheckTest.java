/*
 * Tests the licence check flow when the licence is refused. The settings screen and the launcher
 * each start KM_CheckLicenseActivity, and the launcher shows R.id.proverka and hides R.id.RateUs.
 * The check screen built from the launcher's intent then shows the not-licensed result and the
 * received status. A second test drives the check screen's retry, feedback mail, store page and
 * close buttons.
 */
package com.garmelio.kolesov.plasticinesquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.garmelio.kolesov.lwp.licenseutils.KM_CheckLicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the last started intent whose component is exactly KM_CheckLicenseActivity, or null.
	 * All started intents are consumed either way.
	 */
	private static Intent checkScreenStartedBy(android.app.Activity activity) {
		Intent check = null;
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(KM_CheckLicenseActivity.class.getName())) check = next;
		}
		return check;
	}

	@Test
	public void refusedLicenceOpensTheCheckScreenWithItsNotLicensedTexts() {
		PlasticineSquareSettings settings = Robolectric.buildActivity(PlasticineSquareSettings.class).setup().get();
		assertTrue("the settings screen opens the licence check screen", checkScreenStartedBy(settings) != null);

		KMLWPLauncherActivity launcher = Robolectric.buildActivity(KMLWPLauncherActivity.class).setup().get();
		Intent check = checkScreenStartedBy(launcher);
		assertTrue("the launcher opens the licence check screen", check != null);
		assertEquals(android.view.View.VISIBLE, launcher.findViewById(R.id.proverka).getVisibility());
		assertEquals(android.view.View.GONE, launcher.findViewById(R.id.RateUs).getVisibility());

		// Building from the launcher's intent gives the screen the extras it was started with.
		KM_CheckLicenseActivity screen = Robolectric.buildActivity(KM_CheckLicenseActivity.class, check).setup().get();
		assertEquals(screen.getString(R.string.km_license_request_status_not), text(screen, R.id.checkResult));
		assertEquals(screen.getString(R.string.km_license_request_received), text(screen, R.id.status));
	}

	@Test
	public void checkScreenButtonsRetryMailStoreAndClose() {
		KM_CheckLicenseActivity screen = Robolectric.buildActivity(KM_CheckLicenseActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(screen);

		// Retry clears the result and checks again; the stand-in server refuses again.
		screen.findViewById(R.id.retryButton).performClick();
		// Right after the click the status shows the request text; the not-licensed result appears
		// only once the main looper has idled.
		assertEquals(screen.getString(R.string.km_license_request), text(screen, R.id.status));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.km_license_request_status_not), text(screen, R.id.checkResult));

		screen.findViewById(R.id.feedbackButton).performClick();
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent is wrapped in a chooser, so its action and recipient are read from
		// EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("developer@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		screen.findViewById(R.id.getItOnGooglePlay).performClick();
		Intent store = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page is built from the app's own package name.
		assertEquals(Uri.parse("market://details?id=" + screen.getPackageName()), store.getData());

		screen.findViewById(R.id.closebutton).performClick();
		assertTrue(screen.isFinishing());
	}
}
