/*
 * Runnable that logs, then passes the held activity and integer type to AdManager.showGameAd,
 * catching and discarding any exception.
 */
package com.norladex.star;

import android.app.Activity;

import app.game.shooter.AdLog;
import game.shooter.AdManager;

final class ShowGameAdTask implements Runnable {
	final Activity activity;
	final int type;
	
	ShowGameAdTask(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
	}
	public void run() {
		try {
			AdLog.log("Start Show Game Ad", "GameAd");
			AdManager.showGameAd(activity, type);
		} catch (Exception e) {
		}
	}
}
