// Stand-in for the MobileCore ad SDK's answer to a shown interstitial.
package com.ironsource.mobilcore;

public interface CallbackResponse {
	enum TYPE {
		INTERSTITIAL_NOT_READY
	}

	void onConfirmation(TYPE type);
}
