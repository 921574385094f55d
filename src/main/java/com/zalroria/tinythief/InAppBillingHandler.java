/*
 * Connects MainActivity to Google Play in-app billing through IabHelper and reports every outcome
 * back through static MainActivity callbacks. onCreate must run first: it builds the helper and
 * starts asynchronous setup, which records failure in a flag that the request methods check.
 * retrieveProductInformation stores the product ids, queries their prices on the UI thread,
 * reports them, and then asks the activity to restore purchases. Restoring reads the stored ids,
 * so it reports failure until product information has been requested. Purchases launched by
 * requestPayment finish through handleActivityResult, and consumable items are consumed before
 * success is reported. After onDestroy the helper is null, so listeners that fire late return
 * without reporting.
 */
package com.zalroria.tinythief;

import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.iab_util.IabHelper;
import com.android.vending.billing.iab_util.IabResult;
import com.android.vending.billing.iab_util.Inventory;
import com.android.vending.billing.iab_util.Purchase;
import com.android.vending.billing.iab_util.SkuDetails;

import java.util.Arrays;

/**
 * Instance listeners read and write the fields below, so one handler should serve one activity for
 * its whole billing lifetime.
 */
public class InAppBillingHandler {
	private static final String LOG_TAG = "InAppBillingHandler";
	private MainActivity mActivity;                  
    private IabHelper mIabHelper;
    /**
     * Set when a purchase fails with response code 7, and cleared again by requestPayment's
     * exception handler.
     */
    private boolean mItemAlreadyOwned = false;
    /**
     * Sku of the product that failed as already owned; compared with the product id in
     * requestPayment's exception handler.
     */
    private String mOwnedProductId = null;
    /**
     * Set only by the setup callback, so it stays false until setup has reported a failure.
     */
    private boolean mInitializationFailure = false;
    /**
     * Null until retrieveProductInformation runs; the restore listener reports failure while it is
     * still null.
     */
    private String[] mProductIds = null;
    
    public InAppBillingHandler(MainActivity activity) {
        this.mActivity = activity;
    }
    
    // Called when consumption of a purchased item is complete
    IabHelper.OnConsumeFinishedListener mConsumePurchaseFinishedListener =
        new IabHelper.OnConsumeFinishedListener() {
            // Reached only for consumables bought through mPurchaseFinishedListener; a failed
            // consume reports the literal "unused" in place of a sku.
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (mIabHelper == null) return;
                if (result.isSuccess()) {
                    MainActivity.NativeUtilsPaymentCompleteResponse(purchase.getSku(), true);
                } else{
                    MainActivity.NativeUtilsPaymentCompleteResponse("unused", false);
                }
            }
        };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeRestoredProductsFinishedListener =
        new IabHelper.OnConsumeFinishedListener() {
            // Reports success or failure for the restore pass that started this consume, not for a
            // single product.
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (mIabHelper == null) return;
                if (result.isSuccess()) {
                    MainActivity.NativeUtilsRestoreCompletePurchasesResponse(true);
                } else {
                    MainActivity.NativeUtilsRestoreCompletePurchasesResponse(false);
                }
            }
        };
    
     // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryRetrievedListener =
        new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // Have we been disposed of in the meantime? If so, quit.
                if (mIabHelper == null) return;
                
                // A failed inventory query ends the restore with a false response and consumes
                // nothing.
                if (result.isFailure()) {
                	MainActivity.NativeUtilsRestoreCompletePurchasesResponse(false);
                } else {
                	// We know what are the previously recovered purchases. Now, if there is anything to consume, proceed
                	if(mProductIds != null){
	                	boolean check_required = false;
	                	for(int i=0; i<mProductIds.length; i++){
	                		// Each stored id is looked up in the owned purchases; ids the user
	                		// does not own are skipped.
	                		Purchase gasPurchase = inventory.getPurchase(mProductIds[i]);
	                		// If a purchase but this purchase in question is a consumable product, consume it here
	                        if (gasPurchase != null) {
	                        	// Ids containing "episode" are reported as paid but left owned,
	                        	// while other ids are consumed so they can be bought again.
	                        	if(mProductIds[i].contains("episode")){
	                        		MainActivity.NativeUtilsPaymentCompleteResponse(mProductIds[i], true);	                        		
	                        	} else{
			                    	// Consume this item; the response is sent by the consume listener
				                	try{
				                		// The consume result is reported by
				                		// mConsumeRestoredProductsFinishedListener, not here.
				                		mIabHelper.consumeAsync(inventory.getPurchase(mProductIds[i]), mConsumeRestoredProductsFinishedListener);
				                	} catch(Exception e){
				                		Log.d(LOG_TAG, "An exception occurred calling consumeAsync: " + e.getStackTrace());
					                	MainActivity.NativeUtilsRestoreCompletePurchasesResponse(false);
					                	Log.d(LOG_TAG, "Error response sent back to the app");
				                	}
				                	// Returning here means at most one consumable is consumed per
				                	// restore pass, and the pass's final success response comes
				                	// from the consume listener.
				                	return;
	                        	}
	                        	check_required = false;
	                        }
	                	}
	                	
	                	if(!check_required){
	                		// Reached when no consumable was found, for example when only
	                		// "episode" items or nothing at all is owned.
	                		MainActivity.NativeUtilsRestoreCompletePurchasesResponse(true);
	                	}
                	} else{
                		MainActivity.NativeUtilsRestoreCompletePurchasesResponse(false);
                	}
                }
            }   
     };
     
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
        new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase){
                if (mIabHelper == null) return;
                if (result.isFailure()) {
                    Log.d(LOG_TAG, "Error purchasing: " + result);
                    // The sku is remembered so that requestPayment can treat a later exception for
                    // this same product as a completed purchase.
                    if(result.getResponse() == 7){ //Item already owned
                    	mItemAlreadyOwned = true;
                    	mOwnedProductId = purchase.getSku();
                    	MainActivity.NativeUtilsPaymentCompleteResponse(purchase.getSku(), true);
                    } else{
                    	MainActivity.NativeUtilsPaymentCompleteResponse("unused", false);
                    }
                } else{
                	Log.d(LOG_TAG, "IAP result code: " + result.getResponse());
                	// Consume this item
                	try{
                		// Consumables are reported only after consumption succeeds; "episode"
                		// items are reported right away and stay owned.
                		if(!purchase.getSku().contains("episode")){
		                	mIabHelper.consumeAsync(purchase, mConsumePurchaseFinishedListener);
		                } else{
		                	MainActivity.NativeUtilsPaymentCompleteResponse(purchase.getSku(), true);
		                }
                	} catch(Exception e){
                		Log.d(LOG_TAG, "An exception occurred calling consumeAsync: " + e.getStackTrace());
	                	MainActivity.NativeUtilsPaymentCompleteResponse("unused", false);
	                	Log.d(LOG_TAG, "Error response sent back to the app");
                	}
                }
            }      
    };
    
    public void onDestroy()
    {
    	// Setting the helper to null after dispose is what makes pending listeners return early.
    	if (mIabHelper != null) mIabHelper.dispose();
        mIabHelper = null;
    }
    
    public void onCreate()
    {
    	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY"; 
    	
    	mIabHelper = new IabHelper(mActivity, base64EncodedPublicKey);
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(LOG_TAG, "Starting setup.");
        // Returns at once; until the callback runs, mInitializationFailure is still false.
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(LOG_TAG, "Setup finished.");
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(LOG_TAG, "Problem setting up in-app billing: " + result);
                    mInitializationFailure = true;
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mIabHelper == null) return;
            }
        });
	}
    
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Returns true only when the helper handled the result, so a false return tells the caller
    	// the result belongs to some other request.
    	if (mIabHelper == null) return false;
    	// Pass on the activity result to the helper for handling
        if (!mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            return false;
        }
        return true;
    }
	
    public void retrieveProductInformation(String [] prod_ids)
    {
        Log.d(LOG_TAG, "IABRetrieveProductInformation called");
        
        if (mIabHelper == null || mInitializationFailure)
        {
        	Log.d(LOG_TAG, "IABHelper is null or was not correctly configured");
            return;
        }
        
        // Element-wise copy, so later changes to the caller's array do not affect the ids the
        // listeners read; a null array throws here.
        mProductIds = new String[prod_ids.length];
        for(int i=0; i<mProductIds.length; i++){
        	mProductIds[i] = prod_ids[i];
        }
        
        Log.d(LOG_TAG, "Setup successful. Querying inventory. Number of prods queried:" + mProductIds.length);
        
        final int sku_size = mProductIds.length;
        
        // Defaults mean no store details were found: prices stays -1 and loc_prices stays "-1"
        // unless the query fills the entry.
        final int[] prices = new int[sku_size];	
        final String [] loc_prices = new String[sku_size];	
        
        for(int i=0; i<sku_size; i++){
        	prices[i] = -1;
        	loc_prices[i] = "-1";
        }

        // Called after querying for product information; reports the localized prices to the app
        IabHelper.QueryInventoryFinishedListener queryFinishedListener = 
    		new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                // On failure nothing is reported to the app and the restore step is not started.
                if (result.isFailure()) {
                	return;
                }
                else {
                    for(int i = 0; i<sku_size; i++){
                    	SkuDetails sku = inv.getSkuDetails(mProductIds[i]);
                    	
                    	if(sku != null){
                    		// With three ids where only the second is unknown to the store, prices
                    		// ends as {0, -1, 0} and loc_prices holds the store's formatted price
                    		// string for the first and third.
                    		prices[i] = 0;
                    		loc_prices[i] = sku.getPrice();
                    	}
                    	
                    	Log.d(LOG_TAG, "sku:" + mProductIds[i] + " price:" + loc_prices[i]);
                    }
                    
                    MainActivity.NativeUtilsProductInfoReceivedResponse(sku_size, mProductIds, prices, loc_prices);
                    Log.d(LOG_TAG, "> Trying to restore complete purchases");
                    // Restoring is chained after price retrieval, so it runs once mProductIds is
                    // set.
                    mActivity.IABRestoreCompletedPurchases();
                }
            }
        };
        
        mActivity.runOnUiThread(
            new Runnable() {
            public void run() {
            	try{
            		// Passing true asks the helper to fetch sku details for the listed ids as well
            		// as owned purchases.
            		mIabHelper.queryInventoryAsync(true, Arrays.asList(mProductIds), queryFinishedListener);
            	} catch(Exception e){
            		Log.d(LOG_TAG, "An exception occurred calling queryInventoryAsync: " + e.getStackTrace());
                    // If the query cannot start, the app still gets a response, with every entry
                    // left at its default of -1.
                    MainActivity.NativeUtilsProductInfoReceivedResponse(sku_size, mProductIds, prices, loc_prices);
                    Log.d(LOG_TAG, "Error response sent back to the app");
            	}
            }
        });
        
        Log.d(LOG_TAG, "IABRetrieveProductInformation finished.");
    }
	
	/*
    Starts the flow to purchase a product
    */
   public void requestPayment(final String product_id)
   {
       // Failure is reported immediately, so the app always receives one payment response.
       if (mIabHelper == null || mInitializationFailure)
       {
           Log.d(LOG_TAG, "IABHelper is null or was not correctly configured");
           MainActivity.NativeUtilsPaymentCompleteResponse("unused", false);
           return;
       }
       
       mActivity.runOnUiThread(
           new Runnable() {
       		public void run() {
       			try{
       				// Request code 1 is the code that handleActivityResult has to receive for the
       				// helper to deliver this purchase result.
       				mIabHelper.launchPurchaseFlow(mActivity, product_id, 1, mPurchaseFinishedListener);
       			} catch(Exception e){
       				// True only when an earlier response code 7 was recorded for this same id; for
       				// example, after "x" failed as already owned, an exception when buying "x"
       				// reports success for "x".
       				boolean ownedThisProduct = mItemAlreadyOwned && product_id != null && product_id.equals(mOwnedProductId);
       				// Both flags are cleared either way, so a later exception for the same id
       				// reports failure.
       				mItemAlreadyOwned = false;
       				mOwnedProductId = null;
       				if(ownedThisProduct){
       					MainActivity.NativeUtilsPaymentCompleteResponse(product_id, true);	// Trying to purchase an already owned item ended up in an exception, tell the app the purchase was complete
       				} else{
	            		Log.d(LOG_TAG, "An exception occurred calling launchPurchaseFlow: " + e.getStackTrace());
	                    MainActivity.NativeUtilsPaymentCompleteResponse("unused", false);
	                    Log.d(LOG_TAG, "Error response sent back to the app");
       				}
            	}
           }
       });
   }
   
   public void restoreCompletedPurchases()
   {
       Log.d(LOG_TAG, "iniciando pedido de inventario");

       // Without a ready helper the restore is answered with failure immediately rather than never
       // answered.
       if (mIabHelper == null || mInitializationFailure)
       {
           Log.d(LOG_TAG, "IABHelper is null or was not correctly configured");
           MainActivity.NativeUtilsRestoreCompletePurchasesResponse(false);
           return;
       }

       // Query the billing manager for the owned items
       mActivity.runOnUiThread(
           new Runnable() {
       	public void run() {
       		try{
       			// This overload queries owned purchases only, without sku details, and
       			// mGotInventoryRetrievedListener handles the result.
       			mIabHelper.queryInventoryAsync(mGotInventoryRetrievedListener);
       		} catch(Exception e){
       			Log.d(LOG_TAG, "An exception occurred calling queryInventoryAsync: " + e.getStackTrace());
	                MainActivity.NativeUtilsRestoreCompletePurchasesResponse(false);
	                Log.d(LOG_TAG, "Error response sent back to the app");
       		}
           }
       });
   }
   
}
