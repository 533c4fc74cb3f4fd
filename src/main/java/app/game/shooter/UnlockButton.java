/*
 * A buy button image that switches between normal, pressed and purchased frames from
 * GameAssets.buyButtonFrames. On release over the button it takes cost from Utilities.info.x_gold
 * if there is enough gold and locks into the purchased frame. Otherwise it adds a not-enough-gold
 * dialog to the group passed in and shows the normal frame again. Once purchased is true, every
 * handler skips its frame changes, so each button can buy only once.
 */
package app.game.shooter;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.callevex.bubble.witch.bounce.saga.Utilities;

class UnlockButton extends Image
{
    TextureRegionDrawable normalDrawable, pressedDrawable, purchasedDrawable;
    boolean purchased;
    /**
     * isRewarded is always false and isEnabled always true; the constructor is the only place that
     * sets them.
     */
    final boolean isRewarded;
    Group parentGroup;
    final boolean isEnabled;

    public UnlockButton(final int cost, Group group)
    {
        super();

        isRewarded = false;
        isEnabled = true;
        parentGroup = group;

        normalDrawable = new TextureRegionDrawable(GameAssets.buyButtonFrames[0]);
        pressedDrawable = new TextureRegionDrawable(GameAssets.buyButtonFrames[1]);
        purchasedDrawable = new TextureRegionDrawable(GameAssets.buyButtonFrames[2]);
        purchased = false;

        setDrawable(normalDrawable);
        // The size comes from the first frame's original, untrimmed dimensions, so all three
        // frames draw in the same box.
        setSize(GameAssets.buyButtonFrames[0].originalWidth, GameAssets.buyButtonFrames[0].originalHeight);

        addListener(new ClickListener()
        {
            @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchDown(event, x, y, pointer, button);
                // The sound plays on every press, even after purchase.
                Utilities.playSound(GameAssets.sfxSelect);
                if(!purchased) setDrawable(pressedDrawable);
                return true;
            }
            @Override public void touchDragged(InputEvent event, float x, float y, int pointer)
            {
                super.touchDragged(event, x, y, pointer);

                // scene2d passes listener coordinates in the actor's own space, so hit(x, y, true)
                // tests whether the pointer is still over this button.
                if(!purchased)
                    // If still on the button, remain pressed
                    if(hit(x, y, true) != null)
                    {
                        setDrawable(pressedDrawable);
                    }
                    else
                    {
                        // Otherwise show the button as unpressed
                        // Note: this does NOT set button to 'cancelled'
                        // The action will still occur if the player clicks up while hovering over the button
                        setDrawable(normalDrawable);
                    }
            }
            @Override public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                // The purchase happens on release rather than press, so dragging off before
                // letting go cancels it.
                if(!purchased)
                    if(hit(x, y, true) != null) // Still on the button
                        // Buy it!
                        if(Utilities.info.x_gold >= cost)
                        {
                            // For example, 150 gold and a cost of 100 leave 50. Gold exactly equal
                            // to the cost is enough.
                            Utilities.info.x_gold -= cost;
                            setDrawable(purchasedDrawable);
                            purchased = true;
                        }
                        else
                        {
                            // With too little gold, nothing is deducted and the button returns to
                            // its normal frame, so the player can try again.
                            parentGroup.addActor(WindowFactory.notEnoughGoldDialog());
                            setDrawable(normalDrawable);
                        }
            }
        });
    }
}
