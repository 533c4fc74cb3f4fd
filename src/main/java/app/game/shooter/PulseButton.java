/*
 * Image button that, when bouncing is requested, hops up and down forever in a damped three-hop
 * cycle. On release it plays a select sound and runs its click action if one is set. setRegion
 * must run first in the constructor, because the hop height is a fraction of the size it sets.
 */
package app.game.shooter;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.callevex.bubble.witch.bounce.saga.Utilities;

public class PulseButton extends Group {

    private Image image;

    private Action clickAction = null;
    /**
     * Hop height as a fraction of the button's height.
     */
    private float bounceScale = 0.15F;
    private float bounceDuration = 0.5F;

    public PulseButton(TextureRegion region, boolean bouncing) {

        setRegion(region);

        if (bouncing) {

            // With a height of 100 the three hops rise 15, 7.5 and 3 units.
            float distance = bounceScale * getHeight();

            MoveByAction riseAction = Actions.moveBy(0, distance, bounceDuration, Interpolation.sineOut);
            MoveByAction fallAction = Actions.moveBy(0, -distance, bounceDuration, Interpolation.sineIn);
            MoveByAction halfRiseAction = Actions.moveBy(0, distance * 0.5f, bounceDuration / 2, Interpolation.sineOut);
            MoveByAction halfFallAction = Actions.moveBy(0, -distance * 0.5f, bounceDuration / 2, Interpolation.sineIn);
            MoveByAction fifthRiseAction = Actions.moveBy(0, distance * 0.2f, bounceDuration / 3, Interpolation.sineOut);
            MoveByAction fifthFallAction = Actions.moveBy(0, -distance * 0.2f, bounceDuration / 3, Interpolation.sineIn);

            // The rises and falls cancel, so each pass ends where it began and repeating it
            // forever never drifts. One pass takes 0.5+0.5+0.25+0.25+1/6+1/6, about 1.83 seconds.
            SequenceAction sequence = new SequenceAction();

            sequence.addAction(riseAction);
            sequence.addAction(fallAction);
            sequence.addAction(halfRiseAction);
            sequence.addAction(halfFallAction);
            sequence.addAction(fifthRiseAction);
            sequence.addAction(fifthFallAction);

            // The moves are relative, so a later setPosition shifts the whole bounce.
            addAction(Actions.forever(sequence));
        }

        addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Returning true claims the touch, so touchUp is delivered to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                if (clickAction != null) {
                    Utilities.playSound(GameAssets.sfxSelect);
                    PulseButton.this.addAction(clickAction);
                }
            }
        });
    }

    /**
     * Each call adds another Image child on top of any earlier ones. It then sizes the group to
     * the new image and centres the origin, so scaling and rotation pivot on the middle.
     */
    public void setRegion(TextureRegion region) {
        image = new Image(new TextureRegionDrawable(region));
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
    }
}
