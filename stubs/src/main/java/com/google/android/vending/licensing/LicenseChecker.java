// Stand-in for the Play licensing library's checker and the licence server behind it, which can't
// be had here. The stand-in licence server always refuses: every check answers
// dontAllow(Policy.NOT_LICENSED), whatever the key, policy or device.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow(Policy.NOT_LICENSED);
	}

	public void onDestroy() {
	}
}
