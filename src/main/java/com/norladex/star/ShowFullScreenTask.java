/*
 * Runnable that logs, then asks AdManager to show a full-screen ad for the held activity,
 * swallowing any exception.
 */
package com.norladex.star;

import android.app.Activity;

import app.game.shooter.AdLog;
import game.shooter.AdManager;

final class ShowFullScreenTask implements Runnable {
	final Activity activity;
	
	ShowFullScreenTask(Activity activity) {
		this.activity = activity;
	}
	public void run() {
		try {
			AdLog.log("showFullScreen", "function called:");
			AdManager.showFullScreen(activity);
		} catch (Exception e) {
		}
	}
}
