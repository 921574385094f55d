/*
 * Tests MainActivity's anti-cheat clock against a local NtpServer, with MainLoop.runUntil polling
 * until a condition holds or its limit in ms passes. The clock must report -1 until a server
 * answer arrives and a time close to the system clock after that. It must report -1 again once the
 * activity is stopped, including when the stop comes while a request is still waiting.
 */
package com.zalroria.tinythief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.MainLoop;
import standin.NtpServer;
import standin.PlayStoreBillingService;

@RunWith(RobolectricTestRunner.class)
public class AntiCheaterTest {
    private static ActivityController<MainActivity> start() {
        PlayStoreBillingService.register(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class).create().start().resume();
    }

    @Test
    public void timeComesFromTheServerUntilStop() throws Exception {
        try (NtpServer server = new NtpServer()) {
            ActivityController<MainActivity> controller = start();
            MainActivity activity = controller.get();
            assertEquals(-1, activity.ACGetTime());
            // The first ACGetTime only enables the clock and still returns -1; the answer arrives
            // later.
            assertTrue(MainLoop.runUntil(() -> activity.ACGetTime() != -1, 10000));
            // The clock counts seconds, so a difference of up to 2 from System.currentTimeMillis()
            // / 1000 is allowed.
            assertTrue(Math.abs(activity.ACGetTime() - System.currentTimeMillis() / 1000) <= 2);
            controller.pause().stop();
            assertEquals(-1, activity.mAntiCheater.getTime());
        }
    }

    @Test
    public void stopDuringARequestKeepsTheTimeUnknown() throws Exception {
        Semaphore replies = new Semaphore(0);
        try (NtpServer server = new NtpServer(replies)) {
            ActivityController<MainActivity> controller = start();
            AntiCheater antiCheater = controller.get().mAntiCheater;
            antiCheater.enable();
            // Waits until a thread is blocked on replies, then stops the activity before releasing
            // it, so the answer arrives after the stop.
            assertTrue(MainLoop.runUntil(replies::hasQueuedThreads, 10000));
            // mDaemonThread is private, so reflection fetches it for the join below.
            Field daemonThread = AntiCheater.class.getDeclaredField("mDaemonThread");
            daemonThread.setAccessible(true);
            Thread daemon = (Thread) daemonThread.get(antiCheater);
            controller.pause().stop();
            replies.release();
            daemon.join(10000);
            assertEquals(-1, antiCheater.getTime());
        }
    }

    @Test
    public void timeStaysUnknownWithoutServer() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        activity.ACGetTime();
        // With no server, waits for two SntpClient log entries, which SntpClient writes only when
        // a request fails with an IOException.
        assertTrue(MainLoop.runUntil(() -> ShadowLog.getLogsForTag("SntpClient").size() == 2, 12000));
        assertEquals(-1, activity.ACGetTime());
        controller.pause().stop();
    }
}
