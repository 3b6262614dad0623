package com.garmelio.kolesov.plasticinesquare;

import android.os.SystemClock;

import java.util.Calendar;

/**
 * Clock helpers. GetCurrentTime is the same elapsed-realtime clock the actors use; an instance
 * also works as a simple timer through setLastTime and getTimeFromLastSetTime.
 */
public class KMAETime {
	private long mLastTime;
	
	/**
	 * Milliseconds since boot, including deep sleep.
	 */
	public static long GetCurrentTime() {
		return SystemClock.elapsedRealtime();
	}
	
	/**
	 * Local hour of the day with its fraction, in [0, 24). For example 18:30:00 gives 18.5.
	 */
	public static double GetCurrentHour() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0 + now.get(Calendar.SECOND) / 3600.0;
	}
	
	/**
	 * +1 or -1 with equal chance, as the other randomSign helpers.
	 */
	public static float randomSign() {
		float randSign = 0.5f - (float) Math.random();
		return randSign / Math.abs(randSign);
	}
	
	public void setLastTime() {
		mLastTime = GetCurrentTime();
	}
	
	/**
	 * Before the first setLastTime this is the whole clock reading, since the last time starts at 0.
	 */
	public long getTimeFromLastSetTime() {
		return GetCurrentTime() - mLastTime;
	}
}
