package com.zalroria.tinythief;

import android.os.SystemClock;
import android.util.Log;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;

/**
 * <p>Asks an NTP server for the UTC time (the protocol is commons-net's NTPUDPClient). After a successful
 * request, getNtpTime() is the server's time when the answer came, corrected by the round trip, and
 * getNtpTimeReference() is SystemClock.elapsedRealtime() at that moment.</p>
 */
public class SntpClient {
    /** Debug tag associated with this class (SntpClient) */
    private static final String LOG_TAG = "SntpClient";

    private long mNtpTime;
    private long mNtpTimeReference;

    /**
     * Asks host for the time.
     * @return true when the server answered within timeoutMs
     */
    public boolean requestTime(String host, int timeoutMs) {
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(Duration.ofMillis(timeoutMs));
        try {
            client.open();
            TimeInfo info = client.getTime(InetAddress.getByName(host));
            info.computeDetails();
            Long offset = info.getOffset();
            if (offset == null) {
                return false;
            }
            long sinceAnswer = System.currentTimeMillis() - info.getReturnTime();
            mNtpTime = info.getReturnTime() + offset;
            mNtpTimeReference = SystemClock.elapsedRealtime() - sinceAnswer;
            return true;
        } catch (IOException e) {
            Log.d(LOG_TAG, "No time from " + host + ": " + e);
            return false;
        } finally {
            client.close();
        }
    }

    /** UTC time in ms when the last answer came */
    public long getNtpTime() {
        return mNtpTime;
    }

    /** SystemClock.elapsedRealtime() when the last answer came */
    public long getNtpTimeReference() {
        return mNtpTimeReference;
    }
}
