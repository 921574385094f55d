// Stand-in for the expansion downloader library's service (not rebuilt here): when started it asks the
// licence server stand-in, records the answer and downloads nothing.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.vending.licensing.LicenseServer;

public abstract class DownloaderService extends Service {
    private static final String LOG_TAG = "DownloaderService";
    private static final String PREFERENCES = "DownloaderService";
    private static final String KEY_STATUS = "status";

    public static final int STATUS_NONE = 0;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_UNLICENSED = 403;

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    /** The state of the last download, STATUS_NONE before any. */
    public static int getStatus(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_STATUS, STATUS_NONE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!LicenseServer.isLicensed(getPackageName(), getPublicKey())) {
            getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(KEY_STATUS, STATUS_UNLICENSED).apply();
            Log.d(LOG_TAG, "Not licensed: nothing is downloaded");
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
