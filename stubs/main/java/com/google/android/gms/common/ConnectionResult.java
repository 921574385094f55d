// Stand-in for Play services' ConnectionResult (not rebuilt here): the one code that the app reads.
package com.google.android.gms.common;

public class ConnectionResult {
    /** Play services are present and up to date. */
    public static final int SUCCESS = 0;
}
