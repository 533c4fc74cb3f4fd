/*
 * Checks that SDK forwards to the libraries behind it: analytics calls reach UMGameAgent with
 * their arguments unchanged, ad calls reach AdManager and SdkInitializer, exceptions thrown inside
 * AdManager stay there, and sharing a score opens a send chooser.
 */
package com.norladex.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sdk.manager.controller.SdkInitializer;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import game.shooter.AdManager;

@RunWith(RobolectricTestRunner.class)
public class SDKTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void analyticsCallsReachUmengWithTheirArguments() {
		// CALLS_REAL_METHODS lets Umeng's own code run while each call is still recorded for
		// verification.
		try (MockedStatic<UMGameAgent> um = mockStatic(UMGameAgent.class, CALLS_REAL_METHODS)) {
			UMGameAgent.init(activity);
			SDK.startLevel("level-7");
			SDK.finishLevel("level-7");
			SDK.failLevel("level-8");
			SDK.use("bomb", 2, 10.0);
			SDK.buy("gold", 3, 1.5);
			SDK.bonus(5.0, 1);
			SDK.pay(0.99, 100.0, 2);
			SDK.pay(0.99, "gold", 3, 1.5, 2);
			SDK.setTraceSleepTimeEnable();
			um.verify(() -> UMGameAgent.startLevel("level-7"));
			um.verify(() -> UMGameAgent.finishLevel("level-7"));
			um.verify(() -> UMGameAgent.failLevel("level-8"));
			um.verify(() -> UMGameAgent.use("bomb", 2, 10.0));
			um.verify(() -> UMGameAgent.buy("gold", 3, 1.5));
			um.verify(() -> UMGameAgent.bonus(5.0, 1));
			um.verify(() -> UMGameAgent.pay(0.99, 100.0, 2));
			um.verify(() -> UMGameAgent.pay(0.99, "gold", 3, 1.5, 2));
			// setTraceSleepTimeEnable forwards false.
			um.verify(() -> UMGameAgent.setTraceSleepTime(false));
		}
	}

	@Test
	public void adCallsReachAdManagerAndItsFailuresStayThere() {
		try (MockedStatic<AdManager> ads = mockStatic(AdManager.class);
				MockedStatic<SdkInitializer> full = mockStatic(SdkInitializer.class)) {
			SDK.onResume(activity);
			SDK.showMoreGames(activity);
			SDK.gamePause(activity);
			// Run so that any work posted to the main thread, such as the full-screen ad, has
			// happened before verifying.
			shadowOf(Looper.getMainLooper()).idle();
			ads.verify(() -> AdManager.onResume(activity, 3));
			ads.verify(() -> AdManager.showMoreGames(activity));
			full.verify(SdkInitializer::showFullScreenAd);

			// With AdManager throwing, getBannerSwitch answers false and onPause returns without
			// throwing.
			ads.when(AdManager::isBannerOn).thenThrow(new IllegalStateException("no banner"));
			ads.when(() -> AdManager.onPause(activity)).thenThrow(new IllegalStateException("no ads"));
			assertFalse(SDK.getBannerSwitch());
			SDK.onPause(activity);
		}
	}

	@Test
	public void shareSendsTheScoreThroughAChooser() {
		SDK.shareScoreInLevel(activity, "Ann", "1200", "7");
		// The chooser wraps an ACTION_SEND intent whose text carries the score.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("1200"));
	}
}
