/*
 * Checks MainActivity's Play Games methods under Robolectric: the sign-in status, which
 * achievement ids unlock a Play achievement, and when the achievements screen is started. Unlocks
 * are read back from log messages tagged GamesClient, and each test gets a freshly created,
 * started and resumed activity.
 */
package com.zalroria.tinythief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.PlayStoreBillingService;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
    private MainActivity mActivity;

    @Before
    public void start() {
        // Registered on the application before the activity is built, since create() runs
        // onCreate, which also sets up the billing handler.
        PlayStoreBillingService.register(RuntimeEnvironment.getApplication());
        mActivity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
    }

    /**
     * Returns the messages logged under GamesClient, in the order they were logged.
     */
    private static List<String> unlocked() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GamesClient")) messages.add(item.msg);
        return messages;
    }

    @Test
    public void signInAndOutSetTheStatus() {
        // The test expects 0 before sign-in, -1 after GPSignIn and 0 again after GPSignOut.
        assertEquals(0, mActivity.GPGetLoginErrorStatus());
        mActivity.GPSignIn();
        assertEquals(-1, mActivity.GPGetLoginErrorStatus());
        mActivity.GPSignOut();
        assertEquals(0, mActivity.GPGetLoginErrorStatus());
    }

    @Test
    public void completionUnlocksTheMappedPlayIdOnlyAtFullWhileSignedIn() {
        // Made before sign-in, this call must add no log entry; only the second call with the same
        // id counts.
        mActivity.GPSetAchievementCompletion("tt.achv.one_star_chapter_0", 100);
        mActivity.GPSignIn();
        mActivity.GPSetAchievementCompletion("tt.achv.one_star_chapter_0", 100);
        mActivity.GPSetAchievementCompletion("tt.achv.pianist", 100);
        // 99 percent stays below the full 100, and the unknown id has no mapping, so neither call
        // adds a message.
        mActivity.GPSetAchievementCompletion("tt.achv.see_credits", 99);
        mActivity.GPSetAchievementCompletion("tt.achv.unknown", 100);
        // The lists are compared in order, so the unlocks must be logged in the order of the
        // calls.
        assertEquals(Arrays.asList(
                "Unlocked achievement " + mActivity.getString(R.string.achievement_a_good_start),
                "Unlocked achievement " + mActivity.getString(R.string.achievement_play_it_again_barret)), unlocked());
    }

    @Test
    public void achievementsPaneOpensOnlyWhenSignedIn() {
        ShadowActivity shadow = shadowOf(mActivity);
        mActivity.GPOpenAchievementsPane();
        // Before sign-in, no activity is started at all.
        assertNull(shadow.getNextStartedActivityForResult());
        mActivity.GPSignIn();
        mActivity.GPOpenAchievementsPane();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());
        // The screen is started for a result with request code 1, which later comes back through
        // MainActivity.onActivityResult.
        assertEquals(1, started.requestCode);
    }
}
