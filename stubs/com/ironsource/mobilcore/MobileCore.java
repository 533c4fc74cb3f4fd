// Stand-in for the MobileCore ad SDK: there is no ad network here, so no interstitial is ever ready.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.content.Context;

public class MobileCore {
	public enum LOG_TYPE {
	}

	public enum AD_UNITS {
		INTERSTITIAL
	}

	public static void init(Context context, String devHashId, LOG_TYPE logType, AD_UNITS[] units) {
	}

	public static void setAdUnitEventListener(AdUnitEventListener listener) {
	}

	public static boolean isInterstitialReady() {
		return false;
	}

	public static void refreshOffers() {
	}

	public static void showInterstitial(Activity activity, CallbackResponse callback) {
		callback.onConfirmation(CallbackResponse.TYPE.INTERSTITIAL_NOT_READY);
	}
}
