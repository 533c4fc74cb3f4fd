/*
 * onCreate sets up the SDK, the billing helper and UMGameAgent, then starts libGDX with
 * BubbleShootSaga. Each activity lifecycle step is forwarded to the SDK: after the superclass on
 * create, start and resume, before it on pause, stop and destroy. Ad moments take two calls.
 * report only records the event code, and flushReport later shows, on the UI thread, the pause
 * screen or the game ad for the last code recorded. clearReport and onPauseClosed drop that code.
 */
package com.callevex.bubble.witch.bounce.saga;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.norladex.star.SDK;
import com.sdk.manager.util.IabHelper;
import com.umeng.analytics.game.UMGameAgent;

import app.game.shooter.RequestHandler;
import latest.adsproject.com.adsproject.StrtActivity;

/**
 * The Android start: hands the game to libGDX and answers its host requests. The game calls
 * them from the GL thread, so UI work is posted to the UI thread.
 */
public class MainActivity extends BaseGameActivity implements RequestHandler {

	// A pending daily reward: the launch time in epoch seconds, -1 once shown.
	private long pendingId = System.currentTimeMillis() / 1000;
	// The game moment whose ad is due: 1 pause, 2/3 level clear, 4 game over, 0 none.
	private volatile int pendingReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StrtActivity.context = this;
		StrtActivity.mHelper = new IabHelper();
		UMGameAgent.init(this);
		SDK.onCreate(this);
		// The game is given this activity, so its host requests come to the methods below.
		initialize(new BubbleShootSaga(this), false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDK.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDK.onResume(this);
	}

	@Override
	protected void onPause() {
		SDK.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		SDK.onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		SDK.onDestroy(this);
		super.onDestroy();
	}

	// SDK.exit calls this to leave the game.
	public static void onExitEvent() {
		Gdx.app.exit();
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	@Override
	public long getPendingId() {
		return pendingId;
	}

	@Override
	public void setPendingId(long pending_id) {
		pendingId = pending_id;
	}

	@Override
	public void setLevelState(int state) {
	}

	@Override
	public boolean isLoggedIn() {
		return isSignedIn();
	}

	@Override
	public void refreshSession() {
	}

	@Override
	public void submitScore(int score) {
		gameHelper.submitScore(score);
	}

	@Override
	public void reportProgress(int maxLevel) {
	}

	@Override
	public void loadAds() {
		// A stored isPremium flag in the "ads" preferences suppresses the banner. With no such
		// file or key, the default false lets the banner show.
		if (!getSharedPreferences("ads", 0).getBoolean("isPremium", false)) {
			SDK.showBanner(this);
		}
	}

	@Override
	public void prepareMenu() {
		SDK.hideBanner(this);
	}

	@Override
	public void showHelp() {
		SDK.exit(this, null);
	}

	@Override
	public void openShop() {
		runOnUiThread(new Runnable() {
			public void run() {
				new InAppBilling().onAdsFreeRequested();
			}
		});
	}

	@Override
	public void handleRequest(final int request) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Request 2 from a signed-in player opens the leaderboard. Every other case,
				// including request 2 while signed out, starts a sign-in.
				if (request == 2 && isSignedIn()) {
					gameHelper.showLeaderboard();
				} else {
					gameHelper.beginUserInitiatedSignIn();
				}
			}
		});
	}

	@Override
	public void report(int event) {
		// Only the latest event is kept, so a second report before flushReport replaces the first.
		// The field is volatile because it is written on the GL thread and read on the UI thread.
		pendingReport = event;
	}

	@Override
	public void flushReport() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The code is read when the runnable runs, not when flushReport was called, so a
				// clearReport in between means nothing is shown.
				if (pendingReport == 1) {
					SDK.gamePause(MainActivity.this);
				} else if (pendingReport > 1) {
					SDK.showGameAd(MainActivity.this, pendingReport);
				}
			}
		});
	}

	@Override
	public void clearReport() {
		pendingReport = 0;
	}

	@Override
	public void onPauseClosed() {
		// Closing the pause window drops the pending event, so a later flushReport shows nothing
		// for it.
		clearReport();
	}
}
