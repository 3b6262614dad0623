// Stand-in for the Play licensing library's server-managed policy (the library can't be had here).
// It holds no cached licence: the stand-in licence server decides every check.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
