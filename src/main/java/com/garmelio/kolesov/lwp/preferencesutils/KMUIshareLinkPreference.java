/*
 * Preference row with the shareframe widget, built only from XML, since both constructors take an
 * AttributeSet. When a URL attribute is given, ShareButton shows the title attribute. A click
 * stores the current time in milliseconds under the row's key.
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

/**
 * Share-style preference row; its widget layout is always shareframe.
 */
public class KMUIshareLinkPreference extends Preference {
	private String mURL;
	private String mTYTLE;

	public KMUIshareLinkPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.preferenceStyle);
	}

	public KMUIshareLinkPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 0 is read as the URL and index 1 as the title, both from HyperLinkPreference, and
		// the array is recycled after reading.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HyperLinkPreference, defStyle, 0);
		mURL = a.getString(0);
        mTYTLE = a.getString(1);
        a.recycle();
        setWidgetLayoutResource(R.layout.shareframe);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		// A vertical row puts the share button under the title, and the widget frame is widened to
		// full width.
		if (view instanceof LinearLayout) {
			((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
		}
	    
	    final View frame = view.findViewById(android.R.id.widget_frame);
	    if (frame != null) {
	        frame.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
	    }

        Button button = (Button) view.findViewById(R.id.ShareButton);
        if (mURL != null) {
            button.setText(mTYTLE);
        }

		// Every click writes a different time string, so the stored value always changes.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                persistString("" + System.currentTimeMillis());
			}
		});
	}
}
