/*
 * Opens a 480 by 800 window with GL20 enabled and runs BubbleShootSaga with this object as its
 * host. Each RequestHandler call is written to the libGDX log under the tag "RequestHandler".
 * isLoggedIn always answers false. The pending id is kept only in memory, so getPendingId returns
 * whatever setPendingId last stored.
 */
package com.callevex.bubble.witch.bounce.saga;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import app.game.shooter.RequestHandler;

/**
 * The desktop start: libGDX's desktop backend is the host, so its RequestHandler only logs
 * each call. The pending id (a daily reward) is the launch time until it is shown.
 */
public class DesktopLauncher implements RequestHandler {
	/**
	 * Whole seconds, to compare with the login times stored in seconds. GameHarness.atMenu sets it
	 * to -1 to start without a reward.
	 */
	long pendingId = System.currentTimeMillis() / 1000;

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 480;
		config.height = 800;
		config.useGL20 = true;
		// The same object is passed as the handler, so the game's host requests land on the
		// methods below.
		new LwjglApplication(new BubbleShootSaga(new DesktopLauncher()), config);
	}

	void log(String call) {
		Gdx.app.log("RequestHandler", call);
	}

	@Override
	public long getPendingId() {
		return pendingId;
	}

	@Override
	public void setLevelState(int state) {
		log("setLevelState " + state);
	}

	@Override
	public void setPendingId(long pending_id) {
		pendingId = pending_id;
	}

	@Override
	public boolean isLoggedIn() {
		return false;
	}

	@Override
	public void refreshSession() {
		log("refreshSession");
	}

	@Override
	public void submitScore(int score) {
		log("submitScore " + score);
	}

	@Override
	public void reportProgress(int maxLevel) {
		log("reportProgress " + maxLevel);
	}

	@Override
	public void loadAds() {
		log("loadAds");
	}

	@Override
	public void prepareMenu() {
		log("prepareMenu");
	}

	@Override
	public void showHelp() {
		log("showHelp");
	}

	@Override
	public void openShop() {
		log("openShop");
	}

	@Override
	public void handleRequest(int request) {
		log("handleRequest " + request);
	}

	@Override
	public void report(int event) {
		log("report " + event);
	}

	@Override
	public void flushReport() {
		log("flushReport");
	}

	@Override
	public void clearReport() {
		log("clearReport");
	}

	@Override
	public void onPauseClosed() {
		log("onPauseClosed");
	}
}
