/*
 * Runs MainActivity under Robolectric and checks how it joins the libgdx game to the platform:
 * start-up hooks, banner switching, leaving from the menu, the ads-free purchase, sign-in and the
 * leaderboard, and full-screen ads at game moments. Activity methods hand work to the main looper,
 * so tests call idle() before asserting. Static mocks last only inside their try blocks.
 */
package com.callevex.bubble.witch.bounce.saga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.norladex.star.SDK;
import com.sdk.manager.controller.SdkInitializer;
import com.sdk.manager.util.IabHelper;
import com.sdk.manager.util.IabResult;
import com.sdk.manager.util.Purchase;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.game.shooter.GameHelper;
import game.shooter.AdManager;
import latest.adsproject.com.adsproject.StrtActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void start() {
		// Stops libgdx loading native libraries, which the JVM test run lacks, before the activity
		// builds the game.
		GdxNativesLoader.disableNativesLoading = true;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Holds the isPremium flag that purchases write and loadAds reads.
	 */
	private SharedPreferences ads() {
		return activity.getSharedPreferences("ads", 0);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsWithTheGameHandedToLibgdx() {
		try (MockedStatic<AdManager> ads = mockStatic(AdManager.class);
				MockedStatic<UMGameAgent> um = mockStatic(UMGameAgent.class)) {
			// Built inside the mocks so its start-up calls to AdManager and UMGameAgent are
			// recorded.
			MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertSame(started, Gdx.app);
			assertTrue(started.getApplicationListener() instanceof BubbleShootSaga);
			assertSame(started, BubbleShootSaga.myRequestHandler);
			assertSame(started, StrtActivity.context);
			um.verify(() -> UMGameAgent.init(started));
			ads.verify(() -> AdManager.onCreate(started));
			ads.verify(() -> AdManager.onResume(started, 3));
		}
	}

	@Test
	public void bannerShowsOnTheMapNotOnTheMenuAndNeverOncePremium() {
		// The banner is on for the map after loadAds, off for the menu, and stays off once
		// isPremium is set.
		activity.loadAds();
		idle();
		assertTrue(SDK.getBannerSwitch());
		activity.prepareMenu();
		idle();
		assertFalse(SDK.getBannerSwitch());
		ads().edit().putBoolean("isPremium", true).commit();
		activity.loadAds();
		idle();
		assertFalse(SDK.getBannerSwitch());
	}

	@Test
	public void backOnTheMenuLeavesTheGame() {
		activity.showHelp();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adsFreePurchaseAnswersUnpaid() {
		activity.openShop();
		idle();
		assertFalse(ads().getBoolean("isPremium", false));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void adsFreePurchasePaidByTheTestSavesPremiumWithItsToast() {
		StrtActivity.mHelper = mock(IabHelper.class);
		final String[] payload = { "elsewhere" };
		// The purchase finishes at once: the listener, argument 3, gets a result coded 0 and a
		// purchase for the requested SKU, argument 1, carrying the payload held in the array,
		// which lets the test change it between runs.
		doAnswer(call -> {
			((IabHelper.OnIabPurchaseFinishedListener) call.getArgument(3)).onIabPurchaseFinished(
					new IabResult(0, "paid"), new Purchase(call.getArgument(1), payload[0]));
			return null;
		}).when(StrtActivity.mHelper).launchPurchaseFlow(any(Activity.class), anyString(), anyInt(), any(), anyString());
		activity.openShop();
		idle();
		assertFalse("a foreign payload is refused", ads().getBoolean("isPremium", false));
		payload[0] = "goadsfree";
		activity.openShop();
		idle();
		assertTrue(ads().getBoolean("isPremium", false));
		assertEquals("Purchase Successful!! Restart game to remove ads", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInAndLeaderboardAndScore() {
		ShadowActivity shadow = shadowOf(activity);
		// Asking for the board while signed out starts sign-in; cancelling keeps the player out,
		// and the 300 submitted then never becomes the best.
		activity.handleRequest(2);
		Intent signIn = shadow.getNextStartedActivityForResult().intent;
		assertEquals(GameHelper.ACTION_SIGN_IN, signIn.getAction());
		shadow.receiveResult(signIn, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isLoggedIn());
		activity.submitScore(300);

		activity.handleRequest(1);
		signIn = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(signIn, Activity.RESULT_OK, null);
		assertTrue(activity.isLoggedIn());
		activity.submitScore(500);
		// Of 500 then 200 the board reports 500, so a lower score does not replace a higher one.
		activity.submitScore(200);
		activity.handleRequest(2);
		Intent board = shadow.getNextStartedActivity();
		assertEquals(GameHelper.ACTION_LEADERBOARD, board.getAction());
		assertEquals(500, board.getIntExtra("best", -1));
	}

	@Test
	public void gameMomentsShowTheirAdUnlessWithdrawnFirst() throws Exception {
		try (MockedStatic<SdkInitializer> full = mockStatic(SdkInitializer.class)) {
			// report and flushReport run off the main thread, as the game's render thread would
			// call them; join makes sure both ran before idle().
			fromGlThread(() -> {
				activity.report(1);
				activity.flushReport();
			});
			idle();
			full.verify(SdkInitializer::showFullScreenAd);

			fromGlThread(() -> {
				activity.report(4);
				activity.flushReport();
			});
			// clearReport withdraws the pending 4, and onPauseClosed comes before idle(); the
			// repeated verify still expects one showFullScreenAd in total, so neither later report
			// showed an ad.
			activity.clearReport();
			fromGlThread(() -> {
				activity.report(1);
				activity.flushReport();
			});
			activity.onPauseClosed();
			idle();
			full.verify(SdkInitializer::showFullScreenAd);
			assertTrue(ShadowLog.getLogsForTag("mafia").stream().noneMatch(l -> l.msg.contains("showGameAd")));

			fromGlThread(() -> {
				activity.report(3);
				activity.flushReport();
			});
			idle();
			assertTrue(ShadowLog.getLogsForTag("mafia").stream().anyMatch(l -> l.msg.contains("showGameAd with 2 params")));
		}
	}

	private static void fromGlThread(Runnable r) throws InterruptedException {
		Thread t = new Thread(r);
		t.start();
		t.join();
	}
}
