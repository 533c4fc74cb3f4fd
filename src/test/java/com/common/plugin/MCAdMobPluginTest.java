/*
 * Checks MCAdMobPlugin as an AdMob custom interstitial event on top of MobileCore: AdMob hears of
 * the ad only once MobileCore reports it ready, a show presents and then dismisses it, and a show
 * that throws is reported as a failure.
 */
package com.common.plugin;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import android.app.Activity;

import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MCAdMobPluginTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final CustomEventInterstitialListener admob = mock(CustomEventInterstitialListener.class);
	private final MCAdMobPlugin plugin = new MCAdMobPlugin();

	@Test
	public void anInterstitialIsReportedOnceReadyThenShownAndDismissed() {
		plugin.requestInterstitialAd(admob, activity, "label", "param", null, null);
		// The request alone reports nothing; MobileCore's ready event does.
		verify(admob, never()).onReceivedAd();
		plugin.onAdUnitEvent(MobileCore.AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY);
		verify(admob).onReceivedAd();

		plugin.showInterstitial();
		InOrder order = inOrder(admob);
		order.verify(admob).onPresentScreen();
		order.verify(admob).onDismissScreen();
		verify(admob, never()).onFailedToReceiveAd();
	}

	@Test
	public void aReadyInterstitialIsReportedAtOnceAndAFailedShowIsReported() {
		try (MockedStatic<MobileCore> core = mockStatic(MobileCore.class)) {
			// With MobileCore already ready, the request reports at once while still registering
			// the plugin as listener; the throwing show must be caught and become
			// onFailedToReceiveAd.
			core.when(MobileCore::isInterstitialReady).thenReturn(true);
			core.when(() -> MobileCore.showInterstitial(any(), any())).thenThrow(new IllegalStateException("gone"));
			plugin.requestInterstitialAd(admob, activity, "label", "param", null, null);
			verify(admob).onReceivedAd();
			core.verify(() -> MobileCore.setAdUnitEventListener(plugin));
			plugin.showInterstitial();
			verify(admob).onFailedToReceiveAd();
		}
	}
}
