/*
 * Checks ImBanner as an AdMob custom banner event: a banner that fails to load is reported as
 * onFailedToReceiveAd, and a received or dismissed banner is passed on to AdMob's listener.
 */
package com.common.event;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import android.app.Activity;

import com.google.ads.mediation.customevent.CustomEventBannerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.game.shooter.BannerAd;
import app.game.shooter.BannerAdListener;

@RunWith(RobolectricTestRunner.class)
public class ImBannerTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final CustomEventBannerListener admob = mock(CustomEventBannerListener.class);

	@Test
	public void aBannerThatFailsToLoadIsReportedToAdMob() {
		// Unmocked, the banner fails in the test run, so only the failure callback may reach
		// AdMob.
		new ImBanner().requestBannerAd(admob, activity, "label", "param", null, null, null);
		verify(admob).onFailedToReceiveAd();
		verify(admob, never()).onReceivedAd(any());
	}

	@Test
	public void aReceivedAndDismissedBannerIsHandedToAdMob() {
		// mockConstruction replaces the banner that ImBanner builds, so the listener it registers
		// can be captured and fired by hand.
		try (MockedConstruction<BannerAd> banners = mockConstruction(BannerAd.class)) {
			new ImBanner().requestBannerAd(admob, activity, "label", "param", null, null, null);
			BannerAd banner = banners.constructed().get(0);
			ArgumentCaptor<BannerAdListener> listener = ArgumentCaptor.forClass(BannerAdListener.class);
			verify(banner).setAdListener(listener.capture());
			verify(banner).loadAd();
			listener.getValue().onReceiveAd(banner);
			verify(admob).onReceivedAd(banner);
			listener.getValue().onDismissScreen(banner);
			verify(admob).onDismissScreen();
		}
	}
}
