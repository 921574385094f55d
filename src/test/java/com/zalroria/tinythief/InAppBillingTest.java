/*
 * Drives MainActivity's in-app billing calls against PlayStoreBillingService and checks, through
 * EngineShadow's record, which engine callbacks follow and with what arguments. Each test starts
 * the activity and idles the main looper so the billing connection finishes. It then calls one
 * billing method and waits in engineHeard until enough callbacks are recorded. The record is
 * static, so it is cleared before each test.
 */
package com.zalroria.tinythief;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.EngineShadow;
import standin.MainLoop;
import standin.PlayStoreBillingService;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
    /**
     * JUnit makes a new instance for each test method, so each test registers its own service and
     * starts with nothing owned.
     */
    private final PlayStoreBillingService mPlayStore = PlayStoreBillingService.register(RuntimeEnvironment.getApplication());

    @Before
    public void forgetTheEngineCalls() {
        EngineShadow.reset();
    }

    /** Starts MainActivity, and lets the billing service's connection finish the setup. */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> engineHeard(int count) throws InterruptedException {
        // runUntil gives up after five seconds without throwing, so too few callbacks end as an
        // assertion failure rather than a hang.
        MainLoop.runUntil(() -> EngineShadow.calls().size() >= count, 5000);
        return EngineShadow.calls();
    }

    @Test
    public void productInformationGivesPricesThenRestores() throws Exception {
        start().IABRetrieveProductInformation(new String[] {"tt.iap.hints_5", "tt.iap.episode_2", "tt.iap.unknown"});
        // tt.iap.unknown is not in products.json, so the service leaves it out of DETAILS_LIST;
        // hence its -1 entries. The restore answer follows the price answer.
        assertEquals(Arrays.asList(
                "NativeUtilsProductInfoReceivedResponse(3, [tt.iap.hints_5, tt.iap.episode_2, tt.iap.unknown], "
                        + "[0, 0, -1], [0.99 EUR, 1.99 EUR, -1])",
                "NativeUtilsRestoreCompletePurchasesResponse(true)"), engineHeard(2));
    }

    @Test
    public void paymentEndsUnpaid() throws Exception {
        MainActivity activity = start();
        activity.IABRequestPayment("tt.iap.hints_5");
        PlayStoreBillingService.finishBuyFlow(activity);
        assertEquals(Collections.singletonList("NativeUtilsPaymentCompleteResponse(unused, false)"), engineHeard(1));
    }

    @Test
    public void paymentAfterFailedSetupAnswersAtOnce() throws Exception {
        // With the billing bind action unbindable, setup fails, and the payment answer is expected
        // at once, without running the looper.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(
                "com.android.vending.billing.InAppBillingService.BIND");
        start().IABRequestPayment("tt.iap.hints_5");
        assertEquals(Collections.singletonList("NativeUtilsPaymentCompleteResponse(unused, false)"), EngineShadow.calls());
    }

    @Test
    public void paymentOfAnOwnedProductIsComplete() throws Exception {
        mPlayStore.markOwned("tt.iap.hints_20");
        start().IABRequestPayment("tt.iap.hints_20");
        assertEquals(Collections.singletonList("NativeUtilsPaymentCompleteResponse(tt.iap.hints_20, true)"), engineHeard(1));
    }

    @Test
    public void restoreFailsOnAnUnsignedPurchase() throws Exception {
        MainActivity activity = start();
        activity.IABRetrieveProductInformation(new String[] {"tt.iap.hints_5"});
        engineHeard(2);
        mPlayStore.markOwned("tt.iap.hints_5");
        activity.IABRestoreCompletedPurchases();
        // Once hints_5 is owned, getPurchases returns it with an empty signature, so the third
        // callback, the restore answer, reports false.
        assertEquals("NativeUtilsRestoreCompletePurchasesResponse(false)", engineHeard(3).get(2));
    }
}
