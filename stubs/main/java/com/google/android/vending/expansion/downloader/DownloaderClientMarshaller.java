// Stand-in for the expansion downloader library's entry point (not rebuilt here): it starts the download
// service while no download has completed for this version of the app.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public final class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    private DownloaderClientMarshaller() {
    }

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        // The library reads the app's own package first, and fails when it can't.
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        if (DownloaderService.getStatus(context) == DownloaderService.STATUS_SUCCESS) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass));
        return DOWNLOAD_REQUIRED;
    }
}
