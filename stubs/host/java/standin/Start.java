// The start of the program under Robolectric, its host here (README: "Start"): MainActivity goes through
// create, start and resume with the stand-ins that it needs, then the engine's jobs run and the log shows
// what the engine heard.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalroria.tinythief.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        try (NtpServer ntp = new NtpServer()) {
            PlayStoreBillingService.register(RuntimeEnvironment.getApplication());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
            shadowOf(Looper.getMainLooper()).idle();

            activity.IABRetrieveProductInformation(new String[] {"tt.iap.hints_5", "tt.iap.episode_2"});
            activity.IABRequestPayment("tt.iap.hints_5");
            PlayStoreBillingService.finishBuyFlow(activity);
            activity.GPSignIn();
            activity.GPSetAchievementCompletion("tt.achv.one_star_chapter_0", 100);
            MainLoop.runUntil(() -> activity.ACGetTime() != -1, 10000);
            System.out.println("Sign-in status: " + activity.GPGetLoginErrorStatus());
            System.out.println("Anti-cheat time (UTC seconds): " + activity.ACGetTime());
        }
    }
}
