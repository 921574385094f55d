package com.zalroria.tinythief;

import android.os.SystemClock;
import android.util.Log;

import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p> Implements an Anti-cheating mechanism. It takes care of constantly trying to update the internal UTC clock (using NTP --
 * look at SntpClient. More specifically it
 * updates the internal time offset of the device's clock with regards to NTP server). It provides the latest update time and
 * should be called by the rest of the logic in the application as the single source of UTC time.</p>
 */
public class AntiCheater {
    /** Debug tag associated with this class (AntiCheater) */
    private static final String LOG_TAG = "AntiCheater";

    /** UTC reference time as calculated during the last (time offset) synchronization with an NTP server */
    private long mLastSynchedTime = -1L;

    /** Thread-safe access guard (Multiple threads could request the last sync. time simultaneously through getTime() */
    private final Lock mMutex = new ReentrantLock(true); // (true) -> a fair queue is ensured here

    /**
     * Null means disabled. enable() starts a thread only when this is null, so repeated calls do
     * not start a second thread.
     */
    private Thread mDaemonThread = null;

    private SntpClient mNTPClient;
    private Vector<String> timeServers;

    /**
     * Constructor
     */
    public AntiCheater ()
    {

    }

    /**
     * Enables the underlying daemon thread (lazy invoke)
     */
    public void enable()
    {
        if (mDaemonThread == null) {
            // Daemon thread to keep the NTP time offset of the local
            // system clock up to date:
            mDaemonThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (;;) {
                            boolean successfull = false;
                            int idx_curr_server = 0;

                            // Servers are tried in order, and the round stops at the first
                            // success. If every server fails, the previous synced value is kept.
                            while (idx_curr_server < timeServers.size() && !successfull){

                                // Waits at most 5000 ms per server. onCreate must have run first,
                                // or timeServers and mNTPClient are null.
                                successfull = mNTPClient.requestTime(timeServers.elementAt(idx_curr_server), 5000);
                                if (successfull) {
                                    mMutex.lock();
                                    // A disable() during the request has interrupted this thread:
                                    // its answer is dropped, so getTime() stays -1.
                                    if (!Thread.currentThread().isInterrupted()) {
                                        // NTP time plus the time elapsed since the response, converted
                                        // from ms to seconds. For example, (1,700,000,000,000 +
                                        // (12,500 − 10,000)) / 1000 = 1,700,000,002. elapsedRealtime
                                        // is unaffected by changes to the device's wall clock.
                                        mLastSynchedTime = (mNTPClient.getNtpTime() + (SystemClock
                                                .elapsedRealtime() - mNTPClient.getNtpTimeReference())) / 1000;
                                        Log.d(LOG_TAG,
                                                "===================================== New synched time "
                                                        + Long.toString(mLastSynchedTime)
                                                        + "=====================================");
                                    }
                                    mMutex.unlock();
                                }
                                idx_curr_server++;
                            }

                            // Wait before the next synchronization round
                            Thread.sleep(30000L);
                        }
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag. An interrupt during the sleep is the normal
                        // way this loop ends.
                        Thread.currentThread().interrupt();
                    } finally {
                        System.out.println("Daemon Thread exiting");
                    }
                }
            }, "Daemon-Thread");
            // A daemon thread does not keep the process alive on its own.
            mDaemonThread.setDaemon(true);
            mDaemonThread.start();
        }
    }

    /**
     * Disables this object (the underlying thread). Any subsequent request on the last synchronized time value will return -1
     */
    public void disable()
    {
        if (mDaemonThread != null)
        {
            // Thread's logic
            mDaemonThread.interrupt();
            // Clearing the reference lets the next enable() start a fresh thread.
            mDaemonThread = null;

            // Reset the last synched time
            mMutex.lock();
            mLastSynchedTime = -1L;
            mMutex.unlock();
        }
    }

    /**
     * Returns the last time synchronized through NTP in seconds. If the underlying tracer is enabled and until it can complete
     * the first time synchronization of the system clock with an NTP server, this will return -1. The same value will be
     * returned (permanently !) if the tracer has been disabled.
     * @return long - the latest NTP time or -1
     */
    public long getTime()
    {
        long timeReadSecs;

        // A fair lock, so readers and the sync thread take turns in arrival order.
        mMutex.lock();
        timeReadSecs = mLastSynchedTime;
        mMutex.unlock();

        return timeReadSecs;
    }


    /**
     * Lifecycle method
     */
    public void onCreate() {
        timeServers = new Vector<String>();

        timeServers.addElement("north-america.pool.ntp.org");
        timeServers.addElement("pool.ntp.org");

        mNTPClient = new SntpClient();
    }

    /**
     * Lifecycle method
     */
    public void onStop() {
        disable();
    }
}
