/*
 * Image that plays a frame Animation by itself. Each draw paints the current drawable, then,
 * unless paused, advances the state time by the frame delta and swaps in that time's key frame, so
 * the change shows on the next draw. reset goes back to the first frame, and the play mode starts
 * as looping.
 */
package app.game.shooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SpinPointer extends Image {
	Animation animation;
	float stateTime;
	TextureRegionDrawable firstFrame;
	boolean paused = false;
	public SpinPointer(float frameDuration,TextureRegion ... keyframes) {
		animation = new Animation(frameDuration,keyframes);
		stateTime = 0.f;
		// keyframes needs at least one region; the first sets the starting look and size.
		init(keyframes[0]);
	}
	private void init(TextureRegion region){
		// This Image is used only to get the region's width and height.
		Image image = new Image(region);
		firstFrame = new TextureRegionDrawable(region);
		setDrawable(firstFrame);
		setSize(image.getWidth(), image.getHeight());
		setPlayMode(Animation.LOOP);
	}
	public void reset(){
		stateTime = 0.f;
		setDrawable(firstFrame);
	}
	public void setPlayMode(int mode){
		animation.setPlayMode(mode);
	}
	public void setPaused(boolean b){
		paused = b;
	}
	public boolean isFinished(){
		return animation.isAnimationFinished(stateTime);
	}
	public boolean isPaused(){
		return paused;
	}
	public void draw(SpriteBatch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
		if(!paused){
			stateTime += Gdx.graphics.getDeltaTime();
			setDrawable(new TextureRegionDrawable(animation.getKeyFrame(stateTime)));
		}
	}
	@Override
	public void setSize(float width, float height) {
		setWidth(width);
		setHeight(height);
	}
}
