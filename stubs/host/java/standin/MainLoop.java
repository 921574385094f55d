// Stand-in for the device's main loop: under Robolectric the main looper runs only when it is idled, so the
// host runs it here until what it waits for has happened.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

public final class MainLoop {
    private MainLoop() {
    }

    /** Runs the main looper until done is true or timeoutMs has passed; returns done. */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > deadline) return done.getAsBoolean();
            Thread.sleep(10);
        }
    }
}
