package com.zalroria.tinythief;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * <p>The start of the application: it hosts the native game engine and the handlers that the engine reaches
 * through its public methods (in-app billing, Play Games achievements and the anti-cheat clock). The engine
 * hears back through the static native callbacks NativeUtils...</p>
 */
public class MainActivity extends Activity {
    AntiCheater mAntiCheater;
    AchievementsHandler mAchievementsHandler;
    InAppBillingHandler mInAppBillingHandler;

    static {
        System.loadLibrary("game");
    }

    /** Callbacks of the native engine */
    public static native void NativeUtilsPaymentCompleteResponse(String productId, boolean success);

    public static native void NativeUtilsRestoreCompletePurchasesResponse(boolean success);

    public static native void NativeUtilsProductInfoReceivedResponse(int count, String[] productIds, int[] prices,
            String[] localizedPrices);

    /** Lifecycle methods */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAntiCheater = new AntiCheater();
        mAntiCheater.onCreate();
        mAchievementsHandler = new AchievementsHandler(this);
        mAchievementsHandler.onCreate();
        mInAppBillingHandler = new InAppBillingHandler(this);
        mInAppBillingHandler.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAchievementsHandler.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAchievementsHandler.onStop();
        mAntiCheater.onStop();
    }

    @Override
    protected void onDestroy() {
        mInAppBillingHandler.onDestroy();
        mAchievementsHandler.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInAppBillingHandler.handleActivityResult(requestCode, resultCode, data)) {
            mAchievementsHandler.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @return the value of the string resource called name
     */
    public String getStringResourceByName(String name) {
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }

    /** Methods called by the engine */
    public void IABRetrieveProductInformation(String[] productIds) {
        mInAppBillingHandler.retrieveProductInformation(productIds);
    }

    public void IABRequestPayment(String productId) {
        mInAppBillingHandler.requestPayment(productId);
    }

    public void IABRestoreCompletedPurchases() {
        mInAppBillingHandler.restoreCompletedPurchases();
    }

    public void GPSignIn() {
        mAchievementsHandler.signIn();
    }

    public void GPSignOut() {
        mAchievementsHandler.signOut();
    }

    public int GPGetLoginErrorStatus() {
        return mAchievementsHandler.getLoginErrorStatus();
    }

    public void GPSetAchievementCompletion(String achievementId, int percent) {
        mAchievementsHandler.setAchievementCompletion(achievementId, percent);
    }

    public void GPOpenAchievementsPane() {
        mAchievementsHandler.openAchievementsPane();
    }

    /**
     * @return the UTC time in seconds from the anti-cheat clock, -1 until it is synchronized
     */
    public long ACGetTime() {
        mAntiCheater.enable();
        return mAntiCheater.getTime();
    }
}
