package com.zalroria.tinythief;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * <p>The service that downloads the APK Extensions (Expansion files): it gives the downloader the app's
 * license key, the salt of its license policy and the alarm receiver that restarts it.</p>
 */
public class ApplicationDownloaderService extends DownloaderService {
    /** Salt of the license policy's obfuscation: any fixed 20 bytes */
    private static final byte[] SALT = new byte[] { 17, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5,
            -106, -107, -33, 45, -1, 84 };

    @Override
    public String getPublicKey() {
        return ApplicationSettings.LICENSE_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return ApplicationAlarmReceiver.class.getName();
    }
}
