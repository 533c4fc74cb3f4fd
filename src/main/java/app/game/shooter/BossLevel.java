/*
 * Holds one boss level's settings and the two HUD pieces that drive it. The constructor picks row
 * runIndex from every per-level table and builds an IconRow with one icon per emission, plus a
 * TimerBar. Each frame TimerBar.act advances two counters against the shared screen.gameState. The
 * fill counter calls screen.bossLarImpl() and moves step on once it is full and the state is
 * ready. The track counter calls screen.bossSepImpl() every secondsPerSep seconds. getSpawnRow and
 * getSpawnCount read the rows for the current step, and rollIndex picks an index into sepTypeRow
 * by a weighted roll.
 */
package app.game.shooter;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.callevex.bubble.witch.bounce.saga.GameScreen;

/**
 * All tables are instance fields, so each BossLevel builds its own arrays, and the rows handed out
 * through its public fields belong to that instance alone.
 */
public class BossLevel {

    private float posX;
    private float posY;
    private Bubble bossBubble;

    /**
     * Row of heart icons laid out left to right, 19 scaled units apart, all starting on frame 0.
     */
    public class IconRow extends Group {
        int count;
        Image[] icons;

        public IconRow(int i) {
            count = i;
            icons = new Image[count];
            for (int j = 0; j < i; j++) {
                icons[j] = new Image(GameAssets.bossHeartFrames[0]);
                icons[j].setPosition(j * 19 * GameConfig.scale, 0);
                addActor(icons[j]);
            }
        }

        /**
         * Icons before index drawState show frame 0 and the rest show frame 1. With 4 icons and
         * drawState 1, icon 0 keeps frame 0 and icons 1 to 3 switch to frame 1. A drawState of 0
         * or less marks all of them, and one at or above count marks none.
         */
        public void setIconStates(int drawState) {
            for (int i = 0; i < count; i++) {
                int state = (i >= drawState) ? 1 : 0;
                icons[i].setDrawable(new TextureRegionDrawable(GameAssets.bossHeartFrames[state]));
            }
        }
    }

    /**
     * Actor that both times the boss and draws the track. It draws at its own posX/posY from
     * setBarPosition, not at the Actor position.
     */
    public class TimerBar extends Actor {
        TextureRegion frameRegion;
        TextureRegion trackRegion;
        float posX, posY, width, height;
        float fillProgress;
        float trackProgress;

        public TimerBar() {
            fillProgress = 0;
            trackProgress = 0;
            // Copying the asset regions lets act narrow trackRegion without changing the shared
            // frames in GameAssets.
            frameRegion = new TextureRegion(GameAssets.bossProgressFrames[0]);
            trackRegion = new TextureRegion(GameAssets.bossProgressFrames[1]);
            // The full track width is captured here, before act ever narrows the region, and
            // serves as the 100% width for trackProgress.
            setBarSize(trackRegion.getRegionWidth(), trackRegion.getRegionHeight());
        }

        public void setBarPosition(float posX, float posY) {
            this.posX = posX;
            this.posY = posY;
        }

        @Override
        public void act(float delta) {

            // While paused, actions attached to the bar are not advanced.
            if (!state.isGamePause) super.act(delta);

            // Fill runs only while the boss is shown, nothing is exploding and steps remain; once
            // step reaches bossStepRow.length this block stops for good.
            if (state.isBossShow && !state.isFinished && !state.isGamePause && !state.isIceFlag && step < bossStepRow.length && state.exploding_count == 0) {
                // The increment is per act call, not per delta, so timing assumes 60 calls a
                // second. With bossStepRow[step] = 5 it adds 1/300 and fills after 300 frames.
                fillProgress += (1.0f / (bossStepRow[step] * 60));

                if (fillProgress >= 1.0f) {

                    // The fill is clamped at 1 and held there until the state is ready to emit, so
                    // an emission is delayed rather than skipped.
                    fillProgress = 1.0f;

                    if (state.isReadyForEmmit()) {
                        state.isRunFly = true;
                        // bossLarImpl runs before step++, so anything it reads through getSpawnRow
                        // or getSpawnCount sees the emission being fired.
                        screen.bossLarImpl();
                        step++;

                        // After the last step the bar stays at 1 instead of resetting.
                        if (step < bossStepRow.length) fillProgress = 0;
                    }
                }
            }

            // The track counter ignores isBossShow and exploding_count, so it keeps cycling
            // whenever the game is unpaused, unfinished and not iced.
            if (!state.isFinished && !state.isGamePause && !state.isIceFlag) {
                // With secondsPerSep = 12 this adds 1/720, so bossSepImpl fires every 720 frames.
                trackProgress += (1.0f / (secondsPerSep * 60));

                if (trackProgress >= 1.0f) {
                    trackProgress = 0;

                    screen.bossSepImpl();
                }
            }

            // Only trackProgress is drawn. The (int) cast truncates, so width 200 at progress
            // 0.499 gives 99 pixels.
            trackRegion.setRegionWidth((int) (width * trackProgress));
        }

        public void setBarSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            batch.draw(frameRegion, posX, posY, frameRegion.getRegionWidth(), frameRegion.getRegionHeight());
            // The track is inset 3 by 5 scaled units inside the frame.
            batch.draw(trackRegion, posX + 3 * GameConfig.scale, posY + 5 * GameConfig.scale, trackRegion.getRegionWidth(), trackRegion.getRegionHeight());
        }
    }

    // ---- 所有关卡都共用 14 个序列 ----
    private int[] shotCounts = new int[]{ 2, 2, 3, 3, 4, 3, 3, 3, 4, 3, 3, 4, 4, 4};
    /**
     * Every table here is indexed by runIndex and needs 14 rows. bossSteps, spawnPatterns and
     * spawnCounts are all read with the same step, so a level's rows in those three must have
     * equal length.
     */
    private int[] secondsPerLevel = new int[]{ 12,10,11,12,11, 12,11,12, 12,12,11,10,9,9};
    private int[] tiers = new int[]{ 1,1,2,2,2, 3,2,2, 2,2,3,3,3,4};
    /**
     * Each row has the same length as the matching thresholds row, so an index from rollIndex() is
     * always within sepTypeRow.
     */
    private int[][] sepTypes = new int[][]{
            // 0
            { 2,3,4,5,6},
            // 1
            { 2,3,4,5,6,27},
            // 2
            { 2,3,4,6,8,27},
            // 3
            { 3,4,5,6,8,27,28},
            // 4
            { 2,3,4,5,6,27,28,32},
            // 5
            { 2,3,4,5,6,27,28,32 },
            // 6
            { 2,3,4,5,6,27,28,32},
            // 7
            { 2,3,4,5,6,27,28,32,41},
            // 8
            { 6,3,4,5,8,27,28,32,41},
            // 9
            { 2,3,4,5,6,27,28,32,41,35},
            // 10
            { 2,3,4,5,6,27,28,32,41 },
            // 11
            { 2,3,4,5,6,27,28,32,41,35},
            // 12
            { 2,3,4,5,6,27,28,32,41,35},
            // 13
            { 2,3,4,5,6,27,28,32,41,35}
    };
    private int[][] clackTypes = new int[][]{
            // 0
            { 2,3,4,5,6},
            // 1
            { 2,3,4,5,6 },
            // 2
            { 2,3,4,6,8 },
            // 3
            { 3,4,5,6,8 },
            // 4
            { 2,3,4,5,6 },
            // 5
            { 2,3,4,5,6 },
            // 6
            { 2,3,4,5,6 },
            // 7
            { 2,3,4,5,6 },
            // 8
            { 6,3,4,5,8 },
            // 9
            { 2,3,4,5,6 },
            // 10
            { 2,3,4,5,6 },
            // 11
            { 2,3,4,5,6 },
            // 12
            { 2,3,4,5,6 },
            // 13
            { 2,3,4,5,6 }
    };

    /**
     * 每个关卡的累计阈值，rollIndex() 返回第一个不小于随机数的下标
     */
    private int[][] thresholds = new int[][]{
            // 0
            {  0,  20,  40,  60,   80},
            // 1
            {  0, 19, 38, 57, 76, 95},
            // 2
            {  0, 19, 38, 57, 76, 95},
            // 3
            {   0, 18, 36, 54, 72, 90, 95},
            // 4
            {   0, 17, 34, 51, 68, 85, 90, 95},
            // 5
            {   0, 17, 34, 51, 68, 85, 90, 95},
            // 6
            {    0, 17, 34, 51, 68, 85, 90, 95},
            // 7
            {    0, 17, 34, 51, 68, 85, 89, 93, 97},
            // 8
            {    0, 17, 34, 51, 68, 85, 89, 93, 97},
            // 9
            {    0, 17, 34, 51, 68, 85, 88, 91, 94, 97},
            // 10
            {    0, 17, 34, 51, 68, 85, 89, 93, 97},
            // 11
            {    0, 17, 34, 51, 68, 85, 88, 91, 94, 97},
            // 12
            {    0, 17, 34, 51, 68, 85, 88, 91, 94, 97},
            // 13
            {    0, 17, 34, 51, 68, 85, 88, 91, 94, 97},
    };

    // ---- bossStepRow[i]：表示“第i + 1次发射”的倒计时秒数 ----
    private int[][] bossSteps = new int[][]{
            /*0*/ { 5,    5  },
            /*1*/ { 5, 6       },
            /*2*/ { 7, 8, 9     },
            /*3*/ { 7, 9, 11  },
            /*4*/ { 8, 10, 9, 10  },
            /*5*/ { 9, 15, 14},
            /*6*/ { 8, 8, 10},
            /*7*/ { 9, 9,  10},
            /*8*/ { 8, 8, 9, 10},
            /*9*/ { 14, 12,10},
            /*10*/ { 14,12,10},
            /*11*/ { 12, 11, 10, 9},
            /*12*/{ 11, 10, 9, 8},
            /*13*/{ 11, 10, 9, 8}
    };

    // ---- spawnRows[i]：表示“第i + 1次发射”对应的列表 ----
    // 表1~14 => 0~13
    private int[][][] spawnPatterns = new int[][][]{

            // 表1 => level1 (runIndex=0)
            { { 2, 3, 4, 5, 6 }, { 2, 3, 4, 5, 6 } },

            // 表2 => level2 (runIndex=1)
            { { 2, 3, 5, 6 },
                    { 2, 3, 4, 5,27 } },

            // 表3 => level3 (runIndex=2)
            { { 2, 3, 4 },
                    { 2, 3, 12, 14 },
                    { 2, 11, 12, 8 } },

            // 表4 => level4 (runIndex=3)
            { { 3, 4, 6, 27, 28},
                    { 3, 4,  27, 28},
                    { 3, 4, 8, 27, 28 } },

            // 表5 => level5 (runIndex=4)
            { { 2, 3, 4, 5 }, { 3, 4, 5, 6, 27 }, { 3, 4, 5, 6, 27, 28 }, { 2,3 , 5, 6, 27, 28} },

            // 表6 => level6 (runIndex=5)
            { { 10, 11, 12,13,27, 28 },
                    { 10, 11, 13,14,27, 28 },
                    { 10, 12, 13,14,27, 28 } },

            // 表7 => level7 (runIndex=6)
            { { 41,27,2,3},
                    { 41,27,28,5,6},
                    { 41,28,2, 3} },

            // 表8 => level8 (runIndex=7)
            { { 2,3,4,5,6, 27 },
                    { 2,3,4,5,6, 27, 28},
                    { 2,3,4,5,6, 28} },

            // 表9 => level9 (runIndex=8)
            { { 1,3,4,5,8,41},{ 1,3,4,5,8,41},{41},
                    { 28,27,41} },

            // 表10 => level10 (runIndex=9)
            { { 5,6, 27},
                    { 27, 28,6},
                    { 2,3,4,5,6,28} },

            // 表11 => level11 (runIndex=10)
            { { 41, 27},
                    { 10, 11, 27, 28,41},
                    { 2,6,41, 28} },

            // 表12 => level12 (runIndex=11)
            { { 10,5,6, 41, 27, 28},
                    { 10,11,5,6, 41, 28},
                    { 41, 27, 2, 3},
                    { 10, 11, 12,14,41, 28 } },

            // 表13 => level13 (runIndex=12)
            { { 10,5,6, 41, 27, 28},
                    { 10,11,5,6, 41, 28},
                    { 41, 27, 2, 3},
                    { 10, 11, 12,14,41, 28 } },

            // 表14 => level14 (runIndex=13)
            { { 10,5,6, 41, 27, 28},
                    { 10,11,5,6, 41, 28},
                    { 41, 27, 2, 3},
                    { 10, 11, 12,14,41, 28 } }
    };

    // ---- spawnCountRow[i]：第i + 1次发射对应的值 ----
    private int[][] spawnCounts = new int[][]{
            /*0*/ { 3, 3 },
            /*1*/ { 3, 3 },
            /*2*/ { 3, 3, 2},
            /*3*/ { 3, 3, 3},
            /*4*/ { 4, 3, 2, 3},
            /*5*/ { 4, 3,4},
            /*6*/ { 4, 5,4},
            /*7*/ { 5, 6, 5},
            /*8*/ { 6, 3, 3, 5},
            /*9*/ { 5, 3, 6},
            /*10*/ { 5, 6, 5},
            /*11*/ { 6, 6, 4, 6},
            /*12*/ { 6, 6, 5, 6},
            /*13*/ { 6, 6, 5, 7}
    };

    /**
     * Each entry is runIndex + 1.
     */
    private int[] levelIds = new int[] {
            1,2,3,4,5,
            6,7,8,9,10,
            11,12,13,14
    };

    // 下面是实际的成员变量
    public IconRow iconRow;
    public TimerBar timerBar;
    public GameScreen screen;

    /**
     * For every level this equals the length of that level's bossSteps row, so there is one icon
     * per emission.
     */
    public int iconCount;
    /**
     * Starts at iconCount, and only onIconLost lowers it; its value decides which icons are drawn
     * as lost.
     */
    public int remainingIcons;
    /**
     * Length in seconds of one track-bar cycle, assuming 60 act calls per second.
     */
    public int secondsPerSep;
    /**
     * Index of the next emission. TimerBar.act is the only shown code that advances it, and it
     * stops at bossStepRow.length.
     */
    int step;
    public int tier;
    public int[]  sepTypeRow;
    public int[]  clackTypeRow;
    public int[]  thresholdRow;
    public int[]  bossStepRow;
    /**
     * One row of values per emission, selected by step.
     */
    public int[][] spawnRows;
    public int[]  spawnCountRow;
    public int levelId;

    /**
     * Same object as screen.gameState, so flags the screen sets are seen by the bar each frame,
     * and isRunFly set by the bar is seen by the screen.
     */
    public GameScreen.GameState state;

    /**
     * runIndex must be 0 to 13, otherwise the first table read throws
     * ArrayIndexOutOfBoundsException. Rows are assigned by reference, not copied.
     */
    public BossLevel(int runIndex, GameScreen screen) {
        this.step = 0;
        this.screen = screen;
        this.state = screen.gameState;

        // 1) 发射总数 + 创建 IconRow
        this.iconCount = shotCounts[runIndex];
        // All icons start on frame 0, which matches remainingIcons starting at the full count.
        this.iconRow = new IconRow(this.iconCount);

        // 2) 依次赋各种表的数值
        this.timerBar = new TimerBar();
        this.remainingIcons = iconCount;

        this.secondsPerSep = secondsPerLevel[runIndex];
        this.tier = tiers[runIndex];
        this.sepTypeRow = sepTypes[runIndex];
        this.clackTypeRow = clackTypes[runIndex];
        this.thresholdRow = thresholds[runIndex];

        this.bossStepRow = bossSteps[runIndex];
        this.spawnRows = spawnPatterns[runIndex];
        this.spawnCountRow = spawnCounts[runIndex];

        this.levelId = levelIds[runIndex];
    }

    public float getPosX() {
        return posX;
    }

    public int rollIndex() {
        int roll = MathUtils.random(100);  // 一般 100 表示随机区间 [0..100]
        // Example with row 1 {0,19,38,57,76,95}: a roll of 37 passes 0 and 19 and stops at 38,
        // giving index 2; a roll of 0 gives index 0.
        for (int i = 0; i < thresholdRow.length; i++) {
            if (thresholdRow[i] >= roll) {
                return i;
            }
        }
        // Rolls above the row's last threshold land here. In row 0 that is 81 to 100, and they
        // also map to index 0.
        return 0;
    }

    public Bubble getBossBubble() {
        return bossBubble;
    }

    /**
     * Going from 3 to 2 redraws icon 2 as lost. Calls past zero keep counting down and leave every
     * icon on frame 1.
     */
    public void onIconLost() {
        remainingIcons = remainingIcons - 1;
        iconRow.setIconStates(remainingIcons);
    }

    public void setPosition(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public void setBossBubble(Bubble bossBubble) {
        this.bossBubble = bossBubble;
    }

    /**
     * Valid only while step < bossStepRow.length; after the final emission step equals that length
     * and this index is out of range.
     */
    public int[] getSpawnRow() {
        return spawnRows[step];
    }

    public float getPosY() {
        return posY;
    }

    /**
     * Same step rule as getSpawnRow.
     */
    public int getSpawnCount() {
        return spawnCountRow[step];
    }
}
