/*
 * Runnable that logs, then asks AdManager to show the game-ad popup for the held activity,
 * swallowing any exception.
 */
package com.norladex.star;

import android.app.Activity;

import app.game.shooter.AdLog;
import game.shooter.AdManager;

final class ShowGameAdPopupTask implements Runnable {
	final Activity activity;
	
	ShowGameAdPopupTask(Activity activity) {
		this.activity = activity;
	}
	public void run() {
		try {
			AdLog.log("showGameAd", "function called:");
			AdManager.showGameAdPopup(activity);
		} catch (Exception e) {
		}
	}
}
