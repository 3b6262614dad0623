package com.garmelio.kolesov.plasticinesquare;

/**
 * Random weather for the automatic weather mode. The values use the preference scales: cloudiness
 * 0..10 (Clouds shows none to all fifteen clouds) and wind 0..14 (Clouds and TownObjects store it
 * plus one and divide 15 by it, so 14 is the largest value that keeps a nonzero factor).
 */
public class KMAEWeather {
	private int mCloudiness;
	private int mWindSpeed;
	private boolean mSnowPref;
	
	public void GenerateRandomWeatherConditions() {
		// Math.random() is in [0, 1), so the casts give 0..10 and 0..14.
		mCloudiness = (int) (Math.random() * 11);
		mWindSpeed = (int) (Math.random() * 15);
		mSnowPref = Math.random() < 0.5;
	}
	
	public int getCloudiness() {
		return mCloudiness;
	}
	
	public int getWindSpeed() {
		return mWindSpeed;
	}
	
	public boolean getSnowPref() {
		return mSnowPref;
	}
}
