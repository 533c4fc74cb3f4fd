/*
 * Runs one level of a hex-grid bubble shooter as a libGDX Screen. It builds the bubble grid from
 * level data, slides it into view, turns touches into aim and shots, sticks each shot into the
 * grid and resolves matches, special bubbles and bubbles left hanging. The ballArray grid, indexed
 * [column][row] with row 0 at the top, and the inner GameState flags and counters are shared by
 * every routine. Each frame render sets panel speed and the alarm, then tests the flying bubble; a
 * contact goes through fixBall, which dispatches by type and mostly ends in removeLeftBalls.
 */
package com.callevex.bubble.witch.bounce.saga;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.game.shooter.BallsPanel;
import app.game.shooter.ScoreText;
import app.game.shooter.BossLevel;
import app.game.shooter.Bubble;
import app.game.shooter.GameAssets;
import app.game.shooter.GameConfig;
import app.game.shooter.BackKeyStage;
import app.game.shooter.ClickButton;
import app.game.shooter.WindowFactory;
import app.game.shooter.ShooterGroup;
import app.game.shooter.SpinPointer;
import app.game.shooter.StarProgress;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏主场景，含主要游戏逻辑
 */
public class GameScreen implements Screen {

    /**
     * Joins a column and a row into the string keys of stayBalls, so the cell at column 3, row 5
     * is stored under "3:5".
     */
    final String SPLIT = ":";

    /**
     * These sizes are static and are set by the constructor, so code that reads
     * GameScreen.slotWidth sees the values of the most recently constructed screen.
     */
    public static int slotHeight;
    public static int slotWidth;
    public static int ballWidth;
    public static int ballHeight;

    Game game;
    public GameScreen gameScreen;
    public BackKeyStage stage;
    StarProgress scoreProgressBar;
    public ScoreText scoreLable; // 分数显示
    public ScoreText levelLable; // 当前等级
    public ScoreText goldLabel; // 金币显示
    Group backGroup;

    Texture background;
    public ShooterGroup ballEmitter;
    public BallsPanel ballsPanel;
    /**
     * Indexed [column][row], with row 0 at the top and row numbers growing downward. A null entry
     * is an empty cell. A bubble whose removed flag is set can stay here until its delayed
     * explosion clears it, and exist() already treats it as gone.
     */
    Bubble[][] ballArray; // 元素对象二维数组
    SpinPointer warn_line; // 危险警告
    /**
     * MAX_ROWS is the layout's row count plus GameConfig.extraRows, and it is fixed in
     * initBallpanel. COLUMNS bounds the loops and MAX_COLUMNS sizes the array; both are 9.
     */
    int MAX_ROWS;
    int MAX_COLUMNS = 9;
    int COLUMNS = 9;
    int ROWS;
    /**
     * A probe point counts as touching a bubble when it is within one slot width of that bubble's
     * centre, which the collision helpers test through getDistance.
     */
    public float COLLISION_DISTANCE;

    /**
     * Filled by the getConnectBalls flood fill with every bubble still attached to row 0.
     * removeLeftBalls reads it and then clears it, so it is empty between shots.
     */
    HashMap<String, Integer> stayBalls = new HashMap<String, Integer>();
    /**
     * Holds the one-colour group that mulSelect grows. It also acts as the visited set of the
     * fill, since isSameColor refuses any bubble already in it.
     */
    ArrayList<Bubble> mulSelectBalls = new ArrayList<Bubble>();
    /**
     * Reused by shakeAround for the bubbles that wobble and by bombAround for the bubbles in the
     * blast, and cleared before each use.
     */
    ArrayList<Bubble> currentSelectBalls = new ArrayList<Bubble>();
    /**
     * Bomb flash animations. render takes each one off the stage and out of this list once it
     * reports isFinished.
     */
    ArrayList<SpinPointer> explodeAnimationsEffects = new ArrayList<SpinPointer>();

    public GameState gameState; // 当前游戏状态
    public int display_score; // 当前场景中分数显示
    public int display_bestscore; // 最高分数
    public int last_score; // 上一次得分
    /**
     * Grows by 1/120 on each unpaused frame. updateCombos resets it to 0, so a combo survives only
     * if the next clear comes within 120 rendered frames.
     */
    float combos_progress;
    /**
     * Counter shared by selectBall and selectAround. Every clearing routine resets it before
     * counting and again once it has scored.
     */
    int select_count;
    final int INVALID_COLOR = -1;

    /**
     * Explosion frames: ten for the blue bomb and five for the normal bomb. show loads them and
     * dispose releases them.
     */
    Texture[] bluebombTexture = new Texture[10];
    TextureRegion[] bluebomb = new TextureRegion[10];
    Texture[] bombTexture = new Texture[5];
    TextureRegion[] boom = new TextureRegion[5];
    int counter = 0;

    // 超级炸弹、钢铁球、波浪提示的位置
    final int[][] prompt_position = { { 440, GameConfig.hudBaseY - 24 }, { 395, GameConfig.hudBaseY - 29 }, { 340, GameConfig.hudBaseY - 29 } };

    /**
     * Created only when the level is a boss level, so every boss routine relies on
     * gameState.isBossLevel() being true.
     */
    public BossLevel boss;

    /**
     * Starts a level with every prop off.
     */
    public GameScreen(Game game, int level) {
        this(game, level, false, false, false);
    }

    // 游戏初始化装载的环境变量
    public GameScreen(Game game, int level, boolean longPointer, boolean higherScore, boolean doubleGold) {
        // The slot sizes are computed here, before anything is drawn. The grid, emitter and labels
        // are only built later, when show calls init.
        this.game = game; // Game 主类
        gameScreen = this;
        // Nine columns plus half a slot must fit across, because odd rows are shifted right by
        // half a slot. The left margin sideMargin * scale is taken off both sides, so 475 px
        // left after margins gives (int)(475 / 9.5) = 50.
        slotWidth = (int) ((GameConfig.stageWidth - GameConfig.sideMargin * 2 * GameConfig.scale) / (COLUMNS + 0.5)); // Bubble宽度
        // Rows sit at 90% of the slot width, so neighbouring rows overlap the way hexagonally
        // packed circles do. A 50 px slot gives 45 px rows.
        slotHeight = (int) (0.9f * slotWidth); // Bubble高度
        // The drawn ball is narrower than its slot by ballInset * scale on each side.
        ballWidth = (int) (slotWidth - GameConfig.ballInset * 2 * GameConfig.scale);
        ballHeight = ballWidth;
        // The contact distance is exactly one slot width, 50 px for the example above.
        COLLISION_DISTANCE = slotWidth * 1.0f;
        // GameState reads the saved best score and picks the colour offset. The boss is then built
        // with the large-level order of this level.
        gameState = new GameState(level);
        if (gameState.isBossLevel()) // Boss关卡开始Boss初始化
            boss = new BossLevel(Utilities.getBossLevelOrder(level), this);
        // Applied last, because the score per bubble (singleScore) stays 0 until this call sets
        // it.
        gameState.setCurrentPropState(higherScore, doubleGold, longPointer);
    }

    /**
     * Flags and counters for the running level. It is an inner class, so freeze, gameOver and
     * updateBird can reach the screen's panel, emitter and warning line directly.
     */
    public class GameState {
        /**
         * Points per bubble: 150 with the higher-score prop and 100 without it. It feeds
         * updateScore, updateScoreBelow and the floating score popups.
         */
        int singleScore;
        /**
         * Number of bubbles in the level layout, taken from the level data. updateGameProgress
         * measures the cleared share against it.
         */
        int totalNum; // 总数
        int randomOffset = 0; // 球初始随机数 用于得到初始球阵列
        public boolean isSwapBall = false;
        public boolean isUpFlag = false;
        /**
         * Shooting waits while this is true. The boss spawners clear it when they finish placing
         * bubbles.
         */
        public boolean isRunFly = false;
        boolean isWaveFlag = false;
        public boolean isIceFlag = false;
        public boolean isGamePause = false;
        /**
         * Becomes true only when the Go animation ends. Collision checks, panel scheduling and
         * shooting all wait for it.
         */
        boolean GameStart = false;
        public boolean isFinished = false;
        /**
         * One-shot signal that the intro slide has ended. render clears it and starts Ready/Go, so
         * the animation plays once.
         */
        boolean READY = false;
        boolean GO = false;
        /**
         * Allows the panel speed logic in scheduleBallpanel to run. Go sets it, freeze clears it
         * and unfreezed sets it again.
         */
        public boolean NATURE_DROP = false;
        public boolean isBossShow = false;
        boolean isHigherScore = false;
        public boolean noBallLeft = false;
        /**
         * Number of bubbles cleared by the current shot. It picks the praise image in goodTips and
         * is reset at the start of each clearing routine.
         */
        int total_explode_count = 0;
        /**
         * Number of bubbles still waiting for their explosion to remove them. selectBall adds to
         * it and removeBubbleAnim takes it off, and shooting waits for it to return to 0.
         */
        public int exploding_count = 0;
        /**
         * Number of boss-spawned bubbles still flying to their cells. Shooting waits for it to
         * reach 0.
         */
        int flying_count = 0;
        public int progress = 0;
        /**
         * Reasons passed to gameOver: the grid sank past the line, or the shots ran out.
         */
        final static int OVER_LINE = 0;
        final static int OUT_OF_BUBBLE = 1;
        public int current_score = 0;
        /**
         * Zero-based level index. The screen shows it plus one and loads level data for it plus
         * one.
         */
        public int current_level = 1;
        int current_larLev = 1;
        public int best_score = 0;
        int combos = 0;
        int goldRate = 1; // 金币倍率
        public boolean longPointer = false;
        /**
         * HUD points, in unscaled units, that the first and second bird type fly to.
         */
        final int[][] bird_position = { { 15, 5 }, { 80, 10 } };
        /**
         * 0 is a normal level, 1 a bird level and 2 a boss level, as set in the constructor.
         */
        public int level_type;
        /**
         * Set only for bird levels. checkBirdLevelOver ends the level once it reaches 0.
         */
        public int left_balls;
        /**
         * Three parallel arrays of two entries, one per bird type: the type code, how many are
         * needed and how many have been collected so far.
         */
        public int[] bird_type;
        public int[] target_birds;
        public int[] current_birds;

        public GameState(int current_level) {
            this.current_level = current_level;
            current_larLev = Utilities.getLarLev(current_level);
            best_score = Utilities.info.getScoreInLevel(current_level);
            // Picks a colour rotation from 0 to 7 inclusive, so the same layout can start with
            // different colours.
            randomOffset = MathUtils.random(0, 7);
            if (Utilities.isBossLevel(current_level)) { // Boss关卡
                this.level_type = 2;
            } else if (Utilities.isBirdLevel(current_level)) { // 鸟关卡
                this.level_type = 1;
                // The layout alternates a bird type with its target count. A layout {t1, 5, t2, 3}
                // gives bird_type {t1, t2} and target_birds {5, 3}.
                int[] birdLayout = GameConfig.birdTargets[Utilities.getBirdLevelOrder(current_level)];
                int length = birdLayout.length;
                this.left_balls = GameConfig.birdLevelBalls[Utilities.getBirdLevelOrder(current_level)];
                bird_type = new int[2];
                target_birds = new int[2];
                current_birds = new int[2];
                for (int i = 0; i < length; i += 2) {
                    bird_type[i / 2] = birdLayout[i];
                    target_birds[i / 2] = birdLayout[i + 1];
                }
            } else {
                this.level_type = 0;
            }
        }

        // 冰冻元素
        public void freeze() {
            // A second ice bubble during a freeze does nothing, so the five-second timer never
            // runs twice at once.
            if (!isIceFlag) {
                isIceFlag = true;
                NATURE_DROP = false;
                Texture iceTexture = Utilities.getBgTexture("ice_effect1.png");
                Image ice_effect = new Image(iceTexture);
                // Cancels any panel move in progress, so the grid stops at its current height for
                // the whole freeze.
                ballsPanel.clearActions();
                ballEmitter.bubbleGroup.addActor(ice_effect);
                ice_effect.setColor(1, 1, 1, 0);
                ice_effect.addAction(Actions.fadeIn(0.3f));
                // The delay runs on ballEmitter, so the five seconds pass only while the emitter
                // is acting on the stage. When it ends, the overlay is removed, its texture is
                // released and drifting resumes.
                ballEmitter.addAction(Actions.delay(5, new Action() {
                    @Override
                    public boolean act(float delta) {
                        ice_effect.remove();
                        iceTexture.dispose();
                        unfreezed();
                        return true;
                    }
                }));
            }
        }

        // 解冻
        public void unfreezed() {
            // Ends the freeze and lets scheduleBallpanel set the panel speed again.
            isIceFlag = false;
            NATURE_DROP = true;
        }

        // 游戏结束
        public void gameOver(int type) {
            // Setting isFinished first stops scheduleBallpanel and shooting before any dialog
            // appears.
            gameState.isFinished = true;
            // reset, then setPaused(true), then stopping the loop puts the alarm in its idle
            // state. scheduleBallpanel starts the loop only when it sees isPaused() true while
            // the panel is low.
            warn_line.reset();
            warn_line.setPaused(true);
            GameAssets.sfxNearFailLine.stop();
            // The type picks the dialog: revive when the grid crosses the line, extra bubbles when
            // shots run out. Any other value only stops play.
            switch (type) {
            case OVER_LINE: // 过线，危险，结束
                WindowFactory.showReviveDialog(gameScreen);
                break;
            case OUT_OF_BUBBLE: // 没子弹 ，结束
                WindowFactory.showExtraBubbleDialog(gameScreen);
                break;

            default:
                break;
            }

        }

        public boolean isBossLevel() {
            return level_type == 2;
        }

        /**
         * A shot is allowed only when the level has started and is not paused or finished, no swap
         * is running, and no explosion, boss flight or boss spawn is still in progress.
         */
        public boolean isReadyForEmmit() {
            return !isFinished && !isSwapBall && !isGamePause && GameStart && exploding_count == 0 && !isRunFly && flying_count == 0;
        }

        public void setCurrentPropState(boolean isHigherScore, boolean doubleGold, boolean longPointer) {
            this.isHigherScore = isHigherScore;
            // Each gold bubble pays GameConfig.goldPerBubble times goldRate.
            singleScore = this.isHigherScore ? 150 : 100;
            // Each gold bubble pays GameConfig.goldPerBubble times this rate.
            goldRate = doubleGold ? 2 : 1;
            this.longPointer = longPointer;
        }

        /**
         * Counts the bird against its type and returns true only when every type has reached its
         * target. Meanwhile it flies a bird image from the bubble to that type's HUD slot.
         */
        public boolean updateBird(Bubble bubble) {

            float x = bubble.centerX();
            float y = bubble.centerY() + ballsPanel.getOffset(false);
            int index = 0;
            boolean ret = true;
            // The index of the matching type picks the HUD target. A type that matches neither
            // slot uses slot 0.
            for (int i = 0; i < bird_type.length; i++) {
                if (bubble.type == bird_type[i]) {
                    current_birds[i]++;
                    index = i;
                }
                if (current_birds[i] < target_birds[i]) {
                    ret = false;
                }
            }
            // The image key is the type minus 70, written as a string.
            Image bird_anim = new Image(GameAssets.birdRegions.get("" + (bubble.type - 70)));
            Utilities.setCenterOrigin(bird_anim);
            bird_anim.setPosition(x - bird_anim.getWidth() / 2, y - bird_anim.getHeight() / 2);
            ballEmitter.addActor(bird_anim);
            // The flight time in seconds is distance / 1000 in stage pixels, so a 500 px trip
            // lasts 0.5 s.
            float delay = 1000;
            float length = Utilities.getDistance(bird_position[index][0] * GameConfig.scale, bird_position[index][1] * GameConfig.scale, x, y);
            delay = length / delay;
            // The bird hops up 50 px over 0.1 s, then flies to its slot while shrinking by 0.2,
            // then removes itself.
            bird_anim.addAction(Actions.sequence(Actions.moveBy(0, 50 * GameConfig.scale, 0.1f, Interpolation.sine),

                    Actions.parallel(Actions.moveTo(bird_position[index][0] * GameConfig.scale, (bird_position[index][1] + GameConfig.hudBaseY) * GameConfig.scale,
                            delay, Interpolation.sineIn), Actions.scaleBy(-0.2f, -0.2f, delay)), Actions.removeActor()));
            return ret;

        }
    }

    /**
     * Builds the stage in draw order: background group (image, shade, warning line, grid panel),
     * then the emitter, then labels, then the pause button, because actors added later draw on
     * top.
     */
    @Override
    public void show() {
        Utilities.stopMusic(GameAssets.musicBackground);
        // Each show creates a new stage and makes it the input processor below.
        stage = new BackKeyStage(GameConfig.stageWidth, GameConfig.stageHeight, false);

        backGroup = new Group();
        backGroup.setSize(GameConfig.stageWidth, GameConfig.stageHeight);
        stage.addActor(backGroup);

        // The background file name uses the large-level order of the current level.
        background = Utilities.getBgTexture("gamebg" + Utilities.getCurrentLarlevOrder(gameState.current_level) + ".png");
        backGroup.addActor(new Image(background));
        Image backShade = new Image(GameAssets.gameShade);
        backShade.setPosition(7 * GameConfig.scale, 20 * GameConfig.scale);
        backGroup.addActor(backShade);

        /** screen normalInit */
        init();

        // init has already run at this point, so the pause handler and the touch listener can rely
        // on warn_line, gameState and ballEmitter.
        ClickButton pauseBtn = new ClickButton(GameAssets.pauseButtonFrames);
        pauseBtn.setPosition(428 * GameConfig.scale, 752 * GameConfig.scale);
        // Pausing resets the warning line, stops its alarm loop and adds the pause window.
        // scheduleBallpanel restarts the loop only after isGamePause is cleared.
        pauseBtn.setOnClick(new Action() {

            @Override
            public boolean act(float delta) { // 暂停按钮
                gameState.isGamePause = true;
                warn_line.reset();
                warn_line.setPaused(true);
                GameAssets.sfxNearFailLine.stop();
                stage.addActor(WindowFactory.pauseWindow(gameState));
                return true;
            }
        });
        stage.addActor(pauseBtn);

        /** add stage listener */
        Gdx.input.setInputProcessor(stage);

        // Touches go through ballEmitter. touchDown returns true so that drag and release events
        // follow on the same listener.
        ballEmitter.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                // Each phase checks readiness and the touch area again, so a release below the
                // line or during an explosion does not shoot.
                if (gameState.isReadyForEmmit() && inEmmitToucharea(y)) {
                    touchDownLogic(x, y);
                }
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                if (gameState.isReadyForEmmit() && inEmmitToucharea(y)) {
                    touchMoveLogic(x, y);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (gameState.isReadyForEmmit() && inEmmitToucharea(y)) {
                    touchUpLogic(x, y);
                }
            }

        });

        // The back key opens the pause window during play. When the game is paused it closes the
        // window, found by the name "pause_window".
        stage.setKeyListener(new BackKeyStage.KeyDownListener() {

            @Override
            public void keyDownAction(int keycode) {
                if (keycode == Keys.BACK) { // 返回键
                    if (!gameState.isGamePause && !gameState.isFinished) {
                        gameState.isGamePause = true;
                        warn_line.reset();
                        warn_line.setPaused(true);
                        GameAssets.sfxNearFailLine.stop();
                        stage.addActor(WindowFactory.pauseWindow(gameState));
                    } else if (gameState.isGamePause) {
                        // The request handler is told before the flag is cleared and the window
                        // removed.
                        BubbleShootSaga.myRequestHandler.onPauseClosed();
                        gameState.isGamePause = false;
                        if (stage.getRoot().findActor("pause_window") != null)
                            stage.getRoot().findActor("pause_window").remove();
                    }
                }
            }
        });
        // Loads the frames as bluebomb0.png to bluebomb9.png and boom0.png to boom4.png, one
        // texture per region.
        for (int i = 0; i < bluebomb.length; i++) {
            bluebombTexture[i] = Utilities.getBgTexture("bluebomb" + i + ".png");
            bluebomb[i] = new TextureRegion(bluebombTexture[i]);
        }
        for (int i = 0; i < boom.length; i++) {
            bombTexture[i] = Utilities.getBgTexture("boom" + i + ".png");
            boom[i] = new TextureRegion(bombTexture[i]);
        }
        Utilities.playBgMusic(GameAssets.musicBackgroundAlt);
    }

    /**
     * Runs once per frame in a fixed order: prompts, combo decay, labels, Ready/Go, panel speed,
     * collision, boss check, then act and draw, then clean-up of finished bomb effects.
     */
    @Override
    public void render(float delta) {
        Utilities.MEM_LOG();

        // Tutorial prompts appear only at a moment when a shot could be fired.
        if (gameState.isReadyForEmmit() && ballEmitter.canShoot)
            checkPromt();

        if (!gameState.isGamePause) {
            // At 1/120 per frame, combos goes back to 0 after 120 frames without a new clear.
            combos_progress += (1f / 120);
            if (combos_progress >= 1f) {
                combos_progress = 0;
                gameState.combos = 0;
            }
        }
        updateLabels(); // 更新Label

        // Clearing READY before showReadyGo keeps Ready/Go from starting again on the next frame.
        if (gameState.READY) {
            gameState.READY = false;
            showReadyGo();
        }
        if (gameState.GameStart && !gameState.isFinished && !gameState.isGamePause)
            scheduleBallpanel();

        // The flying bubble is tested at its centre first. fixBall clears the flying bubble when
        // it sticks, and the second test at the target point runs only when the first did not.
        if (gameState.GameStart && !gameState.isGamePause && ballEmitter.getFlyingBubble() != null) {
            collision_check(ballEmitter.getFlyingBubble().centerX(), ballEmitter.getFlyingBubble().centerY(), false);
            // Here isicefreeze is passed as !isIceFlag, so outside a freeze getDistance lowers
            // bubble centres by half the panel span, and during a freeze it does not.
            if (ballEmitter.getFlyingBubble() != null)
                collision_check(ballEmitter.getFlyingBubble().getTargetX(), ballEmitter.getFlyingBubble().getTargetY(), !gameState.isIceFlag);

        }
        // Once the boss is marked as shown, checkIsBossShow is no longer called.
        if (gameState.isBossLevel() && !gameState.isBossShow) {
            if (gameState.GameStart)
                checkIsBossShow();
        }
        // act runs before draw, so actions finished this frame are already drawn in their end
        // state.
        stage.act();
        stage.draw();
        // The loop runs backwards so that removing an entry does not skip the entry after it.
        for (int i = explodeAnimationsEffects.size() - 1; i >= 0; i--) {
            if (explodeAnimationsEffects.get(i).isFinished()) {
                explodeAnimationsEffects.get(i).remove();
                explodeAnimationsEffects.remove(i);
            }
        }

    }

    @Override
    public void resize(int width, int height) {

    }

    /**
     * Saves progress, switches the music and releases every resource this screen holds.
     */
    @Override
    public void hide() {
        Utilities.saveDataToFile();
        Utilities.playBgMusic(GameAssets.musicBackgroundAlt);
        dispose();
    }

    /**
     * Saves progress and silences the alarm and music. The pause window opens only if the game is
     * not already paused or finished, so it is not added twice.
     */
    @Override
    public void pause() {
        Utilities.saveDataToFile();
        warn_line.reset();
        warn_line.setPaused(true);
        GameAssets.sfxNearFailLine.stop();
        Utilities.stopMusic(GameAssets.musicBackgroundAlt);
        if (!gameState.isGamePause && !gameState.isFinished) {
            gameState.isGamePause = true;
            stage.addActor(WindowFactory.pauseWindow(gameState));
        }
    }

    @Override
    public void resume() {
        Utilities.playBgMusic(GameAssets.musicBackgroundAlt);
    }

    /**
     * Releases the stage, the background, the emitter and every bomb texture, and empties the
     * shared lists.
     */
    @Override
    public void dispose() {
        stage.dispose();
        background.dispose();
        ballArray = null;
        // Drops the screen's reference to itself, which the inner classes reached through this
        // field.
        gameScreen = null;
        ballEmitter.clear();
        ballEmitter.dispose();
        ballsPanel.clear();
        currentSelectBalls.clear();
        mulSelectBalls.clear();
        stayBalls.clear();
        explodeAnimationsEffects.clear();
        for (int i = 0; i < bluebombTexture.length; i++) {
            bluebombTexture[i].dispose();
        }
        for (int i = 0; i < bombTexture.length; i++) {
            bombTexture[i].dispose();
        }
    }

    /**
     * Scans rows from the bottom up and returns, in stage coordinates, the bottom edge of the
     * lowest row that holds a live bubble. With panelHeight 540 and slotHeight 45, a lowest row of
     * 5 gives 540 - 270 = 270 plus the panel offset. An empty grid returns 0.
     */
    public float getPanelBottom(boolean isicefreeze) {
        for (int j = MAX_ROWS - 1; j >= 0; j--) {
            for (int i = 0; i < COLUMNS; i++) {
                if (exist(i, j)) {
                    return BallsPanel.panelHeight - (j + 1) * slotHeight + ballsPanel.getOffset(isicefreeze);
                }
            }
        }
        return 0;
    }

    /**
     * Returns the leftmost live bubble of the lowest occupied row, or null when the grid is empty.
     */
    public Bubble getPanelBottomBall() { // 返回最下面一行的一个球对象
        for (int j = MAX_ROWS - 1; j >= 0; j--) {
            for (int i = 0; i < COLUMNS; i++) {
                if (exist(i, j)) {
                    return ballArray[i][j];
                }
            }
        }
        return null;
    }

    /**
     * Top edge of the grid in stage coordinates: the panel offset plus the full panel height.
     */
    public float getPanelTop(boolean isicefreeze) {
        return ballsPanel.getOffset(isicefreeze) + BallsPanel.panelHeight;
    }

    /**
     * Counts the whole rows between the panel top and the 780 * scale line. With a top at 880,
     * scale 1 and 45 px rows, floor(100 / 45) = 2, and removeSteelCollision skips that row.
     */
    public int getSteelLimitY(boolean isIceFreeze) {
        return MathUtils.floor((getPanelTop(isIceFreeze) - 780 * GameConfig.scale) / slotHeight);
    }

    /**
     * Returns the top edge of row getSteelLimitY. With a top at 880 it is 880 - 2 * 45 = 790, so
     * it is never below the 780 * scale line.
     */
    public float getSteelMaxY(boolean isIceFreeze) {
        int limitY = MathUtils.floor((getPanelTop(isIceFreeze) - 780 * GameConfig.scale) / slotHeight);
        return getPanelTop(isIceFreeze) - limitY * slotHeight;
    }

    /**
     * Row index of the lowest live bubble. An empty grid returns 0, the same value as a grid with
     * only row 0 filled.
     */
    public int getPanelBottomY() { // 返回最下面一行的行数
        int y = 0;
        for (int j = MAX_ROWS - 1; j >= 0; j--) {
            for (int i = 0; i < COLUMNS; i++) {
                if (exist(i, j)) {
                    return ballArray[i][j].row;
                }
            }
        }
        return y;
    }

    // 初始化各类分数
    public void initScore() {
        // ScoreText is built with a digit set and sizing values. The score label is placed again
        // each frame in updateLabels, so its starting position is soon replaced.
        scoreLable = new ScoreText(GameAssets.gameScoreDigits, 8, 16, 0.8f); // moduleScore
        scoreLable.setPosition(185 * GameConfig.scale, 723 * GameConfig.scale);

        levelLable = new ScoreText(GameAssets.levelDigits, 2, 4, 0.7f); // levelScore
        levelLable.setText("" + (gameState.current_level + 1));
        levelLable.setPosition(90 * GameConfig.scale - levelLable.getWidth() / 2, 747 * GameConfig.scale);

        goldLabel = new ScoreText(GameAssets.goldDigits, 4, 8, 0.8f); // goldScore

        scoreProgressBar = new StarProgress();
        scoreProgressBar.setAnchor(280 * GameConfig.scale, 760 * GameConfig.scale);

        stage.addActor(scoreLable);
        stage.addActor(levelLable);
        stage.addActor(goldLabel);
        stage.addActor(scoreProgressBar);
    }

    /**
     * The grid must exist before the labels, because updateLabels, called every frame, reads
     * ballEmitter.aimHint.
     */
    public void init() { // 初始化游戏面板ballsPanel

        gameState.isFinished = false;
        gameState.isGamePause = false;
        initBallpanel();
        initScore();
    }

    /**
     * Builds the grid, emitter and warning line from the level data, then slides the panel up from
     * below the stage. At the end of the slide it raises READY.
     */
    private void initBallpanel() { // 根据当前关卡数据初始化球阵
        // Level data is numbered from 1, so the zero-based index is increased by one.
        Level level_data = Utilities.getLevelData(gameState.current_level + 1);

        gameState.totalNum = level_data.levballs.ballsNum;
        ballsPanel = new BallsPanel(gameState);
        ROWS = level_data.levballs.lines;
        // extraRows empty rows are added under the layout so shot bubbles have cells to stick to.
        // Row indexes grow downward.
        MAX_ROWS = ROWS + GameConfig.extraRows;
        BallsPanel.panelHeight = MAX_ROWS * slotHeight;
        ballArray = new Bubble[MAX_COLUMNS][MAX_ROWS];
        // The panel starts with its top at y 0, fully below the visible stage.
        ballsPanel.setPosition(0, -BallsPanel.panelHeight);
        Image panelTop = new Image(GameAssets.panelTop);
        // The top frame image sits just above the last grid row, centred across the stage.
        panelTop.setPosition((GameConfig.stageWidth - panelTop.getWidth()) / 2, BallsPanel.panelHeight);
        ballsPanel.addActor(panelTop);
        int k = 0;
        // The layout is a flat row-major array, so row j, column i is entry j * 9 + i, read
        // through k.
        for (int j = 0; j < ROWS; j++) {

            for (int i = 0; i < COLUMNS; i++) {
                int type = level_data.levballs.balls[k];

                // Colours rotate within their band. Even with an offset of 0, base type 3 becomes
                // (3 + 0) % 8 + 1 = 4 and type 8 becomes 1. Split types land in 9 to 16 and dye
                // types in 17 to 24.
                if (Utilities.isBase(type)) {
                    type = (type + gameState.randomOffset) % 8 + 1;
                } else if (Utilities.isSplit(type)) {
                    type = (type + gameState.randomOffset) % 8 + 8 + 1;
                } else if (Utilities.isDye(type)) {
                    type = (type + gameState.randomOffset) % 8 + 16 + 1;
                }
                k++;
                if (type != 0) {
                    // Even rows are flagged so the Bubble can place itself in the unshifted row.
                    // Odd rows sit half a slot to the right.
                    if (j % 2 == 0) {
                        ballArray[i][j] = new Bubble(type, true);
                    } else {
                        ballArray[i][j] = new Bubble(type, false);// 方阵中第几行是否为偶数
                    }
                    // The cell index and the board cell start the same, (i, j).
                    ballArray[i][j].setCell(i, j);
                    ballArray[i][j].setBoardCell(i, j);

                }
            }
        }
        // Looks for the boss bubble only in row 0. If several match, the last one found sets the
        // boss position.
        if (gameState.isBossLevel()) { // 如果出现boss类则执行下列语句
            for (int i = 0; i < COLUMNS; i++) {
                if (exist(i, 0) && Utilities.isBoss(ballArray[i][0].type)) {
                    boss.setPosition(ballArray[i][0].centerX(), ballArray[i][0].centerY());
                    boss.setBossBubble(ballArray[i][0]);
                }
            }
        }
        // The emitter is built after the grid and gets the serve sequence of the level.
        ballEmitter = new ShooterGroup(gameScreen);
        ballEmitter.setBubbleSequence(level_data.serveballs.balls); // 当前等级下发射的元素序列

        // The warning line starts paused, reset and hidden. Go shows it, and scheduleBallpanel
        // later runs or stops its animation.
        warn_line = new SpinPointer(0.3f, GameAssets.warnLineFrames);
        warn_line.setPaused(true);
        warn_line.setPosition((GameConfig.stageWidth - warn_line.getWidth()) / 2, GameConfig.Offsets.warnLineY * GameConfig.scale);
        warn_line.reset();
        warn_line.setVisible(false);
        backGroup.addActor(warn_line);
        // The panel is added after the warning line, so the bubbles draw over it.
        backGroup.addActor(ballsPanel);
        stage.addActor(ballEmitter);
        // Prepares the first shot. launchBubble is called later, when Go ends.
        ballEmitter.loadNextBubble();

        for (int i = 0; i < COLUMNS; i++) {
            for (int j = 0; j < ROWS; j++) {
                if (ballArray[i][j] != null)
                    ballsPanel.addActor(ballArray[i][j]);
            }
        }
        // The panel slides from fully below the view to its start height at 800 * scale px/s. With
        // layoutBottomY * scale 800, extraRows * slotHeight 90 and panelHeight 540, it travels 1250 px
        // in about 1.56 s. READY is then raised, and render turns it into Ready/Go once.
        ballsPanel.addAction(Actions.sequence(Actions.moveTo(0, GameConfig.layoutBottomY * GameConfig.scale - GameConfig.extraRows * slotHeight, (GameConfig.layoutBottomY * GameConfig.scale + BallsPanel.panelHeight - GameConfig.extraRows * slotHeight)
                / (800 * GameConfig.scale)), new Action() {
            // Runs once the slide ends. render sees READY on its next frame.
            @Override
            public boolean act(float delta) {
                gameState.READY = true;
                return true;
            }
        }));
    }

    /**
     * True only for an in-bounds null cell. A bubble that is marked removed but still in the array
     * makes the cell count as occupied.
     */
    private boolean nullInThePanel(int x, int y) {
        boolean inBoundary = x >= 0 && x < COLUMNS && y >= 0 && y < MAX_ROWS;
        return inBoundary && ballArray[x][y] == null;
    }

    // 该位置在面板内且有未被消除的球
    private boolean exist(int x, int y) {
        // A cell is live when it is in bounds, holds a bubble and that bubble is not waiting for
        // its explosion.
        return x >= 0 && x < COLUMNS && y >= 0 && y < MAX_ROWS && ballArray[x][y] != null && !ballArray[x][y].removed;
    }

    /**
     * Distance from a point to the centre of the bubble at (i, j). With isicefreeze true, the
     * centre is lowered by half of ballsPanel.getSpan(). The cell must hold a bubble, so callers
     * check exist() first.
     */
    public float getDistance(float x, float y, int i, int j, boolean isicefreeze) {
        float woffset = 0;
        woffset = isicefreeze ? ballsPanel.getSpan() / 2 : 0;
        return Utilities.getDistance(x, y, ballArray[i][j].centerX(), ballArray[i][j].centerY() - woffset);
    }

    public boolean inEmmitToucharea(float y) {
        // Only touches above warnLineY - 20, scaled, aim or shoot.
        return y > (GameConfig.Offsets.warnLineY - 20) * GameConfig.scale;
    }

    /**
     * Pressing only aims. The aim line appears on the first drag.
     */
    private void touchDownLogic(float x, float y) {
        ballEmitter.aimAt(x, y);
    }

    private void touchMoveLogic(float x, float y) {
        ballEmitter.setAimVisible(true);
        ballEmitter.aimAt(x, y);
    }

    /**
     * Releasing hides the aim line and fires, so a shot needs press and release to both pass the
     * checks in the listener.
     */
    private void touchUpLogic(float x, float y) {
        ballEmitter.setAimVisible(false);
        ballEmitter.shoot();

    }

    /**
     * Ready grows for 0.3 s, shrinks for 0.1 s and fades for 0.2 s, then adds Go. Go waits 0.3 s,
     * plays the same 0.6 s pulse and then starts play, about 1.5 s in all.
     */
    public void showReadyGo() {
        Image ready = new Image(GameAssets.ready);
        Image go = new Image(GameAssets.go);

        Utilities.setCenterOrigin(ready);
        Utilities.setCenterOrigin(go);

        ready.setPosition((GameConfig.stageWidth - ready.getWidth()) / 2, 500 * GameConfig.scale);
        go.setPosition((GameConfig.stageWidth - go.getWidth()) / 2, 500 * GameConfig.scale);

        ballEmitter.addActor(ready);
        Utilities.playSound(GameAssets.sfxReadyGo);
        // go is added to the stage only at the end of this sequence. Its own actions, including
        // the 0.3 s delay, start counting from that moment.
        ready.addAction(new SequenceAction(Actions.scaleBy(0.8f, 0.8f, 0.3f), Actions.scaleBy(-0.8f, -0.8f, 0.1f), Actions.fadeOut(0.2f), new Action() {
            @Override
            public boolean act(float delta) {
                ballEmitter.addActor(go);
                ready.remove();
                return true;
            }
        }));
        go.setVisible(false);
        go.addAction(new SequenceAction(Actions.delay(0.3f, Actions.show()), Actions.scaleBy(0.8f, 0.8f, 0.3f), Actions.scaleBy(-0.8f, -0.8f, 0.1f), Actions.fadeOut(0.2f), new Action() {
            @Override
            public boolean act(float delta) {
                // Play starts here. The first bubble is launched, the warning line is shown,
                // shooting and collision are enabled, and the panel may drift.
                ballEmitter.launchBubble();
                warn_line.setVisible(true);
                gameState.GameStart = true;
                gameState.NATURE_DROP = true;
                go.remove();
                return true;
            }
        }));
    }

    public void scheduleBallpanel() {
        // The alarm loop starts once when the lowest bubble is at or below alarmY, and stops when
        // the bubble rises above it again.
        if (getPanelBottom(false) > GameConfig.Offsets.alarmY * GameConfig.scale) {
            // The grid is above the alarm line, so the animation resets and the sound stops on
            // every such frame.
            warn_line.reset();
            warn_line.setPaused(true);
            GameAssets.sfxNearFailLine.stop();
        } else if (warn_line.isPaused()) {
            Utilities.loopSound(GameAssets.sfxNearFailLine);
            warn_line.setPaused(false);
        }
        // Speed is managed only while drifting or frozen. Pauses such as the down effect clear
        // NATURE_DROP, and then the panel keeps whatever speed it has.
        if (gameState.NATURE_DROP || gameState.isIceFlag) {

            // The first match wins, so this assumes fastZoneY > normalZoneY > overLineY. The speed is set
            // only on a change, which also limits the log to transitions.
            if (getPanelBottom(false) > GameConfig.Offsets.fastZoneY * GameConfig.scale) {
                if (ballsPanel.speed != 0) {
                    Utilities.log(ballsPanel.getSpan() + " fast " + getPanelBottom(false));
                    ballsPanel.setSpeed(0);
                }
            } else if (getPanelBottom(false) > GameConfig.Offsets.normalZoneY * GameConfig.scale) {
                if (ballsPanel.speed != 1) {
                    Utilities.log(ballsPanel.getSpan() + " normal " + getPanelBottom(false));
                    ballsPanel.setSpeed(1);
                }
            } else if (getPanelBottom(false) > GameConfig.Offsets.overLineY * GameConfig.scale) {
                if (ballsPanel.speed != 2) {
                    Utilities.log(ballsPanel.getSpan() + " slow " + getPanelBottom(false));
                    ballsPanel.setSpeed(2);
                }
            } else if (getPanelBottom(false) <= GameConfig.Offsets.overLineY * GameConfig.scale && !gameState.isFinished) {
                gameState.gameOver(GameState.OVER_LINE);
            }
        }
    }

    /**
     * Maps a probe point to a grid cell and decides whether the flying bubble sticks there. Steel
     * bubbles take their own path. Others stick at the ceiling or when a neighbour lies within the
     * contact distance.
     */
    public void collision_check(float x, float y, boolean isicefreeze) {
        int current_col = 0;
        int current_row = 0;
        // Nothing can touch when the point is more than a slot below the lowest row, or below
        // alarmY minus two slots.
        if (y < getPanelBottom(isicefreeze) - slotWidth) { // 越过bottomPanel
            return;
        }
        if (y < GameConfig.Offsets.alarmY * GameConfig.scale - slotWidth * 2) {
            return;
        }
        // Rows are counted down from the panel top. With the top at 900, y 800 and 45 px rows,
        // (900 - 800) / 45 = 2.2, which gives row 2, an even row.
        current_row = (int) ((getPanelTop(isicefreeze) - y) / slotHeight);
        boolean current_even;
        if (current_row % 2 == 0) {
            current_even = true;
        } else {
            current_even = false;
        }

        // Odd rows are shifted half a slot to the right. With x 130, a 12.5 px margin and a 50 px
        // slot, an even row gives column (130 - 12.5) / 50 = 2; an odd row subtracts 25 first and
        // gives column 1.
        current_col = (int) ((x - (!current_even ? slotWidth / 2 : 0) - GameConfig.sideMargin * GameConfig.scale) / slotWidth); // current_col从0开始
        if (current_col >= COLUMNS) {
            current_col = COLUMNS - 1;
        }

        // Steel is read from the flying bubble, which render has just confirmed is not null.
        if (Utilities.isSteel(ballEmitter.getFlyingBubble().type)) { // 钢铁球
            dealSteelBall(current_col, current_row, x, y, current_even, isicefreeze);
        } else {
            // Within half a slot of the top, the bubble sticks in the cell computed above without
            // any neighbour test.
            if (y >= getPanelTop(isicefreeze) - slotWidth / 2) { // 碰到天花板
                fixBall(current_col, current_row, current_even, isicefreeze);
            } else {
                boolean hit = false;
                // Bubble centres are relative to the panel, so the probe y is moved into panel
                // space by subtracting the panel offset.
                float woffset = ballsPanel.getOffset(isicefreeze);
                // Bomb and ice shots use the test with no side effects, so touching gold, keys or
                // birds triggers nothing until they stick. Other shots go through checkBall on
                // every touched neighbour.
                if (Utilities.isBomb(ballEmitter.getFlyingBubble().type) || Utilities.isIce(ballEmitter.getFlyingBubble().type)) {
                    if (isSampleCollision(current_col, current_row, x, y - woffset, current_even, isicefreeze))
                        hit = true;
                } else {
                    if (isCollision(current_col, current_row, x, y - woffset, current_even, isicefreeze))
                        hit = true;
                }
                // checkBall can consume the flying bubble (boss and down types do), so the shot
                // sticks only if it still exists.
                if (hit && ballEmitter.getFlyingBubble() != null)
                    fixBall(current_col, current_row, current_even, isicefreeze);
                // When the shot was consumed without sticking, the next bubble is launched here,
                // because fixBall did not run.
                if (ballEmitter.getFlyingBubble() == null) {
                    ballEmitter.launchBubble();
                }
            }
        }
    }

    /**
     * Uses the same cell mapping as collision_check without the ice offset, and only reports
     * whether a point would stick. It changes nothing in the grid.
     */
    public boolean point_collision_check(float x, float y) {
        int current_col, current_row;
        if (y < getPanelBottom(false) - slotWidth) {
            return false;
        }
        if (y < GameConfig.Offsets.alarmY * GameConfig.scale - slotWidth * 2) {
            return false;
        }
        current_row = (int) ((getPanelTop(false) - y) / slotHeight); // 目前点所在的行
        boolean current_even; // 判断目前点所在行是否为偶数行
        if (current_row % 2 == 0) {
            current_even = true;
        } else {
            current_even = false;
        }
        // Columns are truncated toward zero, and only a result equal to COLUMNS is clamped, as in
        // collision_check.
        current_col = (int) ((x - (current_even ? 0 : slotWidth / 2) - GameConfig.sideMargin * GameConfig.scale) / slotWidth); // 目前列
        current_col = (current_col == COLUMNS ? COLUMNS - 1 : current_col);
        if (y >= getPanelTop(false) - slotWidth / 2) { // 碰到天花板
            return true;
        } else {
            return isSampleCollision(current_col, current_row, x, y - ballsPanel.getOffset(false), current_even, false);
        }
    }

    /**
     * The cell must be live and not yet visited. This test is what stops the recursion.
     */
    private boolean shouldAddToStay(int i, int j) {
        return exist(i, j) && !stayBalls.containsKey(i + SPLIT + j);
    }

    /**
     * Depth-first fill from an even-row cell. Its key goes into stayBalls before any neighbour is
     * visited, so a loop of bubbles ends. An even row sees its diagonals at column i - 1, and the
     * next call is chosen by the neighbour's row parity.
     */
    private void getConnectBallsEven(int i, int j) {
        stayBalls.put(i + SPLIT + j, ballArray[i][j].type);
        if (shouldAddToStay(i, j + 1))
            getConnectBallsOdd(i, j + 1);
        if (shouldAddToStay(i, j - 1))
            getConnectBallsOdd(i, j - 1);
        if (shouldAddToStay(i - 1, j))
            getConnectBallsEven(i - 1, j);
        if (shouldAddToStay(i + 1, j))
            getConnectBallsEven(i + 1, j);
        if (shouldAddToStay(i - 1, j + 1))
            getConnectBallsOdd(i - 1, j + 1);
        if (shouldAddToStay(i - 1, j - 1))
            getConnectBallsOdd(i - 1, j - 1);
    }

    /**
     * The odd-row version of the fill. Odd rows are shifted right, so their diagonal neighbours
     * are at column i + 1.
     */
    private void getConnectBallsOdd(int i, int j) {
        stayBalls.put(i + SPLIT + j, ballArray[i][j].type);
        if (shouldAddToStay(i, j + 1))
            getConnectBallsEven(i, j + 1);
        if (shouldAddToStay(i, j - 1))
            getConnectBallsEven(i, j - 1);
        if (shouldAddToStay(i - 1, j))
            getConnectBallsOdd(i - 1, j);
        if (shouldAddToStay(i + 1, j))
            getConnectBallsOdd(i + 1, j);
        if (shouldAddToStay(i + 1, j + 1))
            getConnectBallsEven(i + 1, j + 1);
        if (shouldAddToStay(i + 1, j - 1))
            getConnectBallsEven(i + 1, j - 1);
    }

    /**
     * Reads the select_count field, which every caller also passes in. With singleScore 100 and 3
     * bubbles it adds 100 * 3 * 4 + 100 = 1300; with 0 bubbles it still adds 100.
     */
    private void updateScoreBelow(int selectCount) {
        last_score = gameState.singleScore * select_count * (select_count + 1) + 100;
        gameState.current_score += last_score;

    }

    /**
     * Every clear resets the decay timer. The count is capped at 9, and from the second chained
     * clear a combo image and sound are shown.
     */
    private void updateCombos() {
        combos_progress = 0;
        gameState.combos++;
        if (gameState.combos > 1) {
            if (gameState.combos > 9)
                gameState.combos = 9;
            showCombos();
        }
    }

    /**
     * One to three bubbles score n * 100 + 100, so 2 give 300. More score n * 100 * (n - 3) + 700,
     * so 5 give 500 * 2 + 700 = 1700. 0 adds nothing.
     */
    private void updateBombScore(int selectCount) {
        if (selectCount > 0 && selectCount < 4) {
            last_score = selectCount * 100 + 100;
            gameState.current_score += last_score;
        } else if (selectCount > 3) {
            last_score = select_count * 100 * (select_count - 3) + 700;
            gameState.current_score += last_score;
        }

    }

    /**
     * Fewer than three bubbles score nothing. Exactly three score 6 * singleScore, 600 at 100
     * points. Five score 700 + 100 * 5 * 2 = 1700.
     */
    private void updateScore(int selectCount) {
        if (selectCount >= 3) {
            if (selectCount == 3) {
                last_score = 6 * gameState.singleScore;
                gameState.current_score += last_score;
            } else {
                last_score = 700 + gameState.singleScore * select_count * (select_count - 3);
                gameState.current_score += last_score;
            }
        }
    }

    /**
     * Counts every non-null cell, including bubbles still waiting to explode. With totalNum 40 and
     * 30 left, progress is (10 / 40) * 100 = 25. When splits push the count to or above totalNum,
     * progress is 0.
     */
    public void updateGameProgress() { // 更新消除进度
        int count = 0;
        for (int i = 0; i < MAX_COLUMNS; i++) {
            for (int j = 0; j < MAX_ROWS; j++) {
                if (ballArray[i][j] != null)
                    count++;
            }
        }
        if (count >= gameState.totalNum)
            gameState.progress = 0;
        else {
            float clearedFraction = (gameState.totalNum - count) * 1f / gameState.totalNum;
            gameState.progress = (int) (clearedFraction * 100);
        }

    }

    private void updateLabels() {
        // The shown score climbs 1000 per frame while more than 1000 behind, then 100 per frame,
        // then snaps to the real value. It can pass the target by less than 100 for one frame
        // before the snap.
        if (display_score < gameState.current_score - 1000)
            display_score += 1000;
        else if (display_score < gameState.current_score)
            display_score += 100;
        else {
            display_score = gameState.current_score;
        }

        ballEmitter.aimHint.setCurrentValue(display_score);
        // The star bar is the shown score divided by the level's target, looked up with the
        // zero-based level index.
        scoreProgressBar.setProgress(display_score * 1.0f / GameConfig.levelScores[gameState.current_level]);
        scoreLable.setText("" + display_score);
        scoreLable.setPosition(195 * GameConfig.scale - scoreLable.getWidth() / 2, 762 * GameConfig.scale);

        goldLabel.setText("" + Utilities.info.x_gold);
        goldLabel.setPosition(83 * GameConfig.scale - goldLabel.getWidth() / 2, 763 * GameConfig.scale);

    }

    /**
     * Maps the number of bubbles cleared by one shot to a praise image: 4-5 gives 0, 6-7 gives 1,
     * 8-9 gives 2, 10-11 gives 3, 12-13 gives 4, 14 or more gives 5, and fewer than 4 gives -1,
     * which means no image.
     */
    private int goodTips() {
        int flag = 4;
        int count = gameState.total_explode_count;
        if (count >= 4 && count <= 5)
            flag = 0;
        else if (count >= 6 && count <= 7)
            flag = 1;
        else if (count >= 8 && count <= 9)
            flag = 2;
        else if (count >= 10 && count <= 11)
            flag = 3;
        else if (count >= 12 && count <= 13)
            flag = 4;
        else if (count >= 14)
            flag = 5;
        else flag = -1;

        return flag;

    }

    /**
     * A cell joins the group when it is live, has exactly this type and is not already in
     * mulSelectBalls.
     */
    private boolean isSameColor(int i, int j, int color) {
        return (exist(i, j) && ballArray[i][j].type == color && !mulSelectBalls.contains(ballArray[i][j]));
    }

    /**
     * Depth-first fill of one colour from (i, j) through all six neighbours. isEven flips on every
     * row change, and the diagonals follow the row shift. The start cell is not added unless the
     * fill reaches it again.
     */
    private void mulSelect(int i, int j, int color, boolean isEven) {
        if (isSameColor(i - 1, j, color)) {
            mulSelectBalls.add(ballArray[i - 1][j]);
            mulSelect(i - 1, j, color, isEven);
        }
        if (isSameColor(i + 1, j, color)) {
            mulSelectBalls.add(ballArray[i + 1][j]);
            mulSelect(i + 1, j, color, isEven);
        }

        if (isSameColor(i, j + 1, color)) {
            mulSelectBalls.add(ballArray[i][j + 1]);
            mulSelect(i, j + 1, color, !isEven);
        }
        if (isSameColor(i, j - 1, color)) {
            mulSelectBalls.add(ballArray[i][j - 1]);
            mulSelect(i, j - 1, color, !isEven);
        }
        if (isEven) { // 偶数行
            if (isSameColor(i - 1, j + 1, color)) {
                mulSelectBalls.add(ballArray[i - 1][j + 1]);
                mulSelect(i - 1, j + 1, color, !isEven);
            }
            if (isSameColor(i - 1, j - 1, color)) {
                mulSelectBalls.add(ballArray[i - 1][j - 1]);
                mulSelect(i - 1, j - 1, color, !isEven);
            }

        } else {
            if (isSameColor(i + 1, j + 1, color)) {
                mulSelectBalls.add(ballArray[i + 1][j + 1]);
                mulSelect(i + 1, j + 1, color, !isEven);
            }
            if (isSameColor(i + 1, j - 1, color)) {
                mulSelectBalls.add(ballArray[i + 1][j - 1]);
                mulSelect(i + 1, j - 1, color, !isEven);
            }
        }

    }

    /**
     * Handles a multi-colour shot that has stuck. A special neighbour takes priority. Otherwise
     * every distinct base colour next to the multi bubble is filled from its cell, and any colour
     * with at least two bubbles is cleared together with the multi bubble.
     */
    private void mulImpl(int current_col, int current_row, boolean even) {
        Bubble bubble = getAroundFirstSpecialBubble(current_col, current_row, even);
        select_count = 0;
        gameState.total_explode_count = 0;
        // Neighbours are checked in the usual order: left, right, above, below, then the two
        // diagonals that match this row's parity.
        if (bubble == null) {
            ArrayList<Integer> colors = new ArrayList<Integer>();
            if (exist(current_col - 1, current_row)) { // 周围基础球的颜色
                int type = ballArray[current_col - 1][current_row].type;
                if (Utilities.isBase(type) && !colors.contains(type)) {
                    colors.add(type);
                }
            }
            if (exist(current_col + 1, current_row)) {
                int type = ballArray[current_col + 1][current_row].type;
                if (Utilities.isBase(type) && !colors.contains(type)) {
                    colors.add(type);
                }
            }
            if (exist(current_col, current_row - 1)) {
                int type = ballArray[current_col][current_row - 1].type;
                if (Utilities.isBase(type) && !colors.contains(type)) {
                    colors.add(type);
                }
            }
            if (exist(current_col, current_row + 1)) {
                int type = ballArray[current_col][current_row + 1].type;
                if (Utilities.isBase(type) && !colors.contains(type)) {
                    colors.add(type);
                }
            }
            if (even) { // 偶数行
                if (exist(current_col - 1, current_row - 1)) {
                    int type = ballArray[current_col - 1][current_row - 1].type;
                    if (Utilities.isBase(type) && !colors.contains(type)) {
                        colors.add(type);
                    }
                }
                if (exist(current_col - 1, current_row + 1)) {
                    int type = ballArray[current_col - 1][current_row + 1].type;
                    if (Utilities.isBase(type) && !colors.contains(type)) {
                        colors.add(type);
                    }
                }
            } else {
                if (exist(current_col + 1, current_row - 1)) {
                    int type = ballArray[current_col + 1][current_row - 1].type;
                    if (Utilities.isBase(type) && !colors.contains(type)) {
                        colors.add(type);
                    }
                }
                if (exist(current_col + 1, current_row + 1)) {
                    int type = ballArray[current_col + 1][current_row + 1].type;
                    if (Utilities.isBase(type) && !colors.contains(type)) {
                        colors.add(type);
                    }
                }
            }
            // flag records whether any colour group was big enough. Groups are marked, not
            // removed, so several colours can clear in one shot.
            boolean flag = false;
            for (int i = 0; i < colors.size(); i++) {
                int type = colors.get(i);
                mulSelectBalls.clear();
                mulSelect(current_col, current_row, type, even);
                // Two same-colour bubbles plus the multi bubble make the minimum match of three.
                if (mulSelectBalls.size() >= 2) {
                    for (int j = 0; j < mulSelectBalls.size(); j++) {
                        mulSelectBalls.get(j).marked = true;
                        select_count++;
                        gameState.exploding_count++;
                    }
                    flag = true;
                }
            }
            if (flag) {
                updateCombos();
                // Marks the multi bubble itself, adding one to the count and to the pending
                // explosions.
                selectBall(current_col, current_row);
                int maxY = getPanelBottomY();
                int count = 0;
                // Removal runs from the lowest row up. Java evaluates ++count before the second
                // argument, so both delay and popup get 1, 2, 3…, and the tenth bubble explodes
                // 0.3 s after the first.
                for (int j = maxY; j >= 0; j--) {
                    for (int i = 0; i < MAX_COLUMNS; i++) {
                        if (exist(i, j) && ballArray[i][j].marked) {

                            removeBubbleAnim(i, j, ++count, count);
                        }
                    }
                }
                gameState.total_explode_count += select_count;
                updateScore(select_count);
                select_count = 0;
            }
            removeLeftBalls();
        } else {
            // Next to a down bubble, the multi bubble is removed at once and the down effect runs
            // instead. Split and dye neighbours apply their own effect.
            if (bubble.type == 41) { // 相邻为下落元素
                ballArray[current_col][current_row].remove();
                ballArray[current_col][current_row] = null;
                addDownAnimOnFix(bubble.col, bubble.row, false);
            } else if (bubble.type >= 9 && bubble.type <= 16) { // 相邻为分裂元素
                splitImpl(bubble.col, bubble.row, bubble.evenRow);
            } else if (bubble.type >= 17 && bubble.type <= 24) { // 相邻为染色元素
                dyeImpl(bubble.col, bubble.row, bubble.evenRow);
            }
            removeLeftBalls();
        }
    }

    /**
     * Steel hits every live bubble in columns x-1 to x+1 across rows y-1 to y+1, whatever the row
     * parity. The centre cell is hit without a distance test, and any row equal to limitY is
     * skipped. Returns the last key or boss touched, or null.
     */
    private Bubble removeSteelCollision(int x, int y, float mx, float my, int limitY, boolean isEven, boolean isicefreeze) {
        Bubble ret = null;
        if (y - 1 != limitY) {
            if (exist(x, y - 1) && getDistance(mx, my, x, y - 1, isicefreeze) <= COLLISION_DISTANCE) {
                Bubble bubble = checkSteelClashBall(x, y - 1);
                if (bubble != null) {
                    ret = bubble;
                }
            }
            if (exist(x - 1, y - 1) && getDistance(mx, my, x - 1, y - 1, isicefreeze) <= COLLISION_DISTANCE) {
                Bubble bubble = checkSteelClashBall(x - 1, y - 1);
                if (bubble != null) {
                    ret = bubble;
                }
            }
            if (exist(x + 1, y - 1) && getDistance(mx, my, x + 1, y - 1, isicefreeze) <= COLLISION_DISTANCE) {
                Bubble bubble = checkSteelClashBall(x + 1, y - 1);
                if (bubble != null) {
                    ret = bubble;
                }
            }
        }
        if (y != limitY) {
            if (exist(x - 1, y) && getDistance(mx, my, x - 1, y, isicefreeze) <= COLLISION_DISTANCE) {
                Bubble bubble = checkSteelClashBall(x - 1, y);
                if (bubble != null) {
                    ret = bubble;
                }
            }

            // The cell under the probe is hit without any distance check.
            if (exist(x, y) ) {
                Bubble bubble = checkSteelClashBall(x, y);
                if (bubble != null) {
                    ret = bubble;
                }
            }

            if (exist(x + 1, y) && getDistance(mx, my, x + 1, y, isicefreeze) <= COLLISION_DISTANCE) {
                Bubble bubble = checkSteelClashBall(x + 1, y);
                if (bubble != null) {
                    ret = bubble;
                }
            }
        }

        if (y + 1 != limitY) {
            if (exist(x, y + 1) && getDistance(mx, my, x, y + 1, isicefreeze) <= COLLISION_DISTANCE) {
                Bubble bubble = checkSteelClashBall(x, y + 1);
                if (bubble != null) {
                    ret = bubble;
                }
            }
            if (exist(x - 1, y + 1) && getDistance(mx, my, x - 1, y + 1, isicefreeze) <= COLLISION_DISTANCE) {
                Bubble bubble = checkSteelClashBall(x - 1, y + 1);
                if (bubble != null) {
                    ret = bubble;
                }
            }
            if (exist(x + 1, y + 1) && getDistance(mx, my, x + 1, y + 1, isicefreeze) <= COLLISION_DISTANCE) {
                Bubble bubble = checkSteelClashBall(x + 1, y + 1);
                if (bubble != null) {
                    ret = bubble;
                }
            }
        }

        return ret;
    }

    // 越界情况
    public int getMaxRowRange() {
        // Number of rows, rounded up, that reach above the 780 * scale line. A top at 880 with 45
        // px rows gives ceil(100 / 45) = 3. Rows below this index count as on screen.
        return getPanelTop(false) > 780 * GameConfig.scale ? MathUtils.ceil((getPanelTop(false) - 780 * GameConfig.scale) / slotHeight) : 0;
    }

    /**
     * Skipped during a freeze. Otherwise it bounces the placed bubble, its live neighbours and
     * their neighbours 15 px up and back over 0.4 s. The cell at (current_col, current_row) must
     * still hold a bubble.
     */
    public void shakeAround(int current_col, int current_row) {
        if (gameState.isIceFlag)
            return;
        ArrayList<Bubble> bubbles = getAroundExistSix(current_col, current_row);
        currentSelectBalls.clear();
        currentSelectBalls.addAll(bubbles);
        for (int i = 0; i < bubbles.size(); i++) {
            ArrayList<Bubble> bs = getAroundExistSix(bubbles.get(i).col, bubbles.get(i).row);
            for (int j = 0; j < bs.size(); j++) {
                if (!currentSelectBalls.contains(bs.get(j)))
                    currentSelectBalls.add(bs.get(j));

            }

        }
        // The centre bubble is added only if the two rings did not already include it.
        if (!currentSelectBalls.contains(ballArray[current_col][current_row]))
            currentSelectBalls.add(ballArray[current_col][current_row]);
        for (int i = 0; i < currentSelectBalls.size(); i++) {
            currentSelectBalls.get(i).addAction(new SequenceAction(Actions.moveBy(0, 15 * GameConfig.scale, 0.2f), Actions.moveBy(0, -15 * GameConfig.scale, 0.2f)));

        }

    }

    /**
     * The split bubble turns into its base colour, type - 8, so type 11 becomes 3. Each empty
     * neighbour cell gets a new hidden bubble of that colour, which jumps to the split bubble,
     * becomes visible and slides back out. Existing neighbours lean in and return over 0.4 s.
     */
    private void splitImpl(int current_col, int current_row, boolean evenRow) {
        int baseType = 0;
        Utilities.playSound(GameAssets.sfxBubSpeSplit);
        baseType = ballArray[current_col][current_row].type - 8; // 分裂后的基础颜色
        ArrayList<Bubble> bubbles = getAroundExistSix(current_col, current_row);
        ArrayList<Bubble> newBubbles = getAroundNoExistSix(current_col, current_row, baseType, evenRow);
        Bubble bubble = ballArray[current_col][current_row];
        bubble.setType(baseType);
        bubble.setZIndex(2);
        for (int i = 0; i < bubbles.size(); i++) {
            Bubble bs = bubbles.get(i);
            bs.setZIndex(1);
            float x = (bubble.centerX() - bs.centerX());
            float y = (bubble.centerY() - bs.centerY());
            bubbles.get(i).addAction(Actions.sequence(Actions.moveBy(x, y, 0.2f), Actions.moveBy(-x, -y, 0.2f)));
        }

        // New bubbles are already in ballArray, so matches and collisions see them while they are
        // still animating out.
        for (int i = 0; i < newBubbles.size(); i++) {
            Bubble bs = newBubbles.get(i);
            bs.setZIndex(1);
            ballsPanel.addActor(bs);
            float x = (bubble.centerX() - bs.centerX());
            float y = (bubble.centerY() - bs.centerY());

            // 新球从分裂球处飞出再显示
            newBubbles.get(i).addAction(Actions.sequence(Actions.moveBy(x, y, 0.2f), Actions.show(), Actions.moveBy(-x, -y, 0.2f)));
        }
    }

    /**
     * Returns the type of the first neighbour that a V bubble may clear, in the order left, right,
     * below, above, then the parity diagonals. Returns -1 when there is none.
     */
    private int getVAroundFirstBubble(int i, int j) {

        int type;
        boolean isEven = j % 2 == 0;
        if (isBubVCanRemove(i - 1, j))
            type = ballArray[i - 1][j].type;
        else if (isBubVCanRemove(i + 1, j))
            type = ballArray[i + 1][j].type;
        else if (isBubVCanRemove(i, j + 1))
            type = ballArray[i][j + 1].type;
        else if (isBubVCanRemove(i, j - 1))
            type = ballArray[i][j - 1].type;
        else if (isEven) {
            if (isBubVCanRemove(i - 1, j + 1))
                return ballArray[i - 1][j + 1].type;
            else if (isBubVCanRemove(i - 1, j - 1))
                return ballArray[i - 1][j - 1].type;
            else
                return -1;
        } else {
            if (isBubVCanRemove(i + 1, j + 1))
                return ballArray[i + 1][j + 1].type;
            else if (isBubVCanRemove(i + 1, j - 1))
                return ballArray[i + 1][j - 1].type;
            else
                return -1;
        }
        return type;
    }

    // 基础球、分裂球及35号球可被同色全消
    private boolean isBubVCanRemove(int x, int y) {
        // A cell that is empty, out of bounds or waiting to explode is never removable.
        boolean ret = true;
        if (exist(x, y)) {
            int type = ballArray[x][y].type;
            if ((type < 1 || type > 16) && type != 35) {
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns the type of the first live neighbour, in the same order, or -1. The boss spawners
     * use it to require a new bubble to touch the grid.
     */
    private int getAroundFirstExistBubble(int x, int y) {
        int type;
        boolean isEven = y % 2 == 0;
        if (exist(x - 1, y))
            type = ballArray[x - 1][y].type;
        else if (exist(x + 1, y))
            type = ballArray[x + 1][y].type;
        else if (exist(x, y + 1))
            type = ballArray[x][y + 1].type;
        else if (exist(x, y - 1))
            type = ballArray[x][y - 1].type;
        else if (isEven) {
            if (exist(x - 1, y + 1))
                return ballArray[x - 1][y + 1].type;
            else if (exist(x - 1, y - 1))
                return ballArray[x - 1][y - 1].type;
            else
                return -1;
        } else {
            if (exist(x + 1, y + 1))
                return ballArray[x + 1][y + 1].type;
            else if (exist(x + 1, y - 1))
                return ballArray[x + 1][y - 1].type;
            else
                return -1;
        }
        return type;
    }

    /**
     * Returns the first neighbour that is a split (9-16), dye (17-24) or type-41 bubble, in the
     * fixed order, or null. The parity comes from the caller instead of the row.
     */
    private Bubble getAroundFirstSpecialBubble(int x, int y, boolean isEven) {
        Bubble bubble = null;
        if (isSpecicalBubble(x - 1, y))
            bubble = ballArray[x - 1][y];
        else if (isSpecicalBubble(x + 1, y))
            bubble = ballArray[x + 1][y];
        else if (isSpecicalBubble(x, y + 1))
            bubble = ballArray[x][y + 1];
        else if (isSpecicalBubble(x, y - 1))
            bubble = ballArray[x][y - 1];
        else if (isEven) {
            if (isSpecicalBubble(x - 1, y + 1))
                return ballArray[x - 1][y + 1];
            else if (isSpecicalBubble(x - 1, y - 1))
                return ballArray[x - 1][y - 1];
            else
                return null;
        } else {
            if (isSpecicalBubble(x + 1, y + 1))
                return ballArray[x + 1][y + 1];
            else if (isSpecicalBubble(x + 1, y - 1))
                return ballArray[x + 1][y - 1];
            else
                return null;
        }
        return bubble;
    }

    /**
     * Special means a split or dye type, or type 41, in a live cell.
     */
    private boolean isSpecicalBubble(int x, int y) {
        int type;
        boolean ret = false;
        if (exist(x, y)) {
            type = ballArray[x][y].type;
            if ((type >= 9 && type <= 24) || type == 41) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Collects up to six live neighbours, with parity taken from the row. Odd rows are shifted
     * right, so their diagonals are at columns x and x + 1; even rows use x - 1 and x.
     */
    private ArrayList<Bubble> getAroundExistSix(int x, int y) {
        ArrayList<Bubble> bubbles = new ArrayList<Bubble>();
        boolean even = y % 2 == 0;
        // 相邻六个方向的已有球
        if (exist(x - 1, y)) {
            bubbles.add(ballArray[x - 1][y]);
        }
        if (exist(x + 1, y)) {
            bubbles.add(ballArray[x + 1][y]);
        }
        if (exist(x, y + 1)) {
            bubbles.add(ballArray[x][y + 1]);
        }
        if (exist(x, y - 1)) {
            bubbles.add(ballArray[x][y - 1]);
        }

        if (even) {
            if (exist(x - 1, y + 1)) {
                bubbles.add(ballArray[x - 1][y + 1]);
            }
            if (exist(x - 1, y - 1)) {
                bubbles.add(ballArray[x - 1][y - 1]);
            }
        } else {
            if (exist(x + 1, y + 1)) {
                bubbles.add(ballArray[x + 1][y + 1]);
            }
            if (exist(x + 1, y - 1)) {
                bubbles.add(ballArray[x + 1][y - 1]);
            }
        }
        return bubbles;
    }

    // 炸弹周围六个方向未标记且非石板的球，取到即标记
    private ArrayList<Bubble> getBombAroundSix(int x, int y) {
        // Each bubble is marked as it is taken. The blue bomb's second ring therefore cannot take
        // it again, and stone plates are neither marked nor returned.
        ArrayList<Bubble> bubbles = new ArrayList<Bubble>();
        if (exist(x - 1, y) && !ballArray[x - 1][y].marked && !Utilities.isStonePlate(ballArray[x - 1][y].type)) {
            ballArray[x - 1][y].marked = true;
            bubbles.add(ballArray[x - 1][y]);
        }
        if (exist(x + 1, y) && !ballArray[x + 1][y].marked && !Utilities.isStonePlate(ballArray[x + 1][y].type)) {
            ballArray[x + 1][y].marked = true;
            bubbles.add(ballArray[x + 1][y]);
        }
        if (exist(x, y + 1) && !ballArray[x][y + 1].marked && !Utilities.isStonePlate(ballArray[x][y + 1].type)) {
            ballArray[x][y + 1].marked = true;
            bubbles.add(ballArray[x][y + 1]);
        }
        if (exist(x, y - 1) && !ballArray[x][y - 1].marked && !Utilities.isStonePlate(ballArray[x][y - 1].type)) {
            ballArray[x][y - 1].marked = true;
            bubbles.add(ballArray[x][y - 1]);
        }
        // The same parity rule as getAroundExistSix picks which diagonal column is adjacent.
        if (y % 2 == 0) {
            if (exist(x - 1, y + 1) && !ballArray[x - 1][y + 1].marked && !Utilities.isStonePlate(ballArray[x - 1][y + 1].type)) {
                ballArray[x - 1][y + 1].marked = true;
                bubbles.add(ballArray[x - 1][y + 1]);
            }
            if (exist(x - 1, y - 1) && !ballArray[x - 1][y - 1].marked && !Utilities.isStonePlate(ballArray[x - 1][y - 1].type)) {
                ballArray[x - 1][y - 1].marked = true;
                bubbles.add(ballArray[x - 1][y - 1]);
            }
        } else {
            if (exist(x + 1, y + 1) && !ballArray[x + 1][y + 1].marked && !Utilities.isStonePlate(ballArray[x + 1][y + 1].type)) {
                ballArray[x + 1][y + 1].marked = true;
                bubbles.add(ballArray[x + 1][y + 1]);
            }
            if (exist(x + 1, y - 1) && !ballArray[x + 1][y - 1].marked && !Utilities.isStonePlate(ballArray[x + 1][y - 1].type)) {
                ballArray[x + 1][y - 1].marked = true;
                bubbles.add(ballArray[x + 1][y - 1]);
            }
        }
        return bubbles;
    }

    /**
     * Types that dyeing may recolour. Gold, black, boss, key, door, down, empty, energy and bird
     * bubbles keep their type.
     */
    private boolean isDyeBall(int type) {
        return !Utilities.isGold(type) && !Utilities.isBlack(type) && !Utilities.isBoss(type) && !Utilities.isKey(type) && !Utilities.isDoor(type) && !Utilities.isDown(type)
                && !Utilities.isEmpty(type) && !Utilities.isEnegy(type) && !Utilities.isBird(type);
    }

    /**
     * The dye bubble takes its colour, type - 16, so 19 becomes 3. Every recolourable neighbour
     * takes that colour too, and every neighbour is brought to the front and twitches half the gap
     * away and back over 0.2 s.
     */
    private void dyeImpl(int current_col, int current_row, boolean evenRow) {
        Utilities.playSound(GameAssets.sfxBubSpeDye);
        // 改变当前球颜色
        int dyeType = ballArray[current_col][current_row].type - 16; // 当前球颜色
        ArrayList<Bubble> bubbles = getAroundExistSix(current_col, current_row);
        Bubble bubble = ballArray[current_col][current_row];
        bubble.setType(dyeType);
        for (int i = 0; i < bubbles.size(); i++) {
            Bubble bs = bubbles.get(i);
            if (isDyeBall(bs.type))
                bs.setType(dyeType);
            bs.toFront();
            float x = (bubble.centerX() - bs.centerX()) / 2;
            float y = (bubble.centerY() - bs.centerY()) / 2;
            bubbles.get(i).addAction(new SequenceAction(Actions.moveBy(-x, -y, 0.1f), Actions.moveBy(x, y, 0.1f)));
        }
    }

    // 创建指定位置的球，初始化其动画
    private ArrayList<Bubble> getAroundNoExistSix(int i, int j, int type, boolean even) {
        // Each empty in-bounds neighbour gets a hidden bubble that is placed in ballArray at once.
        // Cells outside the grid, including rows past MAX_ROWS, are skipped, and the parity flag
        // flips for rows j ± 1.
        ArrayList<Bubble> bubbles = new ArrayList<Bubble>();
        if (nullInThePanel(i - 1, j)) {
            ballArray[i - 1][j] = new Bubble(type, even);
            ballArray[i - 1][j].setCell(i - 1, j);
            ballArray[i - 1][j].setBoardCell(i - 1, j);
            ballArray[i - 1][j].setVisible(false);
            bubbles.add(ballArray[i - 1][j]);
        }
        if (nullInThePanel(i + 1, j)) {
            ballArray[i + 1][j] = new Bubble(type, even);
            ballArray[i + 1][j].setCell(i + 1, j);
            ballArray[i + 1][j].setBoardCell(i + 1, j);
            ballArray[i + 1][j].setVisible(false);
            bubbles.add(ballArray[i + 1][j]);
        }
        if (nullInThePanel(i, j + 1)) {
            ballArray[i][j + 1] = new Bubble(type, !even);
            ballArray[i][j + 1].setCell(i, j + 1);
            ballArray[i][j + 1].setBoardCell(i, j + 1);
            ballArray[i][j + 1].setVisible(false);
            bubbles.add(ballArray[i][j + 1]);
        }
        if (nullInThePanel(i, j - 1)) {
            ballArray[i][j - 1] = new Bubble(type, !even);
            ballArray[i][j - 1].setCell(i, j - 1);
            ballArray[i][j - 1].setBoardCell(i, j - 1);
            ballArray[i][j - 1].setVisible(false);
            bubbles.add(ballArray[i][j - 1]);
        }
        if (even) {
            if (nullInThePanel(i - 1, j + 1)) {
                ballArray[i - 1][j + 1] = new Bubble(type, !even);
                ballArray[i - 1][j + 1].setCell(i - 1, j + 1);
                ballArray[i - 1][j + 1].setBoardCell(i - 1, j + 1);
                ballArray[i - 1][j + 1].setVisible(false);
                bubbles.add(ballArray[i - 1][j + 1]);
            }
            if (nullInThePanel(i - 1, j - 1)) {
                ballArray[i - 1][j - 1] = new Bubble(type, !even);
                ballArray[i - 1][j - 1].setCell(i - 1, j - 1);
                ballArray[i - 1][j - 1].setBoardCell(i - 1, j - 1);
                ballArray[i - 1][j - 1].setVisible(false);
                bubbles.add(ballArray[i - 1][j - 1]);
            }
        } else {
            if (nullInThePanel(i + 1, j + 1)) {
                ballArray[i + 1][j + 1] = new Bubble(type, !even);
                ballArray[i + 1][j + 1].setCell(i + 1, j + 1);
                ballArray[i + 1][j + 1].setBoardCell(i + 1, j + 1);
                ballArray[i + 1][j + 1].setVisible(false);
                bubbles.add(ballArray[i + 1][j + 1]);
            }
            if (nullInThePanel(i + 1, j - 1)) {
                ballArray[i + 1][j - 1] = new Bubble(type, !even);
                ballArray[i + 1][j - 1].setCell(i + 1, j - 1);
                ballArray[i + 1][j - 1].setBoardCell(i + 1, j - 1);
                ballArray[i + 1][j - 1].setVisible(false);
                bubbles.add(ballArray[i + 1][j - 1]);
            }
        }
        return bubbles;
    }

    /**
     * @return 发射的泡泡是否与该位置的球发生碰撞
     */
    private boolean checkBall(int current_col, int current_row, boolean isicefreeze) {
        // hit stays false for gold, bird, empty, energy and door bubbles, so touching them alone
        // does not make the shot stick. The gold, bird and energy bubbles are collected and the
        // empty bubble explodes.
        boolean hit = false;
        int type = ballArray[current_col][current_row].type;
        if (Utilities.isGold(type)) {
            addGoldAnim(current_col, current_row);
        } else if (Utilities.isBird(type)) {
            addBirdAnim(current_col, current_row);
        } else if (Utilities.isEmpty(type)) {
            // An empty bubble explodes at once. The explosion count is raised first because
            // removeBubbleAnim takes one off.
            Utilities.playSound(GameAssets.sfxBubSpeEmpty);
            gameState.exploding_count++;
            removeBubbleAnim(current_col, current_row, 0, 0);
            Gdx.app.log("BubbleShoot", "empty ball");

        } else if (Utilities.isEnegy(type)) {
            addEnegyAnim(current_col, current_row);
        } else if (Utilities.isDoor(type)) {

        } else {
            // Keys, bosses and down bubbles stop the shot. A key wins the level, a boss loses an
            // icon, and a down bubble pauses the panel.
            if (Utilities.isKey(type) || Utilities.isBoss(type) || Utilities.isDown(type)) { // 关键道具碰到
                hit = true;
                if (Utilities.isKey(type)) {
                    addKeyAnim(current_col, current_row, isicefreeze);
                    removeAllBalls();
                } else if (Utilities.isBoss(type)) {
                    boss.onIconLost();
                    ballEmitter.getFlyingBubble().remove();
                    ballEmitter.clearFlyingBubble();
                    if (boss.remainingIcons == 0) {
                        bossLarGoldImpl();
                        removeAllBalls();
                    } else {
                        bossClackImpl();
                    }

                } else if (Utilities.isDown(type)) {
                    addDownAnim(current_col, current_row, isicefreeze);
                    removeLeftBalls();
                }
            } else if (Utilities.isQues(type)) { // 变身元素处理
                hit = true;
                Utilities.playSound(GameAssets.sfxBubComClack);
                ArrayList<Integer> colors = searchEye_baseBubs();
                int eyeBubColor;
                if (colors.size() == 0) {
                    eyeBubColor = MathUtils.random(1, 8);
                } else {
                    eyeBubColor = colors.get(MathUtils.random(colors.size() - 1));
                }
                ballArray[current_col][current_row].setType(eyeBubColor);
            }

            else if (Utilities.isWoodPlate(type)) {
                hit = true;
                Utilities.playSound(GameAssets.sfxBubSpeWood);
            } else if (Utilities.isStonePlate(type)) {
                hit = true;
                Utilities.playSound(GameAssets.sfxBubSpeStone);
            } else {
                hit = true;
                Utilities.playSound(GameAssets.sfxBubComClack); // 其他元素碰到音效
            }
        }
        return hit;
    }

    /**
     * Copies the flying bubble into the cell, replacing any occupant, then dispatches by type: ice
     * freezes, bombs blast, V clears a colour, multi matches several colours, black only drops
     * loose bubbles, and others match normally. The next shot is launched at the end either way.
     */
    private void fixBall(int current_col, int current_row, boolean isEven, boolean isicefreeze) { // 钉在上面
        Bubble bubble = ballEmitter.getFlyingBubble().copy();
        bubble.place(current_col, current_row, isEven);
        ballsPanel.addActor(bubble);
        // A boss-spawned bubble still in flight may occupy the cell. It is replaced, and its
        // flight is taken off flying_count.
        if (ballArray[current_col][current_row] != null) {
            Utilities.log("colission ball!");
            if (ballArray[current_col][current_row].isFlying())
                gameState.flying_count--;
            ballArray[current_col][current_row].remove();
            ballArray[current_col][current_row] = null;
        }
        ballArray[current_col][current_row] = bubble;
        ballEmitter.getFlyingBubble().remove();
        ballEmitter.clearFlyingBubble();
        // An ice shot never stays in the grid. An expanding, spinning overlay plays and removes
        // itself, then the freeze starts.
        if (Utilities.isIce(bubble.type)) { // 冰效果
            Utilities.playSound(GameAssets.sfxIceScreen);
            final Texture ice_effect_tex = Utilities.getBgTexture("ice_effect.png");
            final Image ice_effect = new Image(ice_effect_tex);
            ice_effect.setOrigin(ice_effect.getWidth() / 2, ice_effect.getHeight() / 2);
            ice_effect.setScale(0.2f);
            ice_effect.setPosition(ballArray[current_col][current_row].centerX() - ice_effect.getWidth() / 2, ballArray[current_col][current_row].centerY() - ice_effect.getHeight() / 2);
            ice_effect.addAction(new SequenceAction(Actions.scaleTo(3.5f, 3.5f, 0.3f, Interpolation.exp10), Actions.fadeOut(0.5f), new Action() {
                @Override
                public boolean act(float delta) {
                    ice_effect.remove();
                    ice_effect_tex.dispose();
                    return true;
                }
            }));
            ice_effect.addAction(Actions.forever(Actions.rotateTo(720, 0.5f, Interpolation.swingIn)));
            ballsPanel.addActor(ice_effect);
            bubble.remove();
            ballArray[current_col][current_row] = null;
            gameState.freeze();
            
        } else if (Utilities.isBomb(bubble.type)) {
            shakeAround(current_col, current_row);
            // Type 61 is the blue bomb, which reaches two rings of neighbours instead of one.
            bombAround(current_col, current_row, bubble.type == 61, isEven);
        } else if (Utilities.isBubV(bubble.type)) {
            shakeAround(current_col, current_row);
            bubVImpl(current_col, current_row, isEven);
        } else if (Utilities.isMul(bubble.type)) {
            shakeAround(current_col, current_row);
            mulImpl(current_col, current_row, isEven);
        } else if (Utilities.isBlack(bubble.type)) {
            // A black shot just sticks, then loose bubbles are dropped.
            removeLeftBalls();
        } else {
            dismiss(current_col, current_row, isEven, isicefreeze);
        }
        ballEmitter.launchBubble();
    }

    /**
     * Normal colour match. A special neighbour takes priority, unless it is this colour's split
     * version. selectAround then marks the connected group, and groups of three or more explode
     * from the bottom up.
     */
    private void dismiss(int current_col, int current_row, boolean isEven, boolean isicefreeze) {
        select_count = 1;
        gameState.total_explode_count = 0;
        int type = ballArray[current_col][current_row].type;
        Bubble bubble = getAroundFirstSpecialBubble(current_col, current_row, isEven);
        // type + 8 is this colour's split type. Shooting colour 3 beside split 11 skips the
        // special effect, and compare counts the split as colour 3.
        if (bubble != null && type + 8 != bubble.type) {
            if (bubble.type == 41) {
                shakeAround(current_col, current_row);
                ballArray[current_col][current_row].remove();
                ballArray[current_col][current_row] = null;
                addDownAnimOnFix(bubble.col, bubble.row, isicefreeze);
                select_count = 0;
            } else if (bubble.type >= 9 && bubble.type <= 16) { // 分裂
                splitImpl(bubble.col, bubble.row, bubble.evenRow);
            } else if (bubble.type >= 17 && bubble.type <= 24) { // 染色
                dyeImpl(bubble.col, bubble.row, bubble.evenRow);
            }
            removeLeftBalls();
        } else {

            shakeAround(current_col, current_row);
            // select_count starts at 1 for the placed bubble, and selectAround adds one for each
            // newly reached match. Two connected 3s give 3.
            selectAround(current_col, current_row, type, isEven); // 消同色
            int maxY = getPanelBottomY();
            updateScore(select_count); // 更新分数
            // A group too small to clear is unmarked, so the marks do not carry over to later
            // shots.
            if (select_count < 3) {
                for (int i = 0; i < COLUMNS; i++) {
                    for (int j = 0; j < maxY + 1; j++) {
                        if (ballArray[i][j] != null && ballArray[i][j].marked)
                            ballArray[i][j].marked = false;
                    }
                }
            } else {
                // The combo is counted before the removals start.
                updateCombos();
                int count = 0;
                for (int j = maxY; j >= 0; j--) {
                    for (int i = 0; i < COLUMNS; i++) {
                        if (ballArray[i][j] != null && ballArray[i][j].marked) {
                            gameState.exploding_count++;
                            removeBubbleAnim(i, j, ++count, count);
                        }
                    }
                }
                gameState.total_explode_count += select_count;
            }
            select_count = 0;
            removeLeftBalls();
        }
    }

    /**
     * Plays the blast, removes the bomb bubble and takes its six neighbours, or two rings for the
     * blue bomb. Keys and bosses are taken out of the normal removal and handled after the loop: a
     * key wins the level, and a boss on its last icon gives the boss win.
     */
    private void bombAround(int current_col, int current_row, boolean isBluebomb, boolean isEven) {
        Utilities.playSound(GameAssets.sfxBombCome3);
        Utilities.playSound(GameAssets.sfxBomb);
        SpinPointer bang;
        // The normal bomb's frames are drawn at 70% size. Both kinds are then centred on the bomb
        // and scaled by 1.5.
        if (!isBluebomb) {
            bang = new SpinPointer(0.07f, boom);
            Utilities.setCenterOrigin(bang);
            bang.setSize(bang.getWidth() * 0.7f, bang.getHeight() * 0.7f);
        } else
            bang = new SpinPointer(0.07f, bluebomb);
        bang.setPosition(ballArray[current_col][current_row].centerX() - bang.getWidth() / 2, ballArray[current_col][current_row].centerY() - bang.getHeight() / 2);
        Utilities.setCenterOrigin(bang);
        bang.setScale(1.5f);
        explodeAnimationsEffects.add(bang);
        Image shade = new Image(GameAssets.shade);
        shade.addAction(Actions.delay(0.7f, Actions.removeActor()));
        // The panel's y is subtracted, so the shade covers the screen while living inside the
        // moving panel.
        shade.setPosition(0, -1 * ballsPanel.getY());
        ballsPanel.addActor(shade);
        ballsPanel.addActor(bang);
        ballArray[current_col][current_row].remove();
        ballArray[current_col][current_row] = null;
        currentSelectBalls.clear();
        // The bomb cell is already null, so the neighbour search around it only finds surrounding
        // bubbles.
        ArrayList<Bubble> bubbles = getBombAroundSix(current_col, current_row);
        currentSelectBalls.addAll(bubbles);
        // The second ring grows from each first-ring bubble. getBombAroundSix's marking keeps any
        // bubble from being taken twice.
        if (isBluebomb) {
            for (int i = 0; i < bubbles.size(); i++) {
                int x = bubbles.get(i).col;
                int y = bubbles.get(i).row;
                ArrayList<Bubble> bs = getBombAroundSix(x, y);
                currentSelectBalls.addAll(bs);
            }
        }

        gameState.total_explode_count = 0;
        select_count = 0;
        // Keys, bosses and stone are not counted, so they never add to the score or to the pending
        // explosions.
        for (int i = 0; i < currentSelectBalls.size(); i++) {
            if (!Utilities.isKey(currentSelectBalls.get(i).type) && !Utilities.isBoss(currentSelectBalls.get(i).type) && !Utilities.isStonePlate(currentSelectBalls.get(i).type))
                selectBallByPot(currentSelectBalls.get(i));

        }
        gameState.total_explode_count += select_count;
        updateBombScore(select_count);
        if (select_count > 0)
            updateCombos();
        int count = 0;
        int key = 0;
        int isBomBoss = 0;
        int isKey = 0;
        // Gold, bird and energy bubbles were counted by selectBall. Their own animations remove
        // them, so the pending count is taken back down for each.
        for (int i = 0; i < currentSelectBalls.size(); i++) {
            int type = currentSelectBalls.get(i).type;
            int x = currentSelectBalls.get(i).col;
            int y = currentSelectBalls.get(i).row;

            if (Utilities.isKey(type)) {
                key = i;
                isKey = 1;
            } else if (Utilities.isBoss(type)) {
                // A boss with remainingIcons 1 takes the final hit after the loop. Otherwise it is
                // hit now and unmarked, so later blasts can reach it again.
                if (boss.remainingIcons == 1) {
                    key = i;
                    isBomBoss = 1;
                } else {
                    boss.getBossBubble().marked = false;
                    boss.onIconLost();
                    bossClackImpl();
                }
            }

            else if (Utilities.isGold(type)) {
                gameState.exploding_count--;
                addGoldAnim(x, y);

            }

            else if (Utilities.isBird(type)) {
                gameState.exploding_count--;
                addBirdAnim(x, y);
            } else if (Utilities.isEnegy(type)) {
                gameState.exploding_count--;
                addEnegyAnim(x, y);
            } else {
                if (Utilities.isStonePlate(type))
                    continue;
                removeBubbleAnim(x, y, 0, ++count);
            }
        }
        // The key branch runs before the boss branch, so a blast that touches both ends through
        // the key.
        if (isKey == 1) {
            addKeyAnim(currentSelectBalls.get(key).col, currentSelectBalls.get(key).row, false);
            removeAllBalls();
        } else if (isBomBoss == 1) {
            boss.onIconLost();
            bossLarGoldImpl();
            removeAllBalls();
        } else {
            select_count = 0;
            removeLeftBalls();
        }
    }

    /**
     * Clears every on-screen bubble with the type of the first removable neighbour. The V bubble
     * explodes at once, and rows above getMaxRowRange are left alone. With no removable neighbour,
     * only the V bubble goes and loose bubbles are not checked.
     */
    private void bubVImpl(int current_col, int current_row, boolean isEven) {
        Utilities.playSound(GameAssets.sfxBombCome2);
        int type = getVAroundFirstBubble(current_col, current_row);
        select_count = 0;
        gameState.total_explode_count = 0;
        selectBall(current_col, current_row);
        removeBubbleAnim(current_col, current_row, 0, 1);
        if (type != -1) {
            // getMaxRowRange is never negative, so this line leaves the value unchanged.
            int maxY = getMaxRowRange();
            maxY = maxY > 0 ? maxY : 0;
            int count = 0;
            for (int j = MAX_ROWS - 1; j >= maxY; j--) {
                for (int i = 0; i < MAX_COLUMNS; i++) {
                    if (exist(i, j) && (ballArray[i][j].type == type)) {
                        selectBall(i, j);
                        removeBubbleAnim(i, j, ++count, count);
                    }
                }
            }
            if (select_count > 0) {
                updateScore(select_count);
                gameState.total_explode_count += select_count;
                updateCombos();
            }
            select_count = 0;
            removeLeftBalls();
        }
    }

    /**
     * Tests the six neighbours of the mapped cell, not the cell itself. Each one in reach goes
     * through checkBall, so several effects can fire on one frame, and the result is the hit value
     * of the last neighbour checked.
     */
    private boolean isCollision(int current_col, int current_row, float x, float y, boolean current_even, boolean isicefreeze) {
        boolean hit = false;
        if (current_even) {
            if (exist(current_col - 1, current_row - 1) && getDistance(x, y, current_col - 1, current_row - 1, isicefreeze) <= COLLISION_DISTANCE) {
                hit = checkBall(current_col - 1, current_row - 1, isicefreeze);
            }
            if (exist(current_col - 1, current_row + 1) && getDistance(x, y, current_col - 1, current_row + 1, isicefreeze) <= COLLISION_DISTANCE) {
                hit = checkBall(current_col - 1, current_row + 1, isicefreeze);
            }
        } else {
            if (exist(current_col + 1, current_row - 1) && getDistance(x, y, current_col + 1, current_row - 1, isicefreeze) <= COLLISION_DISTANCE) {
                hit = checkBall(current_col + 1, current_row - 1, isicefreeze);
            }
            if (exist(current_col + 1, current_row + 1) && getDistance(x, y, current_col + 1, current_row + 1, isicefreeze) <= COLLISION_DISTANCE) {
                hit = checkBall(current_col + 1, current_row + 1, isicefreeze);
            }
        }
        if (exist(current_col, current_row - 1) && getDistance(x, y, current_col, current_row - 1, isicefreeze) <= COLLISION_DISTANCE) {
            hit = checkBall(current_col, current_row - 1, isicefreeze);
        }
        if (exist(current_col, current_row + 1) && getDistance(x, y, current_col, current_row + 1, isicefreeze) <= COLLISION_DISTANCE) {
            hit = checkBall(current_col, current_row + 1, isicefreeze);
        }
        if (exist(current_col - 1, current_row) && getDistance(x, y, current_col - 1, current_row, isicefreeze) <= COLLISION_DISTANCE) {
            hit = checkBall(current_col - 1, current_row, isicefreeze);
        }
        if (exist(current_col + 1, current_row) && getDistance(x, y, current_col + 1, current_row, isicefreeze) <= COLLISION_DISTANCE) {
            hit = checkBall(current_col + 1, current_row, isicefreeze);
        }
        return hit;
    }

    /**
     * The same six neighbours as isCollision, but it returns true at the first one in reach and
     * triggers no effects.
     */
    private boolean isSampleCollision(int current_col, int current_row, float x, float y, boolean current_even, boolean isicefreeze) {
        if (current_even) {
            if (exist(current_col - 1, current_row - 1) && getDistance(x, y, current_col - 1, current_row - 1, isicefreeze) <= COLLISION_DISTANCE) {
                return true;
            }
            if (exist(current_col - 1, current_row + 1) && getDistance(x, y, current_col - 1, current_row + 1, isicefreeze) <= COLLISION_DISTANCE) {
                return true;
            }
        } else {
            if (exist(current_col + 1, current_row - 1) && getDistance(x, y, current_col + 1, current_row - 1, isicefreeze) <= COLLISION_DISTANCE) {
                return true;
            }
            if (exist(current_col + 1, current_row + 1) && getDistance(x, y, current_col + 1, current_row + 1, isicefreeze) <= COLLISION_DISTANCE) {
                return true;
            }
        }
        if (exist(current_col, current_row - 1) && getDistance(x, y, current_col, current_row - 1, isicefreeze) <= COLLISION_DISTANCE) {
            return true;
        }
        if (exist(current_col, current_row + 1) && getDistance(x, y, current_col, current_row + 1, isicefreeze) <= COLLISION_DISTANCE) {
            return true;
        }
        if (exist(current_col - 1, current_row) && getDistance(x, y, current_col - 1, current_row, isicefreeze) <= COLLISION_DISTANCE) {
            return true;
        }
        if (exist(current_col + 1, current_row) && getDistance(x, y, current_col + 1, current_row, isicefreeze) <= COLLISION_DISTANCE) {
            return true;
        }
        return false;
    }

    /**
     * A steel shot never sticks. A key or boss it touched is handled here. Otherwise it vanishes
     * at the ceiling or the steel limit, and loose bubbles drop. In every other case it keeps
     * flying.
     */
    private void dealSteelBall(int current_col, int current_row, float x, float y, boolean current_even, boolean isicefreeze) {
        Bubble key = removeSteelCollision(current_col, current_row, x, y - ballsPanel.getOffset(isicefreeze), getSteelLimitY(isicefreeze), current_even, isicefreeze);
        if (key != null) {
            if (Utilities.isKey(key.type)) {
                addKeyAnim(key.col, key.row, false);
                removeAllBalls();
            } else {
                boss.onIconLost();
                ballEmitter.getFlyingBubble().remove();
                ballEmitter.clearFlyingBubble();
                if (boss.remainingIcons == 0) {
                    bossLarGoldImpl();
                    removeAllBalls();
                } else {
                    bossClackImpl();
                }
            }
            ballEmitter.launchBubble();
        } else if (y >= getPanelTop(isicefreeze) - slotWidth / 2 || y > getSteelMaxY(isicefreeze) - slotWidth / 2) {
            ballEmitter.getFlyingBubble().remove();
            select_count = 0;
            removeLeftBalls();
            ballEmitter.launchBubble();
        }
    }

    private void checkIsBossShow() {
        // The boss counts as shown once its centre, in stage coordinates, is at or below 780 * scale minus
        // half a slot. It is checked every frame until then.
        if ((boss.getPosY() + ballsPanel.getOffset(false)) <= (780 * GameConfig.scale - slotWidth / 2)) {
            gameState.isBossShow = true;
            return;
        }
    }

    /**
     * Picks a count from limitNum to maxCount and scans from the lowest occupied row up to
     * limitRow, columns left to right. Each empty cell that touches a bubble, or lies in row 0,
     * gets a flying bubble with a one-in-four chance, so fewer than the count can appear.
     */
    public void genBossSepBub(int[] types, int limitNum, int maxCount, int limitColLeft, int limitColRight, int limitRow) {
        int num = MathUtils.random(limitNum, maxCount);
        int genCount = 0;
        for (int j = getPanelBottomY(); j >= limitRow; j--) {
            for (int k = limitColLeft; k <= limitColRight; k++) {
                if ((ballArray[k][j] == null) // 该位置为空
                        && (getAroundFirstExistBubble(k, j) != -1 || j == 0) // 直接相连或者是顶层
                        && MathUtils.random(3) == 1) {
                    // flying_count rises before the bubble leaves, which blocks shooting until
                    // every flight has landed.
                    gameState.flying_count++;
                    boolean isEven = j % 2 == 0;
                    int index = MathUtils.random(types.length - 1);
                    int type = types[index];
                    // The bubble is in ballArray at once, so matches and collisions see it while
                    // it flies.
                    ballArray[k][j] = new Bubble(type, isEven);
                    final Bubble tempBall = ballArray[k][j];
                    tempBall.setCell(k, j);
                    tempBall.setBoardCell(k, j);
                    tempBall.setVisible(false);
                    tempBall.setFlying(true);
                    float x = (boss.getPosX() - tempBall.centerX());
                    float y = (boss.getPosY() - tempBall.centerY());
                    // The bubble jumps to the boss centre at once, then flies back to its cell
                    // over a random duration from bossBubbleFlyTimes.
                    ballArray[k][j].addAction(new SequenceAction(Actions.moveBy(x, y), new Action() {
                        @Override
                        public boolean act(float delta) {
                            tempBall.setVisible(true);
                            tempBall.toFront();
                            return true;
                        }
                    }, Actions.moveBy(-x, -y, GameConfig.bossBubbleFlyTimes[MathUtils.random(GameConfig.bossBubbleFlyTimes.length - 1)]), new Action() {
                        @Override
                        public boolean act(float delta) {
                            // On landing the flight is taken off the count, the bubble is marked
                            // as no longer flying and a small burst plays at its cell.
                            gameState.flying_count--;
                            tempBall.setFlying(false);
                            Gdx.app.log("BubbleShoot", "fly count=" + gameState.flying_count);
                            addSepAnim(tempBall.centerX(), tempBall.centerY(), false);
                            return true;
                        }
                    }));
                    ballsPanel.addActor(tempBall);
                    if (++genCount == num) {
                        gameState.isRunFly = false;
                        return;
                    }

                }
            }
        }
        gameState.isRunFly = false;
    }

    /**
     * Like genBossSepBub, but it scans top-down from limitRow to the lowest occupied row and fills
     * every eligible cell without a chance roll, so the nearest top cells fill first. A large
     * burst plays at the boss as each bubble leaves.
     */
    public void genBossLarBlockBub(int[] types, int limitNum, int maxCount, int limitColLeft, int limitColRight, int limitRow) {
        int num = MathUtils.random(limitNum, maxCount);
        int genCount = 0;
        int maxY = getPanelBottomY();
        for (int j = limitRow; j < maxY + 1; j++) {
            for (int k = limitColLeft; k <= limitColRight; k++) {
                if ((ballArray[k][j] == null) && (getAroundFirstExistBubble(k, j) != -1 || j == 0)) {
                    gameState.flying_count++;
                    boolean isEven = j % 2 == 0;
                    int index = MathUtils.random(types.length - 1);
                    int type = types[index];
                    ballArray[k][j] = new Bubble(type, isEven);
                    final Bubble tempBall = ballArray[k][j];
                    tempBall.setCell(k, j);
                    tempBall.setBoardCell(k, j);
                    tempBall.setVisible(false);
                    tempBall.setFlying(true);
                    float x = (boss.getPosX() - tempBall.centerX());
                    float y = (boss.getPosY() - tempBall.centerY());
                    ballArray[k][j].addAction(new SequenceAction(Actions.moveBy(x, y), new Action() {
                        @Override
                        public boolean act(float delta) {
                            tempBall.setVisible(true);
                            tempBall.toFront();
                            addSepAnim(boss.getPosX(), boss.getPosY(), true);
                            return true;
                        }
                    }, Actions.moveBy(-x, -y, GameConfig.bossBubbleFlyTimes[MathUtils.random(GameConfig.bossBubbleFlyTimes.length - 1)]), new Action() {
                        @Override
                        public boolean act(float delta) {
                            gameState.flying_count--;
                            tempBall.setFlying(false);
                            addSepAnim(tempBall.centerX(), tempBall.centerY(), false);
                            return true;
                        }
                    }));
                    ballsPanel.addActor(tempBall);
                    if (++genCount == num) {
                        gameState.isRunFly = false;
                        return;
                    }

                }
            }
        }
        gameState.isRunFly = false;
    }

    public void bossSepImpl() {
        Utilities.playSound(GameAssets.sfxBossLarSkill);
        // Draws between 1 and boss.tier types and asks for exactly that many bubbles from row 1
        // down.
        int num = MathUtils.random(1, boss.tier);
        int[] types = new int[num];
        for (int i = 0; i < num; i++) {
            types[i] = boss.sepTypeRow[boss.rollIndex()];
        }
        genBossSepBub(types, num, num, 0, COLUMNS - 1, 1);

    }

    /**
     * The spawn window spans the boss column ±1 when fewer than 4 bubbles are wanted and ±2
     * otherwise, clamped to the grid. A boss in column 0 asking for 5 uses columns 0 to 2.
     */
    public void bossLarImpl() {
        Utilities.playSound(GameAssets.sfxBossLarSkill);
        int currentCol = boss.getBossBubble().col;
        int left, right;
        int[] types = boss.getSpawnRow();
        int num = boss.getSpawnCount();
        if (num < 4) {
            left = currentCol - 1 >= 0 ? currentCol - 1 : 0;
            right = (currentCol + 1 < COLUMNS ? currentCol + 1 : COLUMNS - 1);
        } else {
            left = (currentCol - 2 >= 0 ? currentCol - 2 : 0);
            right = (currentCol + 2 < COLUMNS ? currentCol + 2 : COLUMNS - 1);
        }
        genBossLarBlockBub(types, num, num, left, right, 0);

    }

    public void bossLarGoldImpl() {
        int current_col = boss.getBossBubble().col;
        int current_row = boss.getBossBubble().row;
        // This ends the level. Every caller follows with removeAllBalls, which finds the 3 *
        // boss.levelId type 34 bubbles placed below already in ballArray.
        gameState.isFinished = true;
        // A boss with levelId 2 drops 2 * 3 = 6 type-34 bubbles within two columns of its cell.
        int num = boss.levelId * 3;
        int limitColLeft = (current_col - 2 >= 0 ? current_col - 2 : 0);
        int limitColRight = (current_col + 2 < COLUMNS ? current_col + 2 : COLUMNS - 1);
        ParallelAction action1 = new ParallelAction(Actions.scaleBy(0.6f, 0.6f, 0.5f), Actions.alpha(0.2f, 1.5f));
        // The boss grows by 0.6 and fades to 0.2 alpha over 1.5 s, then leaves the stage.
        boss.getBossBubble().addAction(new SequenceAction(action1, Actions.removeActor()));
        genBossLarBlockBub(new int[] { 34 }, num, num, limitColLeft, limitColRight, 0);
    }

    public void bossClackImpl() {
        Utilities.playSound(GameAssets.sfxBubComClack);
        int col = boss.getBossBubble().col;
        int limitColLeft = (col - 1 >= 0 ? col - 1 : 0);
        int limitColRight = (col + 1 < COLUMNS ? col + 1 : COLUMNS - 1);
        ParallelAction action1 = new ParallelAction(Actions.scaleBy(0.6f, 0.6f, 0.5f), Actions.alpha(0.2f, 0.5f));
        // Scale and alpha return at once, undoing the pulse.
        ParallelAction action3 = new ParallelAction(Actions.scaleBy(-0.6f, -0.6f), Actions.alpha(1f));
        boss.getBossBubble().addAction(new SequenceAction(action1, action3));
        // Places 4 or 5 bubbles of boss.clackTypeRow within the boss column ±1, while the boss
        // pulses and returns to normal.
        genBossLarBlockBub(boss.clackTypeRow, 4, 5, limitColLeft, limitColRight, 0);
    }

    /**
     * A boss or key is returned untouched for the caller to handle. Gold, bird and energy are
     * collected, and anything else explodes at once through selectBall and removeBubbleAnim with
     * no delay.
     */
    public Bubble checkSteelClashBall(int current_col, int current_row) {
        Bubble key = null;
        int type = ballArray[current_col][current_row].type;
        if (Utilities.isBoss(type) || Utilities.isKey(type))
            key = ballArray[current_col][current_row];
        else if (Utilities.isGold(type)) {
            addGoldAnim(current_col, current_row);
        } else if (Utilities.isBird(type)) {
            addBirdAnim(current_col, current_row);
        }

        else if (Utilities.isEnegy(type)) {
            addEnegyAnim(current_col, current_row);
        } else {
            selectBall(current_col, current_row);
            removeBubbleAnim(current_col, current_row, 0, 1);
            Utilities.playSound(GameAssets.sfxBubDel);
        }
        return key;
    }

    /**
     * Depth-first fill that marks this colour's group and adds one to select_count for each newly
     * reached bubble. compare refuses marked targets, so no bubble is counted twice, and the start
     * cell is marked only when it has a match.
     */
    private void selectAround(int x, int y, int type, boolean isEven) {
        if (compare(x, y, x - 1, y, type)) {
            select_count++;
            ballArray[x][y].marked = true;
            ballArray[x - 1][y].marked = true;
            selectAround(x - 1, y, type, isEven);
        }

        if (compare(x, y, x + 1, y, type)) {
            select_count++;
            ballArray[x][y].marked = true;
            ballArray[x + 1][y].marked = true;
            selectAround(x + 1, y, type, isEven);
        }

        if (compare(x, y, x, y + 1, type)) {
            select_count++;
            ballArray[x][y].marked = true;
            ballArray[x][y + 1].marked = true;
            selectAround(x, y + 1, type, !isEven);
        }

        if (compare(x, y, x, y - 1, type)) {
            select_count++;
            ballArray[x][y].marked = true;
            ballArray[x][y - 1].marked = true;
            selectAround(x, y - 1, type, !isEven);
        }

        if (isEven) { // 偶数行
            if (compare(x, y, x - 1, y + 1, type)) {
                select_count++;
                ballArray[x][y].marked = true;
                ballArray[x - 1][y + 1].marked = true;
                selectAround(x - 1, y + 1, type, !isEven);
            }
            if (compare(x, y, x - 1, y - 1, type)) {
                select_count++;
                ballArray[x][y].marked = true;
                ballArray[x - 1][y - 1].marked = true;
                selectAround(x - 1, y - 1, type, !isEven);
            }

        } else {
            if (compare(x, y, x + 1, y + 1, type)) {
                select_count++;
                ballArray[x][y].marked = true;
                ballArray[x + 1][y + 1].marked = true;
                selectAround(x + 1, y + 1, type, !isEven);
            }
            if (compare(x, y, x + 1, y - 1, type)) {
                select_count++;
                ballArray[x][y].marked = true;
                ballArray[x + 1][y - 1].marked = true;
                selectAround(x + 1, y - 1, type, !isEven);
            }
        }

    }

    /**
     * Marks the bubble and counts it both for scoring and as a pending explosion. Every selectBall
     * needs a later removeBubbleAnim or a matching decrement.
     */
    public void selectBall(int current_col, int current_row) {
        ballArray[current_col][current_row].marked = true;
        select_count++;
        gameState.exploding_count++;
    }

    public void selectBallByPot(Bubble p) {
        selectBall(p.col, p.row);
    }

    /**
     * The source cell and the target must both be live, and the target must be unmarked and not
     * black. A multi bubble matches any colour, and a split bubble matches its base colour: colour
     * 3 matches 3, split 11 and any multi.
     */
    private boolean compare(int x, int y, int a, int b, int color) {
        if (exist(x, y) && exist(a, b) && !ballArray[a][b].marked && !Utilities.isBlack(ballArray[a][b].type)) {
            if (Utilities.isMul(ballArray[a][b].type))
                return true;
            else if (Utilities.isSplit(ballArray[a][b].type) && ballArray[a][b].type - color == 8)
                return true;
            else
                return ballArray[a][b].type == color;
        }
        return false;
    }

    /**
     * Lists the distinct types of live bubbles in the on-screen rows, scanning from the bottom row
     * up.
     */
    private ArrayList<Integer> searchEye_allBubs() {
        ArrayList<Integer> levelbubs = new ArrayList<Integer>();
        for (int j = MAX_ROWS - 1; j >= getMaxRowRange(); j--) {
            for (int i = 0; i < COLUMNS; i++) {
                if (exist(i, j)) {
                    if (levelbubs.isEmpty()) {
                        levelbubs.add(ballArray[i][j].type);

                    } else {
                        if (!levelbubs.contains(ballArray[i][j].type)) {
                            levelbubs.add(ballArray[i][j].type);
                        }
                    }
                }
            }
        }
        return levelbubs;

    }

    /**
     * Keeps only the base colours 1 to 8. The question bubble draws its new colour from this list.
     */
    public ArrayList<Integer> searchEye_baseBubs() {
        ArrayList<Integer> levelbubs = searchEye_allBubs();
        ArrayList<Integer> basebubs = new ArrayList<Integer>();
        if (levelbubs != null) {
            for (int i = 0; i < levelbubs.size(); i++) {
                if (levelbubs.get(i) >= 1 && levelbubs.get(i) <= 8)
                    basebubs.add(levelbubs.get(i));
            }
            return basebubs;
        }
        return basebubs;

    }

    /**
     * Combos 2, 3 and 4 each have their own sound. 5 and above share one.
     */
    private void playCombosSound() {
        if (gameState.combos == 2)
            Utilities.playSound(GameAssets.sfxCon2);
        else if (gameState.combos == 3)
            Utilities.playSound(GameAssets.sfxCon3);
        else if (gameState.combos == 4)
            Utilities.playSound(GameAssets.sfxCon4);
        else if (gameState.combos >= 5)
            Utilities.playSound(GameAssets.sfxCon5);
    }

    /**
     * Pushes the panel up, plays the combo sound and shows frame combos - 2, from 0 for a double
     * to 7 for the cap of 9. The image is placed on the half of the screen away from the lowest
     * bubble.
     */
    private void showCombos() {
        pushPanelUp();
        playCombosSound();

        Image image = new Image(GameAssets.comboFrames[gameState.combos - 2]);
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);

        Bubble bubble = getPanelBottomBall();

        // The random height is used only when no bubble is below 600 * scale; otherwise the image
        // sits at the lowest bubble's height.
        float rand_y = MathUtils.random(240 * GameConfig.scale, 570 * GameConfig.scale);
        float rand_x = 210 * GameConfig.scale;

        if (bubble != null) {
            if (bubble.getY() + ballsPanel.getY() < 600 * GameConfig.scale)
                rand_y = bubble.getY() + ballsPanel.getY();

            if (bubble.getX() > 210 * GameConfig.scale)
                rand_x = MathUtils.random(110 * GameConfig.scale, 210 * GameConfig.scale);
            else
                rand_x = MathUtils.random(210 * GameConfig.scale, 320 * GameConfig.scale);
        }
        image.setPosition(rand_x, rand_y);

        image.setVisible(false);
        image.setScale(0.2f);
        // The pop lasts 0.4 + 0.3 + 1.5 = 2.2 s, the same length as the drift below.
        SequenceAction anim_custom = new SequenceAction(
                Actions.visible(true),
                Actions.scaleTo(2.5f, 2.5f, 0.4f),
                Actions.scaleTo(1.3f, 1.3f, 0.3f),
                Actions.fadeOut(1.5f),
                Actions.removeActor());

        // Eleven steps of 0.2 s make 2.2 s. Each step moves 2 px up and up to 4 px sideways, 22 px
        // of rise in all.
        SequenceAction drift = new SequenceAction();
        for (int i = 0; i < 11; i++) {
            drift.addAction(Actions.moveBy(MathUtils.random(-4, 4), 2, 0.2f));
        }
        image.addAction(new ParallelAction(anim_custom, drift));

        ballEmitter.addActor(image);
    }

    /**
     * Shows the praise image chosen by goodTips, which returns -1 for fewer than four bubbles.
     * Unlike the combo image, it goes on the same half of the screen as the lowest bubble.
     */
    private void showLinkAnim() {
        int type = goodTips();
        if (type < 0)
            return;
        Image image = new Image(GameAssets.linkFrames[type]);
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);

        Bubble bubble = getPanelBottomBall();

        float rand_y = MathUtils.random(420 * GameConfig.scale, 570 * GameConfig.scale);
        float rand_x = 210 * GameConfig.scale;

        // The height follows the lowest bubble when it is below 600 * scale, otherwise a random
        // height from 420 to 570 * scale.
        if (bubble != null) {
            if (bubble.getY() + ballsPanel.getY() < 600 * GameConfig.scale)
                rand_y = bubble.getY() + ballsPanel.getY();

            if (bubble.getX() < 210 * GameConfig.scale)
                rand_x = MathUtils.random(110 * GameConfig.scale, 210 * GameConfig.scale);
            else
                rand_x = MathUtils.random(210 * GameConfig.scale, 320 * GameConfig.scale);
        }
        image.setPosition(rand_x, rand_y);

        image.setVisible(false);
        image.setScale(0.2f);
        SequenceAction anim_custom = new SequenceAction(
                Actions.visible(true),
                Actions.scaleTo(2.5f, 2.5f, 0.4f),
                Actions.scaleTo(1.3f, 1.3f, 0.3f),
                Actions.fadeOut(1.5f),
                Actions.removeActor());

        SequenceAction drift = new SequenceAction();
        for (int i = 0; i < 11; i++) {
            drift.addAction(Actions.moveBy(MathUtils.random(-4, 4), 2, 0.2f));
        }
        image.addAction(new ParallelAction(anim_custom, drift));

        ballEmitter.addActor(image);
    }

    /**
     * Skipped during a freeze. Otherwise the panel rises by pushUpDistance * scale over 0.7 s, and
     * isUpFlag stays true until the move ends.
     */
    private void pushPanelUp() {
        if (!gameState.isIceFlag) {
            gameState.isUpFlag = true;
            ballsPanel.addAction(new SequenceAction(Actions.moveBy(0, GameConfig.pushUpDistance * GameConfig.scale, 0.7f), new Action() {
                @Override
                public boolean act(float delta) {
                    gameState.isUpFlag = false;
                    return true;
                }
            }));
        }

    }

    /**
     * Each tutorial is shown once per save. Its flag is set before the prompt appears, and only
     * the first matching prompt runs on a frame. The first prompt also waits for aimHint.complete.
     */
    public void checkPromt() {

        if (Utilities.info.x_superBombPmt == 0 && (gameState.current_level + 1 == GameConfig.starterLevels[0]) && ballEmitter.aimHint.complete) {

            Utilities.info.x_superBombPmt = 1;
            showPrompt(0);
        } else if (Utilities.info.x_steelPmt == 0 && (gameState.current_level + 1 == GameConfig.starterLevels[1])) {
            Utilities.info.x_steelPmt = 1;
            showPrompt(1);
        } else if (Utilities.info.x_wavePmt == 0 && (gameState.current_level + 1 == GameConfig.starterLevels[2])) {
            Utilities.info.x_wavePmt = 1;
            showPrompt(2);
        }

    }

    /**
     * Pauses play and overlays a highlight ring image, hole0 to hole2 by type, with a hand pointer
     * and a bubble at the position for that type. Tapping the bubble unpauses, runs the matching
     * emitter action, releases both textures and removes the overlay.
     */
    public void showPrompt(int type) { // type表示选择哪种提示0-2
        gameState.isGamePause = true;
        Group group = new Group();
        group.setSize(GameConfig.stageWidth, GameConfig.stageHeight);

        final Texture hole_up_bg = Utilities.getBgTexture("hole_up.png");
        Image hole_ring_up = new Image(hole_up_bg);

        final Texture hole_down_bg = Utilities.getBgTexture("hole" + type + ".png");
        Image hole_ring_down = new Image(hole_down_bg);

        hole_ring_down.setY((GameConfig.hudBaseY - 79) * GameConfig.scale);
        group.addActor(hole_ring_down);
        hole_ring_up.setY(hole_ring_down.getTop());
        group.addActor(hole_ring_up);

        SpinPointer hand_pointer = new SpinPointer(0.2f, GameAssets.otherHandFrames);
        group.addActor(hand_pointer);
        hand_pointer.setTouchable(Touchable.disabled);
        hand_pointer.setPosition(prompt_position[type][0] * GameConfig.scale, prompt_position[type][1] * GameConfig.scale);

        Image pmt_bubble = new Image(GameAssets.swapBall);
        pmt_bubble.setSize(60 * GameConfig.scale, 60 * GameConfig.scale);
        pmt_bubble.setPosition((prompt_position[type][0] - 30) * GameConfig.scale, (prompt_position[type][1] + 30) * GameConfig.scale);
        group.addActor(pmt_bubble);

        pmt_bubble.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                gameState.isGamePause = false;
                switch (type) {
                case 0:
                    ballEmitter.onHintClicked();
                    break;
                case 1:
                    ballEmitter.useBomb();

                    break;
                case 2:
                    ballEmitter.useWave();
                    break;

                default:
                    break;
                }
                // The textures are released only when the prompt bubble is tapped.
                hole_up_bg.dispose();
                hole_down_bg.dispose();
                group.remove();
                return true;
            }

        });

        stage.addActor(group);

    }

    /**
     * The energy bubble leaves the grid at once. A particle spins and grows for 1 s, then flies to
     * the HUD at 600 * scale px/s, so 300 px at scale 1 takes 0.5 s. On arrival the wave count
     * rises by one and a light flashes.
     */
    private void addEnegyAnim(int current_col, int current_row) {
        Utilities.playSound(GameAssets.sfxBubSpeEnergy);
        final float x=ballArray[current_col][current_row].centerX();
        final float y=ballArray[current_col][current_row].centerY() + ballsPanel.getOffset(false);
        float fx = 325 * GameConfig.scale, fy = (GameConfig.hudBaseY + 25) * GameConfig.scale;
        // The distance must be read before the cell is cleared, because getDistance reads the
        // bubble in that cell.
        float distance = getDistance(fx, fy, current_col, current_row, false);
        final int speed = (int) (600 * GameConfig.scale); 

        ballArray[current_col][current_row].remove();
        ballArray[current_col][current_row] = null;
        final Image energy = new Image(GameAssets.particle);
        Utilities.setCenterOrigin(energy);
        energy.setScale(0);
        energy.setPosition(x - energy.getWidth() / 2, y - energy.getHeight() / 2);
        ballEmitter.addActor(energy);
        final Image light = new Image(GameAssets.light);
        light.setTouchable(Touchable.disabled);
        // The light starts transparent and fades in only when the particle arrives.
        light.addAction(Actions.alpha(0));
        light.setPosition(303 * GameConfig.scale, (GameConfig.hudBaseY - 12) * GameConfig.scale);
        ballEmitter.addActor(light);
        energy.addAction(new SequenceAction(Actions.parallel(Actions.rotateBy(360 * 2, 1, Interpolation.sine), Actions.scaleTo(1.f, 1.f, 1.f, Interpolation.sine)),
                Actions.moveTo(325 * GameConfig.scale, (GameConfig.hudBaseY + 25) * GameConfig.scale, distance / speed, Interpolation.sine), new Action() {
                    @Override
                    public boolean act(float delta) {
                        Utilities.info.x_waveNum++;
                        light.addAction(Actions.sequence(Actions.alpha(1f, 0.5f, Interpolation.sine), Actions.removeActor()));
                        energy.remove();
                        return true;
                    }
                }));

    }

    /**
     * Removes the down bubble and uses up the shot, stops the panel and lets it settle after 2 s.
     */
    private void addDownAnim(int current_col, int current_row, boolean isicefreeze) {
        Utilities.playSound(GameAssets.sfxBubSpeDown);
        ballArray[current_col][current_row].remove();
        ballArray[current_col][current_row] = null;
        ballEmitter.getFlyingBubble().remove();
        ballEmitter.clearFlyingBubble();

        ballsPanel.stopMoves();
        ballsPanel.addAction(new SequenceAction(Actions.delay(2, new Action() {
            @Override
            public boolean act(float delta) {
                ballsPanel.settle();
                return true;
            }
        })));
    }

    /**
     * The same effect when reached through a fixed shot. fixBall clears the flying bubble itself,
     * so the emitter is not touched here.
     */
    private void addDownAnimOnFix(int current_col, int current_row, boolean isicefreeze) {
        Utilities.playSound(GameAssets.sfxBubSpeDown);
        ballArray[current_col][current_row].remove();
        ballArray[current_col][current_row] = null;

        ballsPanel.stopMoves();
        ballsPanel.addAction(new SequenceAction(Actions.delay(2, new Action() {
            @Override
            public boolean act(float delta) {
                ballsPanel.settle();
                return true;
            }
        })));
    }

    /**
     * Ends the level. The key image starts at the bubble's spot and, over 1 s, spins twice, grows
     * to five times its size and moves to the centre of the screen.
     */
    private void addKeyAnim(int current_col, int current_row, boolean isiceFreeze) {
        Utilities.playSound(GameAssets.sfxKey);
        gameState.isFinished = true;
        Image key = new Image(GameAssets.bigKey);
        key.setSize(ballWidth, ballHeight);
        float x = ballArray[current_col][current_row].centerX() - key.getWidth() / 2;
        // The image lives in the emitter layer, not the panel, so the panel offset is added to the
        // bubble's panel-local y.
        float y = (ballArray[current_col][current_row].centerY() + ballsPanel.getOffset(isiceFreeze)) - key.getHeight() / 2;
        ballArray[current_col][current_row].remove();
        ballArray[current_col][current_row] = null;
        if (ballEmitter.getFlyingBubble() != null) {
            ballEmitter.getFlyingBubble().remove();
            ballEmitter.clearFlyingBubble();
        }

        key.setOrigin(key.getWidth() / 2, key.getHeight() / 2);
        key.setPosition(x, y);
        float end_x = (GameConfig.stageWidth / 2 - key.getWidth() / 2);
        float end_y = (GameConfig.stageHeight / 2 - key.getHeight() / 2);
        ParallelAction action = new ParallelAction(Actions.rotateBy(720, 1), Actions.scaleBy(4, 4, 1), Actions.moveTo(end_x, end_y, 1));
        key.addAction(new SequenceAction(action, Actions.removeActor()));
        ballEmitter.addActor(key);
    }

    /**
     * Credits the gold, removes the bubble and flies a coin to the HUD at (65, 755) * scale.
     */
    private void addGoldAnim(int current_col, int current_row) {
        Utilities.playSound(GameAssets.sfxBubSpeGold);
        float x = ballArray[current_col][current_row].centerX();
        float y = ballArray[current_col][current_row].centerY() + ballsPanel.getOffset(false);
        // Measured before the cell is cleared, because getDistance reads the bubble.
        float distance = getDistance(65 * GameConfig.scale, 755 * GameConfig.scale, current_col, current_row, false);
        // Gold is credited at once, before the coin flies: goldPerBubble times goldRate.
        Utilities.info.x_gold += GameConfig.goldPerBubble * gameState.goldRate;
        int speed = (int) (1000 * GameConfig.scale);
        // The cell is cleared only while its bubble is still live; one already waiting to explode
        // is left for its own removal.
        if (exist(current_col, current_row)) {
            ballArray[current_col][current_row].remove();
            ballArray[current_col][current_row] = null;
        }
        final Image img = new Image(GameAssets.gold);
        img.setPosition(x - img.getWidth() / 2, y - img.getHeight() / 2);
        ballEmitter.addActor(img);
        Utilities.setCenterOrigin(img);
        // The coin hops up-right, then up-left, 0.1 s each with a full spin, then flies at 1000 *
        // scale px/s.
        ParallelAction m1 = new ParallelAction(Actions.moveBy(50 * GameConfig.scale, 0, 0.1f, Interpolation.sineIn), Actions.moveBy(0, 50 * GameConfig.scale, 0.1f, Interpolation.sineIn), Actions.rotateBy(360,
                0.1f));
        ParallelAction m2 = new ParallelAction(Actions.moveBy(-50 * GameConfig.scale, 0, 0.1f, Interpolation.sineIn), Actions.moveBy(0, 50 * GameConfig.scale, 0.1f, Interpolation.sineIn), Actions.rotateBy(360,
                0.1f));
        Action m3 = Actions.removeActor();
        img.addAction(new SequenceAction(m1, m2, Actions.moveTo(65 * GameConfig.scale, 755 * GameConfig.scale, distance / speed), m3));
    }

    /**
     * Collects a bird. When every target is met, the level ends once, through removeAllBalls.
     */
    private void addBirdAnim(int current_col, int current_row) {
        Utilities.playSound(GameAssets.sfxBubDel);

        // isFinished guards against a second win when several birds complete the targets in one
        // pass.
        if (gameState.updateBird(ballArray[current_col][current_row])) {
            if (!gameState.isFinished) {
                gameState.isFinished = true;
                removeAllBalls();
            }
        }

        if (exist(current_col, current_row)) {
            ballArray[current_col][current_row].remove();
            ballArray[current_col][current_row] = null;
        }
    }

    /**
     * A small or large burst grows from 0.1 to full size over 0.4 s, fades over 0.3 s and removes
     * itself.
     */
    private void addSepAnim(float x, float y, boolean big) {
        Image sep = null;
        if (big)
            sep = new Image(GameAssets.bigSkill);
        else
            sep = new Image(GameAssets.littleSkill);
        Utilities.setCenterOrigin(sep);
        sep.setPosition(x - sep.getWidth() / 2, y - sep.getHeight() / 2);
        sep.setVisible(false);
        sep.setScale(0.1f);
        SequenceAction sa = new SequenceAction(Actions.scaleTo(1, 1, 0.4f), Actions.fadeOut(0.3f));
        sep.addAction(new SequenceAction(Actions.visible(true), sa, Actions.removeActor()));
        ballsPanel.addActor(sep);
    }

    /**
     * Clears the grid for a level win. Each live bubble is counted and exploded from the bottom
     * up, gold bubbles are collected instead, and the level-clear window opens 2 s later.
     */
    private void removeAllBalls() {
        GameAssets.sfxNearFailLine.stop();
        select_count = 0;
        int maxY = getPanelBottomY();
        int count = 0;
        for (int j = maxY; j >= 0; j--) {
            for (int i = 0; i < COLUMNS; i++) { // 消掉所有非空球
                if (exist(i, j)) {
                    // The delay index is count before the increment and the popup index is count
                    // after it. The first bubble goes at once with a popup of 1, the second after
                    // 0.03 s with 2, and a gold bubble still advances count to keep the spacing.
                    selectBall(i, j);
                    if (!Utilities.isGold(ballArray[i][j].type))
                        removeBubbleAnim(i, j, count, ++count);
                    else {
                        addGoldAnim(i, j);
                        gameState.exploding_count--;
                        count++;
                    }
                }
            }
        }
        updateScoreBelow(select_count);
        // The level-clear window is added through a stage action, so it appears after the
        // explosions have had time to run.
        stage.addAction(new SequenceAction(Actions.delay(2), new Action() {
            @Override
            public boolean act(float delta) {
                stage.addActor(WindowFactory.levelClearWindow(gameState));
                return true;
            }
        }));
    }

    /**
     * Drops every live bubble not connected to row 0. Birds are collected and the rest explode
     * from the bottom up. It then scores the drop, shows praise, updates progress and checks the
     * bird-level end, and stayBalls is cleared at the end.
     */
    private void removeLeftBalls() {
        for (int i = 0; i < COLUMNS; i++) {
            // Row 0 is even, so the even-row fill starts from each live top cell.
            if (exist(i, 0))
                getConnectBallsEven(i, 0); // 迭代找i,0这个球连一片的球，放入stayballs
        }
        int count = 0;

        // Scanning starts at the lowest occupied row, so the lowest loose bubbles explode first.
        for (int j = getPanelBottomY(); j >= 0; j--) {
            for (int i = 0; i < COLUMNS; i++) {
                if (exist(i, j) && !stayBalls.containsKey(i + SPLIT + j)) {// 删除与顶部不相连的球
                    if (Utilities.isBird(ballArray[i][j].type)) {
                        addBirdAnim(i, j);
                    } else {
                        selectBall(i, j);
                        removeBubbleAnim(i, j, ++count, count);
                    }
                    Gdx.app.log("BubbleShoot", "i,j" + i + "  " + j);
                }
            }
        }
        // Runs even when nothing dropped, and then adds 100 by the updateScoreBelow formula.
        updateScoreBelow(select_count); // 单次得分
        gameState.total_explode_count += select_count;
        showLinkAnim();
        updateGameProgress(); // 更新消除进度
        checkBirdLevelOver();
        stayBalls.clear();

    }

    /**
     * Marks the bubble as removed at once and plays an explosion at its cell. With countf 0 the
     * bubble leaves now. Otherwise it leaves after countf * 0.03 s, which is when the pending
     * count goes down. counts sets the popup score.
     */
    private void removeBubbleAnim(final int current_col, final int current_row, final int countf, final int counts) {

        Image clash_bub = new Image(GameAssets.explode);
        Utilities.setCenterOrigin(clash_bub);
        clash_bub.setScale(0.3f);
        clash_bub.setVisible(false);
        clash_bub.setPosition(ballArray[current_col][current_row].getX(), ballArray[current_col][current_row].getY());
        addScoreAnim(ballArray[current_col][current_row].getX(), ballArray[current_col][current_row].getY(), counts);

        ParallelAction p1 = new ParallelAction(Actions.scaleTo(3, 3, 0.3f), Actions.fadeOut(0.3f));

        // exist() ignores the bubble from here on, so fills and collisions skip it during the
        // delay.
        ballArray[current_col][current_row].removed = true;
        Gdx.app.log("BubbleShoot", "remove");
        // The immediate path also settles flying_count when the bubble was still flying.
        if (countf == 0) {
            gameState.exploding_count--;
            Gdx.app.log("BubbleShoot", "exploding_count==order0000000" + gameState.exploding_count);
            if (ballArray[current_col][current_row] != null) {

                if (ballArray[current_col][current_row].isFlying())
                    gameState.flying_count--;
                ballArray[current_col][current_row].remove();
                ballArray[current_col][current_row] = null;
            }

            clash_bub.setVisible(true);
            clash_bub.addAction(new SequenceAction(p1, Actions.removeActor()));

        } else {
            // The clash image is added to the panel below, and its delay starts once it is on the
            // stage.
            clash_bub.addAction(new SequenceAction(Actions.delay(countf * 0.03f), new Action() {

                @Override
                public boolean act(float delta) {
                    gameState.exploding_count--;
                    Gdx.app.log("BubbleShoot", "exploding_count==" + gameState.exploding_count);
                    if (ballArray[current_col][current_row] != null) {

                        if (ballArray[current_col][current_row].isFlying())
                            gameState.flying_count--;
                        ballArray[current_col][current_row].remove();
                        ballArray[current_col][current_row] = null;
                    }
                    Utilities.playSound(GameAssets.sfxBubDel);
                    clash_bub.setVisible(true);
                    return true;
                }

            }, p1, Actions.removeActor()));

        }
        ballsPanel.addActor(clash_bub);

    }

    /**
     * A bird level that runs out of shots before meeting its targets ends with the extra-bubbles
     * dialog, unless it has already finished.
     */
    public void checkBirdLevelOver() {
        if (gameState.level_type == 1) {
            if (!gameState.isFinished) {
                if (gameState.left_balls == 0) {
                    gameState.gameOver(GameState.OUT_OF_BUBBLE);
                }
            }
        }
    }

    /**
     * Floats a score of orders * singleScore at the bubble, so the fourth bubble in a chain shows
     * 400 at 100 points each. An order of 0 or less shows nothing.
     */
    private void addScoreAnim(float x, float y, int orders) { // 添加游戏得分放大飘动特效
        if (orders > 0) {
            // The popup lives in the emitter layer, so the panel's y is added to the bubble's
            // panel-local y.
            int score = orders * gameState.singleScore;

            ScoreText scoreLabel = new ScoreText(GameAssets.addScoreDigits, 4, 8);
            scoreLabel.setText(score + "");
            scoreLabel.setOrigin(scoreLabel.getWidth() / 2, scoreLabel.getHeight() / 2);
            scoreLabel.setPosition(x, ballsPanel.getY() + y);
            scoreLabel.setVisible(false);
            scoreLabel.setScale(0.2f);
            SequenceAction sa1 = new SequenceAction(
                    Actions.visible(true),
                    Actions.scaleTo(1.2f, 1.2f, 0.3f),
                    Actions.scaleTo(1, 1, 0.2f),
                    Actions.fadeOut(1f),
                    Actions.removeActor());
            SequenceAction sa2 = new SequenceAction();
            for (int i = 0; i < 11; i++)
                sa2.addAction(Actions.moveBy(MathUtils.random(-4, 4), 2, 0.2f));
            scoreLabel.addAction(new ParallelAction(sa1, sa2));
            ballEmitter.addActor(scoreLabel);
        }

    }

}
