// Stand-in for the ad SDK's share helper: shares the text through Android's ACTION_SEND chooser.
package game.shooter;

import android.app.Activity;
import android.content.Intent;

public class ShareHelper {
	public static void share(Activity activity, String text) {
		send(activity, text);
	}

	public static void share(Activity activity, String text, String imgUrl) {
		send(activity, text + " " + imgUrl);
	}

	public static void share(Activity activity, String userName, String score, String level) {
		send(activity, userName + ": " + score + " (level " + level + ")");
	}

	private static void send(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
