/*
 * Draws a fill bar showing the score gained since the last reset, measured against a fixed 30000.
 * setCurrentValue turns a raw score into a clamped fill ratio and sets complete when the bar is
 * full; draw crops the region to that fraction and renders it rotated 90 degrees at the anchor set
 * by setAnchor.
 */
package app.game.shooter;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScoreBar extends Actor
{
    float fillRatio = 0, barWidth, barHeight, posX, posY;
    public boolean complete = false;
    final int maxValue = 30000;
    int startValue = 0, currentValue = 0;
    TextureRegion fillRegion;
    public ScoreBar()
    {
        fillRegion = new TextureRegion(GameAssets.bigBombFrames[0]);
        setBarSize(fillRegion.getRegionWidth(), fillRegion.getRegionHeight());
    }

    public void reset()
    {
        complete = false;
        // Uses the current score as the new zero point, so the next fill counts only points scored
        // from here on.
        startValue = currentValue;
        fillRatio = 0;
    }

    /**
     * Sets the absolute position of the anchor point of the bar
     */
    public void setAnchor(float x, float y)
    {
        posX = x;
        posY = y;
    }

    /**
     * Value is not a percentage; value is pure; e.g. 26551
     */
    public void setCurrentValue(int value)
    {
        currentValue = value;
        // For example, start 10000 and value 25000 give 15000 / 30000 = 0.5. A value of 45000
        // gives 1.17, which the next line clamps to 1.
        float val = ((currentValue - startValue) * 1.0f) / maxValue;
        fillRatio = val >= 1 ? 1 : val;

        // Stays true until reset, even if a later value would give a smaller ratio.
        if(fillRatio == 1) complete = true;
    }

    public void setBarSize(float w, float h)
    {
        barWidth = w;
        barHeight = h;
    }
    @Override public void draw(SpriteBatch batch, float parentAlpha)
    {
        // The width is truncated to whole pixels, so a ratio of 0.5 on a 75-pixel bar crops to 37.
        fillRegion.setRegionWidth((int) (barWidth * fillRatio));

        // Rotating 90 degrees around origin (0, 0) turns the horizontal region upright at the
        // anchor.
        batch.draw(fillRegion, posX, posY, 0, 0, fillRegion.getRegionWidth(), fillRegion.getRegionHeight(), 1, 1, 90);
    }
}
