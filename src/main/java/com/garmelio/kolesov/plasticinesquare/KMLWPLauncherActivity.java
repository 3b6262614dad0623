/*
 * Helps the user set this package's live wallpaper and links out to sharing, rating and promo
 * screens. onCreate wires every button, starts a license check and a featured-apps load, and on
 * the very first start opens the wallpaper setup at once. The license result comes back through
 * onLicenseCheckResultEvent, which opens the check-license screen on failure and posts
 * CheckLicense(int) to mHandler to swap the rate-us and check rows. onResume relabels the setup
 * button from CheckCurrentLiveWallpaperOK, the same test setUpLWP uses to decide between finishing
 * and opening the system picker. mLicensingLWP is created in onCreate and released in onDestroy.
 */
package com.garmelio.kolesov.plasticinesquare;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmelio.kolesov.lwp.licenseutils.KM_AppLicensing;
import com.garmelio.kolesov.lwp.licenseutils.KM_CheckLicenseActivity;
import com.garmelio.kolesov.lwp.promoutils.KM_FeaturedAppsLoadHelper;

/**
 * Implements the licensing listener so that the helper built in onCreate can report its result
 * back through onLicenseCheckResultEvent.
 */
public class KMLWPLauncherActivity extends Activity implements KM_AppLicensing.LicenseCheckResultListener {
	private KM_AppLicensing mLicensingLWP;
	/**
	 * Created in onCreate on the main thread, so anything posted to it, such as the license row
	 * update, runs on that thread.
	 */
	private Handler mHandler;
	private KM_FeaturedAppsLoadHelper mFeatListHelper;
	/**
	 * Request code passed with the chooser intent in the fallback branch of setUpLWP.
	 */
	final static private int REQUEST_SET_LIVE_WALLPAPER = 0;

	@Override
	protected void onResume() {
		// Relabelled on every resume so the button text follows the current wallpaper, which can
		// change while this activity is paused.
		UpdateSetupButton();
		UpdateCheckLicenseButton();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Lets the licensing helper release its resources before the activity itself is torn down.
		mLicensingLWP.onDestroy();
		super.onDestroy();
	}

	private boolean CheckCurrentLiveWallpaperOK() {
		WallpaperManager wm = WallpaperManager
				.getInstance(getApplicationContext());
		// getWallpaperInfo returns null when a static image wallpaper is set, and that case counts
		// as not OK.
		WallpaperInfo wpi = wm.getWallpaperInfo();
		boolean CurrentOK;
		if (wpi == null) {
			CurrentOK = false;
		} else {
			// OK only when the active live wallpaper comes from this same package.
			CurrentOK = wpi.getPackageName().equals(getPackageName());
		}
		return CurrentOK;

	}

	private void UpdateSetupButton() {
		Button SetUpButton = (Button) findViewById(R.id.buttonSetLWP);
		// The close label pairs with setUpLWP, which finishes the activity instead of opening the
		// picker when the wallpaper is already active.
		if (!CheckCurrentLiveWallpaperOK()) {
			SetUpButton.setText(getResources().getString(
					R.string.lwp_launcher_setuplwp));
		} else {
			SetUpButton.setText(getResources().getString(
					R.string.lwp_launcher_OkClose));
		}
	}

	private void UpdateCheckLicenseButton() {
		if (mLicensingLWP == null) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lwplauncher2);

		mHandler = new Handler();

		// The listener is registered before checkLicense runs, so a result delivered at any point
		// still reaches onLicenseCheckResultEvent.
		mLicensingLWP = new KM_AppLicensing(this, PlasticineSquare.getKluch(),
				PlasticineSquare.getSolomka());
		mLicensingLWP.setLicenseCheckListener(this);
		mLicensingLWP.checkLicense();

		
		LinearLayout featAppsLayout = (LinearLayout) findViewById(R.id.FeaturedApps);
		// Stays hidden unless the load callback below finds at least two featured apps.
		featAppsLayout.setVisibility(View.GONE);
		
		mFeatListHelper = new KM_FeaturedAppsLoadHelper(this);
		
		mFeatListHelper.setAppDetailsDoneListener(new KM_FeaturedAppsLoadHelper.AppDetailsDoneListener() {
			@Override
			public void onAppDetailsDoneEvent() {
			    int numOfFeatApps = mFeatListHelper.getNumOfFeaturedApps();
			    // Only the first two entries are ever shown, so a list of zero or one leaves the
			    // whole section gone.
			    if (numOfFeatApps<2) { return; }
			    
			    ImageView featApps1ICO =(ImageView)findViewById(R.id.featuredApp1ICO);
			    TextView featApps1Name =(TextView)findViewById(R.id.featuredApp1Name);
			    
			    ImageView featApps2ICO =(ImageView)findViewById(R.id.featuredApp2ICO);
			    TextView featApps2Name =(TextView)findViewById(R.id.featuredApp2Name);
			    
				LinearLayout featAppsLayout = (LinearLayout) findViewById(R.id.FeaturedApps);
				featAppsLayout.setVisibility(View.VISIBLE);
				
			    LinearLayout featuredApp1 = (LinearLayout) findViewById(R.id.API14_10);
			    LinearLayout featuredApp2 = (LinearLayout) findViewById(R.id.API14_1);
			    
			    Bundle firstBundle=mFeatListHelper.getFeaturedApp(0); 
			    Bundle secondBundle=mFeatListHelper.getFeaturedApp(1);
			    
			    mFeatListHelper.updateFeaturedApp(firstBundle, featApps1ICO, featApps1Name, featuredApp1);
			    mFeatListHelper.updateFeaturedApp(secondBundle, featApps2ICO, featApps2Name, featuredApp2);
			}
		});
		// Started only after the listener is set, so the done event cannot arrive with no listener
		// attached.
		mFeatListHelper.getFeaturedAppsList();

		Button SetUpButton = (Button) findViewById(R.id.buttonSetLWP);
		Button SettingsButton = (Button) findViewById(R.id.buttonSettings);
		ImageButton GPShareButton = (ImageButton) findViewById(R.id.ButtonShareGooglePlus);
		ImageButton FBShareButton = (ImageButton) findViewById(R.id.buttonShareFacebook);
		ImageButton TwitterShareButton = (ImageButton) findViewById(R.id.buttonShareTwitter);
		ImageButton RateUSButton = (ImageButton) findViewById(R.id.buttonRateUs);
		ImageButton ShareWithFriendsButton = (ImageButton) findViewById(R.id.buttonShareWithFriends);

		LinearLayout MoreAppsButton = (LinearLayout) findViewById(R.id.buttonMoreApps);
		LinearLayout PlayPadPromoButton = (LinearLayout) findViewById(R.id.PlayPadPromoButton);
		
		Button CheckLicenseButton = (Button) findViewById(R.id.buttonRetryCheckLicense);

		ImageButton FollowGPlusButton = (ImageButton) findViewById(R.id.imageButtonFollowGPlus);
		ImageButton FollowFBButton = (ImageButton) findViewById(R.id.imageButtonFollowFB);
		ImageButton FollowTwitterButton = (ImageButton) findViewById(R.id.imageButtonFollowTwitter);

		SetUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setUpLWP();
			}
		});
		SettingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsLWP();
			}
		});
		GPShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareGooglePlus();
			}
		});
		FBShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareFB();
			}
		});
		TwitterShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareTwitter();
			}
		});
		RateUSButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RateUS();
			}
		});
		ShareWithFriendsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareWithFriends();
			}
		});
		MoreAppsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreApps();
			}
		});
		FollowGPlusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FollowGooglePlus();
			}
		});
		FollowFBButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FollowFacebook();
			}
		});
		FollowTwitterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FollowTwitter();
			}
		});
		CheckLicenseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCheckLicenseActivity();
			}
		});
		PlayPadPromoButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        getPlayPad();
		    }
		});
		

		// Runs the setup step once per install, and a stored value that is not a boolean throws
		// ClassCastException, which is swallowed so setup is skipped rather than crashing.
		try {
			// open setup dialog if not yet
			SharedPreferences sp = getSharedPreferences(
					("PlasticineSquareSettingsLWPLauncher"), MODE_PRIVATE);
			// Example: on a fresh install the key is absent, so the default false is read, true is
			// written, and on a successful commit setUpLWP opens the picker; later launches read
			// true and skip. If commit fails, the flag is not saved and the next launch tries
			// again.
			if (sp.getBoolean("FirstStart", false) == false) {
				SharedPreferences.Editor settingsEdit = sp.edit();
				settingsEdit.putBoolean("FirstStart", true); // do a process
																// only once as
																// first start
				if (settingsEdit.commit()) {
					setUpLWP();
				}
			}
		} catch (ClassCastException ce) {

		}
		
		// Records launch data first, then schedules a notification at an hourly interval, but only
		// while isNotificationNotShowed still reports it pending.
		KMpromo.setFirstLaunchData( KMLWPLauncherActivity.this);
		if (KMpromo.isNotificationNotShowed(this)) {
			KMpromo.showNotifyByAlarm(this, AlarmManager.INTERVAL_HOUR);
		}
	}
	
	
	
	
	
	protected void getPlayPad() {
	    KMpromo.getPlaypad(KMLWPLauncherActivity.this);
	}
	
	
	private void getPlasticineWidgetsLite() {
		KMpromo.getPlasticineWidgetsLite(this);
	}
	private void getPlasticineChristmasWidgets() {
		KMpromo.getPlasticineFlowers(this);
	}

	private void CheckLicense() {
		UpdateCheckLicenseButton();
		if (!mLicensingLWP.getLicenseCheckResult())
			mLicensingLWP.checkLicense();
	}

	private void SettingsLWP() {
		// Start Settings
		Intent intent = new Intent( KMLWPLauncherActivity.this, PlasticineSquareSettings.class);
		startActivity(intent);
	};

	private void RateUS() {
		KMpromo.PromoRateApp(this);
	}

	private void MoreApps() {
		KMpromo.PromoMoreButton(this);
	}

	private void ShareGooglePlus() {

		KMpromo.ShareGPlusButton(this);
	}

	private void ShareFB() {
		KMpromo.ShareFBButton(this);
	}

	private void ShareTwitter() {
		KMpromo.ShareTwitterButton(this);
	}

	private void ShareWithFriends() {
		KMpromo.ShareButton(this);
	}

	private void FollowGooglePlus() {
		KMpromo.FollowGPlusButton(this);
	}

	private void FollowFacebook() {
		KMpromo.FollowFBButton(this);
	}

	private void FollowTwitter() {
		KMpromo.FollowTwitterButton(this);
	}

	private void openCheckLicenseActivity() {
		Intent myIntent = new Intent(this, KM_CheckLicenseActivity.class);
		startActivity(myIntent);
	}

	/**
	 * A result of 2 shows the rate-us row and hides the proverka row; any other value, including
	 * one not seen before, does the reverse.
	 */
	private void CheckLicense(int OkLicence) {
		LinearLayout rateUs = (LinearLayout) findViewById(R.id.RateUs);
		LinearLayout proverka = (LinearLayout) findViewById(R.id.proverka);
		switch (OkLicence) {
		case 2:
			rateUs.setVisibility(View.VISIBLE);
			proverka.setVisibility(View.GONE);
			break;
		default: {
			rateUs.setVisibility(View.GONE);
			proverka.setVisibility(View.VISIBLE);
		}
			break;
		}
	}

	private void setUpLWP() {
		// When this package's wallpaper is already active, the setup button acts as a close
		// button.
		if (CheckCurrentLiveWallpaperOK()) {
			finish();
		} else {
			try {
				// The direct intent names the PlasticineSquare component so the system preview
				// opens on it, and the toast then prompts the user to press set.
				ComponentName cn = new ComponentName(this, PlasticineSquare.class);
				Intent intent = new Intent(
						WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(
						WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);
				startActivity(intent);
				Context context = getApplicationContext();
				CharSequence text = getResources().getString(
						R.string.lwp_launcher_pressset);
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(context, text, duration);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (ActivityNotFoundException e) {
				// Fallback for systems with no handler for the direct change intent: open the
				// generic chooser and show a custom toast built from R.layout.toast. If the
				// chooser is missing too, the second exception is swallowed and nothing is shown.
				try {
					Intent intent = new Intent(
							WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					startActivityForResult(intent, REQUEST_SET_LIVE_WALLPAPER);
					CharSequence text = getResources().getString(
							R.string.lwp_launcher_ToastChooseText)
							+ " "
							+ getResources().getString(
									R.string.promo_button1_tytle_NPC);
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.toast,
							(ViewGroup) findViewById(R.id.toast_layout_root));

					TextView textV = (TextView) layout.findViewById(R.id.text);
					textV.setText(text);

					Toast toast3 = new Toast(getApplicationContext());
					toast3.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast3.setDuration(Toast.LENGTH_LONG);
					toast3.setView(layout);
					toast3.show();

				} catch (ActivityNotFoundException e2) {
				}
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}
	@Override
	public void onLicenseCheckResultEvent(int Result) {
		// Any result other than 2 immediately opens KM_CheckLicenseActivity, while the row update
		// below still runs for every result.
		if (Result != 2) {

			Intent myIntent = new Intent(this, KM_CheckLicenseActivity.class);

			startActivity(myIntent);

		}
		// Copied into a final local so that the anonymous Runnable can capture it.
		final int result = Result;
		// Posting to mHandler runs the view changes on the main thread, whatever thread delivers
		// the license result.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				CheckLicense(result);
			}
		});
	}
}
