// Stand-in for the ad SDK's logger: writes each entry to Android's log.
package app.game.shooter;

import android.util.Log;

public class AdLog {
	public static void log(String message, String kind) {
		Log.d("AdLog", kind + " " + message);
	}
}
