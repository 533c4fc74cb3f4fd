/*
 * Base Android activity for a libGDX game that owns one GameHelper and forwards lifecycle events
 * and activity results to it. The helper is created lazily by getGameHelper from the current
 * clientMode and autoSignIn, so both must be set before onCreate runs. onCreate then registers
 * this activity as the helper's listener. The signOut, showAlert, isSignedIn and getApiClient
 * wrappers delegate straight to the helper and assume onCreate has already run.
 */
package com.callevex.bubble.witch.bounce.saga;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.common.api.GoogleApiClient;

import app.game.shooter.GameHelper;

public abstract class BaseGameActivity extends AndroidApplication implements
		GameHelper.GameHelperListener {

	// The game helper object. This class is mainly a wrapper around this
	// object.
	protected GameHelper gameHelper;

	/**
	 * Passed to the GameHelper constructor; changing it after the helper exists has no effect.
	 */
	protected int clientMode = 1;

	protected boolean autoSignIn = false;

	protected BaseGameActivity(int clientmode) {
		setClientMode(clientmode);
	}

	protected BaseGameActivity() {

	}

	protected GoogleApiClient getApiClient() {
		return gameHelper.getApiClient();
	}

	/**
	 * Returns a GameHelper object.
	 * 
	 * @return The GameHelper object.
	 */
	public GameHelper getGameHelper() {
		if (gameHelper == null) {
			// clientMode and autoSignIn are read only here, when the helper is first created.
			gameHelper = new GameHelper(this, clientMode);
			gameHelper.setAutoSignIn(autoSignIn);
		}
		return gameHelper;
	}

	protected void signOut() {
		gameHelper.signOut();
	}

	protected void showAlert(String message) {
		gameHelper.createAlertDialog(message).show();
	}

	protected void setClientMode(int clientmode) {
		clientMode = clientmode;
	}

	protected boolean isSignedIn() {
		return gameHelper.isSignedIn();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		gameHelper.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts window features only before the content view is set, so this runs first
		// in onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		if (gameHelper == null){
			getGameHelper();
		}
		gameHelper.setListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebinds the helper to this activity each time the activity becomes visible.
		gameHelper.setActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		gameHelper.onStop();
	}

}
