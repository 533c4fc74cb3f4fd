/*
 * Holds the game's tuning tables and a set of mutable globals in static fields, read directly by
 * the map, score bar and star bar widgets. The constants index by level, bird level, boss level or
 * tier, and the tables differ in length, so each index must fit the table it reads. The runtime
 * fields (scale, stageWidth, stageHeight, the folder strings, selectedGoal, moveLimit) start at 0
 * or null and must be assigned before LevelMap or StarProgress is built. Loading the class also
 * opens the "BubbleShoot" preferences, so Gdx.app must be ready first.
 */
package app.game.shooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameConfig
{
    /**
     * Each value uses hudBaseY as read when Offsets is first used, e.g. bannerY = 79 + 624 =
     * 703. Later changes to hudBaseY don't move them.
     */
    public static final class Offsets
    {
        public static final int bannerY = hudBaseY + 624;
        public static final int fastZoneY = hudBaseY + 480;
        public static final int normalZoneY = hudBaseY + 291;
        public static final int alarmY = hudBaseY + 220;
        public static final int warnLineY = hudBaseY + 150;
        /**
         * overLineY works out to 79 + 155 = 234, which is 5 above warnLineY's 229 even though it
         * is listed after it.
         */
        public static final int overLineY = hudBaseY + 155;
    }

    /**
     * Each of these three arrays has two entries that differ only in the -h or -l suffix, and
     * every entry ends in a slash, so a file name can be appended directly.
     */
    public final static String[] atlasFolders = {"atlas-h/", "atlas-l/"};
    public final static String[] bgFolders = {"bg-h/", "bg-l/"};
    public final static String[] loadingFolders = {"loading-h/", "loading-l/"};
    /**
     * These three stay null until assigned, unlike the final arrays they are picked from.
     */
    public static String atlasFolder;
    public static String bgFolder;
    public static String loadingFolder;
    /**
     * Starts at 0 until assigned. LevelMap and StarProgress multiply every layout offset by it, so
     * with scale unset all map panels land at x = 0 and the star bar's insets collapse.
     */
    public static float scale;

    /**
     * This runs when the class loads, so Gdx.app must exist before anything here is first read.
     * Reading Offsets counts, because Offsets reads hudBaseY.
     */
    public static Preferences prefs = Gdx.app.getPreferences("BubbleShoot");
    public static int ballInset = 0, sideMargin = 20;

    public static int rowsPerPage = 10;

    /**
     * hudBaseY starts equal to the first entry, 79. The second entry is 24 higher.
     */
    public static int[] hudBaseYs =
        {79, 103};
    public static int hudBaseY = 79;

    /**
     * Set at runtime. LevelMap uses them for the map width and to stack one background tile every
     * stageHeight.
     */
    public static int stageWidth;
    public static int stageHeight;
    /**
     * The aim guide's left and right walls, in stage x; set at runtime from the side margin.
     */
    public static int leftWallX, rightWallX;

    public static int extraRows = 20;
    public static int layoutBottomY = 675;

    public static int goldPerBubble = 20;

    public static int pushUpDistance = 50;

    /**
     * Both tables have 6 entries. After the first entry, each Y offset is the X offset minus 30,
     * e.g. 61 gives 31 and 67 gives 37.
     */
    public final static int[] rowXOffsets = {25, 61, 60, 59, 56, 67};
    public final static int[] rowYOffsets = {25, 31, 30, 29, 26, 37};
    /**
     * These tables differ in length: levelTimeLimits has 10 entries and larLevSizes 14. An index
     * valid in one can be out of range in another.
     */
    public final static int[] levelTimeLimits = {320, 480, 480, 480, 480, 480, 480, 480, 480, 480};
    /**
     * The sizes never decrease along the table, running from 4 to 15.
     */
    public final static int[] larLevSizes = {4, 5, 6, 6, 7, 7, 8, 9, 10, 11, 12, 13, 13, 15};
    /**
     * Each bird level is 1 or 2 below the boss level at the same index.
     */
    public final static int[] bossLevelNumbers = {6, 13, 21, 30, 39, 49, 59, 70, 81, 93, 105, 118};
    public final static int[] birdLevelNumbers = {5, 11, 19, 28, 37, 48, 58, 69, 80, 92, 104, 117};
    /**
     * This table, birdLevelNumbers and birdTargets each have 12 entries, so one index selects a
     * bird level, its ball count and its targets together.
     */
    public final static int[] birdLevelBalls = {35, 50, 50, 85, 105, 95, 115, 125, 145, 155, 165, 175};
    /**
     * StarProgress lights star n once progress reaches entry n, so 0.6 lights the first two stars.
     * The entries must stay ascending: a later star reached first raises stagesReached past an
     * earlier star's index, and that earlier star then never lights.
     */
    public static float[] progressStages = {.4f, .6f, .8f};
    public static int[] levelScores = {
        35000, 60000, 85000, 120000, 130000, 140000, 130000, 140000, 145000, 155000, 150000,
        160000, 160000, 160000, 160000, 150000, 150000, 155000, 155000, 170000, 180000, 150000, 160000, 150000,
        160000, 150000, 160000, 150000, 160000, 150000, 200000, 210000, 200000, 210000, 200000, 210000, 200000,
        210000, 210000, 250000, 260000, 260000, 270000, 260000, 270000, 250000, 310000, 310000, 290000, 290000,
        290000, 290000, 290000, 290000, 290000, 290000, 300000, 290000, 290000, 340000, 340000, 340000, 340000,
        340000, 340000, 340000, 340000, 340000, 360000, 340000, 360000, 380000, 360000, 380000, 370000, 380000,
        370000, 380000, 370000, 380000, 380000, 400000, 410000, 400000, 410000, 400000, 410000, 400000, 410000,
        400000, 410000, 410000, 440000, 450000, 440000, 440000, 440000, 440000, 440000, 440000, 440000, 450000,
        440000, 440000, 470000, 480000, 470000, 480000, 470000, 480000, 470000, 480000, 470000, 480000, 470000,
        480000, 490000, 500000, 490000, 500000, 490000, 500000, 490000, 500000, 490000, 500000, 500000, 500000,
        500000};
    /**
     * Each row holds one or two pairs of numbers. Rows 0 and 1 have a single pair and the rest
     * have two, so readers must go by the row length rather than assume four values.
     */
    public final static int[][] birdTargets = {
        {80, 6}, {75, 12}, {77, 6, 82, 7}, {75, 8, 77, 8}, {74, 9, 70, 7}, {80, 10, 81, 10}, {72, 11, 75, 10}, {77, 16, 78, 9},
        {73, 16, 74, 12}, {76, 15, 77, 11}, {78, 16, 79, 15}, {82, 20, 83, 20},
    };
    /**
     * The values never decrease along the table, running from 6 to 32.
     */
    public final static int[] bossUnlockStars = {6, 8, 10, 12, 15, 16, 18, 19, 21, 23, 26, 30, 32};

    /**
     * Refill times rise by 90 s per step, from 180 to 990.
     */
    public final static int[] hpRefillSeconds = {180, 270, 360, 450, 540, 630, 720, 810, 900, 990};

    /**
     * Seven entries, rising from 100 to 1000.
     */
    public final static int[] dailyRewardGold = {100, 200, 350, 500, 650, 800, 1000};

    /**
     * Types step by 100, from 101 to 1401.
     */
    public final static int[] bossTypes = {101, 201, 301, 401, 501, 601, 701, 801, 901, 1001, 1101, 1201, 1301, 1401};
    /**
     * All ten entries are 320.
     */
    public final static int[] boardWidths = {320, 320, 320, 320, 320, 320, 320, 320, 320, 320};

    // Three speeds per level: fast, normal, slow
    public static float[][] panelSpeeds =
        {
            // Levels 1 - 10
            {.42f, .15f, .12f},
            {.42f, .15f, .12f},
            {.43f, .14f, .06f},
            {.57f, .15f, .12f},
            {.57f, .16f, .12f},
            {.58f, .15f, .12f},
            {.57f, .16f, .12f},
            {.43f, .14f, .06f},
            {.57f, .16f, .13f},
            {.58f, .17f, .13f},
            // 11-20
            {.57f, .16f, .12f},
            {.56f, .17f, .13f},
            {.56f, .16f, .12f},
            {.57f, .17f, .13f},
            {.44f, .14f, .06f},
            {.55f, .16f, .12f},
            {.57f, .16f, .12f},
            {.56f, .16f, .13f},
            {.57f, .16f, .12f},
            {.56f, .15f, .11f},
            // 21-30
            {.44f, .18f, .15f},
            {.59f, .18f, .13f},
            {.58f, .175f, .13f},
            {.63f, .175f, .13f},
            {.62f, .18f, .13f},
            {.58f, .175f, .13f},
            {.62f, .18f, .13f},
            {.62f, .175f, .13f},
            {.5f, .18f, .15f},
            {.63f, .185f, .13f},
            // 31-40
            {.63f, .19f, .13f},
            {.654f, .185f, .13f},
            {.63f, .19f, .13f},
            {.63f, .185f, .13f},
            {.654f, .19f, .13f},
            {.63f, .185f, .13f},
            {.5f, .19f, .15f},
            {.63f, .185f, .14f},
            {.63f, .19f, .135f},
            {.654f, .185f, .14f},
            // 41-50
            {.63f, .19f, .13f},
            {.63f, .185f, .14f},
            {.654f, .19f, .13f},
            {.63f, .185f, .14f},
            {.63f, .19f, .13f},
            {.51f, .2f, .155f},
            {.654f, .19f, .14f},
            {.654f, .195f, .14f},
            {.687f, .19f, .14f},
            {.654f, .195f, .14f},
            // 51-60
            {.654f, .19f, .14f},
            {.654f, .195f, .14f},
            {.687f, .19f, .14f},
            {.654f, .195f, .14f},
            {.51f, .19f, .155f},
            {.654f, .19f, .14f},
            {.687f, .195f, .14f},
            {.654f, .19f, .145f},
            {.654f, .195f, .14f},
            {.654f, .19f, .145f},
            // 61-70
            {.654f, .195f, .14f},
            {.687f, .19f, .145f},
            {.51f, .2f, .16f},
            {.687f, .195f, .15f},
            {.717f, .2f, .15f},
            {.687f, .195f, .15f},
            {.717f, .2f, .15f},
            {.687f, .195f, .15f},
            {.687f, .2f, .15f},
            {.687f, .195f, .15f},
            // 71-80
            {.717f, .2f, .15f},
            {.687f, .195f, .15f},
            {.717f, .2f, .15f},
            {.687f, .195f, .15f},
            {.687f, .2f, .15f},
            {.52f, .21f, .16f},
            {.68f, .2f, .16f},
            {.68f, .195f, .16f},
            {.67f, .2f, .165f},
            {.68f, .195f, .16f},
            // 81-90
            {.68f, .2f, .16f},
            {.68f, .195f, .16f},
            {.67f, .2f, .165f},
            {.68f, .195f, .16f},
            {.68f, .2f, .16f},
            {.68f, .195f, .16f},
            {.64f, .2f, .165f},
            {.67f, .195f, .16f},
            {.52f, .21f, .16f},
            {.64f, .21f, .17f},
            // 91-100
            {.66f, .205f, .16f},
            {.67f, .21f, .175f},
            {.68f, .205f, .17f},
            {.67f, .21f, .165f},
            {.67f, .205f, .17f},
            {.67f, .21f, .17f},
            {.68f, .205f, .165f},
            {.8f, .21f, .16f},
            {.8f, .225f, .15f},
            {.817f, .2f, .15f},
            // 101-110
            {.887f, .235f, .15f},
            {.817f, .2f, .15f},
            {.887f, .235f, .15f},
            {.887f, .2f, .15f},
            {.82f, .23f, .16f},
            {.88f, .2f, .16f},
            {.88f, .235f, .16f},
            {.87f, .2f, .165f},
            {.88f, .235f, .16f},
            {.88f, .22f, .16f},
            // 111-120
            {.88f, .245f, .16f},
            {.87f, .22f, .165f},
            {.88f, .245f, .16f},
            {.88f, .22f, .16f},
            {.88f, .255f, .16f},
            {.84f, .22f, .165f},
            {.87f, .255f, .16f},
            {.82f, .21f, .16f},
            {.84f, .25f, .17f},
            {.86f, .22f, .16f},
            // 121-126
            {.87f, .25f, .175f},
            {.88f, .25f, .17f},
            {.87f, .25f, .165f},
            {.87f, .25f, .17f},
            {.87f, .25f, .17f},
            {.88f, .22f, .165f},
        };
    /**
     * Every tier starts with 25 and contains all values of the tier before it. tier5Bubbles and
     * tier6Bubbles hold the same five values.
     */
    public static int[] tier1Bubbles = {25};
    public static int[] tier2Bubbles = {25, 29};
    public static int[] tier3Bubbles = {25, 26, 29};
    public static int[] tier4Bubbles = {25, 31, 26, 29};
    public static int[] tier5Bubbles = {25, 31, 26, 29, 60};
    public static int[] tier6Bubbles = {25, 31, 26, 29, 60};
    /**
     * Ascending, from 1 to 70.
     */
    public static int[] levelMarkers = {1, 16, 30, 47, 56, 70};

    public static float[] bossBubbleFlyTimes = {.1f, .2f, .25f, .30f};

    public static int[] starterLevels = {1, 2, 3};

    /**
     * Both are 0 until assigned at runtime.
     */
    public static int selectedGoal, moveLimit;
}
