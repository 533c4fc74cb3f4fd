/*
 * Keeps every texture region, digit drawable, sound and music track of the game in static fields
 * that any class can read. Loading runs in two phases over one shared AssetManager. First, loadAll
 * queues all atlas and audio files. Then, once the manager has loaded them, each load method
 * fetches its atlases or clips with get and cuts named regions out into the fields. The two fill
 * helpers turn a run of indexed regions that share one name into an array or a string-keyed
 * drawable map. Region fields and array slots stay null until their load method has run, and
 * disposeAll releases the manager together with everything it loaded.
 */
package app.game.shooter;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;

/**
 * Every member is static, so there is one set of assets per class loader, and each load method
 * overwrites that shared set rather than building a new one.
 */
public class GameAssets {
  /**
   * Set by loadLoadingScreen from loading.txt, which also supplies menuBg, shade and
   * loadingFrames. The reward fields below come from a separate atlas read in loadMenuAndHelp.
   */
  public static TextureAtlas loadingAtlas;
  public static TextureAtlas.AtlasRegion menuBg;
  public static TextureAtlas.AtlasRegion shade;
  /**
   * Four slots, matching the four indices loadLoadingScreen passes to fillRegions. A larger count
   * there would run past the end of the array.
   */
  public static TextureAtlas.AtlasRegion[] loadingFrames = new TextureAtlas.AtlasRegion[4];
  public static TextureAtlas rewardAtlas;
  public static TextureAtlas.AtlasRegion[] rewardBgFrames = new TextureAtlas.AtlasRegion[3];

  /**
   * Used by every load method. loadAll replaces it with a fresh manager, so a reference copied
   * from this field earlier keeps pointing at the old manager.
   */
  public static AssetManager assetManager;
  public static TextureAtlas.AtlasRegion hearts;
  public static TextureAtlas.AtlasRegion rewardDialog;
  /**
   * The digit maps are filled by loadFonts. Keys "0" to "9" map to the region with that index, so
   * each key matches one character of a number's decimal text. A few maps also get symbol keys.
   */
  public static HashMap<String, TextureRegionDrawable> addScoreDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> bestScoreDigits = new HashMap<>();
  /**
   * Besides "0" to "9", loadFonts adds a "/" key for this map.
   */
  public static HashMap<String, TextureRegionDrawable> birdDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> gameScoreDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> goldDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> heartDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> leftDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> levelDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> levelBirdDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> levelBossDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> levelKeyDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> noReceiveDigits = new HashMap<>();
  /**
   * Besides the ten digits, this map also gets a "%" key.
   */
  public static HashMap<String, TextureRegionDrawable> progressDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> propDigits = new HashMap<>();
  /**
   * Besides the ten digits, this map also gets an "x" key.
   */
  public static HashMap<String, TextureRegionDrawable> propCostDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> propNumDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> receivedDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> reviveGoldDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> starNumDigits = new HashMap<>();
  /**
   * Besides the ten digits, this map also gets a ":" key.
   */
  public static HashMap<String, TextureRegionDrawable> timeDigits = new HashMap<>();
  /**
   * The only map with two extra keys, "+" and "x".
   */
  public static HashMap<String, TextureRegionDrawable> wheelDigits = new HashMap<>();
  public static HashMap<String, TextureRegionDrawable> winScoreDigits = new HashMap<>();

  //Map
  public static TextureAtlas mapAtlas;
  /**
   * The map regions are cut from map.txt by loadMap. Each two-slot array below takes indices 0 and
   * 1 of one region name.
   */
  public static TextureAtlas.AtlasRegion topPanel;
  public static TextureAtlas.AtlasRegion head;
  public static TextureAtlas.AtlasRegion wordFull;
  public static TextureAtlas.AtlasRegion lockedPanel;
  public static TextureAtlas.AtlasRegion birdPanel;
  public static TextureAtlas.AtlasRegion bossPanel;
  public static TextureAtlas.AtlasRegion heart;
  public static TextureAtlas.AtlasRegion[] keyPanelFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] mapFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] shopButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] mapBackButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] littleStarFrames = new TextureAtlas.AtlasRegion[2];
  //Menu
  public static TextureAtlas menuAtlas;
  /**
   * The menu regions come from the menu atlas in loadMenuAndHelp, except wordProgress, which
   * loadGame reads from the button atlas.
   */
  public static TextureAtlas.AtlasRegion title;
  public static TextureAtlas.AtlasRegion helpBg;
  public static TextureAtlas.AtlasRegion wordProgress;
  /**
   * Six help captions drawn from two atlases: slots 0 and 5 come from the menu atlas and slots 1
   * to 4 from the help atlas, all filled in loadMenuAndHelp.
   */
  public static TextureAtlas.AtlasRegion wordHelpFrames[] = new TextureAtlas.AtlasRegion[6];
  /**
   * Holds btn_rate frames from the menu atlas, filled only by loadMenuAndHelp, so loadGame does
   * not replace it.
   */
  public static TextureAtlas.AtlasRegion[] menuRateButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] playFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] helpButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] soundButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] musicButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] rankButtonFrames = new TextureAtlas.AtlasRegion[2];
  //Help
  public static TextureAtlas helpAtlas;
  //获取该图集下面的按钮
  public static TextureAtlas buttonAtlas;
  /**
   * Button frames read by loadGame from anniu.txt, each array holding indices 0 and 1 of one
   * region name.
   */
  public static TextureAtlas.AtlasRegion[] backButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] greenBackButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] purpleRetryButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] exitButtonFrames = new TextureAtlas.AtlasRegion[2];
  /**
   * Three slots, because loadGame passes a count of 3 for btn_buy; every other button array here
   * takes 2.
   */
  public static TextureAtlas.AtlasRegion[] buyButtonFrames = new TextureAtlas.AtlasRegion[3];
  public static TextureAtlas.AtlasRegion[] closeButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] dontShowButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] getButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] goButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] betButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] giveUpButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] laterButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] helpPrevFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] helpNextFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] nextButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] playButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] playOnButtonFrames = new TextureAtlas.AtlasRegion[2];
  /**
   * Filled twice: loadMenuAndHelp stores the menu atlas's btn_rate frames, and loadGame then
   * overwrites them with the button atlas's btn_rate frames. After both calls it holds the
   * button-atlas pair.
   */
  public static TextureAtlas.AtlasRegion[] rateButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] retryButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] reviveButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] wheelButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] menuButtonFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] handFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] otherHandFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] starFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] pauseButtonFrames = new TextureAtlas.AtlasRegion[2];
  /**
   * The single regions from here to boosterUnlocked are all read from the button atlas in
   * loadGame.
   */
  public static TextureAtlas.AtlasRegion addBubble;
  public static TextureAtlas.AtlasRegion score;
  public static TextureAtlas.AtlasRegion bestScore;
  public static TextureAtlas.AtlasRegion newRecord;
  public static TextureAtlas.AtlasRegion needGold;
  public static TextureAtlas.AtlasRegion waveLock;
  public static TextureAtlas.AtlasRegion waveProp;
  public static TextureAtlas.AtlasRegion lock;
  public static TextureAtlas.AtlasRegion wordNoBubble;
  public static TextureAtlas.AtlasRegion wordNoGold;
  public static TextureAtlas.AtlasRegion wordNoEnergy;
  public static TextureAtlas.AtlasRegion wordNoStar;
  public static TextureAtlas.AtlasRegion boosterUnlocked;
  //wheel
  public static TextureAtlas wheelAtlas;
  /**
   * The wheel regions are read from wheel.txt in loadGame, together with hearts, which is declared
   * among the fields at the top.
   */
  public static TextureAtlas.AtlasRegion betGoldBg;
  public static TextureAtlas.AtlasRegion bigPanel;
  public static TextureAtlas.AtlasRegion pointIcon;
  public static TextureAtlas.AtlasRegion tapLetter;
  /**
   * Declared with the wheel fields but read from the game-main atlas in loadGame, like
   * littleSkill.
   */
  public static TextureAtlas.AtlasRegion bigSkill;
  public static TextureAtlas.AtlasRegion giftLight;
  /**
   * Filled by an explicit loop over indices 0 and 1 instead of through fillRegions.
   */
  public static TextureAtlas.AtlasRegion[] dengFrames = new TextureAtlas.AtlasRegion[2];

  //Game main
  public static TextureAtlas gameMainAtlas;
  /**
   * The game-main regions are read from gamemain.txt in loadGame.
   */
  public static TextureAtlas.AtlasRegion panelTop;
  /**
   * Three slots, since loadGame reads score_progress indices 0 to 2.
   */
  public static TextureAtlas.AtlasRegion[] scoreProgressFrames = new TextureAtlas.AtlasRegion[3];
  public static TextureAtlas.AtlasRegion[] bossProgressFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion[] shooterFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion gamePanel;
  public static TextureAtlas.AtlasRegion downTitle;
  public static TextureAtlas.AtlasRegion littleSkill;
  public static TextureAtlas.AtlasRegion swapBall;
  public static TextureAtlas.AtlasRegion swapBallAlt;
  public static TextureAtlas.AtlasRegion bigKey;
  public static TextureAtlas.AtlasRegion energyFly;
  public static TextureAtlas.AtlasRegion tenBallLeft;
  public static TextureAtlas.AtlasRegion light;
  public static TextureAtlas.AtlasRegion kuang;
  public static TextureAtlas.AtlasRegion leftPanel;
  public static TextureAtlas.AtlasRegion kuangDi;
  public static TextureAtlas.AtlasRegion[] bossHeartFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion particle;
  public static TextureAtlas.AtlasRegion[] warnLineFrames = new TextureAtlas.AtlasRegion[2];
  /**
   * Eight slots holding regions con 2 through 9. loadGame stores index i at slot i - 2, so con 2
   * lands in slot 0 and con 9 in slot 7.
   */
  public static TextureAtlas.AtlasRegion[] comboFrames = new TextureAtlas.AtlasRegion[8];
  public static TextureAtlas.AtlasRegion explode;
  /**
   * Six slots holding link 1 through 6, each shifted down by one slot.
   */
  public static TextureAtlas.AtlasRegion[] linkFrames = new TextureAtlas.AtlasRegion[6];
  public static TextureAtlas.AtlasRegion ready;
  public static TextureAtlas.AtlasRegion go;
  public static TextureAtlas.AtlasRegion gold;
  public static TextureAtlas.AtlasRegion tick;
  public static TextureAtlas.AtlasRegion[] bigBombFrames = new TextureAtlas.AtlasRegion[2];
  public static TextureAtlas.AtlasRegion gameStart;
  public static TextureAtlas.AtlasRegion dialogRate;
  public static TextureAtlas.AtlasRegion shopBg;

  //Balls
  public static TextureAtlas ballsAtlas;
  /**
   * Keyed by the decimal text of the ball region index that loadBalls reads. For example, key
   * "301" holds ball region 301 and key "7" holds ball region 7.
   */
  public static HashMap<String, TextureAtlas.AtlasRegion> ballRegions = new HashMap<>();
  /**
   * Keys "0" to "13", one per bird region index.
   */
  public static HashMap<String, TextureAtlas.AtlasRegion> birdRegions = new HashMap<>();
  public static TextureAtlas.AtlasRegion ballKey;
  //Dialog
  public static TextureAtlas dialogBgAtlas;
  /**
   * Read from the button atlas in loadGame, like failFace, winFace and the word regions below.
   * boomFrames are read from the game-main atlas instead.
   */
  public static TextureAtlas.AtlasRegion dialogBg;
  public static TextureAtlas.AtlasRegion failFace;
  public static TextureAtlas.AtlasRegion winFace;
  /**
   * Five slots for boom indices 0 to 4, filled at the end of the game-main section of loadGame.
   */
  public static TextureAtlas.AtlasRegion[] boomFrames = new TextureAtlas.AtlasRegion[5];
  public static TextureAtlas.AtlasRegion wordComplete;
  public static TextureAtlas.AtlasRegion wordFail;
  public static TextureAtlas.AtlasRegion wordPause;
  public static TextureAtlas.AtlasRegion wordRevive;
  public static TextureAtlas.AtlasRegion wordExitConfirm;
  public static TextureAtlas.AtlasRegion wordNoProps;
  /**
   * Read from game_bg.txt in loadGame, together with gameShade.
   */
  public static TextureAtlas.AtlasRegion winDialog;
  //Bg
  public static TextureAtlas gameBgAtlas;
  public static TextureAtlas.AtlasRegion gameShade;

  /*SOUNDS*/

  public static Music musicBackground;
  /**
   * Both music tracks are loaded as Music, and every field below as Sound; loadSounds fills each
   * field from the path queueSounds queued.
   */
  public static Music musicBackgroundAlt;
  public static Sound sfxBubSpeEnergy;
  public static Sound sfxNextBubJump;
  public static Sound sfxBombCome2;
  public static Sound sfxBubSpeDye;
  public static Sound sfxBubSpeSplit;
  public static Sound sfxBubSpeDown;
  public static Sound sfxGetStars;
  public static Sound sfxBoosterGain;
  public static Sound sfxBoosterUnlocked;
  public static Sound sfxBossCome;
  public static Sound sfxBossLarSkill;
  public static Sound sfxBubComClack;
  public static Sound sfxBubComShoot;
  public static Sound sfxBubDel;
  public static Sound sfxBubSpeEmpty;
  public static Sound sfxBubSpeWave;
  public static Sound sfxBubSpeWood;
  public static Sound sfxBubSpeStone;
  public static Sound sfxRebound;
  public static Sound sfxKey;
  public static Sound sfxBubSpeGold;
  /**
   * sfxBombCome2 and sfxBombCome3 are read from this same sound_bombCome path, so all three fields
   * refer to the one Sound the manager holds for that file.
   */
  public static Sound sfxBombCome;
  public static Sound sfxBombCome3;
  public static Sound sfxIceScreen;
  public static Sound sfxBomb;
  public static Sound sfxReadyGo;
  public static Sound sfxCon2;
  public static Sound sfxCon3;
  public static Sound sfxCon4;
  public static Sound sfxCon5;
  public static Sound sfxSuccess;
  public static Sound sfxFailure;
  public static Sound sfxNearFailLine;
  public static Sound sfxBirdEscape;
  public static Sound sfxMenu;
  public static Sound sfxSelect;



  /**
   * Only queues work: AssetManager.load adds a file to the manager's queue without reading it. The
   * load methods below call get, which throws for any asset that has not finished loading, so the
   * manager has to finish loading first.
   */
  public static void loadAll(){
    // A new manager for each start, as disposeAll disposes the last one and this field outlives it.
    assetManager = new AssetManager();
    // Each atlas key is GameConfig.atlasFolder plus a file name. The load methods rebuild the
    // identical string, because the manager looks assets up by that exact name.
    assetManager.load(GameConfig.atlasFolder + "loading.txt", TextureAtlas.class);
    assetManager.load(GameConfig.atlasFolder + "menu.txt", TextureAtlas.class);
    assetManager.load(GameConfig.atlasFolder + "help.txt", TextureAtlas.class);
    assetManager.load(GameConfig.atlasFolder + "map.txt", TextureAtlas.class);
    assetManager.load(GameConfig.atlasFolder + "font.txt", TextureAtlas.class);
    assetManager.load(GameConfig.atlasFolder + "anniu.txt", TextureAtlas.class);
    assetManager.load(GameConfig.atlasFolder + "balls.txt", TextureAtlas.class);
    assetManager.load(GameConfig.atlasFolder + "reward.txt", TextureAtlas.class);
    assetManager.load(GameConfig.atlasFolder + "dialog_bg.txt", TextureAtlas.class);
    assetManager.load(GameConfig.atlasFolder + "wheel.txt", TextureAtlas.class);
    assetManager.load(GameConfig.atlasFolder + "gamemain.txt", TextureAtlas.class);
    assetManager.load(GameConfig.atlasFolder + "game_bg.txt", TextureAtlas.class);
    // Runs after the manager is created above, since queueSounds queues into the assetManager
    // field.
    queueSounds();
    // Registers this manager with Texture so managed textures lost along with the GL context are
    // reloaded through it. Each loadAll call points Texture at the newest manager.
    Texture.setAssetManager(assetManager);
  }
  /**
   * Puts keys "0" to number - 1 into map, each holding a drawable for regionName at that index.
   * For example, "time" with 10 gives keys "0" to "9" for time indices 0 to 9. An existing key is
   * overwritten, so a repeated call replaces entries instead of adding to them.
   */
  public static void fillDrawables(TextureAtlas atlas,
                                   HashMap<String, TextureRegionDrawable> map,
                                   String regionName, int number) {
    // The key is the index as text: "" + 3 gives "3".
    for (int i = 0; i < number; i++) {
      map.put("" + i, new TextureRegionDrawable(atlas.findRegion(
              regionName, i)));
    }
  }

  /**
   * Copies regions regionName 0 to number - 1 into slots 0 to number - 1. number must not exceed
   * regions.length, or the loop throws ArrayIndexOutOfBoundsException. A name or index the atlas
   * lacks leaves null in that slot, because findRegion returns null for it.
   */
  public static void fillRegions(TextureAtlas atlas,
                                 TextureAtlas.AtlasRegion[] regions,
                                 String regionName, int number) {
    for (int i = 0; i < number; i++) {
      regions[i] = atlas.findRegion(regionName, i);
    }
  }
  /**
   * Queues the two background tracks as Music and every effect as Sound. Every path here must
   * match the string loadSounds passes to get. sound_readygo is the one mp3 among the ogg files.
   */
  public static void queueSounds(){
    assetManager.load("sound/music_bground.ogg", Music.class);
    assetManager.load("sound/music_bground1.ogg", Music.class);
    assetManager.load("sound/sound_bombCome.ogg", Sound.class);
    assetManager.load("sound/sound_bomb.ogg", Sound.class);
    assetManager.load("sound/sound_booster_gain.ogg", Sound.class);
    assetManager.load("sound/sound_booster_unlocked.ogg", Sound.class);
    assetManager.load("sound/sound_bossCome.ogg", Sound.class);
    assetManager.load("sound/sound_bossLarSkill.ogg", Sound.class);
    assetManager.load("sound/sound_bubComClack.ogg", Sound.class);
    assetManager.load("sound/sound_bubComShoot.ogg", Sound.class);
    assetManager.load("sound/sound_bubDel.ogg", Sound.class);
    assetManager.load("sound/sound_bubSpeDown.ogg", Sound.class);
    assetManager.load("sound/sound_bubSpeDye.ogg", Sound.class);
    assetManager.load("sound/sound_bubSpeEmpty.ogg", Sound.class);
    assetManager.load("sound/sound_bubSpeEnergy.ogg", Sound.class);
    assetManager.load("sound/sound_bubSpeGold.ogg", Sound.class);
    assetManager.load("sound/sound_bubSpeSplit.ogg", Sound.class);
    assetManager.load("sound/sound_bubSpeStone.ogg", Sound.class);
    assetManager.load("sound/sound_bubSpeWave.ogg", Sound.class);
    assetManager.load("sound/sound_bubSpeWood.ogg", Sound.class);
    assetManager.load("sound/sound_con2.ogg", Sound.class);
    assetManager.load("sound/sound_con3.ogg", Sound.class);
    assetManager.load("sound/sound_con4.ogg", Sound.class);
    assetManager.load("sound/sound_con5.ogg", Sound.class);
    assetManager.load("sound/sound_failure.ogg", Sound.class);
    assetManager.load("sound/sound_getStars.ogg", Sound.class);
    assetManager.load("sound/sound_iceScreen.ogg", Sound.class);
    assetManager.load("sound/sound_key.ogg", Sound.class);
    assetManager.load("sound/sound_readygo.mp3", Sound.class);
    assetManager.load("sound/sound_rebound.ogg", Sound.class);
    assetManager.load("sound/sound_menu.ogg", Sound.class);
    assetManager.load("sound/sound_nearFailLine.ogg", Sound.class);
    assetManager.load("sound/sound_nextBubJump.ogg", Sound.class);
    assetManager.load("sound/sound_select.ogg", Sound.class);
    assetManager.load("sound/sound_success.ogg", Sound.class);
    assetManager.load("sound/sound_bird_escape.ogg", Sound.class);
  }

  /**
   * Needs only loading.txt to have finished loading in the manager, since get checks one file at a
   * time.
   */
  public static void loadLoadingScreen() {
    loadingAtlas = assetManager.get(GameConfig.atlasFolder
            + "loading.txt");
    fillRegions(loadingAtlas, loadingFrames, "loading", 4);
    menuBg = loadingAtlas.findRegion("menu_bg");
    shade = loadingAtlas.findRegion("zhezhao");
  }

  /**
   * Reads the reward, menu and help atlases. This has to run before loadGame, because loadGame
   * overwrites rateButtonFrames.
   */
  public static void loadMenuAndHelp() {

    rewardAtlas = assetManager.get(GameConfig.atlasFolder + "reward.txt");
    rewardDialog = rewardAtlas.findRegion("reward_dialog");
    fillRegions(rewardAtlas, rewardBgFrames, "rewardbg", 3);
    // dayFrames and goldFrames are declared further down, but static field initializers run when
    // the class initializes, before any of its methods can be called, so both arrays exist here.
    fillRegions(rewardAtlas, dayFrames, "day", 7);
    fillRegions(rewardAtlas, goldFrames, "gold", 4);

    menuAtlas = assetManager.get(GameConfig.atlasFolder + "menu.txt");
    title = menuAtlas.findRegion("title");
    //helpBg
    helpBg = menuAtlas.findRegion("help_bg");
    //word_help
    wordHelpFrames[0] = menuAtlas.findRegion("word_help", 0);
    // Only slots 0 and 5 come from the menu atlas. Slots 1 to 4 are filled from the help atlas at
    // the end of this method.
    wordHelpFrames[5] = menuAtlas.findRegion("word_help", 5);
    //play
    fillRegions(menuAtlas, playFrames, "play", 2);
    //rate
    fillRegions(menuAtlas, menuRateButtonFrames, "btn_rate",2);
    //btn_help
    fillRegions(menuAtlas, helpButtonFrames, "btn_help",2);
    //btn_rate
    fillRegions(menuAtlas, rateButtonFrames, "btn_rate",2);
    //btn_sound
    fillRegions(menuAtlas, soundButtonFrames, "btn_sound", 2);
    //btn_music
    fillRegions(menuAtlas, musicButtonFrames, "btn_music", 2);
    //btn_rank
    fillRegions(menuAtlas, rankButtonFrames, "btn_rank", 2);

    helpAtlas = assetManager.get(GameConfig.atlasFolder + "help.txt");
    //word_help
    for (int i = 1; i < 5; i++) {
      wordHelpFrames[i] = helpAtlas.findRegion("word_help", i);
    }

  }




  /**
   * Reads only map.txt, so its order relative to the other load methods does not matter.
   */
  public static void loadMap() {
    mapAtlas = assetManager.get(GameConfig.atlasFolder + "map.txt");
    //toppanel
    topPanel = mapAtlas.findRegion("toppanel");
    //head
    head = mapAtlas.findRegion("head");
    //word_full
    wordFull = mapAtlas.findRegion("word_full");
    //lockedpanel
    lockedPanel = mapAtlas.findRegion("lockedpanel");
    //birdpanel
    birdPanel = mapAtlas.findRegion("birdpanel");
    //bosspanel
    bossPanel = mapAtlas.findRegion("bosspanel");
    //heart
    heart = mapAtlas.findRegion("heart");
    //keypanel
    fillRegions(mapAtlas, keyPanelFrames, "keypanel", 2);
    //map
    fillRegions(mapAtlas, mapFrames, "map", 2);
    //btn_shop
    fillRegions(mapAtlas, shopButtonFrames, "btn_shop", 2);
    //btn_mapback
    fillRegions(mapAtlas, mapBackButtonFrames, "btn_mapback", 2);
    //littlestar
    fillRegions(mapAtlas, littleStarFrames, "littlestar", 2);
  }

  /**
   * Reads five atlases in turn (dialog_bg, anniu, wheel, gamemain, game_bg), so all five must have
   * finished loading before this runs.
   */
  public static void loadGame(){
    dialogBgAtlas = assetManager.get(GameConfig.atlasFolder + "dialog_bg.txt");
    gameStart = dialogBgAtlas.findRegion("game_start");
    shopBg = dialogBgAtlas.findRegion("shop_bg");
    dialogRate = dialogBgAtlas.findRegion("dialog_rate");

    // The anniu.txt atlas supplies all the button frames and most dialog and word regions used
    // during play.
    buttonAtlas = assetManager.get(GameConfig.atlasFolder + "anniu.txt");
    //btn_back
    fillRegions(buttonAtlas, backButtonFrames, "btn_back", 2);
    //btn_lvseback
    fillRegions(buttonAtlas, greenBackButtonFrames, "btn_lvseback", 2);
    //btn_ziseretry
    fillRegions(buttonAtlas, purpleRetryButtonFrames, "btn_ziseretry", 2);
    //btn_exit
    fillRegions(buttonAtlas, exitButtonFrames, "btn_exit", 2);
    //btn_buy
    fillRegions(buttonAtlas, buyButtonFrames, "btn_buy", 3);
    //btn_close
    fillRegions(buttonAtlas, closeButtonFrames, "btn_close", 2);
    //btn_dontshow
    fillRegions(buttonAtlas, dontShowButtonFrames, "btn_dontshow", 2);
    //btn_get
    fillRegions(buttonAtlas, getButtonFrames, "btn_get", 2);
    //btn_go
    fillRegions(buttonAtlas, goButtonFrames, "btn_go", 2);
    //btn_bet
    fillRegions(buttonAtlas, betButtonFrames, "btn_bet", 2);
    //btn_giveup
    fillRegions(buttonAtlas, giveUpButtonFrames, "btn_giveup", 2);
    //btn_later
    fillRegions(buttonAtlas, laterButtonFrames, "btn_later", 2);
    //help_prev
    fillRegions(buttonAtlas, helpPrevFrames, "help_prev", 2);
    //help_next
    fillRegions(buttonAtlas, helpNextFrames, "help_next", 2);
    //btn_next
    fillRegions(buttonAtlas, nextButtonFrames, "btn_next", 2);
    //btn_play
    fillRegions(buttonAtlas, playButtonFrames, "btn_play", 2);
    //btn_playon
    fillRegions(buttonAtlas, playOnButtonFrames, "btn_playon", 2);
    //btn_rate
    fillRegions(buttonAtlas, rateButtonFrames, "btn_rate", 2);
    //btn_retry
    fillRegions(buttonAtlas, retryButtonFrames, "btn_retry", 2);
    //btn_revive
    fillRegions(buttonAtlas, reviveButtonFrames, "btn_revive", 2);
    //btn_pause
    fillRegions(buttonAtlas, pauseButtonFrames, "btn_pause", 2);
    //btn_wheel
    fillRegions(buttonAtlas, wheelButtonFrames, "btn_wheel", 2);
    //btn_menu
    fillRegions(buttonAtlas, menuButtonFrames, "btn_menu", 2);
    //hand
    fillRegions(buttonAtlas, handFrames, "hand", 2);
    //otherhand
    fillRegions(buttonAtlas, otherHandFrames, "otherhand", 2);
    //star
    fillRegions(buttonAtlas, starFrames, "star", 2);
    //addbubble
    addBubble = buttonAtlas.findRegion("addbubble");
    //waveprop
    waveProp = buttonAtlas.findRegion("waveprop");
    //score
    score = buttonAtlas.findRegion("score");
    //best_score
    bestScore = buttonAtlas.findRegion("best_score");
    //new_record
    newRecord = buttonAtlas.findRegion("new_record");
    //dialog_bg
    dialogBg = buttonAtlas.findRegion("dialog_bg");
    //failface
    failFace = buttonAtlas.findRegion("failface");
    //winface
    winFace = buttonAtlas.findRegion("winface");
    //need_gold
    needGold = buttonAtlas.findRegion("need_gold");
    //wavelock
    waveLock = buttonAtlas.findRegion("wavelock");
    //lock
    lock = buttonAtlas.findRegion("lock");
    //word_complete
    wordComplete = buttonAtlas.findRegion("word_complete");
    //word_fail
    wordFail = buttonAtlas.findRegion("word_fail");
    //word_pause
    wordPause = buttonAtlas.findRegion("word_pause");
    //word_nobubble
    wordNoBubble = buttonAtlas.findRegion("word_nobubble");
    //word_noenergy
    wordNoEnergy = buttonAtlas.findRegion("word_noenergy");
    //word_nogold
    wordNoGold = buttonAtlas.findRegion("word_nogold");
    //word_nostar
    wordNoStar = buttonAtlas.findRegion("word_nostar");
    //word_revive
    wordRevive = buttonAtlas.findRegion("word_revive");
    //word_progress
    wordProgress = buttonAtlas.findRegion("word_progress");
    //word_exitconfirm
    wordExitConfirm = buttonAtlas.findRegion("word_exitconfirm");
    //word_noprops
    wordNoProps = buttonAtlas.findRegion("word_noprops");
    //tap_letter
    tapLetter = buttonAtlas.findRegion("tap_letter");
    //booster_unlocked
    boosterUnlocked = buttonAtlas.findRegion("booster_unlocked");

    // Besides the wheel regions, this atlas supplies hearts, which is read just below.
    wheelAtlas = assetManager.get(GameConfig.atlasFolder + "wheel.txt");
    //betgoldbg
    betGoldBg = wheelAtlas.findRegion("betgoldbg");
    //bigpanel
    bigPanel = wheelAtlas.findRegion("bigpanel");
    //point
    pointIcon = wheelAtlas.findRegion("point");
    //gift_light
    giftLight = wheelAtlas.findRegion("gift_light");
    //hearts
    hearts = wheelAtlas.findRegion("hearts");
    //deng
    for(int i = 0; i < 2; i++){
      // deng indices 0 and 1 go into the two dengFrames slots.
      dengFrames[i] = wheelAtlas.findRegion("deng", i);
    }


    // The game-main atlas also supplies bigSkill and littleSkill, even though bigSkill is declared
    // with the wheel fields.
    gameMainAtlas = assetManager.get(GameConfig.atlasFolder + "gamemain.txt");
    //panel_top
    panelTop = gameMainAtlas.findRegion("panel_top");
    //game_panel
    gamePanel = gameMainAtlas.findRegion("game_panel");
    //bigskill
    bigSkill = gameMainAtlas.findRegion("bigskill");
    littleSkill = gameMainAtlas.findRegion("littleskill");
    //warn_line
    fillRegions(gameMainAtlas, warnLineFrames, "warn_line", 2);
    //con
    for(int i = 2; i < 10; i++){
      // With i = 2 the region con 2 goes to slot 0, and with i = 9 con 9 goes to slot 7, filling
      // all eight slots.
      comboFrames[i-2] = gameMainAtlas.findRegion("con", i);
    }
    //link
    for(int i = 1; i < 7; i++){
      // link 1 goes to slot 0 and link 6 to slot 5, filling all six slots.
      linkFrames[i-1] = gameMainAtlas.findRegion("link", i);
    }
    //down_title
    downTitle = gameMainAtlas.findRegion("down_title");
    //swapball
    swapBall = gameMainAtlas.findRegion("swapball");
    //swapballa
    swapBallAlt = gameMainAtlas.findRegion("swapballa");
    //bigkey
    bigKey = gameMainAtlas.findRegion("bigkey");
    //tenballleft
    tenBallLeft = gameMainAtlas.findRegion("tenballleft");
    //light
    light = gameMainAtlas.findRegion("light");
    //energy_fly
    energyFly = gameMainAtlas.findRegion("energy_fly");
    //particle
    particle = gameMainAtlas.findRegion("particle");
    //explode
    explode = gameMainAtlas.findRegion("explode");
    //ready
    ready = gameMainAtlas.findRegion("ready");
    //go
    go = gameMainAtlas.findRegion("go");
    //gold
    gold = gameMainAtlas.findRegion("gold");
    //tick
    tick = gameMainAtlas.findRegion("tick");
    //kuang
    kuang = gameMainAtlas.findRegion("kuang");
    //kuangdi
    kuangDi = gameMainAtlas.findRegion("kuangdi");
    //left_panel
    leftPanel = gameMainAtlas.findRegion("left_panel");
    //score_progress
    fillRegions(gameMainAtlas, scoreProgressFrames, "score_progress", 3);
    //bossProgress
    fillRegions(gameMainAtlas, bossProgressFrames, "bossProgress", 2);
    //bigbomb
    fillRegions(gameMainAtlas, bigBombFrames, "bigbomb", 2);
    //boss_heart
    fillRegions(gameMainAtlas, bossHeartFrames, "boss_heart", 2);
    //shooter
    fillRegions(gameMainAtlas, shooterFrames, "shooter", 2);
    //boom
    fillRegions(gameMainAtlas, boomFrames, "boom", 5);

    // The last atlas read by loadGame; it supplies only gameShade and winDialog.
    gameBgAtlas = assetManager.get(GameConfig.atlasFolder + "game_bg.txt");
    //game_zhezhao
    gameShade = gameBgAtlas.findRegion("game_zhezhao");
    //win_dialog
    winDialog = gameBgAtlas.findRegion("win_dialog");

  }

  /**
   * Fills the two region maps from balls.txt. Map keys are the region index as text, so a caller
   * turns a ball index into a key with the same decimal form.
   */
  public static void loadBalls(){
    ballsAtlas = assetManager.get(GameConfig.atlasFolder + "balls.txt");

    // Keys "1" to "42" for ball regions 1 to 42.
    for (int i = 1; i < 43; i++) {
      ballRegions.put("" + i, ballsAtlas.findRegion("ball", i));
    }
    for(int i = 1; i < 15; i++){
      // For i = 3 the key is "3" + "01" = "301" and the index is 3 * 100 + 1 = 301. For i = 14
      // they are "1401" and 1401, so the key text and the index agree for every i in 1 to 14.
      ballRegions.put("" + i + "01", ballsAtlas.findRegion("ball", i * 100 + 1));
    }
    for(int i = 70; i < 84; i++){
      // Keys "70" to "83" for ball regions 70 to 83.
      ballRegions.put("" + i, ballsAtlas.findRegion("ball", i));
    }
    //bird
    for(int i = 0; i < 14; i++) {
      // Bird regions 0 to 13 under keys "0" to "13", held in a separate map from the balls.
      birdRegions.put("" + i, ballsAtlas.findRegion("bird", i));
    }
    // Indices 56, 59, 60, 61 and 67 fall between the 42 and 70 ranges above, so these lines add
    // new keys rather than replacing existing ones.
    ballRegions.put("56", ballsAtlas.findRegion("ball", 56));
    ballRegions.put("59", ballsAtlas.findRegion("ball", 59));
    ballRegions.put("60", ballsAtlas.findRegion("ball", 60));
    ballRegions.put("61", ballsAtlas.findRegion("ball", 61));
    ballRegions.put("67", ballsAtlas.findRegion("ball", 67));
    //key
    ballKey = ballsAtlas.findRegion("key");
  }

  /**
   * Every path must equal one queued by queueSounds, and every clip must have finished loading, or
   * get throws.
   */
  public static void loadSounds(){
    musicBackground = assetManager.get("sound/music_bground.ogg");
    musicBackgroundAlt = assetManager.get("sound/music_bground1.ogg");
    sfxBubSpeEnergy = assetManager.get("sound/sound_bubSpeEnergy.ogg");
    sfxNextBubJump = assetManager.get("sound/sound_nextBubJump.ogg");
    // This path is the same as for sfxBombCome and sfxBombCome3 below. The manager returns its one
    // loaded object for a path, so disposing that Sound through any of the three fields affects
    // the other two.
    sfxBombCome2 = assetManager.get("sound/sound_bombCome.ogg");
    sfxBubSpeDye = assetManager.get("sound/sound_bubSpeDye.ogg");
    sfxBubSpeSplit = assetManager.get("sound/sound_bubSpeSplit.ogg");
    sfxBubSpeDown = assetManager.get("sound/sound_bubSpeDown.ogg");
    sfxGetStars = assetManager.get("sound/sound_getStars.ogg");
    sfxBoosterGain = assetManager.get("sound/sound_booster_gain.ogg");
    sfxBoosterUnlocked = assetManager.get("sound/sound_booster_unlocked.ogg");
    sfxBossCome = assetManager.get("sound/sound_bossCome.ogg");
    sfxBossLarSkill = assetManager.get("sound/sound_bossLarSkill.ogg");
    sfxBubComClack = assetManager.get("sound/sound_bubComClack.ogg");
    sfxBubComShoot = assetManager.get("sound/sound_bubComShoot.ogg");
    sfxBubDel = assetManager.get("sound/sound_bubDel.ogg");
    sfxBubSpeEmpty = assetManager.get("sound/sound_bubSpeEmpty.ogg");
    sfxBubSpeWave = assetManager.get("sound/sound_bubSpeWave.ogg");
    sfxBubSpeWood = assetManager.get("sound/sound_bubSpeWood.ogg");
    sfxRebound = assetManager.get("sound/sound_rebound.ogg");
    sfxBubSpeStone = assetManager.get("sound/sound_bubSpeStone.ogg");
    sfxKey = assetManager.get("sound/sound_key.ogg");
    sfxBubSpeGold = assetManager.get("sound/sound_bubSpeGold.ogg");
    sfxBombCome = assetManager.get("sound/sound_bombCome.ogg");
    sfxIceScreen = assetManager.get("sound/sound_iceScreen.ogg");
    sfxBombCome3 = assetManager.get("sound/sound_bombCome.ogg");
    sfxBomb = assetManager.get("sound/sound_bomb.ogg");
    sfxCon2 = assetManager.get("sound/sound_con2.ogg");
    sfxCon3 = assetManager.get("sound/sound_con3.ogg");
    sfxCon4 = assetManager.get("sound/sound_con4.ogg");
    sfxCon5 = assetManager.get("sound/sound_con5.ogg");
    // Keeps the .mp3 extension, because the manager looks this clip up by the exact string
    // queueSounds used.
    sfxReadyGo = assetManager.get("sound/sound_readygo.mp3");
    sfxNearFailLine = assetManager.get("sound/sound_nearFailLine.ogg");
    sfxFailure = assetManager.get("sound/sound_failure.ogg");
    sfxSuccess = assetManager.get("sound/sound_success.ogg");
    sfxBirdEscape = assetManager.get("sound/sound_bird_escape.ogg");
    sfxMenu = assetManager.get("sound/sound_menu.ogg");
    sfxSelect = assetManager.get("sound/sound_select.ogg");
  }


  /**
   * Four slots filled in loadMenuAndHelp from the reward atlas's gold indices 0 to 3. This is
   * separate from the single gold region in the game-main atlas and from the goldDigits font map.
   */
  public static TextureAtlas.AtlasRegion[] goldFrames = new TextureAtlas.AtlasRegion[4];
  /**
   * Seven slots for the reward atlas's day indices 0 to 6.
   */
  public static TextureAtlas.AtlasRegion[] dayFrames = new TextureAtlas.AtlasRegion[7];
  /**
   * Reads font.txt and fills twenty-two digit maps with ten entries each. Calling it again after a
   * reload overwrites the same keys, so the maps do not grow.
   */
  public static void loadFonts(){
    fontAtlas = assetManager.get(GameConfig.atlasFolder + "font.txt");

    fillDrawables(fontAtlas, addScoreDigits, "addscore", 10);
    fillDrawables(fontAtlas, bestScoreDigits, "bestscore", 10);
    fillDrawables(fontAtlas, birdDigits, "bird", 10);
    fillDrawables(fontAtlas, gameScoreDigits, "gamescore", 10);
    fillDrawables(fontAtlas, goldDigits, "gold", 10);
    fillDrawables(fontAtlas, heartDigits, "heart", 10);
    fillDrawables(fontAtlas, leftDigits, "left", 10);
    fillDrawables(fontAtlas, levelDigits, "level", 10);
    fillDrawables(fontAtlas, levelBirdDigits, "levelbird", 10);
    fillDrawables(fontAtlas, levelBossDigits, "levelboss", 10);
    fillDrawables(fontAtlas, levelKeyDigits, "levelkey", 10);
    fillDrawables(fontAtlas, noReceiveDigits, "noreceive", 10);
    fillDrawables(fontAtlas, progressDigits, "progress", 10);
    fillDrawables(fontAtlas, propDigits, "prop", 10);
    fillDrawables(fontAtlas, propCostDigits, "propcost", 10);
    fillDrawables(fontAtlas, propNumDigits, "propNum", 10);
    fillDrawables(fontAtlas, receivedDigits, "received", 10);
    fillDrawables(fontAtlas, reviveGoldDigits, "reviveGold", 10);
    fillDrawables(fontAtlas, starNumDigits, "starNum", 10);
    fillDrawables(fontAtlas, timeDigits, "time", 10);
    fillDrawables(fontAtlas, wheelDigits, "wheel", 10);
    fillDrawables(fontAtlas, winScoreDigits, "winscore", 10);
    // The symbol entries are added after the digits under non-digit keys, so they never replace
    // any of the keys "0" to "9".
    birdDigits.put("/", new TextureRegionDrawable(fontAtlas.findRegion("birdgang")));
    timeDigits.put(":", new TextureRegionDrawable(fontAtlas.findRegion("timemao")));
    progressDigits.put("%", new TextureRegionDrawable(fontAtlas.findRegion("progressp")));
    propCostDigits.put("x", new TextureRegionDrawable(fontAtlas.findRegion("propcostx")));
    // wheelDigits gets two symbols here. The "x" key below points at the wheelx region, not at the
    // propcostx region stored under "x" in propCostDigits.
    wheelDigits.put("+", new TextureRegionDrawable(fontAtlas.findRegion("wheel+")));
    wheelDigits.put("x", new TextureRegionDrawable(fontAtlas.findRegion("wheelx")));
  }

  /**
   * Declared after loadFonts writes it, which Java allows for static fields referenced inside
   * method bodies.
   */
  public static TextureAtlas fontAtlas;

  /**
   * AssetManager.dispose releases every asset the manager loaded. The static fields still
   * reference the released objects afterwards, so loadAll and the load methods must run again
   * before any of them is used.
   */
  public static void disposeAll(){
    assetManager.dispose();
    menuAtlas.dispose();
    mapAtlas.dispose();
    ballsAtlas.dispose();
    fontAtlas.dispose();
    gameMainAtlas.dispose();
    wheelAtlas.dispose();
    musicBackground.dispose();
    musicBackgroundAlt.dispose();
  }

}
