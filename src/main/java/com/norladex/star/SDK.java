/*
 * Static facade the game calls for ads, analytics, sharing and lifecycle hooks. Ad and lifecycle
 * calls go to AdManager, and many of them sit in try blocks that discard any exception. Analytics
 * calls pass straight through to UMGameAgent, and sharing calls go to ShareHelper. Calls that
 * touch banner views or the more-games screen are handed to runOnUiThread, so they may finish
 * after the method returns. The class keeps no fields, so every call depends only on its arguments
 * and the helpers it calls.
 */
package com.norladex.star;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.callevex.bubble.witch.bounce.saga.MainActivity;
import com.sdk.manager.controller.SdkInitializer;
import com.norladex.star.ads.AdBannerType;
import com.norladex.star.ads.dialog.listener.OnExitListener;
import com.umeng.analytics.game.UMGameAgent;

import app.game.shooter.AdLog;
import game.shooter.AdManager;
import game.shooter.MoreGamesHelper;
import game.shooter.ShareHelper;

public class SDK {

	/**
	 * The request is posted to the UI thread. The Runnable captures activity2 and the final
	 * bannerType, and any exception from AdManager is discarded there, so a failed request gives
	 * the caller no sign.
	 */
	public static void adRequestBanner(Activity activity,final AdBannerType bannerType) {
		SDK.showLog("adRequestBanner");
		final Activity activity2 = activity;
		activity.runOnUiThread(new Runnable() {
		    public void run() {
				try {
					AdLog.log("adRequestBanner", "function called:");
					AdManager.requestBanner(activity2,bannerType);

				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Analytics pass-through that logs the method name, then records the coin amount and its
	 * source code with UMGameAgent.
	 */
	public static void bonus(double coin, int source) {
		SDK.showLog("bonus");
		UMGameAgent.bonus(coin, source);
	}

	public static void buy(String item, int amount, double price) {
		SDK.showLog("static buy");
		UMGameAgent.buy(item, amount, price);
	}

	/**
	 * Not wrapped in try, so an exception from MoreGamesHelper reaches the caller.
	 */
	public static boolean canShowMoreGames() {
		SDK.showLog("canShowMoreGames");
		return MoreGamesHelper.hasMoreGames();
	}

	/**
	 * Hands exit handling to the static MainActivity.onExitEvent. The activity passed in must be a
	 * MainActivity, or the cast throws ClassCastException.
	 */
	public static void exit(Activity activity,OnExitListener listener) {
			MainActivity mainActivity = (MainActivity)activity;
			MainActivity.onExitEvent();
	}


	/**
	 * Forwards to AdManager.exitExtra; exceptions are swallowed, so the caller never sees a
	 * failure.
	 */
	public static void exitExtra() {
		SDK.showLog("exit exitExtra");
		try {
			AdLog.log("exitExtra", "function called:");
			AdManager.exitExtra();
		} catch (Exception e) {
		}
	}

	public static void failLevel(String level) {
		SDK.showLog("failLevel");
		UMGameAgent.failLevel(level);
	}

	public static void finishLevel(String level) {
		SDK.showLog("finishLevel");
		UMGameAgent.finishLevel(level);
	}

	/**
	 * Writes only a log line and makes no ad or analytics call.
	 */
	public static void gameAgain(Activity activity) {
		SDK.showLog("gameAgain");
   
	}

	/**
	 * Shows a full-screen ad through SdkInitializer directly on the calling thread, not through
	 * runOnUiThread.
	 */
	public static void gamePause(Activity activity) {
		SDK.showLog("gamePause");

		SdkInitializer.showFullScreenAd();
	}

	/**
	 * Returns what AdManager reports, or null if that call throws, so callers must handle null.
	 */
	public static GameApplication getApplication() {
		GameApplication gameApplication = null;
		try {
			AdLog.log("getApplication", "function called:");
			gameApplication = AdManager.getApplication();
		} catch (Exception e) {
		}
		return gameApplication;
	}

	/**
	 * Defaults to false, so a failing AdManager query reads as banner off.
	 */
	public static boolean getBannerSwitch() {
		SDK.showLog("getBannerSwitch");
		boolean bannerOn = false;
		try {
			AdLog.log("getBannerSwitch", "function called:");
			bannerOn = AdManager.isBannerOn();
		} catch (Exception e) {
		}
		return bannerOn;
	}

	/**
	 * Posted to the UI thread, or run at once if already on it, so hiding may complete after this
	 * method returns.
	 */
	public static void hideBanner(Activity activity) {
		SDK.showLog("hideBanner");
		
		activity.runOnUiThread(new Runnable() {
		    public void run() {
				try {
					AdLog.log("hideBanner", "function called:");
					AdManager.hideBanner();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * AdManager is initialised before logging, so the log line appears only when init did not
	 * throw.
	 */
	public static void initForActivitys() {
		try {
			AdManager.init();
			AdLog.log("init", "function called:");
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike the guarded calls here, this and isVideoAdAvailable let AdManager exceptions reach
	 * the caller.
	 */
	public static boolean isSmallScreen() {
		return AdManager.isSmallScreen();
	}



	public static boolean isVideoAdAvailable() {
		return AdManager.isVideoAdAvailable();
	}

	/**
	 * Returns false when AdManager throws, so the back press is then reported as not handled.
	 */
	public static boolean onBackPressed() {
		boolean handled = false;
		try {
			AdLog.log("onBackPressed", "function called:");
			handled = AdManager.onBackPressed();
		} catch (Exception e) {
		}
		return handled;
	}

	/**
	 * This and the lifecycle hooks below call AdManager first and write the log line only if that
	 * call returned normally.
	 */
	public static void onCreate(Activity activity) {
		try {
			AdManager.onCreate(activity);
			AdLog.log("onCreate", "function called:");
		} catch (Exception e) {
		}
	}

	public static void onDestroy(Activity activity) {
		try {
			AdManager.onDestroy(activity);
			AdLog.log("onDestroy", "function called:");
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike onDestroy, this is not guarded, so an exception from AdManager propagates and skips
	 * the log line.
	 */
	public static void onDestroyForActivitys(Activity activity) {
		AdManager.onDestroyForActivitys(activity);
		AdLog.log("onDestroyForActivitys", "function called:");
	}
	
	public static void onPause(Activity activity) {
		try {
			AdManager.onPause(activity);
			AdLog.log("onPause", "function called:");
		} catch (Exception e) {
		}
	}

	
	/**
	 * Passes resume type 3 by default; the two-argument overload lets the caller pick the type.
	 */
	public static void onResume(Activity activity) {
		try {
			AdManager.onResume(activity, 3);
			AdLog.log("onResume", "function called:");
		} catch (Exception e) {
		}
	}
	
	public static void onResume(Activity activity,int type) {
		try {
			AdManager.onResume(activity,type);
			AdLog.log("onResume", "function called:");
		} catch (Exception e) {
		}
	}

	public static void onStart(Activity activity) {
		try {
			AdManager.onStart(activity);
			AdLog.log("onStart", "function called:");

		} catch (Exception e) {

		}
	}

	public static void onStop(Activity activity) {
		try {
			AdManager.onStop(activity);
			AdLog.log("onStop", "function called:");
		} catch (Exception e) {
		}
	}

	/**
	 * Both pay overloads pass straight to UMGameAgent with no logging and no exception guard.
	 */
	public static void pay(double cash, double coin, int source) {
		UMGameAgent.pay(cash, coin, source);
	}

	public static void pay(double cash, String item, int amount, double price, int source) {
		UMGameAgent.pay(cash, item, amount, price, source);
	}


	/**
	 * The layout params are captured and applied on the UI thread, since Android views may only be
	 * changed there.
	 */
	public static void setBannerPosition(Activity activity,final RelativeLayout.LayoutParams params) {		
		activity.runOnUiThread(new Runnable() {
		    public void run() {
				try {
					AdLog.log("changePosition", "function called:");
					AdManager.setBannerPosition(params);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * The flag is applied before the log line, which carries its value in the message text.
	 */
	public static void setSmallBanner(boolean small) {
		AdManager.setSmallBanner(small);
		AdLog.log("setSmallBanner:" + small, "function called:");
	}

	public static void setStickeeZPosition(int position) {
		AdManager.setStickeeZPosition(position);
	}
	public static void setTraceSleepTimeEnable() {
		UMGameAgent.setTraceSleepTime(false);
	}

	/**
	 * The three share methods log under the same "share" label and differ only in which
	 * ShareHelper overload they call.
	 */
	public static void share(Activity activity,String text, String imgUrl) {
		AdLog.log("share", "function called:");
		ShareHelper.share(activity, text, imgUrl);
	}

	public static void shareFinishGame(Activity activity,String text) {
		AdLog.log("share", "function called:");
		ShareHelper.share(activity, text);
	}

	public static void shareScoreInLevel(Activity activity,String userName,String score, String level) {
		AdLog.log("share", "function called:");
		ShareHelper.share(activity, userName, score, level);
	}

	public static void showBanner(Activity activity) {
		SDK.showLog("showBanner");
		
		activity.runOnUiThread(new Runnable() {
		    public void run() {
				try {
					AdLog.log("showBanner", "function called:");
					AdManager.showBanner();
				} catch (Exception e) {
				}
			}
		});

		
		
	}

	/**
	 * Only writes an info log and requests no ad, unlike ShowFullScreenTask, which calls
	 * AdManager.showFullScreen.
	 */
	public static void showFullScreen(Activity activity) {
		Log.i("mafia","log is here showFullScreen");
	}

	/**
	 * Shared info logger used by many methods here, always under the same tag.
	 */
	public static void showLog(String message) {
		Log.i("mafia", message);
	}

	/**
	 * Both showGameAd overloads only log a line and make no AdManager call.
	 */
	public static void showGameAd(Activity activity) {
		Log.i("mafia","log is here showGameAd");
	}

	public static void showGameAd(Activity activity, int type) {
		Log.i("mafia","log is here showGameAd with 2 params");
	}


	/**
	 * Posted to the UI thread like the banner calls, with any exception discarded.
	 */
	public static void showMoreGames(Activity activity) {
		final Activity activity2 = activity;
		activity.runOnUiThread(new Runnable() {
		    public void run() {
				try {
					AdLog.log("showMoreGames", "function called:");
					AdManager.showMoreGames(activity2);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread, with no runOnUiThread and no try block.
	 */
	public static void showStickeeZ(Activity activity) {
		AdManager.showStickeeZ(activity);
	}

	public static void showVideoAd() {
		AdManager.showVideoAd();
	}

	public static void startLevel(String level) {
		SDK.showLog("startLevel");
		UMGameAgent.startLevel(level);
	}

	public static void use(String item, int amount, double price) {
		SDK.showLog("use");
		UMGameAgent.use(item, amount, price);
	}
}
