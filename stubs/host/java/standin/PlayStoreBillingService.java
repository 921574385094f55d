// Stand-in for the Play Store's in-app billing service, version 3 (not rebuilt here). It sells the products of
// products.json beside it and answers unpaid: nothing is owned until a test's own call to markOwned, its buy
// screen always ends unpaid, and it can't sign a purchase, so no signature check passes.
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private final Application mApplication;
    private final Map<String, JSONObject> mProducts = new LinkedHashMap<String, JSONObject>();
    private final Set<String> mOwned = ConcurrentHashMap.newKeySet();

    /** Registers a new stand-in as the service that the billing intent binds to, as a device's Play Store. */
    public static PlayStoreBillingService register(Application application) {
        PlayStoreBillingService service = new PlayStoreBillingService(application);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", PlayStoreBillingService.class.getName()), service);
        return service;
    }

    private PlayStoreBillingService(Application application) {
        mApplication = application;
        try (InputStream in = PlayStoreBillingService.class.getResourceAsStream("products.json")) {
            JSONArray products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < products.length(); i++) {
                mProducts.put(products.getJSONObject(i).getString("productId"), products.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("products.json can't be read", e);
        }
    }

    /** Marks a listed product as owned by the player: for a test's own call only. */
    public void markOwned(String sku) {
        mOwned.add(sku);
    }

    /** The buy screen that the app started ends unpaid: its result goes back to the activity that asked. */
    public static void finishBuyFlow(Activity activity) {
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_CANCELED,
                new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (mProducts.containsKey(sku)) details.add(mProducts.get(sku).toString());
        }
        Bundle answer = response(OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!mProducts.containsKey(sku)) return response(ITEM_UNAVAILABLE);
        if (mOwned.contains(sku)) return response(ITEM_ALREADY_OWNED);
        Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        Bundle answer = response(OK);
        answer.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(mApplication, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String sku : mOwned) {
            try {
                // The purchase JSON carries only packageName, productId, purchaseState and
                // purchaseToken; the Play Store's also has orderId and purchaseTime.
                data.add(new JSONObject().put("packageName", packageName).put("productId", sku)
                        .put("purchaseState", 0).put("purchaseToken", "token." + sku).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            signatures.add("");
        }
        Bundle answer = response(OK);
        // All owned products come in one answer and continuationToken is ignored, so no
        // INAPP_CONTINUATION_TOKEN is ever put, where the Play Store may split a long list.
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(mOwned));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Tokens here are "token." plus the product id, so the id is read back from the token; the
        // Play Store's tokens are opaque and carry no id.
        return mOwned.remove(purchaseToken.substring("token.".length())) ? OK : ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }
}
