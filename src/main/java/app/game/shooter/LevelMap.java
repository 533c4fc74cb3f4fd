/*
 * Builds the scrollable level-select map as one tall scene2d Group. It stacks 12 alternating
 * background tiles, then places panels for 118 levels in rows of ten, one row per tile, using the
 * two position sets in turn. The unlocked count comes from Utilities.info.x_active_count. Levels
 * up to and including that count get clickable panels, a level number, stars and, for the current
 * level, a head badge; later levels get a plain locked panel. The constructor also computes
 * initialScrollY so the owner can scroll to the chosen panel.
 */
package app.game.shooter;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.callevex.bubble.witch.bounce.saga.Utilities;

public class LevelMap extends Group
{
    // Positions of the level panels within one background tile
    int[][][] positions = new int[][][]
        {
            { // Even rows
                { 108, 110 }, { 213, 143 }, { 315, 175 }, { 302, 278 },
                { 210, 323 }, { 127, 358 }, { 190, 450 }, { 290, 471 },
                { 338, 563 }, { 315, 670 },
            },
            { // Odd rows
                { 350, 0 }, { 360, 90 }, { 410, 180 }, { 345, 233 },
                { 165, 303 }, { 177, 378 }, { 276, 410 },
                { 320, 501 }, { 235, 573 }, { 164, 700 }
            },
        };
    /**
     * Used by the click listeners to add dialogs to the screen's stage and to pass into the level
     * start window.
     */
    LevelScreen screen;

    /**
     * Matches the 10 entries in each position set, so i % rowSize is always a valid index into
     * positions[conType].
     */
    final int rowSize = 10;

    /**
     * Distance from the map's top edge down to the target panel, computed as total map height
     * minus panel y. For example, stageHeight 800 across 12 tiles gives 9600, and a panel at y
     * 1000 gives 8600. It stays 0 if no branch below assigns it.
     */
    float initialScrollY;

    /**
     * This is essentially the map: it shows the levels in a chart
     * so the player can choose which stage he wishes to play.
     *
     * @param currentLevel The level number of the level to select.
     *                     This will cause the map to auto-scroll to the correct level panel.
     */
    public LevelMap(LevelScreen screen, int currentLevel)
    {
        this.screen = screen;
        // MathUtils.ceil(11.8f) is 12. Twelve tiles cover rows 0 to 11, which are exactly the rows
        // (i / 10) used by the 118 panels.
        int numTiles = MathUtils.ceil(11.8f);
        // Size of the whole map
        setSize(GameConfig.stageWidth, GameConfig.stageHeight * numTiles);

        // Build the alternating background tile images
        for(int i = 0; i < numTiles; i++)
        {
            Image tile;
            // Even tiles use frame 0 and odd tiles frame 1, so neighbouring tiles alternate.
            if(i % 2 == 0) tile = new Image(GameAssets.mapFrames[0]);
            else tile = new Image(GameAssets.mapFrames[1]);
            tile.setPosition(0, GameConfig.stageHeight * i);
            addActor(tile);
        }

        // Panels are added from index 117 down to 0. scene2d draws later children on top, so lower
        // levels overlap the ones above them. A panel is unlocked when its zero-based index is at
        // most this count.
        int progress = Utilities.info.x_active_count;

        // Build the level panels, from last to first
        for(int i = 117; i >= 0; i--)
        {
            // Which position set and panel frame to use
            int conType = (i / rowSize) % 2;

            // 0,1,2,3,4,5,6,7,8,9
            int psn = i % rowSize;

            // What Y value to build this particular connecter on
            int yPsn = (GameConfig.stageHeight * (i / rowSize));

            // Worked case: i = 23 gives row 2, so conType 0, psn 3, position {302, 278}, with y
            // raised by 2 * stageHeight.
            if(i <= progress)
            {
                Image panel;
                // Bird or boss level?
                if(Utilities.isBirdLevel(i))
                    panel = new Image(GameAssets.birdPanel);
                else if(Utilities.isBossLevel(i))
                    panel = new Image(GameAssets.bossPanel);
                else panel = new Image(GameAssets.keyPanelFrames[conType]);

                // Set positions
                panel.setPosition(positions[conType][psn][0] * GameConfig.scale, positions[conType][psn][1] * GameConfig.scale +
                    yPsn);

                // Number
                ScoreText levelNum = new ScoreText(GameAssets.levelKeyDigits, 2, 4, 0.9f);
                // The index is zero-based, so the label shows i + 1.
                levelNum.setText(i + 1 + "");

                // Centres the label horizontally on the panel, nudged 3 scaled units left, and
                // lifts it 15 units above the panel's base.
                levelNum.setPosition(
                    panel.getX() - 3 * GameConfig.scale + ((panel.getWidth() - levelNum.getWidth()) / 2),
                    panel.getY() + 15 * GameConfig.scale
                );
                // Touch is disabled so taps on the number reach the panel's listener underneath.
                levelNum.setTouchable(Touchable.disabled);

                addActor(panel);
                // Only ordinary levels show a number; bird and boss panels carry their own
                // artwork.
                if(!Utilities.isBirdLevel(i) && !Utilities.isBossLevel(i))
                    addActor(levelNum);

                // Show the stars earned in this level
                int stars = Utilities.info.getStarsInLevel(i);
                for(int j = 0; j < 3; j++)
                {
                    Image star;
                    // Earned stars use frame 0 and the remaining ones frame 1, so 2 stars show two
                    // filled and one empty.
                    if(j < stars) star = new Image(GameAssets.littleStarFrames[0]);
                    else star = new Image(GameAssets.littleStarFrames[1]);
                    Utilities.setCenterOrigin(star);
                    // The stars sit 27 scaled units apart, starting 13 units left of the panel.
                    // The middle star is raised 12 units and the outer two are tilted 30 degrees
                    // each way, forming an arc.
                    float y = 45 * GameConfig.scale;
                    switch(j)
                    {
                        case 0:
                            star.setRotation(30);
                            break;
                        case 1:
                            y += 12 * GameConfig.scale;
                            break;
                        case 2:
                            star.setRotation(-30);
                            break;
                    }
                    star.setPosition((panel.getX() - 13 * GameConfig.scale + j * 27 * GameConfig.scale), y + panel.getY());
                    addActor(star);
                }

                // It's been unlocked, make it clickable!
                final int levelNumber = i;
                // Created once and shared by the panel and the head badge, so tapping either one
                // does the same thing.
                ClickListener listener =
                    (new ClickListener()
                    {
                        @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
                        {
                            super.touchDown(event, x, y, pointer, button);
                            Utilities.playSound(GameAssets.sfxMenu);

                            // Attempting to play a boss level?
                            // Make sure the player has enough stars!
                            {
                                // For example, a boss needing 10 stars with 7 collected gives -3,
                                // so the dialog is shown with the shortfall 10 - 7 = 3. Ordinary
                                // and bird levels always open the start window.
                                if(Utilities.isBossLevel(levelNumber) && Utilities.info.getTotalStar() -
                                    Utilities.getUnlockStars(levelNumber) < 0)
                                {
                                    LevelMap.this.screen.stage.addActor(WindowFactory.notEnoughStarsDialog( Utilities.getUnlockStars(levelNumber)
                                        - Utilities.info.getTotalStar()));
                                }
                                else
                                {
                                    LevelMap.this.screen.stage.addActor(WindowFactory.levelStartWindow(levelNumber, screen));
                                }
                            }
                            return true;
                        }
                    });
                panel.addListener(listener);
                // Only the furthest unlocked level gets the head badge.
                if(i == progress)
                {
                    // Head badge
                    PulseButton badge = new PulseButton(GameAssets.head, true);
                    badge.setPosition(panel.getX() + (panel.getWidth() / 2) - (badge.getWidth() / 2),
                        panel.getY() + 30 * GameConfig.scale);
                    addActor(badge);
                    badge.addListener(listener);

                    // -1 means no level was requested, so the map scrolls to the furthest unlocked
                    // level instead.
                    if(currentLevel == -1)
                    {
                        initialScrollY = GameConfig.stageHeight * numTiles - panel.getY();
                    }
                }

                // A requested level that is still locked never reaches this branch, so
                // initialScrollY then keeps its earlier value.
                if(currentLevel != -1)
                    if(i == currentLevel)
                    {
                        initialScrollY = GameConfig.stageHeight * numTiles - panel.getY();
                    }
            }
            else
            {
                // Locked level
                Image panel = new Image(GameAssets.lockedPanel);
                // Locked panels get no listener, number or stars.
                panel.setPosition(positions[conType][psn][0] * GameConfig.scale, positions[conType][psn][1] * GameConfig.scale +
                    yPsn);
                addActor(panel);
            }
        }
    }
}
