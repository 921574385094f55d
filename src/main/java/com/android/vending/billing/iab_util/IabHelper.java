/*
 * Drives Google Play's in-app billing service through a bound AIDL interface and turns each reply
 * bundle into an IabResult, plus a Purchase, SkuDetails or Inventory where there is one.
 * startSetup binds the service and sets mSetupDone only when in-app products are supported; the
 * buy flow, inventory queries and consumption check that flag first. A purchase spans an activity
 * round trip: launchPurchaseFlow stores the request code and listener, and handleActivityResult
 * matches them, clears them and answers. Inventory queries and consumption each run on a new
 * worker thread, and every listener is posted to the main looper through mHandler. Purchase data
 * that the service returns is parsed into a Purchase only after verifyPurchase accepts its
 * signature against mSignatureBase64.
 */
package com.android.vending.billing.iab_util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Speaks to Google Play's in-app billing service, version 3: billing support, product details, the buy
 * flow, owned purchases and consumption of in-app products. Every outcome is an IabResult, and each
 * listener hears it on the main thread. Each owned or bought purchase must carry a valid signature of the
 * public key that the helper was given.
 *
 * startSetup must finish before any other call; the result of the buy flow comes back to the activity's
 * onActivityResult, which hands it to handleActivityResult.
 */
public class IabHelper {
    /**
     * Tag of the debug line that verifyPurchase logs when a key or signature can't be used.
     */
    private static final String LOG_TAG = "IabHelper";

    // Response codes of the billing service
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Also reported by startSetup itself when the billing service can't be bound at all.
     */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * launchPurchaseFlow answers this code with a Purchase that carries only the product id and no
     * token.
     */
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    // IabHelper's own response codes
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    /**
     * Used when a reply lacks its expected list, when JSON can't be parsed, and when a buy result
     * arrives with null data.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    /**
     * Returned when any one signature fails, even if every other purchase verified.
     */
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    /**
     * Given only when the buy screen returns RESULT_CANCELED with non-null data.
     */
    public static final int IABHELPER_USER_CANCELLED = -1005;
    /**
     * Covers any buy-screen result code other than RESULT_OK and RESULT_CANCELED.
     */
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    /**
     * Thrown by consume when the purchase has no token, before the service is called.
     */
    public static final int IABHELPER_MISSING_TOKEN = -1007;

    /**
     * Passed as the API version in every service call, including the isBillingSupported check of
     * setup.
     */
    static final int API_VERSION = 3;
    /**
     * The only product type that this helper passes to the service.
     */
    static final String ITEM_TYPE_INAPP = "inapp";

    // Keys of the billing service's bundles and intents
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    /**
     * Read by querySkuDetails; when it is absent, the bundle's response code decides the error.
     */
    static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    /**
     * This extra and the next one must both be present, and must match, for handleActivityResult
     * to report success.
     */
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    /**
     * This list and the next one run in parallel: element i of the data list is checked against
     * element i of the signature list.
     */
    static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * Non-empty in a getPurchases reply when more pages follow, and passed back in the next call.
     */
    static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * inv is null whenever result is a failure.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /**
     * info is non-null only on success or when the item is already owned.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Receives the same Purchase object that was passed to consumeAsync.
     */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Application context, used to bind, to unbind and to supply the package name of each service
     * call.
     */
    Context mContext;
    /**
     * Base64 X.509 encoding of the RSA public key, decoded again on every verifyPurchase call.
     */
    String mSignatureBase64;
    /**
     * Null until onServiceConnected runs, and null again after a disconnect or dispose.
     */
    IInAppBillingService mService;
    /**
     * Set while a bind is in effect and null otherwise, so dispose knows whether to unbind.
     */
    ServiceConnection mServiceConn;
    /**
     * True only after isBillingSupported answered OK; dispose resets it.
     */
    boolean mSetupDone = false;
    /**
     * Bound to the main looper, so posted listeners run on the UI thread whichever thread posts
     * them.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    // The buy flow under way, if any
    int mRequestCode;
    /**
     * Non-null only between a launched buy screen and its handled result; handleActivityResult
     * treats it as the sign that a flow is under way.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * @param base64EncodedPublicKey the app's public key, as the Play Console gives it
     */
    public IabHelper(Context ctx, String base64EncodedPublicKey) {
        // Only the application context is kept, so the helper holds no reference to the activity
        // that created it.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64EncodedPublicKey;
    }

    /**
     * Binds the billing service and checks that it supports in-app products; listener hears the outcome.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // ServiceConnection callbacks run on the main thread, so the setup listener is called
        // there too.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // A RemoteException counts as a failed check: response becomes
                    // IABHELPER_REMOTE_EXCEPTION and mSetupDone stays false.
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // Any code other than 0, such as 3 for billing unavailable, leaves the helper
                // unusable: later calls throw from checkSetupDone.
                mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onIabSetupFinished(new IabResult(response,
                        mSetupDone ? "Setup successful." : "In-app billing version 3 is not supported."));
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // setPackage makes the intent explicit, which bindService requires on current Android.
        serviceIntent.setPackage("com.android.vending");
        // When binding fails, the listener is called synchronously before startSetup returns, and
        // mServiceConn is dropped so dispose won't unbind.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /** Unbinds the billing service; the helper can't be used after this. */
    public void dispose() {
        mSetupDone = false;
        if (mServiceConn != null) mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
        // Clearing the listener makes a late buy result return false from handleActivityResult.
        mPurchaseListener = null;
    }

    /**
     * Starts the Play Store's buy screen for sku; its result must come back through handleActivityResult.
     * When the service refuses at once (the item is already owned, say), listener hears it without a screen.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        // Throws IllegalStateException before setup has succeeded, instead of reporting through
        // listener.
        checkSetupDone("launchPurchaseFlow");
        IabResult result;
        Purchase purchase = null;
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, "");
            // A bundle without a response code counts as OK.
            int response = getResponseCode(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
                // Stored before the screen starts, because the result comes back later through
                // handleActivityResult.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // Nothing is delivered here; the listener hears the outcome from
                // handleActivityResult.
                return;
            }
            result = new IabResult(response, "Unable to buy item.");
            // For an owned item the listener gets a failure plus a minimal Purchase built from the
            // sku, e.g. {"productId":"gold"}, with no token, so consuming it fails with
            // IABHELPER_MISSING_TOKEN.
            if (response == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                purchase = new Purchase(new JSONObject().put("productId", sku).toString());
            }
        } catch (IntentSender.SendIntentException e) {
            // The listener was stored before the send failed, so it is cleared to keep
            // handleActivityResult from matching a screen that never opened.
            mPurchaseListener = null;
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
        } catch (JSONException e) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad product id.");
        }
        // Immediate failures are still posted, so the listener never runs inside
        // launchPurchaseFlow.
        deliver(listener, result, purchase);
    }

    /**
     * Takes the result of the buy screen that launchPurchaseFlow started.
     * @return false when the result isn't that of a buy flow under way
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with a different request code, or one arriving after the flow was already
        // handled or after dispose, returns false so the caller can pass it on.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before delivering, so the same result is handled at most once.
        mPurchaseListener = null;

        IabResult result;
        Purchase purchase = null;
        // The null check comes first, so a canceled screen with null data is reported as
        // IABHELPER_BAD_RESPONSE rather than as a cancel.
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB activity result.");
        } else if (resultCode == Activity.RESULT_OK) {
            // The code comes from the intent extras, and a missing code counts as OK, so success
            // rests on the signature check below.
            int response = getResponseCode(data.getExtras());
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Problem purchasing item.");
            } else if (!verifyPurchase(purchaseData, dataSignature)) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    // Parsing happens only after the signature matched the exact string that was
                    // signed.
                    purchase = new Purchase(purchaseData);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        }
        deliver(listener, result, purchase);
        return true;
    }

    /** Queries the owned purchases, and the details of moreSkus when querySkuDetails, in the background. */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        // Checked on the calling thread, so a call before setup throws there rather than reaching
        // the listener.
        checkSetupDone("queryInventory");
        // Each call starts a new thread that runs the blocking service calls.
        new Thread(new Runnable() {
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inv = null;
                try {
                    inv = queryInventory(querySkuDetails, moreSkus);
                } catch (IabException e) {
                    // On failure inv stays null, even when some purchases had already been read.
                    result = e.getResult();
                }
                // Copied into final locals because the inner Runnable may only capture final
                // variables.
                final IabResult finalResult = result;
                final Inventory finalInv = inv;
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, finalInv);
                    }
                });
            }
        }, "IabHelper-query").start();
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Owned purchases only: with querySkuDetails false, no product details are fetched.
        queryInventoryAsync(false, null, listener);
    }

    /** Consumes an owned purchase in the background, so that the product can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        new Thread(new Runnable() {
            public void run() {
                // The success message is built up front and replaced by the exception's result on
                // failure.
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
                try {
                    consume(purchase);
                } catch (IabException e) {
                    result = e.getResult();
                }
                final IabResult finalResult = result;
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }, "IabHelper-consume").start();
    }

    /**
     * Blocking; runs on queryInventoryAsync's worker thread. Owned purchases are read first, and
     * product details only if that step succeeded.
     */
    Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Inventory inv = new Inventory();
        try {
            int response = queryPurchases(inv);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            // A null or empty moreSkus skips the details call without an error.
            if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
                response = querySkuDetails(inv, moreSkus);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(response, "Error refreshing inventory (querying prices of items).");
                }
            }
        } catch (RemoteException e) {
            // Both failure kinds are wrapped into IabException, the single error path that
            // queryInventoryAsync catches.
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inv;
    }

    /**
     * Pages through getPurchases until a reply has no continuation token, adding each verified
     * purchase to inv. Example: page one with 2 purchases and a token, then page two with 1
     * purchase and no token, gives 3 purchases after 2 calls when all signatures match.
     */
    int queryPurchases(Inventory inv) throws RemoteException, JSONException {
        boolean verificationFailed = false;
        String continueToken = null;
        do {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCode(owned);
            // A failure on any page returns at once; purchases from earlier pages stay in inv, but
            // queryInventory throws and discards it.
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            ArrayList<String> purchaseDataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            // Either list missing makes the whole reply bad.
            if (purchaseDataList == null || signatureList == null) return IABHELPER_BAD_RESPONSE;
            for (int i = 0; i < purchaseDataList.size(); i++) {
                // A bad signature doesn't stop the loop: the other purchases are still checked and
                // added, but the result becomes IABHELPER_VERIFICATION_FAILED and queryInventory
                // then fails as a whole.
                if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
                    inv.addPurchase(new Purchase(purchaseDataList.get(i)));
                } else {
                    verificationFailed = true;
                }
            }
            continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return verificationFailed ? IABHELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Makes one getSkuDetails call for all skus; each JSON entry of the reply becomes a SkuDetails
     * in inv, keyed by its product id.
     */
    int querySkuDetails(Inventory inv, List<String> skus) throws RemoteException, JSONException {
        Bundle query = new Bundle();
        // Copied into an ArrayList because putStringArrayList takes only that type.
        query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<String>(skus));
        Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
        ArrayList<String> detailsList = details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
        // Without a details list the reply's code decides: a non-OK code is returned as it is, and
        // an OK or missing code still gives IABHELPER_BAD_RESPONSE.
        if (detailsList == null) {
            int response = getResponseCode(details);
            return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
        }
        for (String json : detailsList) {
            inv.addSkuDetails(new SkuDetails(json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Blocking; called from consumeAsync's worker thread. Every failure surfaces as an
     * IabException whose result the listener receives.
     */
    void consume(Purchase purchase) throws IabException {
        String token = purchase.getToken();
        // A purchase without a token, such as the one launchPurchaseFlow builds for an owned item,
        // fails here without a service call.
        if (TextUtils.isEmpty(token)) {
            throw new IabException(IABHELPER_MISSING_TOKEN, "Purchase of " + purchase.getSku() + " has no token.");
        }
        int response;
        try {
            response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), token);
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.", e);
        }
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error consuming sku " + purchase.getSku());
        }
    }

    /** True when signature is signedData's SHA1withRSA signature by the owner of the helper's public key. */
    boolean verifyPurchase(String signedData, String signature) {
        // Missing data or a missing signature is a plain failure, not an exception.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) return false;
        try {
            // The key is decoded and built again on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // Verifies the exact JSON string from the service, before any parsing.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.d(LOG_TAG, "Signature verification failed: " + e);
            return false;
        }
    }

    /**
     * Posts rather than calls, so the listener runs on the main thread after the current call
     * returns.
     */
    void deliver(final OnIabPurchaseFinishedListener listener, final IabResult result, final Purchase purchase) {
        mHandler.post(new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    /**
     * Guards the buy flow, the inventory query and consumption, naming the operation in the
     * exception's message.
     */
    void checkSetupDone(String operation) {
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    /** The response code of a bundle of the billing service; a missing one means OK. */
    static int getResponseCode(Bundle b) {
        // Any boxed Number is accepted. Example: RESPONSE_CODE 7 gives 7, while a null bundle or
        // an absent key gives 0.
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        return o == null ? BILLING_RESPONSE_RESULT_OK : ((Number) o).intValue();
    }
}
