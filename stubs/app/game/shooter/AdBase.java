// Stand-in for the ad network's ad type that its listeners are handed.
package app.game.shooter;

public interface AdBase {
}
