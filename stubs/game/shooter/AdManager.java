// Stand-in for the ad SDK's AdManager: there is no ad network here; it only keeps whether the banner is shown.
package game.shooter;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.norladex.star.BaseApplication;
import com.norladex.star.GameApplication;
import com.norladex.star.ads.AdBannerType;
import com.norladex.star.ads.dialog.listener.OnExitListener;

public class AdManager {
	private static boolean bannerOn;

	public static void init() {
	}

	public static GameApplication getApplication() {
		return (GameApplication) BaseApplication.getInstance();
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity, int type) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onDestroyForActivitys(Activity activity) {
	}

	public static boolean onBackPressed() {
		return false;
	}

	public static void requestBanner(Activity activity, AdBannerType type) {
	}

	public static void showBanner() {
		bannerOn = true;
	}

	public static void hideBanner() {
		bannerOn = false;
	}

	public static boolean isBannerOn() {
		return bannerOn;
	}

	public static void setBannerPosition(RelativeLayout.LayoutParams params) {
	}

	public static void setSmallBanner(boolean small) {
	}

	public static boolean isSmallScreen() {
		return false;
	}

	public static void setStickeeZPosition(int position) {
	}

	public static void showStickeeZ(Activity activity) {
	}

	public static boolean isVideoAdAvailable() {
		return false;
	}

	public static void showVideoAd() {
	}

	public static void showFullScreen(Activity activity) {
	}

	public static void showGameAd(Activity activity, int type) {
	}

	public static void showGameAdPopup(Activity activity) {
	}

	public static void showMoreGames(Activity activity) {
	}

	public static void exit(Activity activity, OnExitListener listener) {
	}

	public static void exitExtra() {
	}
}
