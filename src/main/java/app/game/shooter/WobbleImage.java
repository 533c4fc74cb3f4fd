/*
 * Image that drifts in a small circle around an anchor point and can pulse its width, running a
 * click action on release. setAnchor fixes the centre of the circle and derives the radius from
 * the current width. act then recomputes the position from that anchor each frame.
 */
package app.game.shooter;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.callevex.bubble.witch.bounce.saga.Utilities;

public class WobbleImage extends Image {

    private float posX;
    private float posY;
    private float wobbleRadius;
    private Action clickAction = null;
    private float radiusScale = 0.05F;
    /**
     * Random starting angle in [0, 1) radians, so several images do not move in step.
     */
    private float phase = MathUtils.random(1f);
    private boolean pulsing = false;

    /**
     * Recomputes the radius through setAnchor and keeps the current anchor.
     */
    public void setRadiusScale(float scale) {
        radiusScale = scale;
        setAnchor(this.posX, this.posY);
    }

    TextureRegionDrawable drawable;

    public WobbleImage(TextureRegion region) {
        super(region);
        drawable = new TextureRegionDrawable(region);
        Utilities.setCenterOrigin(this);

        addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                if (clickAction != null) {
                    // Unlike the other buttons, this plays no sound.
                    WobbleImage.this.addAction(clickAction);
                }
            }
        });
    }

    public void setAnchor(float posX, float posY) {
        super.setPosition(posX, posY);
        // The radius comes from the width at call time, so width 100 with scale 0.05 gives 5. Call
        // this after the size is final.
        wobbleRadius = getWidth() * radiusScale;
        this.posX = posX;
        this.posY = posY;
    }

    public void setPulsing(boolean pulsing) {
        this.pulsing = pulsing;

        // Turning pulsing off restores scale 1 on both axes, since act stops updating it.
        if (!this.pulsing) {
            setScale(1.0f);
        }
    }

    @Override
    public void act(float delta) {
        // Actions run before the wobble, so any position they set is replaced below; move the
        // image through setAnchor instead.
        super.act(delta);

        phase += delta;

        // One full circle takes 2π seconds, about 6.3 s. At phase 0 the image sits one radius
        // above the anchor.
        setPosition(posX + wobbleRadius * MathUtils.sin(phase),
                posY + wobbleRadius * MathUtils.cos(phase));

        if (pulsing) {
            // Only the x scale pulses, between 0.98 and 1.02.
            setScale(1.0f + 0.02f * MathUtils.sin(phase), 1.0f);
        }
    }
}
