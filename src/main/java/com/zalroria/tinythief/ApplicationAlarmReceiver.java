package com.zalroria.tinythief;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
* <p>This class creates the AlarmReceiver used to start the IntentService that downloads
* the APK Extensions (Expansion files). This is done in order to fetch the service at
* regular intervals so that re-downloads can be attempted when needed.</p>
*/
public class ApplicationAlarmReceiver extends BroadcastReceiver {
	@Override  
	public void onReceive(Context context, Intent intent) {
		// The service is started only if the download marshaller finds a download is required.
		try {
			// start the service
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent,
					ApplicationDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is only printed, and the broadcast is otherwise ignored.
			e.printStackTrace();
		}
	}
}
