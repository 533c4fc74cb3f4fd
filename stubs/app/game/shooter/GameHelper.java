// Stand-in for the games sign-in helper: never signed in unless a sign-in is asked for and its result comes back RESULT_OK.
package app.game.shooter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public static final String ACTION_SIGN_IN = "app.game.shooter.SIGN_IN";
	public static final String ACTION_LEADERBOARD = "app.game.shooter.LEADERBOARD";
	public static final int RC_SIGN_IN = 9001;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private Activity activity;
	private GameHelperListener listener;
	private boolean signedIn;
	private int bestScore;

	public GameHelper(Activity activity, int clientMode) {
		this.activity = activity;
	}

	/**
	 * Always null in this stub, while the real helper returns the GoogleApiClient it built during
	 * setup.
	 */
	public GoogleApiClient getApiClient() {
		return null;
	}

	public void setAutoSignIn(boolean autoSignIn) {
	}

	public void setListener(GameHelperListener listener) {
		this.listener = listener;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing here; the real helper disconnects its client.
	 */
	public void onStop() {
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void signOut() {
		signedIn = false;
	}

	public Dialog createAlertDialog(String message) {
		return new AlertDialog.Builder(activity).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	public void beginUserInitiatedSignIn() {
		if (signedIn) {
			listener.onSignInSucceeded();
			return;
		}
		try {
			activity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
		} catch (ActivityNotFoundException e) {
			listener.onSignInFailed();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		signedIn = resultCode == Activity.RESULT_OK;
		if (signedIn) {
			listener.onSignInSucceeded();
		} else {
			listener.onSignInFailed();
		}
	}

	public void submitScore(int score) {
		if (signedIn) {
			bestScore = Math.max(bestScore, score);
		}
	}

	public void showLeaderboard() {
		activity.startActivity(new Intent(ACTION_LEADERBOARD).putExtra("best", bestScore));
	}
}
