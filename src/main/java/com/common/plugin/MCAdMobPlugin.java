/*
 * AdMob custom-event interstitial that serves MobileCore interstitials. init must run first to
 * start MobileCore with two ad units. requestInterstitialAd stores the AdMob listener and
 * activity, then reports an ad at once if one is ready, or refreshes offers and waits for
 * onAdUnitEvent. showInterstitial presents the ad in the stored activity. Each request replaces
 * the stored listener and activity, so callbacks go to the latest requester.
 */
package com.common.plugin;

import android.app.Activity;
import android.content.Context;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

import app.game.shooter.AdLog;

/**
 * MobileCore 插屏广告的 AdMob 适配器
 *
 */
public class MCAdMobPlugin implements CustomEventInterstitial, AdUnitEventListener {
	private CustomEventInterstitialListener mAdMobListener;
	private Activity mActivity;

	/**
	 * 初始化 MobileCore，并注册两个广告单元
	 * 
	 * @param context	: 上下文
	 * @param devHashId	: 开发者 hash id
	 * @param logType	: 日志类型
	 * @param primary	: 第一个广告单元
	 * @param secondary	: 第二个广告单元
	 * 
	 */
	public static void init(Context context, String devHashId, MobileCore.LOG_TYPE logType, MobileCore.AD_UNITS primary, MobileCore.AD_UNITS secondary) {
		try {
			// Any exception is only logged, so the caller is not told that init failed.
			MobileCore.init(context, devHashId, logType, new MobileCore.AD_UNITS[] { primary, secondary });
		}catch (Exception e) {
			AdLog.log("MobileCore.init error","MCAdMobPlugin.init");		
		}
	}
	
	@Override
	public void destroy() {
		
	}

	public void onAdUnitEvent(MobileCore.AD_UNITS unit, AdUnitEventListener.EVENT_TYPE event) {

		// Only a ready interstitial is reported; events for other units or other event types are
		// ignored.
		if ((unit == MobileCore.AD_UNITS.INTERSTITIAL) && (event == AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY)) {

			// For track and report back to Admob
			mAdMobListener.onReceivedAd();

		}

	}

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener adMobListener,
			Activity activity, String lable, String serverParameter, MediationAdRequest mediationAdRequest,
			Object customEventExtra) {

		mActivity = activity;
		mAdMobListener = adMobListener;

		// Registers before refreshing so the ready event that follows the refresh reaches this
		// adapter.
		MobileCore.setAdUnitEventListener(this);
		if (!MobileCore.isInterstitialReady()) {
			MobileCore.refreshOffers();
		} else {
			mAdMobListener.onReceivedAd();
		}

	}

	@Override
	public void showInterstitial() {
		try {
			// Presentation is reported before the show call. A show call that throws is reported
			// as a failed ad.
			mAdMobListener.onPresentScreen();
			MobileCore.showInterstitial(mActivity, new CallbackResponse() {

				public void onConfirmation(CallbackResponse.TYPE type) {
					// For track and report back to Admob
					mAdMobListener.onDismissScreen();
				}
			});
		} catch (Exception e) {
			mAdMobListener.onFailedToReceiveAd();
		}
	}

}
