/*
 * Wraps the Play licensing library's LicenseChecker so that a caller can start a check, hear the
 * outcome as an int code and read a stored license marker. The constructor loads the last marker
 * from the package's "_windreal" preferences. It then builds a checker whose ServerManagedPolicy
 * cache is keyed by the salt, the package name and ANDROID_ID. checkLicense hands the inner
 * callback to the checker. Its allow, dontAllow and applicationError methods update mLicenseState
 * and mProverka, store state through SaveLastLicenseCheckState and report 0, 1, 2 or 3 to the
 * single registered listener.
 */
package com.garmelio.kolesov.lwp.licenseutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class KM_AppLicensing {
    /**
     * SaveLastLicenseCheckState writes this value under LastLicenseCheckResult in the "_LCheck"
     * preferences file.
     */
    private String mLicenseCheckResult = "asdfsdfsad";
    // Obfuscated marker of the last known license state
    private String mLicenseState = "sadsadas";
    private Context mContext;
    /**
     * Code of the last callback: 0 not licensed, 1 retry, 2 allowed, 3 application error. It stays
     * 0 until a callback runs, so before any result it reads the same as "not licensed".
     */
    private int mProverka;

    private LWPLicenseCheckerCallback mLicenseCheckerCallback;
    private LicenseChecker mChecker;
    private LicenseCheckResultListener mLicenseCheckResultListener;

    public interface LicenseCheckResultListener {
        void onLicenseCheckResultEvent(int check_status);
    }

    public KM_AppLicensing(Context myApp, String BASE64_PUBLIC_KEY, byte[] SALT) {
        mContext = myApp;
        try {
            // If the stored key holds a non-String value, getString throws ClassCastException and
            // the field keeps its initializer.
            mLicenseState = mContext.getSharedPreferences(mContext.getPackageName() + "_windreal", Context.MODE_PRIVATE).getString("dsfsdf34214324142134", "asdfsdfsad");
        } catch (ClassCastException e) {
        }
        // The policy cache is encoded with this device id together with the salt and package name,
        // so cached values written on one device do not decode on another.
        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        mLicenseCheckerCallback = new LWPLicenseCheckerCallback();
        // Only builds the checker; no request is sent until checkLicense calls checkAccess.
        mChecker = new LicenseChecker(
                mContext, new ServerManagedPolicy(mContext,
                new AESObfuscator(SALT, mContext.getPackageName(), deviceId)),
                BASE64_PUBLIC_KEY
        );
    }

    /**
     * Each file gets its own try, so a failure in the first write does not skip the second. commit
     * writes synchronously, so the values are on disk before this returns.
     */
    private void SaveLastLicenseCheckState() {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(mContext.getPackageName() + "_windreal", Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEdit = sp.edit();
            settingsEdit.putString("dsfsdf34214324142134", mLicenseState);
            settingsEdit.commit();
        } catch (ClassCastException e) {
        }
        try {
            SharedPreferences sp1 = mContext.getSharedPreferences(mContext.getPackageName() + "_LCheck", Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEdit1 = sp1.edit();
            settingsEdit1.putString("LastLicenseCheckResult", mLicenseCheckResult);
            settingsEdit1.commit();
        } catch (ClassCastException e) {
        }
    }

    private void doCheck() {
        // checkAccess is asynchronous; the answer arrives later on mLicenseCheckerCallback, which
        // may run off the UI thread.
        mChecker.checkAccess(mLicenseCheckerCallback);
    }

    public void onDestroy() {
        // Lets the checker release what it holds; the owner should call this when it is done with
        // the check.
        mChecker.onDestroy();
    }

    /**
     * With no listener registered, the code is dropped, but mProverka has already been set, so
     * getResultatProverki still returns it.
     */
    private void onResult(int proverka) {
        if (mLicenseCheckResultListener != null) {
            mLicenseCheckResultListener.onLicenseCheckResultEvent(proverka);
        }
    }

    public void checkLicense() {
        doCheck();
    }

    public void setLicenseCheckListener(LicenseCheckResultListener resultListener) {
        mLicenseCheckResultListener = resultListener;
    }

    public int getResultatProverki() {
        return mProverka;
    }

    /**
     * Compares against the marker that allow writes. Because the constructor loads the stored
     * marker, this can return true from an earlier run before any check completes in this one.
     */
    public boolean getLicenseCheckResult() {
        return mLicenseState.equals("dfsafdf34234");
    }

    /**
     * Inner class, so each callback writes the outer instance's fields directly.
     */
    class LWPLicenseCheckerCallback implements LicenseCheckerCallback {
        public void allow(int reason) {
            if (isFinishing()) {
                // Do not update the UI if the activity is finishing.
                return;
            }
            // Preferences are rewritten only when the marker actually changes, so repeated allow
            // results cause no disk writes, yet the listener is still told every time.
            boolean changed = !mLicenseState.equals("dfsafdf34234");
            mLicenseState = "dfsafdf34234";
            if (changed) {
                SaveLastLicenseCheckState();
            }
            // Set before onResult so that a listener calling getResultatProverki sees the same
            // code it was given.
            mProverka = 2;
            onResult(2);
        }

        private boolean isFinishing() {
            return false;
        }

        public void dontAllow(int reason) {
            if (isFinishing()) {
                // Do not update the UI if the activity is finishing.
                return;
            }
            // A retry result is ignored while the stored marker is the not-licensed one, so a
            // known refusal is not replaced by a retry state. Otherwise it reports 1 and saves on
            // every call.
            if (reason == Policy.RETRY) {
                if (!mLicenseState.equals("dfsafds34234")) {
                    mLicenseState = "dfsaddf34234";
                    mProverka = 1;
                    onResult(1);
                    SaveLastLicenseCheckState();
                }
            }
            // Reports 0 on every not-licensed result but saves only when the marker changes. A
            // reason that is neither RETRY nor NOT_LICENSED changes nothing and notifies no one.
            if (reason == Policy.NOT_LICENSED) {
                boolean changed = !mLicenseState.equals("dfsafds34234");
                mLicenseState = "dfsafds34234";
                if (changed) {
                    SaveLastLicenseCheckState();
                }
                mProverka = 0;
                onResult(0);
            }
        }

        public void applicationError(int errorCode) {
            if (isFinishing()) {
                // Do not update the UI if the activity is finishing.
                return;
            }
            // As with retry, a stored not-licensed marker is kept. Otherwise the marker is
            // cleared, so getLicenseCheckResult turns false, and 3 is reported and saved.
            if (!mLicenseState.equals("dfsafds34234")) {
                mLicenseState = "";
                mProverka = 3;
                onResult(3);
                SaveLastLicenseCheckState();
            }
        }
    }
}
