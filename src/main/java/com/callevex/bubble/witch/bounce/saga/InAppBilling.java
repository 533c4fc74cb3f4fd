/*
 * Starts the purchase flow for the ad-removal product. When the store reports success with the
 * matching payload and SKU, it records a premium flag in the "ads" shared preferences.
 * StrtActivity.context and StrtActivity.mHelper must be set before construction and before a
 * purchase starts. The constructor replaces the static preferences shared by all instances.
 */
package com.callevex.bubble.witch.bounce.saga;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.sdk.manager.util.IabHelper;
import com.sdk.manager.util.IabResult;
import com.sdk.manager.util.Purchase;

import latest.adsproject.com.adsproject.StrtActivity;

public class InAppBilling{

	static final String TAG = "iabhelper";
	static SharedPreferences sp ;
	
	public InAppBilling(){
		sp = StrtActivity.context.getSharedPreferences("ads", 0);
	}
	
	public void onAdsFreeRequested() {
		Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
		String payload="" ;
		payload = "goadsfree"; 

		// Clears any async operation the helper still marks as running, because the helper will
		// not start a new flow while one is in progress.
		if (StrtActivity.mHelper != null) {
			StrtActivity.mHelper.flagEndAsync();
		}

		// 10101 is the request code; the activity result carrying it has to reach the helper for
		// the listener below to fire.
		StrtActivity.mHelper.launchPurchaseFlow(StrtActivity.context,
				"com.candy.legend.two.pro.adfree", 10101,
				mPurchaseFinishedListener, payload);

	}
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);
			if (StrtActivity.mHelper == null)
				return;
			// A failure returns silently, and nothing is saved.
			if (result.isFailure()) {
				return;
			}
			// The purchase counts only if its payload equals the one sent in onAdsFreeRequested.
			if (!verifyDeveloperPayload(purchase)) {
				return;
			}
			Log.d(TAG, "Purchase successful.");
			if (purchase.getSku().equals("com.candy.legend.two.pro.adfree")) {
				// u have completed the payment - good news.
				Log.d(TAG,
						"Purchase premium upgrade.Go ads free!!");

				Toast.makeText(StrtActivity.context,
						"Purchase Successful!! Restart game to remove ads",
						Toast.LENGTH_LONG).show();

				saveData();
			}
		}
	};

	public static boolean verifyDeveloperPayload(Purchase p) {

		String payload = "goadsfree"; 
		return p.getDeveloperPayload().equals(payload);
	}
	
	// Ad removal SharedPref
		void saveData() {

			// commit writes synchronously, so the flag is stored before the log line reads it
			// back.
			sp.edit().putBoolean("isPremium", true).commit();

			Log.d(TAG,
					"Saved data: tank = "
							+ sp.getBoolean("isPremium", false) );
		}

}
