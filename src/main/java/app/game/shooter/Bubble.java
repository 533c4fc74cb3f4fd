/*
 * Puts a bubble on a board cell through place or setBoardCell, or moves it each act by the
 * velocity launch gave it, bouncing off the side walls. The type picks the region from
 * GameAssets.ballRegions by its decimal text, and setType swaps both together. copy makes a new
 * bubble that is never launched, with the same type, row parity, position and alpha but not the
 * cell, the flags or the velocity.
 */
package app.game.shooter;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.callevex.bubble.witch.bounce.saga.GameScreen;
import com.callevex.bubble.witch.bounce.saga.Utilities;

/**
 * One bubble: on the board (a child of BallsPanel, in panel coordinates) or the shooter's current
 * and flying bubble (children of ShooterGroup). Its region is GameAssets.ballRegions[type].
 */
public class Bubble extends Image {
	public int type;
	public int col, row;
	public boolean evenRow;
	public boolean marked = false;
	public boolean removed = false;
	boolean flying = false;
	/**
	 * Velocity per step, set by launch; a bubble that was never launched stays still.
	 */
	float vx = 0, vy = 0;

	public Bubble(int type) {
		this(type, true);
	}

	public Bubble(int type, boolean evenRow) {
		// The map key is the type as decimal text, so type 3 looks up "3".
		super(GameAssets.ballRegions.get("" + type));
		this.type = type;
		this.evenRow = evenRow;
		setSize(GameScreen.ballWidth, GameScreen.ballHeight);
		Utilities.setCenterOrigin(this);
	}

	public float centerX() {
		return getX() + getWidth() / 2;
	}

	public float centerY() {
		return getY() + getHeight() / 2;
	}

	/**
	 * The centre after the next step.
	 */
	public float getTargetX() {
		return centerX() + vx;
	}

	public float getTargetY() {
		return centerY() + vy;
	}

	public void setCell(int col, int row) {
		this.col = col;
		this.row = row;
	}

	/**
	 * Centres the bubble in its slot. Slots start at the side margin and are slotWidth apart, odd
	 * rows half a slot further right; row bands are slotHeight high from the panel top down.
	 * GameScreen.collision_check maps a centre back to the same cell.
	 */
	public void setBoardCell(int col, int row) {
		// Worked example with slotWidth 46, column 2 on an odd row: margin + 92 + 23 for the
		// odd-row shift + 23 to reach the slot centre = margin + 138.
		float x = GameConfig.sideMargin * GameConfig.scale + col * GameScreen.slotWidth + (evenRow ? 0 : GameScreen.slotWidth / 2) + GameScreen.slotWidth / 2f;
		// y counts down from panelHeight, so row 0's centre is half a slotHeight below the top and
		// each later row is one slotHeight lower.
		float y = BallsPanel.panelHeight - (row + 1) * GameScreen.slotHeight + GameScreen.slotHeight / 2f;
		// setPosition takes the lower-left corner, so half the size is taken off the centre.
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}

	public void place(int col, int row, boolean evenRow) {
		// evenRow is set first because setBoardCell reads it for the half-slot shift.
		this.evenRow = evenRow;
		setCell(col, row);
		setBoardCell(col, row);
	}

	public Bubble copy() {
		Bubble bubble = new Bubble(type, evenRow);
		bubble.setPosition(getX(), getY());
		bubble.getColor().a = getColor().a;
		return bubble;
	}

	public void setType(int type) {
		this.type = type;
		setDrawable(new TextureRegionDrawable(GameAssets.ballRegions.get("" + type)));
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public void launch(float vx, float vy) {
		this.vx = vx;
		this.vy = vy;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// A bubble with zero velocity skips both the move and the wall checks, so bubbles placed
		// on the board never bounce.
		if (vx == 0 && vy == 0)
			return;
		translate(vx, vy);
		// The side walls are the aim guide's: the bubble's left edge stays between leftWallX and
		// rightWallX - slotWidth, and is mirrored back in when it passes one.
		float right = GameConfig.rightWallX - GameScreen.slotWidth;
		if (getX() < GameConfig.leftWallX) {
			// Mirrors the overshoot: a left edge at leftWallX - 5 lands at leftWallX + 5. The
			// horizontal velocity flips so that later steps head back inward.
			setX(GameConfig.leftWallX * 2 - getX());
			vx = -vx;
			Utilities.playSound(GameAssets.sfxRebound);
		} else if (getX() > right) {
			setX(right * 2 - getX());
			vx = -vx;
			Utilities.playSound(GameAssets.sfxRebound);
		}
	}
}
