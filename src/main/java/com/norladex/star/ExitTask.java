/*
 * Runnable that logs and forwards an exit request, with its activity and exit listener, to
 * AdManager.exit. Any exception thrown there is caught and dropped.
 */
package com.norladex.star;

import android.app.Activity;

import com.norladex.star.ads.dialog.listener.OnExitListener;

import app.game.shooter.AdLog;
import game.shooter.AdManager;

final class ExitTask implements Runnable {
	final Activity activity;
	
	final OnExitListener listener;
	
	ExitTask(Activity activity,OnExitListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	public void run() {
		try {
			AdLog.log("exit", "function called:");
			AdManager.exit(activity,listener);
		} catch (Exception e) {
		}
	}
}
