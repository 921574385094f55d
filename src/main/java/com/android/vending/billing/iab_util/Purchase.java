package com.android.vending.billing.iab_util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, read from the JSON that the billing service gives for it.
 */
public class Purchase {
    String mSku;
    String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() { return mSku; }
    public String getToken() { return mToken; }
}
