/*
 * Checks the expansion-file path: the alarm receiver starts ApplicationDownloaderService, and that
 * service's start command, under a LicenseServer that refuses every package, records
 * STATUS_UNLICENSED in the downloader's preferences.
 */
package com.zalroria.tinythief;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpansionFilesTest {
    @Test
    public void alarmStartsTheDownloaderWhichTheLicenceCheckRefuses() {
        Application application = RuntimeEnvironment.getApplication();
        new ApplicationAlarmReceiver().onReceive(application, new Intent());
        // Robolectric records the intent passed to startService instead of running the service, so
        // the test builds and starts the service itself from that intent.
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(ApplicationDownloaderService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(ApplicationDownloaderService.class, started).create().startCommand(0, 1);
        assertEquals(DownloaderService.STATUS_UNLICENSED, DownloaderService.getStatus(application));
    }
}
