/*
 * Checks the paths that lead users to store pages or notifications: the launcher's rate button,
 * the promo row in settings, the layout and banner count of settings rows, and the alarm the
 * launcher schedules. Screens are drained before a click, because setup already starts activities
 * whose intents would otherwise be read in place of the click's.
 */
package com.garmelio.kolesov.plasticinesquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;

import com.garmelio.kolesov.lwp.preferencesutils.KMUIpromoPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {
	/**
	 * The launcher's rate button and the alarm's notification must both open this page.
	 */
	private static final String RATE_PAGE = "market://details?id=com.garmelio.kolesov.plasticinesquare";

	/** Drops what the screen started so far (first-start set-up, licence check screen). */
	private static void drain(Activity activity) {
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
	}

	@Test
	public void launcherRateButtonOpensStorePage() {
		KMLWPLauncherActivity activity = Robolectric.buildActivity(KMLWPLauncherActivity.class).setup().get();
		drain(activity);
		activity.findViewById(R.id.buttonRateUs).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(RATE_PAGE, started.getData().toString());
	}

	@Test
	public void promoRowOpensItsStorePageAndWallpaperSettingStartsNothing() {
		PlasticineSquareSettings activity = Robolectric.buildActivity(PlasticineSquareSettings.class).setup().get();
		drain(activity);
		Preference row = activity.findPreference("Promo_PO");
		// getView with a null convertView inflates the row, so its button can be clicked without a
		// real list.
		row.getView(null, activity.getListView()).findViewById(R.id.PromoRowButton).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.example.promo_po", started.getData().toString());

		// commit writes at once, and the next line checks that this settings change started no
		// activity.
		activity.getSharedPreferences("PlasticineSquareSettings", Context.MODE_PRIVATE).edit()
				.putString("TimeOfDay", "2").commit();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void promoRowMadeInCodeAndBuyRowBoundAgainKeepOneLayoutAndOneBanner() {
		PlasticineSquareSettings activity = Robolectric.buildActivity(PlasticineSquareSettings.class).setup().get();
		// A promo preference made in code must use the workspromo widget layout.
		assertEquals(R.layout.workspromo, new KMUIpromoPreference(activity).getWidgetLayoutResource());

		Preference buyRow = activity.findPreference("WallpaperSettings_buyfull");
		View view = buyRow.getView(null, activity.getListView());
		// Binding the row again onto the view it returned must not add a second banner, so
		// AdLayout keeps exactly one child.
		buyRow.getView(view, activity.getListView());
		assertEquals(1, ((ViewGroup) view.findViewById(R.id.AdLayout)).getChildCount());
	}

	@Test
	public void alarmFromLauncherPostsNotificationOnce() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(KMLWPLauncherActivity.class).setup();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Takes the next alarm the launcher scheduled and fires its PendingIntent directly,
		// without waiting for its time.
		PendingIntent alarm = shadowOf(am).getNextScheduledAlarm().operation;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		alarm.send();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one notification is posted, and tapping it opens RATE_PAGE.
		assertEquals(1, shadowOf(nm).size());
		PendingIntent tap = shadowOf(nm).getAllNotifications().get(0).contentIntent;
		assertEquals(RATE_PAGE, shadowOf(tap).getSavedIntent().getData().toString());

		nm.cancelAll();
		// After cancelAll, a second firing posts nothing, so the notification appears only once.
		alarm.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(nm).size());
	}
}
