/*
 * Lowers the group by getSpan on every act. getSpan is zero while natural drop is off, the game is
 * paused or finished, or stopMoves was called and settle has not followed. Otherwise it reads
 * GameConfig.panelSpeeds at the current level and the speed column, times GameConfig.scale.
 * getOffset uses the same rule to predict where the next step leaves the panel.
 */
package app.game.shooter;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.callevex.bubble.witch.bounce.saga.GameScreen;

/**
 * Holds the board's bubbles. While play runs it descends a little every step, at the level's
 * speed for the zone GameScreen.scheduleBallpanel puts it in.
 */
public class BallsPanel extends Group {
	/**
	 * Height of all rows, set by GameScreen.initBallpanel; row 0 is at the top.
	 */
	public static int panelHeight;
	/**
	 * 0 fast, 1 normal, 2 slow: the column of GameConfig.panelSpeeds for the level.
	 */
	public int speed = 1;
	/**
	 * The flags are read on every getSpan call, so changing them in the game state takes effect on
	 * the next frame with no call to this class.
	 */
	GameScreen.GameState gameState;
	boolean stopped = false;

	public BallsPanel(GameScreen.GameState gameState) {
		this.gameState = gameState;
	}

	/**
	 * The panel's y on the stage, or where the next step will put it.
	 */
	public float getOffset(boolean nextStep) {
		return getY() - (nextStep ? getSpan() : 0);
	}

	/**
	 * The descent of the next step: 0 while the panel does not move.
	 */
	public float getSpan() {
		if (!gameState.NATURE_DROP || gameState.isGamePause || gameState.isFinished || stopped)
			return 0;
		return GameConfig.panelSpeeds[gameState.current_level][speed] * GameConfig.scale;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * Holds the panel where it is until settle.
	 */
	public void stopMoves() {
		stopped = true;
	}

	public void settle() {
		stopped = false;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		setY(getY() - getSpan());
	}
}
