/*
 * A preference screen whose values live in the shared-preferences file "PlasticineSquareSettings".
 * Every preference change calls KMpromo helpers, chosen by matching text in the changed key. On
 * creation it starts a license check, and any result other than 2 opens KM_CheckLicenseActivity.
 * The change listener is registered in onCreate and unregistered in onDestroy, and these two calls
 * must stay paired.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.garmelio.kolesov.lwp.licenseutils.KM_AppLicensing;
import com.garmelio.kolesov.lwp.licenseutils.KM_CheckLicenseActivity;

public class PlasticineSquareSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, KM_AppLicensing.LicenseCheckResultListener {
	private KM_AppLicensing mLicensingLWP;


	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		// The file name must be set before addPreferencesFromResource, so the inflated preferences
		// read and write this file rather than the default one. Any other code that reads these
		// settings has to open the same name.
		getPreferenceManager().setSharedPreferencesName("PlasticineSquareSettings");
		addPreferencesFromResource(R.xml.wallpaperappsettings);
		// This registration is undone in onDestroy, so changes stop reaching the activity once it
		// is destroyed.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		mLicensingLWP = new KM_AppLicensing(this,PlasticineSquare.getKluch(),PlasticineSquare.getSolomka());
        mLicensingLWP.setLicenseCheckListener(this);
        // The result comes back through onLicenseCheckResultEvent, because this activity is set as
        // the listener on the line above.
        mLicensingLWP.checkLicense();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy()
	{
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

 

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Runs on every change, whatever the key, before the key-specific handling below.
		KMpromo.setFirstLaunchData(this);
		if (KMpromo.isNotificationNotShowed(this)) {
			KMpromo.showNotifyByAlarm(this,AlarmManager.INTERVAL_HOUR);
		}
		// Keys are matched with contains, not equals. This check is separate from the if/else
		// chain below, so a key holding the site text also reaches StartAppPromoByString unless it
		// matches more or share.
		if (key.contains("WallpaperSettings_site")) {
			KMpromo.KMSite(this);
		}
		if (key.contains("WallpaperSSettings_apps_more")) {
			KMpromo.PromoMoreButton(this);
		} else if(key.contains("WallpaperSSettings_apps_share")) {
			KMpromo.ShareButton(this);
		} else {
			// Any key that does not contain the more or share text ends up here, including keys of
			// ordinary settings.
			KMpromo.StartAppPromoByString(this,key);
		}		
	}


	// Any result other than 2 (licensed) sends the user to the license check screen
	public void onLicenseCheckResultEvent(int result) {
		if ( result!=2) {
			Intent myIntent = new Intent(this,KM_CheckLicenseActivity.class);
	        this.startActivity(myIntent);
		}
		
	}

}
