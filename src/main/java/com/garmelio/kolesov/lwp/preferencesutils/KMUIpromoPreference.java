/*
 * Promo preference row whose widget layout is chosen from its key. The key is tested against a
 * fixed list of substrings in order, the first match wins, and a key with no match gets
 * workspromo. On bind the row is made vertical, the frame is widened, the title goes into
 * promoText when a URL attribute exists, and a click on PromoRowButton stores the current time in
 * milliseconds under the key.
 */
package com.garmelio.kolesov.lwp.preferencesutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmelio.kolesov.plasticinesquare.R;

public class KMUIpromoPreference extends Preference {

	private String mURL;
	private String mTYTLE;

	public KMUIpromoPreference(Context context) {
        super(context);
        // Made in code, the row has no key yet and takes the default layout.
        if (getKey() == null){
            setWidgetLayoutResource(R.layout.workspromo);
        }else if (getKey().contains("ChristmasBears_promoCB")){
            setWidgetLayoutResource(R.layout.workspromocb);
        }else if (getKey().contains("ChristmasBears_promoMP")){
            setWidgetLayoutResource(R.layout.workspromomp);
        }else if (getKey().contains("MillAndPoundSettings_promotony")){
            setWidgetLayoutResource(R.layout.workspromo);
        }else if (getKey().contains("Promo_PO")){
            setWidgetLayoutResource(R.layout.workspromo_po);
        }else if (getKey().contains("PromoPJ")){
            setWidgetLayoutResource(R.layout.workspromopj);
        }else if (getKey().contains("Promo_PF")){
            setWidgetLayoutResource(R.layout.workspromo_pf);
        }else if (getKey().contains("Promo_Farm")){
            setWidgetLayoutResource(R.layout.workspromo_pfarm);
        }else if (getKey().contains("Promo_PT")){
            setWidgetLayoutResource(R.layout.workspromo_pt);
        }else if (getKey().contains("Promo_NPC")){
            setWidgetLayoutResource(R.layout.workspromo_npc);
        }else if (getKey().contains("Promo_PB")) {
            setWidgetLayoutResource(R.layout.workspromo_pb);
        }else{
            setWidgetLayoutResource(R.layout.workspromo);
        }
	}

	public KMUIpromoPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.preferenceStyle);
	}

	/**
	 * The XML must give android:key, because getKey() is read here without a null check.
	 */
	public KMUIpromoPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HyperLinkPreference, defStyle, 0);
		mURL = a.getString(0);
        mTYTLE = a.getString(1);
        a.recycle();
        // Order decides ties. For example, a key "Promo_PO_Promo_PB" gets workspromo_po, because
        // "Promo_PO" is tested before "Promo_PB".
        if (getKey().contains("ChristmasBears_promoCB")){
            setWidgetLayoutResource(R.layout.workspromocb);
        }else if (getKey().contains("ChristmasBears_promoMP")){
            setWidgetLayoutResource(R.layout.workspromomp);
        }else if (getKey().contains("MillAndPoundSettings_promotony")){
            setWidgetLayoutResource(R.layout.workspromo);
        }else if (getKey().contains("Promo_PO")){
            setWidgetLayoutResource(R.layout.workspromo_po);
        }else if (getKey().contains("PromoPJ")){
            setWidgetLayoutResource(R.layout.workspromopj);
        }else if (getKey().contains("Promo_PF")){
            setWidgetLayoutResource(R.layout.workspromo_pf);
        }else if (getKey().contains("Promo_Farm")){
            setWidgetLayoutResource(R.layout.workspromo_pfarm);
        }else if (getKey().contains("Promo_PT")){
            setWidgetLayoutResource(R.layout.workspromo_pt);
        }else if (getKey().contains("Promo_NPC")){
            setWidgetLayoutResource(R.layout.workspromo_npc);
        }else if (getKey().contains("Promo_PB")) {
            setWidgetLayoutResource(R.layout.workspromo_pb);
        }else{
            setWidgetLayoutResource(R.layout.workspromo);
        }
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		if (view instanceof LinearLayout) {
			((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
		}
	    
	    final View frame = view.findViewById(android.R.id.widget_frame);
	    if (frame != null) {
	        frame.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
	    }

		// The clickable area is a LinearLayout, not a Button, so every chosen promo layout must
		// contain PromoRowButton and promoText.
		LinearLayout button = (LinearLayout) view.findViewById(R.id.PromoRowButton);
        TextView promoText = (TextView)view.findViewById(R.id.promoText);
        // promoText keeps its layout text unless a URL attribute was given.
        if (mURL != null) {
            promoText.setText(mTYTLE);
        }
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Each click stores a new time string, so listeners on this key see a change every
                // time.
                persistString("" + System.currentTimeMillis());
			}
		});
	}
	
}
