package com.garmelio.kolesov.plasticinesquare;

/**
 * Time of day of one component: 1 morning, 2 day, 3 evening, 4 night, and 0 until the first
 * SetTimeOfDay. A change raises the flag; the component's renewShaders swaps its shaders and
 * clears it, so each change is applied once. Setting the current value again raises nothing.
 * The physics thread sets the value and the GL thread reads it, so the fields are volatile.
 */
public class KMAETimeOfDay {
	private volatile int mCurrentToD = 0;
	private volatile boolean mChangeToDflag = false;
	
	public void SetTimeOfDay(int TypeToD) {
		if (TypeToD != mCurrentToD) {
			mCurrentToD = TypeToD;
			mChangeToDflag = true;
		}
	}
	
	public int getCurrentToD() {
		return mCurrentToD;
	}
	
	public boolean getChangeToDflag() {
		return mChangeToDflag;
	}
	
	public void resetChangeToDfalg() {
		mChangeToDflag = false;
	}
}
