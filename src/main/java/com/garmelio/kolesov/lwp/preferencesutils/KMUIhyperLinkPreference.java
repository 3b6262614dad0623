/*
 * Preference row whose widget area is the linkframe button, titled from the HyperLinkPreference
 * XML attributes when a URL is given. A click stores the current time in milliseconds under the
 * row's key, so every click writes a new value. It works like the buy-full row without the banner
 * ad.
 */
package com.garmelio.kolesov.lwp.preferencesutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garmelio.kolesov.plasticinesquare.R;

public class KMUIhyperLinkPreference extends Preference {

	private String mURL;
	private String mTYTLE;

	public KMUIhyperLinkPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.linkframe);
	}

	public KMUIhyperLinkPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.preferenceStyle);
	}

	/**
	 * Reads the URL from index 0 and the title from index 1, then recycles the array. A row made
	 * without attributes keeps both fields null.
	 */
	public KMUIhyperLinkPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HyperLinkPreference, defStyle, 0);
		mURL = a.getString(0);
        mTYTLE = a.getString(1);
        a.recycle();
        setWidgetLayoutResource(R.layout.linkframe);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		// Vertical orientation puts the widget frame under the title and summary, and the frame is
		// then widened to the full row.
		if (view instanceof LinearLayout) {
			((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
		}
	    
	    final View frame = view.findViewById(android.R.id.widget_frame);
	    if (frame != null) {
	        frame.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
	    }

		Button button = (Button) view.findViewById(R.id.linkButton);
        // The title replaces the button text only when a URL attribute exists.
        if (mURL != null) {
            button.setText(mTYTLE);
        }

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Each click writes the current time, so the stored value always changes.
                persistString("" + System.currentTimeMillis());
			}
		});
	}
}
