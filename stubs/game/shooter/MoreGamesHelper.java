// Stand-in for the ad SDK's more-games helper: there is no more-games feed here.
package game.shooter;

public class MoreGamesHelper {
	public static boolean hasMoreGames() {
		return false;
	}
}
