package com.garmelio.kolesov.lwp.promoutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmelio.kolesov.plasticinesquare.R;

/**
 * Loads the featured-apps list (name, store package and icon of each app) from the address in the
 * featured_apps_url string, on a background thread. The listener is called on the main thread when
 * the load ends; a failed or empty load leaves zero apps.
 */
public class KM_FeaturedAppsLoadHelper {
	private Context mContext;
	private Handler mHandler;
	private AppDetailsDoneListener mAppDetailsDoneListener;
	private ArrayList<Bundle> mFeaturedApps = new ArrayList<Bundle>();

	public interface AppDetailsDoneListener {
		void onAppDetailsDoneEvent();
	}

	public KM_FeaturedAppsLoadHelper(Context context) {
		mContext = context;
		mHandler = new Handler(Looper.getMainLooper());
	}

	public void setAppDetailsDoneListener(AppDetailsDoneListener listener) {
		mAppDetailsDoneListener = listener;
	}

	public void getFeaturedAppsList() {
		final String listURL = mContext.getString(R.string.featured_apps_url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Bundle> apps = new ArrayList<Bundle>();
				try {
					URL url = new URL(listURL);
					JSONArray list = new JSONArray(new String(LoadBytes(url), "UTF-8"));
					for (int i = 0; i < list.length(); i++) {
						JSONObject app = list.getJSONObject(i);
						byte[] icon = LoadBytes(new URL(url, app.getString("icon")));
						Bundle bundle = new Bundle();
						bundle.putString("name", app.getString("name"));
						bundle.putString("package", app.getString("package"));
						bundle.putParcelable("icon", BitmapFactory.decodeByteArray(icon, 0, icon.length));
						apps.add(bundle);
					}
				} catch (Exception e) {
					// Any failure drops the whole list, so a half-loaded list is never shown.
					apps.clear();
				}
				// The list is handed over on the main thread, where the listener reads it.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mFeaturedApps = apps;
						if (mAppDetailsDoneListener != null) {
							mAppDetailsDoneListener.onAppDetailsDoneEvent();
						}
					}
				});
			}
		}).start();
	}

	/** Reads the whole body; an error status makes getInputStream throw. */
	private static byte[] LoadBytes(URL url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	public int getNumOfFeaturedApps() {
		return mFeaturedApps.size();
	}

	public Bundle getFeaturedApp(int index) {
		return mFeaturedApps.get(index);
	}

	public void updateFeaturedApp(Bundle app, ImageView icon, TextView name, LinearLayout row) {
		icon.setImageBitmap((Bitmap) app.getParcelable("icon"));
		name.setText(app.getString("name"));
		final String packageName = app.getString("package");
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
						"market://details?id=" + packageName));
				browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(browseIntent);
			}
		});
	}
}
