/*
 * Draws a score bar with a frame, a fill and an end cap, plus three small stars that light up as
 * the fill passes the thresholds in GameConfig.progressStages. setProgress clamps the value and
 * lights stars; draw crops the fill to match. All offsets are unscaled numbers multiplied by
 * GameConfig.scale and placed relative to the anchor from setAnchor. Stars only ever light:
 * nothing here clears stagesReached or restores an empty star.
 */
package app.game.shooter;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class StarProgress extends Actor
{
    float progress = 0;
    TextureRegion[] starRegions;

    TextureRegion frameRegion, fillRegion, endRegion;
    float posX, posY, barWidth, barHeight;
    /**
     * Unscaled x and y offsets from the anchor, one row per star.
     */
    int[][] starOffsets = new int[][]
        {
            { 47, 2},
            { 75, 3},
            { 104, 6},
        };

    /**
     * Counts the stars already lit, from 0 to 3. It only increases, so each star's frame is
     * swapped once.
     */
    int stagesReached = 0;

    public StarProgress()
    {
        starRegions = new TextureRegion[3];
        // Each star gets its own TextureRegion copy, so setRegion below changes one star without
        // affecting the shared asset or the other two.
        for(int i = 0; i < starRegions.length; i++)
            starRegions[i] = new TextureRegion(GameAssets.littleStarFrames[1]);

        frameRegion = new TextureRegion(GameAssets.scoreProgressFrames[0]);
        fillRegion = new TextureRegion(GameAssets.scoreProgressFrames[1]);
        endRegion = new TextureRegion(GameAssets.scoreProgressFrames[2]);

        // The actor's size comes from the frame, while the bar size used for cropping comes from
        // the fill image.
        setSize(frameRegion.getRegionWidth(), frameRegion.getRegionHeight());
        setBarSize(fillRegion.getRegionWidth(), fillRegion.getRegionHeight());
    }

    /**
     * A value between 0 and 1; larger values are clamped to 1
     */
    public void setProgress(float progress)
    {
        // Only the upper end is clamped; a negative value passes through unchanged.
        this.progress = progress >= 1 ? 1 : progress;

        // The checks run in order, so a jump straight to 0.85 lights all three stars in one call,
        // with stagesReached ending at 3.
        if(this.progress >= GameConfig.progressStages[0])
            if(stagesReached < 1)
            {

                stagesReached = 1;
                starRegions[0].setRegion(new TextureRegion(GameAssets.littleStarFrames[0]));
            }

        if(this.progress >= GameConfig.progressStages[1])
            if(stagesReached < 2)
            {
                stagesReached = 2;
                starRegions[1].setRegion(new TextureRegion(GameAssets.littleStarFrames[0]));
            }

        if(this.progress >= GameConfig.progressStages[2])
            if(stagesReached < 3)
            {
                stagesReached = 3;
                starRegions[2].setRegion(new TextureRegion(GameAssets.littleStarFrames[0]));
            }
    }

    /**
     * Sets the absolute position of the anchor point of the bar (matches the starting point of the frame)
     */
    public void setAnchor(float x, float y)
    {
        posX = x;
        posY = y;
    }

    public void setBarSize(float w, float h)
    {
        barWidth = w;
        barHeight = h;
    }
    @Override public void draw(SpriteBatch batch, float parentAlpha)
    {
        // For example, barWidth 50 and progress 0.5 crop the fill to 25 pixels. The width is set
        // again on every draw, so it follows the latest progress.
        fillRegion.setRegionWidth((int) (barWidth * progress));
        batch.draw(frameRegion, posX, posY);
        // The fill sits 4 scaled units inside the frame on both axes.
        batch.draw(fillRegion, posX + (4 * GameConfig.scale), posY + (4 * GameConfig.scale), fillRegion.getRegionWidth
            (), fillRegion.getRegionHeight());
        // The end cap is drawn at a fixed 56 scaled units from the anchor, regardless of the
        // current fill width.
        batch.draw(endRegion, posX + (56 * GameConfig.scale), posY);

        for(int i = 0; i < starRegions.length; i++)
            batch.draw(starRegions[i], posX + (starOffsets[i][0] * GameConfig.scale), posY + (starOffsets[i][1] * GameConfig
                .scale));
    }
}
