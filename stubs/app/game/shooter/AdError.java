// Stand-in for the ad network's error that a failed load hands its listener.
package app.game.shooter;

public class AdError {
	private final String message;

	public AdError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
