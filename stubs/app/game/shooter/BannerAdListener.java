// Stand-in for the ad network's banner listener.
package app.game.shooter;

public interface BannerAdListener {
	void onReceiveAd(AdBase ad);

	void onFailedToReceiveAd(AdBase ad, AdError error);

	void onDismissScreen(AdBase ad);
}
