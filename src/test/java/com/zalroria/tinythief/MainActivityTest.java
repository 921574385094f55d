/*
 * Starts MainActivity with PlayStoreBillingService registered and checks that creation sets up the
 * anti-cheat, achievements and billing handlers, and that a string resource can be looked up by
 * its name.
 */
package com.zalroria.tinythief;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlayStoreBillingService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startSetsUpTheHandlers() {
        PlayStoreBillingService.register(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        assertNotNull(activity.mAntiCheater);
        assertNotNull(activity.mAchievementsHandler);
        assertNotNull(activity.mInAppBillingHandler);
        assertEquals("CgkI_placeholder_01", activity.getStringResourceByName("achievement_a_good_start"));
    }
}
