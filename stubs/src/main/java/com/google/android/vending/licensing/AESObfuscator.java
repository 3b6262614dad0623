// Stand-in for the Play licensing library's obfuscator (the library can't be had here). It only
// keeps what it is built from; nothing is stored through it.
package com.google.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
