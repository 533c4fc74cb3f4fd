/*
 * Image button with an on and an off drawable. setToggled stores the flag and swaps the drawable
 * to match. A release over the button plays the select sound and runs clickAction when one is set.
 */
package app.game.shooter;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.callevex.bubble.witch.bounce.saga.Utilities;

public class ToggleButton extends Image {

    Drawable onDrawable;
    Drawable offDrawable;
    Action clickAction = null;

    boolean toggled = false; // off by default
    /**
     * Lets the anonymous listener reach this instance.
     */
    ToggleButton self = this;

    public ToggleButton(TextureAtlas.AtlasRegion onRegion, TextureAtlas.AtlasRegion offRegion) {
        this(new TextureRegionDrawable(onRegion),
                new TextureRegionDrawable(offRegion));
    }

    public ToggleButton(Drawable on, Drawable off) {
        // Starts on the on drawable. Only setToggled changes the drawable, and clicks never flip
        // toggled in the shown code.
        super(on);

        this.onDrawable = on;
        this.offDrawable = off;

        addListener(new ClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // x and y are local to this actor, so hit returns null when the pointer is
                // released outside its bounds, and the click is dropped.
                Actor actor = self.hit(x, y, true);
                if (actor == null) {
                    return;
                }

                if (clickAction != null) {
                    Utilities.playSound(GameAssets.sfxSelect);
                    self.addAction(clickAction);
                }
            }
        });
    }

    public void setClickAction(Action action) {
        clickAction = action;
    }

    public void setToggled(boolean bValue) {
        toggled = bValue;
        setDrawable(toggled ? onDrawable : offDrawable);
    }
}
