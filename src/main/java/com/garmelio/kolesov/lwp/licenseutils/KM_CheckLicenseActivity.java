/*
 * Screen that runs a license check and shows its outcome. onCreate lays out the view, shows the
 * "requesting" text and sets up an AdBuddiz cache and an AdMob banner. It then builds
 * KM_AppLicensing with the key and salt from PlasticineSquare, registers itself as listener and
 * starts a check. Result codes come in through onLicenseCheckResultEvent, which posts them to
 * mHandler so that updateAfterProverka changes views on the main thread. Buttons open the store
 * page, retry the check, start a message to the developer or close the screen, and the banner
 * follows the activity's pause, resume and destroy.
 */
package com.garmelio.kolesov.lwp.licenseutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garmelio.kolesov.plasticinesquare.PlasticineSquare;
import com.garmelio.kolesov.plasticinesquare.R;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

public class KM_CheckLicenseActivity extends Activity implements KM_AppLicensing.LicenseCheckResultListener {

    private AdView adView;
    private Handler mHandler;
    private KM_AppLicensing mLicensingLWP;


    /**
     * The banner is paused before super.onPause and resumed after super.onResume, so it is
     * inactive whenever the activity is not in the foreground.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_km__check_license);

        // Runs before the check starts, so the status line reads "requesting" until a result
        // arrives.
        resetUI();

        AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
        // Prepares the ads that AdBuddiz.showAd later displays when the result is "not licensed".
        AdBuddiz.cacheAds(this);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");

        LinearLayout AdLayout = (LinearLayout) findViewById(R.id.AdLayout);

        // The banner lives in the AdLayout container that the layout must provide.
        AdLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        // Created in onCreate on the main thread, so its posts run there. It must exist before
        // checkLicense, because a result posts through it.
        mHandler = new Handler();

        mLicensingLWP = new KM_AppLicensing(
                this,
                PlasticineSquare.getKluch(),
                PlasticineSquare.getSolomka()
        );
        // The listener is registered before the check starts, so an early result is not lost.
        mLicensingLWP.setLicenseCheckListener(this);
        mLicensingLWP.checkLicense();

        ImageButton getItOnGooglePlay = (ImageButton) findViewById(R.id.getItOnGooglePlay);
        Button retryButton = (Button) findViewById(R.id.retryButton);
        Button sendToDeveloper = (Button) findViewById(R.id.feedbackButton);
        Button closeButton = (Button) findViewById(R.id.closebutton);

        getItOnGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=" + getPackageName()));
                browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browseIntent);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetUI clears only the texts; the retry and feedback rows stay as the last
                // result left them until the new code arrives.
                resetUI();
                mLicensingLWP.checkLicense();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sendToDeveloper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToDeveloper();
            }
        });
    }

    private void sendToDeveloper() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Keeps the chosen mail app out of this task if the user resets the task from the
        // launcher.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        intent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"developer@example.com"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.km_license_to_developer_theme));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.km_license_to_developer_text));

        // The chooser always shows, so the user picks the app even when a default is set.
        startActivity(Intent.createChooser(intent, getString(R.string.ShareType)));
    }

    private void resetUI() {
        TextView resultTextView = (TextView) findViewById(R.id.checkResult);
        TextView statusTextView = (TextView) findViewById(R.id.status);
        resultTextView.setText("");
        statusTextView.setText(getResources().getString(R.string.km_license_request));
    }

    /**
     * Shows both rows first; only code 2 hides them. For example, 2 gives the "ok" text and both
     * rows GONE, while 0 gives the "not" text, keeps the rows and shows an AdBuddiz ad. Case 3 has
     * no break and runs on into default, which sets both rows visible again. Any other code
     * reaches only default, so the texts keep their previous values.
     */
    private void updateAfterProverka(int proverka) {
        TextView resultTextView = (TextView) findViewById(R.id.checkResult);
        TextView statusTextView = (TextView) findViewById(R.id.status);
        LinearLayout feedbackLayout = (LinearLayout) findViewById(R.id.feedbackLayout);
        LinearLayout retryLayout = (LinearLayout) findViewById(R.id.RetryLayout);

        retryLayout.setVisibility(View.VISIBLE);
        feedbackLayout.setVisibility(View.VISIBLE);

        switch (proverka) {
            case 0:
                resultTextView.setText(getResources().getString(R.string.km_license_request_status_not));
                statusTextView.setText(getResources().getString(R.string.km_license_request_received));
                AdBuddiz.showAd(this);
                break;
            case 1:
                resultTextView.setText(getResources().getString(R.string.km_license_request_status_retry));
                statusTextView.setText(getResources().getString(R.string.km_license_request_error));
                break;
            case 2:
                resultTextView.setText(getResources().getString(R.string.km_license_request_status_ok));
                statusTextView.setText(getResources().getString(R.string.km_license_request_received));
                retryLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
                break;
            case 3:
                resultTextView.setText(getResources().getString(R.string.km_license_request_status_apperror));
                statusTextView.setText(getResources().getString(R.string.km_license_request_error));
            default:
                retryLayout.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onLicenseCheckResultEvent(final int result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateAfterProverka(result);
            }
        });
    }
}
