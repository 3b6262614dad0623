package com.garmelio.kolesov.plasticinesquare;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

/**
 * Promo, share, rate and follow actions of the launcher and the settings screen, each a plain
 * intent. It is also the receiver of the alarm that shows the rate-us notification once.
 */
public class KMpromo extends BroadcastReceiver {
	// Placeholders: the real addresses, pages and packages are not known.
	private static final String STORE_PAGE = "market://details?id=";
	private static final String DEVELOPER_STORE_PAGE = "market://search?q=pub:YOUR_DEVELOPER_NAME";
	private static final String DEVELOPER_SITE = "http://www.example.com/";
	// The app's own link for sharing; the package name is added at the end.
	private static final String APP_WEB_PAGE = "http://www.example.com/YOUR_APP_PAGE?id=";
	// Share pages take the encoded app link at the end.
	private static final String SHARE_GPLUS_PAGE = "http://www.example.com/YOUR_GPLUS_SHARE_PAGE?url=";
	private static final String SHARE_FB_PAGE = "http://www.example.com/YOUR_FACEBOOK_SHARE_PAGE?u=";
	private static final String SHARE_TWITTER_PAGE = "http://www.example.com/YOUR_TWITTER_SHARE_PAGE?url=";
	private static final String FOLLOW_GPLUS_PAGE = "http://www.example.com/YOUR_GPLUS_PAGE";
	private static final String FOLLOW_FB_PAGE = "http://www.example.com/YOUR_FACEBOOK_PAGE";
	private static final String FOLLOW_TWITTER_PAGE = "http://www.example.com/YOUR_TWITTER_PAGE";
	private static final String PACKAGE_PLAYPAD = "com.example.promo_playpad";
	private static final String PACKAGE_WIDGETS_LITE = "com.example.promo_widgets_lite";
	private static final String PACKAGE_FLOWERS = "com.example.promo_flowers";
	// Key of the KMUIhyperByFullPreference row; it opens this app's own store page.
	private static final String KEY_BUY_FULL = "WallpaperSettings_buyfull";
	// Settings row key (matched with contains, as KMUIpromoPreference does) and the package of the
	// app it promotes.
	private static final String[][] PROMO_APPS = {
			{ "ChristmasBears_promoCB", "com.example.promo_cb" },
			{ "ChristmasBears_promoMP", "com.example.promo_mp" },
			{ "MillAndPoundSettings_promotony", "com.example.promo_tony" },
			{ "Promo_PO", "com.example.promo_po" },
			{ "PromoPJ", "com.example.promo_pj" },
			{ "Promo_PF", "com.example.promo_pf" },
			{ "Promo_Farm", "com.example.promo_farm" },
			{ "Promo_PT", "com.example.promo_pt" },
			{ "Promo_NPC", "com.example.promo_npc" },
			{ "Promo_PB", "com.example.promo_pb" } };

	private static final String PREFS_NAME = "KMpromo";
	private static final String CHANNEL_ID = "KMpromo";
	private static final int NOTIFICATION_ID = 1;

	private static void StartView(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static String AppLink(Context context) {
		return APP_WEB_PAGE + context.getPackageName();
	}

	/** Stores the time of the first launch; later calls keep it. */
	public static void setFirstLaunchData(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (!sp.contains("FirstLaunchTime")) {
			sp.edit().putLong("FirstLaunchTime", System.currentTimeMillis()).commit();
		}
	}

	public static boolean isNotificationNotShowed(Context context) {
		return !context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean("NotificationShowed", false);
	}

	/** Sets (or moves) the one alarm that fires this receiver delay ms from now. */
	public static void showNotifyByAlarm(Context context, long delay) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0,
				new Intent(context, KMpromo.class),
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC, System.currentTimeMillis() + delay, pi);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!isNotificationNotShowed(context)) {
			return;
		}
		Intent rateIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(STORE_PAGE + context.getPackageName()));
		rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, 0, rateIntent,
				PendingIntent.FLAG_IMMUTABLE);

		String title = context.getString(R.string.text_KMpromo_RateUs);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.moon)
				.setContentTitle(title)
				.setContentText(context.getString(R.string.text_KMpromo_RateUs_summary))
				.setContentIntent(pi)
				.setAutoCancel(true);
		nm.notify(NOTIFICATION_ID, builder.build());

		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean("NotificationShowed", true).commit();
	}

	public static void PromoRateApp(Context context) {
		StartView(context, STORE_PAGE + context.getPackageName());
	}

	public static void PromoMoreButton(Context context) {
		StartView(context, DEVELOPER_STORE_PAGE);
	}

	public static void ShareButton(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, AppLink(context));
		Intent chooser = Intent.createChooser(intent,
				context.getString(R.string.text_KMpromo_Share));
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	public static void ShareGPlusButton(Context context) {
		StartView(context, SHARE_GPLUS_PAGE + Uri.encode(AppLink(context)));
	}

	public static void ShareFBButton(Context context) {
		StartView(context, SHARE_FB_PAGE + Uri.encode(AppLink(context)));
	}

	public static void ShareTwitterButton(Context context) {
		StartView(context, SHARE_TWITTER_PAGE + Uri.encode(AppLink(context)));
	}

	public static void FollowGPlusButton(Context context) {
		StartView(context, FOLLOW_GPLUS_PAGE);
	}

	public static void FollowFBButton(Context context) {
		StartView(context, FOLLOW_FB_PAGE);
	}

	public static void FollowTwitterButton(Context context) {
		StartView(context, FOLLOW_TWITTER_PAGE);
	}

	public static void KMSite(Context context) {
		StartView(context, DEVELOPER_SITE);
	}

	/**
	 * Opens the store page of the app a promo row stands for, or this app's own page for the
	 * buy-full row. Any other key (the wallpaper's own settings) does nothing.
	 */
	public static void StartAppPromoByString(Context context, String key) {
		if (key.contains(KEY_BUY_FULL)) {
			StartView(context, STORE_PAGE + context.getPackageName());
			return;
		}
		for (String[] app : PROMO_APPS) {
			if (key.contains(app[0])) {
				StartView(context, STORE_PAGE + app[1]);
				return;
			}
		}
	}

	public static void getPlaypad(Context context) {
		StartView(context, STORE_PAGE + PACKAGE_PLAYPAD);
	}

	public static void getPlasticineWidgetsLite(Context context) {
		StartView(context, STORE_PAGE + PACKAGE_WIDGETS_LITE);
	}

	public static void getPlasticineFlowers(Context context) {
		StartView(context, STORE_PAGE + PACKAGE_FLOWERS);
	}
}
