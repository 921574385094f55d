// Stand-in for the Play Store's licence server (not rebuilt here): it always refuses.
package com.google.android.vending.licensing;

import android.util.Log;

public final class LicenseServer {
    private static final String LOG_TAG = "LicenseServer";

    private LicenseServer() {
    }

    /** Whether the package is licensed to the owner of publicKey: never, here. */
    public static boolean isLicensed(String packageName, String publicKey) {
        Log.d(LOG_TAG, "Licence check for " + packageName + ": not licensed");
        return false;
    }
}
