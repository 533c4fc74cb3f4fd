/*
 * AdMob custom-event banner that creates a BannerAd for the calling activity and loads it. It
 * relays the ad's received, failed and dismissed callbacks to the AdMob listener and logs each
 * step. Nothing is kept between requests, and destroy does nothing.
 */
package com.common.event;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import app.game.shooter.AdBase;
import app.game.shooter.AdError;
import app.game.shooter.AdLog;
import app.game.shooter.BannerAd;
import app.game.shooter.BannerAdListener;

public class ImBanner implements CustomEventBanner {

	@Override
	public void destroy() {
	}

	@Override
	public void requestBannerAd(final CustomEventBannerListener eventListener, Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtra) {

		AdLog.log("AMIM_B_LO", "mediation:");
		
		final BannerAd banner_IM = new BannerAd(activity);
		
		banner_IM.setAdListener(new BannerAdListener() {

			@Override
			public void onReceiveAd(AdBase banner) {

				// Hands AdMob the BannerAd created here rather than the callback's argument, so
				// that view is the one AdMob shows.
				eventListener.onReceivedAd(banner_IM);

				AdLog.log("AMIM_B_RC", "mediation:");
			}

			@Override
			public void onFailedToReceiveAd(AdBase banner, AdError error) {
				eventListener.onFailedToReceiveAd();

				AdLog.log("AMIM_B_FD", "mediation:");
			}

			@Override
			public void onDismissScreen(AdBase ad) {
				eventListener.onDismissScreen();

				AdLog.log("AMIM_B_DS", "mediation:");
			}
		});
		
		banner_IM.loadAd();

	}
}
