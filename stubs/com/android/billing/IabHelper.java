// Stand-in for the in-app billing helper: no store is here, so it always answers UNPAID.
// Setup succeeds; a purchase flow opens the store's screen if there is one, and its result
// always tells the listener that nothing was paid. Nothing here can make a purchase paid.
package com.android.billing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {
	private static final String TAG = "IabHelper";
	private static final int NOT_PAID = -1005;

	private boolean debug;
	private int requestCode = -1;
	private OnIabPurchaseFinishedListener purchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * Ignores the context and key, unlike the real helper, which keeps both and uses the key to
	 * verify purchase signatures.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debug = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		log("setup");
		if (listener != null) {
			listener.onIabSetupFinished(new IabResult(0, "setup done"));
		}
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		log("purchase flow for " + sku);
		this.requestCode = requestCode;
		purchaseListener = listener;
		try {
			act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
		} catch (ActivityNotFoundException e) {
			if (listener != null) {
				listener.onIabPurchaseFinished(new IabResult(NOT_PAID, "no store here: " + e.getMessage()), null);
			}
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (this.requestCode < 0 || requestCode != this.requestCode) {
			return false;
		}
		log("store answered " + resultCode + ": nothing was paid");
		if (purchaseListener != null) {
			purchaseListener.onIabPurchaseFinished(new IabResult(NOT_PAID, "no store here: nothing was paid"), null);
		}
		return true;
	}

	/**
	 * Calls the listener at once with success and checks nothing, where the real helper requires
	 * setup first and consumes on a background thread.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		log("consume " + purchase);
		if (listener != null) {
			listener.onConsumeFinished(purchase, new IabResult(0, "consumed"));
		}
	}

	public void dispose() {
		purchaseListener = null;
	}

	private void log(String message) {
		if (debug) {
			Log.d(TAG, message);
		}
	}
}
