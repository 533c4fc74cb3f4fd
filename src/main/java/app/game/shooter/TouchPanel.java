/*
 * Group wrapping one Image that behaves like a button. Pressing shows the pressed region, and
 * dragging off and back toggles between pressed and up. Releasing over the image plays the menu
 * sound and, if set, queues the onClick Action on the inner image. While disabled is true, touches
 * are still claimed but change nothing.
 */
package app.game.shooter;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.callevex.bubble.witch.bounce.saga.Utilities;

public class TouchPanel extends Group {
	Image image;
	TextureRegionDrawable upDrawable,pressedDrawable,normalDrawable;
	boolean disabled = false;
	Action onClick;
	public TouchPanel(AtlasRegion normal, AtlasRegion pressed) {
		pressedDrawable = new TextureRegionDrawable(pressed);
		normalDrawable = new TextureRegionDrawable(normal);
		init(normal);
	}

	/**
	 * Takes an array of frames: index 0 is the normal look and index 1 the pressed look, so at
	 * least two entries are needed.
	 */
	public TouchPanel(AtlasRegion ... atlasRegion) {
		this(atlasRegion[0],atlasRegion[1]);
	}
	private void init(TextureRegion region){
		upDrawable = new TextureRegionDrawable(region);
		image = new Image(region);
		// The group takes the image's size so that hits on the group line up with the image.
		setSize(image.getWidth(), image.getHeight());
		addActor(image);
		addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent evt,
					float x, float y, int pointer, int button) {
				super.touchDown(evt, x, y, pointer, button);
				if(!disabled)
				image.setDrawable(pressedDrawable);
				return true;
			}
			@Override
			public void touchDragged(InputEvent evt, float x, float y, int pointer) {
				super.touchDragged(evt, x, y, pointer);
				if(disabled)
					return;
				// Listener coordinates are local to the group, and the image sits at its origin,
				// so they can be tested on the image directly.
				if(image.hit(x, y, true) != null){
					image.setDrawable(pressedDrawable);
				}
				else{
					image.setDrawable(upDrawable);
				}
			}
			@Override
			public void touchUp(InputEvent evt,
					float x, float y, int pointer, int button){
				super.touchUp(evt, x, y, pointer, button);
				if(disabled)
					return;
				if(image.hit(x, y, true)!= null){
					Utilities.playSound(GameAssets.sfxMenu);
					if(onClick != null)
					image.addAction(onClick);
				}
				image.setDrawable(upDrawable);
			}
		});
	}
	public void setOnClick(Action action){
		onClick = action;
	}
}
