/*
 * Preference row whose widget area holds a button and a banner ad. The title comes from the
 * HyperLinkPreference XML attributes, and the ad is rebuilt and loaded on each bind. A click
 * stores the current time in milliseconds as a string under the row's key. Each click therefore
 * stores a new value, which a shared-preference listener on that key can react to.
 */
package com.garmelio.kolesov.lwp.preferencesutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garmelio.kolesov.plasticinesquare.R;

public class KMUIhyperByFullPreference extends Preference {

	private String mURL;
	private String mTYTLE;
    private AdView adView;

	/**
	 * Made in code, the row gets linkframe rather than buyfull and has no attributes, so mURL and
	 * mTYTLE stay null and the button keeps its layout text.
	 */
	public KMUIhyperByFullPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.linkframe);
	}

	public KMUIhyperByFullPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.preferenceStyle);
	}

	public KMUIhyperByFullPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 0 is read as the URL and index 1 as the title. recycle must come after the last
		// read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HyperLinkPreference, defStyle, 0);
		mURL = a.getString(0);
        mTYTLE = a.getString(1);
        a.recycle();
        setWidgetLayoutResource(R.layout.buyfull);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		// A vertical row puts the widget frame below the title and summary instead of beside them.
		if (view instanceof LinearLayout) {
			((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
		}
	    
	    final View frame = view.findViewById(android.R.id.widget_frame);
	    if (frame != null) {
	        // Widens the widget frame to the full row width so that the button and banner are not
	        // squeezed.
	        frame.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
	    }

		Button button = (Button) view.findViewById(R.id.linkButton);
        // mURL only gates the title; a row with a title but no URL keeps the layout's button text.
        if (mURL != null) {
            button.setText(mTYTLE);
        }

        // A row bound again drops the banner of its last bind, so one banner shows and loads.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(view.getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("");

        LinearLayout AdLayout = (LinearLayout) view.findViewById(R.id.AdLayout);
        // Clears any view left in AdLayout by an earlier bind before adding the new banner.
        AdLayout.removeAllViews();
        AdLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                persistString(""+ System.currentTimeMillis());
			}
		});
	}
	
}
