// Stand-in for the ad network's banner view: there is no ad network here, so every load fails.
package app.game.shooter;

import android.app.Activity;
import android.view.View;

public class BannerAd extends View implements AdBase {
	private BannerAdListener listener;

	public BannerAd(Activity activity) {
		super(activity);
	}

	public void setAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			listener.onFailedToReceiveAd(this, new AdError("no ad network"));
		}
	}
}
