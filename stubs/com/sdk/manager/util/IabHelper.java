// Stand-in for the in-app billing helper: there is no store here, so every purchase answers unpaid.
package com.sdk.manager.util;

import android.app.Activity;

public class IabHelper {
	public static final int BILLING_UNAVAILABLE = 3;

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public void flagEndAsync() {
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String payload) {
		// Fails at once; the real helper starts store checkout.
		listener.onIabPurchaseFinished(new IabResult(BILLING_UNAVAILABLE, "no store to pay " + sku), null);
	}
}
