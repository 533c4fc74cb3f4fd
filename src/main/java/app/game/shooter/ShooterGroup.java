/*
 * Builds and runs the launcher area of the bubble screen as a scene2d Group. It holds the rotating
 * shooter sprite, a dotted aim guide, a queued bubble (currentBubble) and a bubble in the launch
 * slot (flyingBubble). It also holds prop buttons for wave, bomb and hint, and counters that
 * depend on the level type. init lays out every actor once. loadNextBubble fills the queue first
 * from the scripted bubbleSequence and then from weighted random picks, so setBubbleSequence must
 * run before its first call. launchBubble slides the queued bubble into the launch slot and sets
 * canShoot when the slide ends; aimAt turns a touch into a clamped angle, shoot spends canShoot to
 * launch along it, and draw rereads the GameState flags and Utilities.info prop counts every
 * frame.
 */
package app.game.shooter;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.callevex.bubble.witch.bounce.saga.GameScreen;
import com.callevex.bubble.witch.bounce.saga.Utilities;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class ShooterGroup extends Group {
    /**
     * Radians from the positive x axis; starts straight up and is kept within
     * minAimAngle..maxAimAngle by aimAt. AimGuide keeps its own copy in degrees.
     */
    float aimAngle = MathUtils.PI / 2;
    ScoreText ballCountLabel;
    Image leftPanel;
    /**
     * Scripted bubble types read in order by loadNextBubble through sequenceIndex before random
     * picks take over.
     */
    int[] bubbleSequence;
    /**
     * Queued bubble shown at (shooterX, shooterY); replaced by a new Bubble on every
     * loadNextBubble.
     */
    Bubble currentBubble;
    /**
     * Rebuilt by fillBubbleChoices on every pick; entry i pairs with threshold i of the weight
     * row.
     */
    ArrayList<Integer> bubbleChoices;
    /**
     * Slots 0 and 1 hold the tick images for the first and second bird target of level type 1;
     * slot 1 stays null when there is no second bird.
     */
    Image birdCheckmarks[] = new Image[2];
    AimGuide aimGuide;
    CoefficientTable bubbleWeights;
    Group aimGroup;
    public Group bubbleGroup;
    ScoreText waveLabel, birdCountLabel1, birdCountLabel2, bombLabel;
    /**
     * Bubble in the launch slot that shoot launches; null after clearFlyingBubble until the next
     * launchBubble.
     */
    Bubble flyingBubble;
    /**
     * 30 and 150 degrees, so the aim swings at most 60 degrees either side of vertical.
     */
    final float minAimAngle = MathUtils.PI / 6, maxAimAngle = MathUtils.PI / 6 * 5;
    GameScreen.GameState gameState;
    GameScreen gameScreen;
    Image waveImage;
    Texture waveTexture;
    /**
     * Speed magnitude; shoot splits it into x and y by the cosine and sine of aimAngle.
     */
    final float launchSpeed = 25 * GameConfig.scale;
    final int shooterX = (int) (143 * GameConfig.scale);
    final int shooterY = (int) ((GameConfig.hudBaseY + 3) * GameConfig.scale);
    int[] levelBubbles;
    /**
     * Set when launchBubble's slide into the launch slot finishes and cleared by shoot; swapping,
     * bombs, hints and shooting all check it.
     */
    public boolean canShoot;
    /**
     * Progress bar for the hint; once its complete flag is set, the hint button turns the flying
     * bubble into type 61.
     */
    public ScoreBar aimHint;
    Image hintGlow;

    /**
     * Distance launchBubble slides a bubble from the queue to the launch slot; the aim guide
     * origin uses the same offset.
     */
    int offsetX = (int)(70 * GameConfig.scale), offsetY = (int)(23 * GameConfig.scale);
    /**
     * Point the aim is measured from, set at the end of init.
     */
    float shooterCenterX, shooterCenterY;
    final int aimDotCount = 4;

    /**
     * gameState is cached before init because init, addLevelHud and pickLevelBubbles read it
     * immediately.
     */
    public ShooterGroup(final GameScreen gameScreen) {
        super();
        this.gameScreen = gameScreen;
        this.gameState = this.gameScreen.gameState;
        init();
    }

    /**
     * Rolls an integer in 0..9999 and returns the first choice whose weight threshold exceeds it.
     * The row comes from current_level+1 compared with levelMarkers, so with markers 1 and 10,
     * level index 4 gives 5 and row 1. A level below levelMarkers[0] leaves row 0. The column
     * count is the number of choices. Example with ratios {5000, 10000} and choices [3, 7]: a roll
     * of 4200 returns 3 and 6000 returns 7. If no threshold exceeds the roll, type 1 is returned.
     */
    private int pickBubbleType() {
        fillBubbleChoices();
        int rand = MathUtils.random(9999);
        int row = 0;
        int numAvailableBubble = bubbleChoices.size();
        // the row of the weight table depends on the level range
        if (GameConfig.levelMarkers[0] <= (gameState.current_level + 1)
                && (gameState.current_level + 1) < GameConfig.levelMarkers[1]) {
            row = 1;
        } else if (GameConfig.levelMarkers[1] <= (gameState.current_level + 1)
                && (gameState.current_level + 1) < GameConfig.levelMarkers[2]) {
            row = 2;
        } else if (GameConfig.levelMarkers[2] <= (gameState.current_level + 1)
                && (gameState.current_level + 1) < GameConfig.levelMarkers[3]) {
            row = 3;
        } else if (GameConfig.levelMarkers[3] <= (gameState.current_level + 1)
                && (gameState.current_level + 1) < GameConfig.levelMarkers[4]) {
            row = 4;
        } else if (GameConfig.levelMarkers[4] <= (gameState.current_level + 1)
                && (gameState.current_level + 1) < GameConfig.levelMarkers[5]) {
            row = 5;
        } else if (GameConfig.levelMarkers[5] <= (gameState.current_level + 1)) {
            row = 6;
        }
        float[] ratios = bubbleWeights.getCoefficients(row, numAvailableBubble);
        // An empty row falls back to row 1 for two choices, so then only the first two entries of
        // bubbleChoices can be picked.
        if (ratios.length == 0) {
            ratios = bubbleWeights.getCoefficients(1, 2);
        }
        int type = 1;
        // take the first choice whose threshold is above the roll
        for (int i = 0; i < ratios.length; i++) {
            if (rand < ratios[i]) {
                type = bubbleChoices.get(i);
                break;
            }
        }
        return type;

    }

    /**
     * Places the bomb button, which shows ball region "60", the same type useBomb gives the flying
     * bubble. When x_steelUnlock is 0 a lock covers the button, which gets no click handler and no
     * visible count. bombLabel is built in both cases, so updateCounters can always set its text.
     */
    private void addBombCounter() {
        boolean locked = false;
        if (Utilities.info.x_steelUnlock == 0) {
            locked = true;
        }
        ClickButton bombButton = new ClickButton(GameAssets.ballRegions.get("60"));
        bombButton.setScale(0.9f);
        bombButton.setPosition(376*GameConfig.scale, (GameConfig.hudBaseY+3)*GameConfig.scale);
        bombLabel = new ScoreText(GameAssets.wheelDigits, 2, 4, 0.7f);
        bombLabel.setText(Utilities.info.x_deepSeaBombNum+"");
        bombLabel.setPosition(417*GameConfig.scale, (GameConfig.hudBaseY-2)*GameConfig.scale);

        addActor(bombButton);
        if (locked) {
            Image lock = new Image(GameAssets.lock);
            lock.setScale(0.8f);
            lock.setPosition(bombButton.getX() + 18 * GameConfig.scale, bombButton.getY() - 4 * GameConfig.scale);
            addActor(lock);
        } else {
            addActor(bombLabel);
            bombButton.setOnClick(new Action() {
                @Override
                public boolean act(float delta) {
                    useBomb();
                    return true;
                }
            });
        }

    }

    /**
     * Same layout as the bomb counter for the wave prop, locked when x_waveUnlock is 0. The wave
     * texture and image are loaded even when locked; dispose frees the texture and useWave
     * animates the image.
     */
    private void addWaveCounter() {
        boolean locked = Utilities.info.x_waveUnlock == 0;
        ClickButton waveButton = new ClickButton(GameAssets.waveProp);
        waveButton.setPosition(303*GameConfig.scale, (GameConfig.hudBaseY+1)*GameConfig.scale);
        waveButton.setScale(0.75f);
        addActor(waveButton);
        waveLabel = new ScoreText(GameAssets.wheelDigits, 2, 4, 0.7f);
        waveLabel.setText(Utilities.info.x_waveNum + "");
        waveLabel.setPosition(352*GameConfig.scale, (GameConfig.hudBaseY-3)*GameConfig.scale);
        if (!locked) addActor(waveLabel);
        waveTexture = Utilities.getBgTexture("wave.png");
        waveImage = new Image(waveTexture);
        if (locked) {
            Image lock = new Image(GameAssets.lock);
            lock.setScale(0.8f);
            lock.setPosition(waveButton.getX()+34*GameConfig.scale, waveButton.getY()-2*GameConfig.scale);
            addActor(lock);
        } else {
            waveButton.setOnClick(new Action() {
                @Override
                public boolean act(float delta) {
                    useWave();
                    return true;
                }
            });
        }
    }

    /**
     * Swaps the types of the queued and flying bubbles: each fades out over 0.1 s, changes type
     * and fades back in over 0.1 s. Both types are captured before any action runs, so each
     * setType writes the other bubble's original type even though the two sequences run in
     * parallel. isSwapBall stays true until the queued bubble's fade-in ends.
     */
    private void swapBubbles() {
        if (canShoot) {
            gameScreen.gameState.isSwapBall = true;
            final int flyingType = flyingBubble.type;
            final int currentType = currentBubble.type;

            currentBubble.addAction(new SequenceAction(
                    fadeOut(0.1f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            currentBubble.setType(flyingType);
                            return true;
                        }
                    },
                    fadeIn(0.1f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            gameState.isSwapBall = false;
                            return true;
                        }
                    }
            ));
            flyingBubble.addAction(new SequenceAction(
                    fadeOut(0.1f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            flyingBubble.setType(currentType);
                            // The aim dots follow the new flying type.
                            setAimDotStyle(flyingBubble.type);
                            return true;
                        }
                    },
                    fadeIn(0.1f)
            ));

        }

    }

    public float getShooterCenterX() {
        return shooterCenterX;
    }

    public Bubble getFlyingBubble() {
        return flyingBubble;
    }

    /**
     * Runs after every draw. Level type 1 refreshes the bird targets and the remaining-ball count.
     * That count is recentred 40*scale into leftPanel because its width changes with the number of
     * digits. Ticks appear when a count equals its target and are never hidden here. The second
     * bird label is touched only when bird_type[1] is nonzero, the same test under which
     * addLevelHud creates it.
     */
    public void updateCounters() {
        if (gameState.level_type == 1) {
            birdCountLabel1.setText(gameState.current_birds[0] + "/" + gameState.target_birds[0]);

            ballCountLabel.setText(gameState.left_balls + "");
            ballCountLabel.setPosition(leftPanel.getX() + 40 * GameConfig.scale - ballCountLabel.getWidth() / 2,
                    leftPanel.getY() + 5 * GameConfig.scale);
            if (gameState.current_birds[0] == gameState.target_birds[0]) {
                birdCheckmarks[0].setVisible(true);
            }
            if (gameState.bird_type[1] != 0) {
                birdCountLabel2.setText(gameState.current_birds[1] + "/" + gameState.target_birds[1]);
                if (gameState.current_birds[1] == gameState.target_birds[1]) {
                    birdCheckmarks[1].setVisible(true);
                }
            }
        }
        bombLabel.setText(Utilities.info.x_deepSeaBombNum+"");

        waveLabel.setText(Utilities.info.x_waveNum+"");
        // Shows the glow once the hint bar completes; onHintClicked hides it again.
        if (aimHint.complete && !hintGlow.isVisible()) hintGlow.setVisible(true);

    }

    /**
     * Converts a touch point into aimAngle from the shooter centre, and a touch straight above or
     * below the centre forces vertical. Example: a touch 100 left and 100 above gives atan2 = 3π/4
     * (135°), within range, so the sprite rotates 45° and the guide gets 135°. Any touch below the
     * centre yields a negative angle and clamps to minAimAngle (30°), even on the left side.
     */
    public void aimAt(float x, float y) {
        if (x == getShooterCenterX()) {
            aimAngle = MathUtils.PI / 2f;
        } else {
            aimAngle = MathUtils.atan2(y - getShooterCenterY(), x - getShooterCenterX());
            if (aimAngle > maxAimAngle) aimAngle = maxAimAngle;
            else if (aimAngle < minAimAngle) aimAngle = minAimAngle;
        }
        // Degrees minus 90, so straight up maps to no rotation of the shooter sprite.
        aimGroup.setRotation(aimAngle * 180 / MathUtils.PI - 90);
        aimGuide.setAngle(aimAngle * 180 / MathUtils.PI);
    }

    public void setAimDotStyle(int style) {
        aimGuide.setDotTexture(style);
    }

    /**
     * Calls setVisible only when the state actually changes.
     */
    public void setAimVisible(boolean visible) {
        if (aimGuide.isVisible() != visible) aimGuide.setVisible(visible);
    }

    public void setBubbleSequence(int[] sequence) {
        this.bubbleSequence = sequence;
    }

    /**
     * While paused, no child actions run, so fades, slides, the aim guide's collision check and
     * queued callbacks all freeze.
     */
    @Override
    public void act(float delta) {
        if(!gameState.isGamePause){
            super.act(delta);
        }
    }

    public float getShooterCenterY() {
        return shooterCenterY;
    }

    /**
     * Actor add order sets draw order: bubbleGroup sits under gamePanel, followed by the swap
     * button, aim guide, shooter sprite, level HUD and prop counters on top. pickLevelBubbles must
     * run before any bubble is picked. gameState.longPointer selects 13 or 6 guide dots. The guide
     * starts at 90 degrees and hidden, and its setPosition override also lays out the dots.
     */
    public void init() {
        aimAngle = (float) Math.PI / 2;
        pickLevelBubbles();
        bubbleWeights = new CoefficientTable();
        bubbleGroup = new Group();
        int numDots = gameState.longPointer ? 13 : 6;
        aimGuide = new AimGuide(90, numDots);
        addActor(bubbleGroup);
        addActor(new Image(GameAssets.gamePanel));
        aimGuide.setPosition(shooterX + offsetX + GameScreen.slotWidth/2, shooterY + offsetY + GameScreen.slotWidth/2);
        setAimVisible(false);
        ClickButton swapButton = new ClickButton(GameAssets.swapBall, GameAssets.swapBall);
        swapButton.setSize(75*GameConfig.scale, 55 * GameConfig.scale);
        swapButton.setPosition(130 * GameConfig.scale, GameConfig.hudBaseY * GameConfig.scale);
        swapButton.setOnClick(new Action() {
            @Override
            public boolean act(float delta) {
                if (canShoot) swapBubbles();

                return true;
            }
        });
        addActor(swapButton);
        addActor(aimGuide);
        aimGroup = new Group();
        Image shooter = new Image(GameAssets.shooterFrames[0]);
        aimGroup.setSize(shooter.getWidth(), shooter.getHeight());
        // Pivot for the rotation set in aimAt.
        aimGroup.setOrigin(85 * GameConfig.scale, 40 * GameConfig.scale);
        aimGroup.setPosition(150 * GameConfig.scale, (GameConfig.hudBaseY + 10) * GameConfig.scale);
        aimGroup.addActor(shooter);
        // Keeps the rotating sprite from taking touches.
        aimGroup.setTouchable(Touchable.disabled);
        addActor(aimGroup);
        addLevelHud();
        addCounters();
        // With scale 1, x is 143 + 70 + slotWidth/2; y uses 15*scale rather than offsetY, so the
        // centre sits about 8*scale below the guide's origin.
        shooterCenterX = shooterX + offsetX + GameScreen.slotWidth/2;
        shooterCenterY = shooterY + 15 * GameConfig.scale+ GameScreen.slotWidth/2;
    }

    /**
     * Adds the frame and target widgets for gameState.level_type. Type 0 shows the ball key, type
     * 1 the bird targets plus the remaining-ball panel, and type 2 the boss bubble with the boss's
     * iconRow and timerBar. Any other type adds nothing. Type 2 needs gameScreen.boss to exist
     * before this group is built.
     */
    public void addLevelHud() {
        Image kuang, kuangDi;
        switch (gameState.level_type) {
            case 0:
                kuang = new Image(GameAssets.kuang);
                kuang.setPosition(20 * GameConfig.scale, (GameConfig.hudBaseY - 8) * GameConfig.scale);
                Image bubbleKey = new Image(GameAssets.ballKey);
                bubbleKey.setPosition(kuang.getX() + (kuang.getWidth() - bubbleKey.getWidth()) / 2,
                        kuang.getY() + 2 * GameConfig.scale);
                addActor(kuang);
                addActor(bubbleKey);
                break;
            case 1:
                kuang = new Image(GameAssets.kuang);
                kuang.setPosition(10 * GameConfig.scale, (GameConfig.hudBaseY - 8) * GameConfig.scale);
                kuangDi = new Image(GameAssets.kuangDi);
                // The alpha action takes effect on the first act, not immediately.
                kuangDi.addAction(alpha(.3f));
                kuangDi.setPosition(kuang.getX() + 2 * GameConfig.scale, kuang.getY() + 4 * GameConfig.scale);
                birdCountLabel1 = new ScoreText(GameAssets.birdDigits, 4, 8, .6f);
                birdCountLabel1.setText(gameState.current_birds[0] + "/" + gameState.target_birds[0]);

                birdCountLabel1.setPosition(kuangDi.getX() + (kuangDi.getWidth() - birdCountLabel1.getWidth()) / 2, kuangDi.getY());
                // Region key is bird_type minus 70, e.g. a bird_type of 72 looks up "2".
                Image bird = new Image(GameAssets.birdRegions.get("" + (gameState.bird_type[0] - 70)));
                Utilities.setCenterOrigin(bird);
                bird.setScale(.8f);
                bird.setPosition(kuang.getX() + (kuang.getWidth() - bird.getWidth()) / 2, kuang.getY() + 2 * GameConfig.scale);
                birdCheckmarks[0] = new Image(GameAssets.tick);
                birdCheckmarks[0].setPosition(kuang.getRight() - 20 * GameConfig.scale, (GameConfig.hudBaseY + 8) * GameConfig.scale);
                birdCheckmarks[0].setVisible(false);
                addActor(kuang);
                addActor(bird);
                // kuangDi is added after the bird so the translucent strip and count draw over it.
                addActor(kuangDi);
                addActor(birdCountLabel1);
                addActor(birdCheckmarks[0]);

                if (gameState.bird_type[1] != 0) {
                    Image kuang2 = new Image(GameAssets.kuang);
                    kuang2.setPosition(kuang.getRight() + 10 * GameConfig.scale, kuang.getY());
                    Image kuangDi2 = new Image(GameAssets.kuangDi);
                    kuangDi2.addAction(alpha(.3f));
                    kuangDi2.setPosition(kuang2.getX() + 2 * GameConfig.scale, kuang2.getY() + 4 * GameConfig.scale);
                    birdCountLabel2 = new ScoreText(GameAssets.birdDigits, 4, 8, .6f);

                    birdCountLabel2.setText(gameState.current_birds[1] + "/" + gameState.target_birds[1]);
                    birdCountLabel2.setPosition(kuangDi2.getX() + (kuangDi2.getWidth() - birdCountLabel2.getWidth()) / 2, kuangDi2.getY());
                    Image bird2 = new Image(GameAssets.birdRegions.get("" + (gameState.bird_type[1] - 70)));
                    Utilities.setCenterOrigin(bird2);
                    bird2.setScale(.8f);
                    bird2.setPosition(kuang2.getX() + (kuang2.getWidth() - bird2.getWidth()) / 2, kuang2.getY() + 2 * GameConfig.scale);
                    birdCheckmarks[1] = new Image(GameAssets.tick);
                    birdCheckmarks[1].setPosition(kuang2.getRight() - 20 * GameConfig.scale, birdCheckmarks[0].getY());
                    birdCheckmarks[1].setVisible(false);
                    addActor(kuang2);
                    addActor(bird2);
                    addActor(kuangDi2);
                    addActor(birdCountLabel2);
                    addActor(birdCheckmarks[1]);
                }
                // leftPanel and ballCountLabel exist only for level type 1, the only branch of
                // updateCounters that uses them; the label gets its text there.
                leftPanel = new Image(GameAssets.leftPanel);
                leftPanel.setPosition(15 * GameConfig.scale, (GameConfig.hudBaseY + 108) * GameConfig.scale);
                ballCountLabel = new ScoreText(GameAssets.leftDigits, 2, 4, 0.8f);
                addActor(leftPanel);
                addActor(ballCountLabel);
                break;
            case 2:
                kuang = new Image(GameAssets.kuang);
                kuang.setPosition(2*GameConfig.scale, (GameConfig.hudBaseY - 8) * GameConfig.scale);
                // Key is the boss bubble's type, matching the type-to-key lookup used for
                // ballRegions elsewhere.
                Image bossBubble = new Image(GameAssets.ballRegions.get(""+(gameScreen.boss.getBossBubble().type)));
                Utilities.setCenterOrigin(bossBubble);
                bossBubble.setScale(.8f);
                bossBubble.setPosition(kuang.getX() + (kuang.getWidth() - bossBubble.getWidth()) / 2, kuang.getY());
                final BossLevel.IconRow iconRow = gameScreen.boss.iconRow;
                final BossLevel.TimerBar timerBar = gameScreen.boss.timerBar;
                iconRow.setPosition(50 * GameConfig.scale, (GameConfig.hudBaseY+ 20) * GameConfig.scale);
                timerBar.setBarPosition(50 * GameConfig.scale, (GameConfig.hudBaseY - 5) * GameConfig.scale);
                addActor(kuang);
                addActor(bossBubble);
                addActor(iconRow);
                addActor(timerBar);
                break;
            default:
        }

    }

    /**
     * Order sets draw order: wave, bomb, then the hint button, bar and glow on top.
     */
    public void addCounters() {
        addWaveCounter();
        addBombCounter();
        addHintButton();
    }

    /**
     * Counters are refreshed after drawing, so new values appear on the following frame.
     */
    @Override
    public void draw(SpriteBatch spriteBatch, float parentAlpha) {
        super.draw(spriteBatch, parentAlpha);
        updateCounters();

    }

    public void pickLevelBubbles() {
        // Same ranges as pickBubbleType. Below levelMarkers[0] nothing matches and levelBubbles
        // keeps its previous value, which fillBubbleChoices then reads.
        if (GameConfig.levelMarkers[0] <= (gameState.current_level + 1)
                && (gameState.current_level + 1) < GameConfig.levelMarkers[1]) {
            levelBubbles = GameConfig.tier1Bubbles;
        } else if (GameConfig.levelMarkers[1] <= (gameState.current_level + 1)
                && (gameState.current_level + 1) < GameConfig.levelMarkers[2]) {
            levelBubbles = GameConfig.tier2Bubbles;
        } else if (GameConfig.levelMarkers[2] <= (gameState.current_level + 1)
                && (gameState.current_level + 1) < GameConfig.levelMarkers[3]) {
            levelBubbles = GameConfig.tier3Bubbles;
        } else if (GameConfig.levelMarkers[3] <= (gameState.current_level + 1)
                && (gameState.current_level + 1) < GameConfig.levelMarkers[4]) {
            levelBubbles = GameConfig.tier4Bubbles;
        } else if (GameConfig.levelMarkers[4] <= (gameState.current_level + 1)
                && (gameState.current_level + 1) < GameConfig.levelMarkers[5]) {
            levelBubbles = GameConfig.tier5Bubbles;
        } else if (GameConfig.levelMarkers[5] <= (gameState.current_level + 1)) {
            levelBubbles = GameConfig.tier6Bubbles;
        }

    }

    /**
     * Needs isReadyForEmmit and canShoot. With no bombs the game pauses and a no-props dialog is
     * added to the stage. A steel flying bubble is left as is and no bomb is spent. Otherwise one
     * bomb is spent and the flying bubble and aim dots become type 60; the label catches up in the
     * next updateCounters.
     */
    public void useBomb() {
        if (gameState.isReadyForEmmit() && canShoot) {
            if (Utilities.info.x_deepSeaBombNum == 0) {
                gameState.isGamePause = true;
                gameScreen.stage.addActor(WindowFactory.noPropsDialog(gameScreen));
            } else {
                if (!Utilities.isSteel(getFlyingBubble().type)) {
                    Utilities.info.x_deepSeaBombNum--;
                    getFlyingBubble().setType(60);
                    setAimDotStyle(60);
                }
            }
        }
    }

    /**
     * Spends one wave when isReadyForEmmit holds. The wave image starts mostly below view inside
     * bubbleGroup and rises to panelBottom minus its height over (panelBottom −
     * height)/(800*scale) s. It then climbs four slot heights in slotHeight*4*0.1/(100*scale) s
     * and removes itself. Example at scale 1 with panelBottom 600, height 200 and slotHeight 50:
     * 0.5 s, then 200 px in 0.2 s. With no waves the game pauses behind a no-props dialog.
     */
    public void useWave() {
        if (gameState.isReadyForEmmit()) {
            if (Utilities.info.x_waveNum > 0) {
                Utilities.playSound(GameAssets.sfxBubSpeWave);
                Utilities.info.x_waveNum--;
                waveLabel.setText("" + Utilities.info.x_waveNum);
                waveImage.setPosition(0, -waveImage.getHeight() + 180 * GameConfig.scale);
                bubbleGroup.addActor(waveImage);
                waveImage.addAction(new SequenceAction(
                        moveTo(0, gameScreen.getPanelBottom(false) - waveImage.getHeight(),
                                (gameScreen.getPanelBottom(false) - waveImage.getHeight()) / (800 * GameConfig.scale)),
                        Actions.moveBy(0, GameScreen.slotHeight * 4, GameScreen.slotHeight * 4 * 0.1f /( 100 * GameConfig.scale)),
                        Actions.removeActor()
                ));
                // ballsPanel waits the same duration as the wave's first move, so both climb
                // together; NATURE_DROP is false during the climb and set true when it ends.
                gameScreen.ballsPanel.addAction(new SequenceAction(
                        delay((gameScreen.getPanelBottom(false) - waveImage.getHeight()) / (800 * GameConfig.scale),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        gameState.NATURE_DROP = false;
                                        return true;
                                    }
                                }),
                        Actions.moveBy(0, GameScreen.slotHeight * 4, GameScreen.slotHeight * 4 * 0.1f / (100 * GameConfig.scale)),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                gameState.NATURE_DROP = true;
                                return true;
                            }
                        }
                ));
            } else {
                gameState.isGamePause = true;
                gameScreen.stage.addActor(WindowFactory.noPropsDialog(gameScreen));
            }
        }
    }

    /**
     * Builds the hint button, the progress bar anchored 57*scale to its right, and a glow. The
     * glow loops a 1 s sine fade up to full alpha, then snaps to 0. It starts hidden, and
     * updateCounters reveals it when the bar completes. Bar and glow ignore touches so clicks
     * reach the button.
     */
    public void addHintButton() {
        ClickButton hintBth = new ClickButton(GameAssets.bigBombFrames[1]);

        hintBth.setPosition(430 *GameConfig.scale, (GameConfig.hudBaseY + 15)*GameConfig.scale);
        hintBth.setOnClick(new Action() {
            @Override
            public boolean act(float delta) {
                onHintClicked();
                return true;
            }
        });
        aimHint = new ScoreBar();
        aimHint.setTouchable(Touchable.disabled);
        aimHint.setAnchor(hintBth.getX()+57*GameConfig.scale, hintBth.getY());
        hintGlow = new Image(GameAssets.light);
        hintGlow.setPosition(hintBth.getX()-14*GameConfig.scale, hintBth.getY()-15*GameConfig.scale);
        Utilities.setCenterOrigin(hintGlow);
        hintGlow.setVisible(false);
        hintGlow.addAction(forever(sequence(
                alpha(1,1, Interpolation.sineIn),
                alpha(0))));
        hintGlow.setTouchable(Touchable.disabled);
        addActor(hintBth);
        addActor(aimHint);
        addActor(hintGlow);

    }

    /**
     * Does nothing unless the bar is complete and a shot is allowed; then the flying bubble
     * becomes type 61, the bar resets and the glow hides.
     */
    public void onHintClicked() {
        if (gameState.isReadyForEmmit() && canShoot) {
            if (aimHint.complete) {
                getFlyingBubble().setType(61);
                setAimDotStyle(61);
                aimHint.reset();
                hintGlow.setVisible(false);
            }
        }
    }

    /**
     * In level type 1 each shot spends a ball. When the count drops to exactly 10, a banner slides
     * in from the right edge over 0.3 s, waits 1 s, slides back over 0.5 s and is removed. With 0
     * balls left it sets noBallLeft and returns with canShoot still true. Velocity is launchSpeed
     * times (cos, sin) of aimAngle; at 90° that is (0, 25*scale). The sound depends on whether the
     * flying type is ice, steel or neither.
     */
    public void shoot() {
        if (canShoot) {
            if (gameState.level_type == 1) {
                if (gameState.left_balls > 0) {
                    gameState.left_balls--;
                    if (gameState.left_balls == 10) {
                        Image tenBall = new Image(GameAssets.tenBallLeft);
                        tenBall.setPosition(GameConfig.stageWidth, (GameConfig.hudBaseY + 200) * GameConfig.scale);
                        addActor(tenBall);
                        tenBall.addAction(sequence(Actions.moveBy(-tenBall.getWidth(), 0, .3f, Interpolation.sine),
                                delay(1f, Actions.moveBy(tenBall.getWidth(), 0, .5f, Interpolation.sine)),
                                Actions.removeActor()));
                    }
                } else if (gameState.left_balls == 0) {
                    gameState.noBallLeft = true;
                    return;

                }
            }
            canShoot = false;
            getFlyingBubble().launch(launchSpeed * MathUtils.cos(aimAngle), launchSpeed * MathUtils.sin(aimAngle));
            if (Utilities.isIce(getFlyingBubble().type)) Utilities.playSound(GameAssets.sfxBombCome);
            else if (Utilities.isSteel(getFlyingBubble().type)) Utilities.playSound(GameAssets.sfxBombCome3);
            else Utilities.playSound(GameAssets.sfxBubComShoot);
        }
    }

    public void clearFlyingBubble() {
        flyingBubble = null;
    }

    /**
     * Removes the queued bubble, makes a copy the flying bubble, and queues the next one before
     * the copy is added, so the new queued bubble draws beneath it. The copy slides by (offsetX,
     * offsetY) relative to where it starts and grows to 1.1 over 0.3 s. Only then is canShoot set
     * and the aim dots restyled.
     */
    public void launchBubble() {
        currentBubble.remove();
        flyingBubble = currentBubble.copy();
        loadNextBubble();
        addActor(flyingBubble);

        SequenceAction action = new SequenceAction(
                new ParallelAction(
                        Actions.moveBy(offsetX, offsetY, .3f, Interpolation.sine),
                        scaleTo(1.1f, 1.1f, .3f)
                ),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        canShoot = true;
                        setAimDotStyle(flyingBubble.type);
                        return true;
                    }
                }
        );

        flyingBubble.addAction(action);
    }

    /**
     * Progress through bubbleSequence; no method of this class resets them.
     */
    int sequenceIndex = 0;
    boolean sequenceDone = false;

    /**
     * Reads the next scripted type while the script lasts. Reading a 0, or reading the last entry,
     * sets sequenceDone, and that call and every later one use pickBubbleType instead. Example
     * with {3, 5, 0, 4}: the first two calls give 3 and 5, the third reads 0 and picks at random,
     * and the 4 is never read. New bubbles grow from scale 0 to 1 over 0.2 s at (shooterX,
     * shooterY).
     */
    public void loadNextBubble() {
        int type = 1;
        if (sequenceIndex < bubbleSequence.length && !sequenceDone) {
            type = bubbleSequence[sequenceIndex];
            sequenceIndex++;
            if (type == 0 || sequenceIndex == bubbleSequence.length) sequenceDone = true;
        }

        type = sequenceDone ? pickBubbleType() : type;
        currentBubble = new Bubble(type);
        currentBubble.setScale(0);
        currentBubble.setPosition(shooterX, shooterY);
        currentBubble.addAction(scaleTo(1.0f, 1.0f, .2f));
        currentBubble.setTouchable(Touchable.disabled);
        addActor(currentBubble);
        // In level type 1 with at most one ball left, the new queued bubble is set fully
        // transparent; restoreBubble fades it back in.
        if (gameState.level_type == 1 && gameState.left_balls <= 1) {
            currentBubble.addAction(alpha(0));
        }

    }

    /**
     * Fades both bubbles to full alpha over 0.5 s; noBallLeft clears only after the queued
     * bubble's fade ends.
     */
    public void restoreBubble() {
        flyingBubble.addAction(alpha(1f, 0.5f, Interpolation.sine));
        currentBubble.addAction(
                sequence(alpha(1f, 0.5f, Interpolation.sine),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                gameState.noBallLeft = false;
                                return true;
                            }
                        }));
    }

    /**
     * Starts from the list returned by gameScreen.searchEye_baseBubs. If it is empty, one random
     * type in 1..8 inclusive is added, so there is at least one choice before the types in
     * levelBubbles are appended. Positions in the list pair with weight thresholds in
     * pickBubbleType.
     */
    public void fillBubbleChoices() {
        bubbleChoices = gameScreen.searchEye_baseBubs();
        if (bubbleChoices.size() == 0) bubbleChoices.add(MathUtils.random(1, 8));
        for (int i = 0; i < levelBubbles.length; i++) {
            bubbleChoices.add(levelBubbles[i]);
        }
    }

    /**
     * Frees the wave texture loaded in addWaveCounter; no other resource is released here.
     */
    public void dispose() {
        waveTexture.dispose();

    }

    /**
     * Dotted aim line drawn from the guide's origin at aimAngle degrees, one dot every 45*scale.
     * Dots 0..3 start hidden, and dots 0..2 are never shown again because hideBlockedDots starts
     * at blockCheckStart. Even dots pulse between scale 0.15 and 0.3 at once and odd dots after a
     * 0.5 s delay, so neighbours pulse out of step.
     */
    public class AimGuide extends Group {
        final float dotSpacing = 45 * GameConfig.scale;
        final int blockCheckStart = 3;
        Image dots[];
        float aimAngle;

        public AimGuide(float angle, int count) {
            aimAngle = angle;
            dots = new Image[count];
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new Image(GameAssets.ballRegions.get("1"));
                dots[i].setOrigin(dots[i].getWidth() / 2, dots[i].getHeight() / 2);
                if (i <= blockCheckStart) dots[i].setVisible(false);

                if (i % 2 == 0) {
                    dots[i].addAction(forever(sequence(scaleTo(.15f, .15f, .5f), scaleTo(.3f, .3f, .5f))));
                } else {
                    dots[i].addAction(delay(.5f, forever(sequence(scaleTo(.15f, .15f, .5f), scaleTo(.3f, .3f, .5f)))));
                }
                // Runs on every pass but always sets the group to dot 0's size.
                setSize(dots[0].getWidth(), dots[0].getHeight());
                addActor(dots[i]);
            }


        }


        // shows dots up to the first one that hits a bubble, hides the rest
        public void hideBlockedDots() {
            // dots.length means no dot is blocked. Example with 13 dots and dot 7 hitting a
            // bubble: dots 3..6 are shown and 7..12 hidden. The test point is each dot's centre in
            // the guide's parent coordinates.
            int beginI = dots.length;
            float x, y;
            for (int i = blockCheckStart; i < dots.length; i++) {
                x = dots[i].getX() + getX() + dots[i].getWidth() / 2;
                y = dots[i].getY() + getY() + dots[i].getHeight() / 2;
                if (gameScreen.point_collision_check(x, y)) {
                    beginI = i;
                    break;
                }
                if (!dots[i].isVisible()) dots[i].setVisible(true);
            }
            // Hides from the blocked dot to the end; dots already hidden are left alone.
            for (int i = dots.length - 1; i >= blockCheckStart; i--) {
                if (i >= beginI && dots[i].isVisible()) dots[i].setVisible(false);
            }
        }

        /**
         * Places dot i at i*dotSpacing along the angle in parent x, reflecting any x past a wall
         * back across it once, then stores positions relative to the guide. Example: with right
         * limit R = rightWallX − slotWidth, a dot at R+30 moves to R−30; y is unchanged by the
         * reflection.
         */
        public void setAngle(float angle) {
            aimAngle = angle;
            for (int i = 0; i < dots.length; i++) {

                float newX = getX() + i * dotSpacing * MathUtils.cosDeg(aimAngle) - dots[i].getWidth() / 2;

                // mirror dots that pass a side wall
                if (newX > GameConfig.rightWallX - GameScreen.slotWidth) {
                    newX = (GameConfig.rightWallX - GameScreen.slotWidth) * 2 - newX;
                } else if (newX < GameConfig.leftWallX) {
                    newX = GameConfig.leftWallX * 2 - newX;
                }
                dots[i].setPosition(newX - getX(), i * dotSpacing * MathUtils.sinDeg(aimAngle) - dots[i].getWidth() / 2);

            }

        }

        /**
         * Each dot gets a new drawable for ball region code, so the dots match the type passed in.
         */
        public void setDotTexture(int code) {
            for (int i = 0; i < dots.length; i++) {
                dots[i].setDrawable(new TextureRegionDrawable(GameAssets.ballRegions.get(code + "")));
            }
        }

        @Override
        public void act(float delta) {
            // Collision state is rechecked every frame after the pulse actions run.
            super.act(delta);
            hideBlockedDots();
        }

        @Override
        public void setPosition(float x, float y) {
            // The wall checks in setAngle use the guide's absolute x, so moving the guide re-lays
            // out the dots.
            super.setPosition(x, y);
            setAngle(aimAngle);
        }
    }
}
