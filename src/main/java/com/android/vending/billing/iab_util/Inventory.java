package com.android.vending.billing.iab_util;

import java.util.HashMap;
import java.util.Map;

/**
 * The products' details and the owned purchases that a query of IabHelper found, by product id.
 */
public class Inventory {
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    /** Returns the details of a product, or null when they were not queried or the product is unknown. */
    public SkuDetails getSkuDetails(String sku) { return mSkuMap.get(sku); }

    /** Returns the owned purchase of a product, or null when it isn't owned. */
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    void addSkuDetails(SkuDetails d) { mSkuMap.put(d.getSku(), d); }
    void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
