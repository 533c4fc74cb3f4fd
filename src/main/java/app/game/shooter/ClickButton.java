/*
 * Image that acts as a push button. A touch listener swaps between the up and down drawables as
 * the finger presses, slides off and slides back on. On release over the button it plays the
 * select sound and queues the click Action on the hit target. The look and the action both depend
 * on the enabled flag.
 */
package app.game.shooter;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.callevex.bubble.witch.bounce.saga.Utilities;

public class ClickButton extends Image{
	Drawable upDrawable;
	Drawable downDrawable;
	Action action = null;
	boolean enabled = true;
	/**
	 * The actor used for hit tests and for running the click Action; it starts as this button.
	 */
	ClickButton hitTarget = this;
	public ClickButton(AtlasRegion region){
		this(new TextureRegionDrawable(region),new TextureRegionDrawable(region));
	}
	public ClickButton(AtlasRegion region,AtlasRegion downRegion){
		this(new TextureRegionDrawable(region),new TextureRegionDrawable(downRegion));
	}
	public ClickButton(Drawable normal,Drawable down) {
		super(normal);
		upDrawable = normal;
		downDrawable = down;
		this.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent evt,
					float x, float y, int pointer, int button) {
				super.touchDown(evt, x, y, pointer, button);
				if(enabled)
					setDrawable(downDrawable);
				// Returning true claims the touch, so this listener also gets the drag and release
				// events for it.
				return true;
			}
			@Override
			public void touchDragged(InputEvent evt, float x, float y, int pointer) {
				super.touchDragged(evt, x, y, pointer);
				if(!enabled)
					return;
				if(hitTarget.hit(x, y, true) != null){
					setDrawable(downDrawable);
				}
				else{
					setDrawable(upDrawable);
				}
			}
			@Override
			public void touchUp(InputEvent evt,
					float x, float y, int pointer, int button){
				super.touchUp(evt, x, y, pointer, button);
				if(!enabled)
					return;
				// x and y are local to the button, so releasing after dragging off it cancels the
				// click.
				if(hitTarget.hit(x, y, true)!= null && action != null){
					Utilities.playSound(GameAssets.sfxSelect);
					hitTarget.addAction(action);
				}
				setDrawable(upDrawable);
			}
		});
	}
	/**
	 * Used when an array of frames is passed: index 0 is the up look and index 1 the pressed look,
	 * so at least two entries are needed.
	 */
	public ClickButton(AtlasRegion ... atlasRegions) {
		this(new TextureRegionDrawable(atlasRegions[0]),new TextureRegionDrawable(atlasRegions[1]));
	}
	
	public void setOnClick(Action a){
		action = a;
	}
}
