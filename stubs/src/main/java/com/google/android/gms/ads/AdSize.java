// Stand-in for the Google Mobile Ads banner size, which can't be had here: only the size the code asks for.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
