/*
 * Static helpers shared across the game: star ratings from scores, lookups of zero-based level
 * indices against the one-based tables in GameConfig (hence the recurring level + 1), texture
 * loading, JSON save and load of the local info.txt, sound and music gated by preferences, actor
 * placement and HP refill timing. The public static info is the shared save state that
 * convertTime, saveDataToFile, scheduleHpTime and submitScore read. getGameinfo only returns a
 * GameInfo, so a caller must assign it to info before calling those methods.
 */
package com.callevex.bubble.witch.bounce.saga;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;

import app.game.shooter.GameConfig;
import app.game.shooter.WindowFactory;

public class Utilities {
	static final int HIDE_TIME = -1;
	public static GameInfo info;

	public static void MEM_LOG() {
	}

	/**
	 * Scans the stage multipliers from the highest down and returns the first index plus one whose
	 * threshold the score reaches. With levelScores[lev] 1000, stages {0.5, 0.8, 1.0} and score
	 * 850, index 2 needs 1000 and fails, index 1 needs 800 and passes, so the result is 2. Without
	 * the key the result is always 0.
	 */
	public static int ScoreToStars(int lev, int score, boolean have_key) {
		if (have_key) {
			int i;
			for (i = GameConfig.progressStages.length - 1; i >= 0; i--) {
				if (score >= (GameConfig.levelScores[lev] * GameConfig.progressStages[i])) {
					return i + 1;
				}
			}

			return 0;
		} else {
			return 0;
		}
	}

	/**
	 * Counts down from the current HP refill time. A time of 300 with 75 seconds passed gives 225,
	 * shown as "03:45". Minutes are not capped, so 3600 gives "60:00".
	 */
	public static String convertTime(int time_pass) {
		// Indexes the refill table by the current HP, so info must be loaded and x_HP must be a
		// valid index.
		int time_left = GameConfig.hpRefillSeconds[Utilities.info.x_HP] - time_pass;

		int m = time_left / 60;
		int s = time_left % 60;

		// Only values below 10 get a leading zero, which keeps both fields at least two digits.
		String m_str = (m < 10) ? "0" + m : "" + m;
		String s_str = (s < 10) ? "0" + s : "" + s;

		return m_str + ":" + s_str;
	}

	public static Image getBgImage(String src) {
		return new Image(getBgTextureRegion(src));

	}

	/**
	 * Each call loads a new Texture that the caller owns and must dispose. getBgImage and
	 * getBgTextureRegion also load a fresh one on every call.
	 */
	public static Texture getBgTexture(String src) {
		Texture texture;
		texture = new Texture(Gdx.files.internal(GameConfig.bgFolder + src));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	public static TextureRegion getBgTextureRegion(String src) {
		return new TextureRegion(getBgTexture(src));
	}

	/**
	 * Returns the index of the table entry equal to level + 1. If there is no match the result is
	 * 0, the same as a match on the first entry. Duplicate entries give the last index.
	 * getBossLevelOrder works the same way.
	 */
	public static int getBirdLevelOrder(int level) {
		int order = 0;
		for (int i = 0; i < GameConfig.birdLevelNumbers.length; i++) {
			if (level + 1 == GameConfig.birdLevelNumbers[i]) {
				order = i;
			}
		}
		return order;
	}

	public static int getBossLevelOrder(int level) {
		int order = 0;
		for (int i = 0; i < GameConfig.bossLevelNumbers.length; i++) {
			if (level + 1 == GameConfig.bossLevelNumbers[i]) {
				order = i;
			}
		}
		return order;
	}

	/**
	 * MathUtils.random() runs once, when the action is built, so each bubble gets one fixed wait
	 * between 3 and 6 seconds, repeated forever. The five scale steps sum to zero on both axes,
	 * for example x: -0.1 + 0.2 - 0.15 + 0.1 - 0.05 = 0. Each 0.8 s wobble therefore ends at the
	 * starting scale and never drifts.
	 */
	public static Action getBubbleShake() {
		return Actions.forever(Actions.delay((3f * MathUtils.random()) + 3f, Actions.sequence(
				Actions.scaleBy(-0.1f, 0.1f, 0.2f, Interpolation.sine),
				Actions.scaleBy(0.2f, -0.2f, 0.2f, Interpolation.sine),
				Actions.scaleBy(-0.15f, 0.15f, 0.2f, Interpolation.sine),
				Actions.scaleBy(0.1f, -0.1f, 0.1f, Interpolation.sine),
				Actions.scaleBy(-0.05f, 0.05f, 0.1f, Interpolation.sine))));
	}

	/**
	 * Assumes GameConfig.bossLevelNumbers is ascending. Counts the boss levels below level + 1 and
	 * folds the count into the range 1..5; a count of 2 gives 3, and 5 gives 1.
	 */
	public static int getCurrentLarlevOrder(int level) {
		int larlev = 0;
		// Scans from the top, so the first hit is the highest boss level below level + 1. If none
		// is below, the count stays 0.
		for (int i = GameConfig.bossLevelNumbers.length - 1; i >= 0; i--) {
			if (level + 1 > GameConfig.bossLevelNumbers[i]) {
				larlev = i + 1;
				break;
			}
		}
		return larlev % 5 + 1;
	}

	public static float getDistance(float x1, float y1, float x2, float y2) {
		// Plain Euclidean distance, computed in float and passed through a double square root.
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	// Returns the loaded info; the static field is left to the caller.
	public static GameInfo getGameinfo() {
		// readString throws if info.txt is absent. The fallback below only covers JSON that parses
		// to null, and it starts a new save with HP 10, 500 gold and 5 of each of the two items.
		FileHandle file = Gdx.files.local("info.txt");
		String json = file.readString();
		Json ret = new Json();
		GameInfo info = ret.fromJson(GameInfo.class, json);
		if (info == null) {
			info = new GameInfo();
			info.x_HP = 10;
			info.x_gold = 500;
			info.x_deepSeaBombNum = 5;
			info.x_waveNum = 5;
		}

		// Grows the level array to 118 entries and keeps any saved ones. A save with 100 entries
		// gets new LevInfo(100) through new LevInfo(117). An array longer than 118 is left
		// unchanged.
		if (info.levs == null) {
			info.levs = new GameInfo.LevInfo[118];
			for (int i = 0; i < 118; i++) {
				info.levs[i] = new GameInfo.LevInfo(i);
			}

		} else if (info.levs.length < 118) {
			GameInfo.LevInfo[] levs = new GameInfo.LevInfo[118];
			for (int i = 0; i < 118; i++) {
				if (i < info.levs.length) {
					levs[i] = info.levs[i];
				} else {
					levs[i] = new GameInfo.LevInfo(i);
				}
			}
			info.levs = levs;
		}
		return info;
	}

	/**
	 * Subtracts tiers until level goes negative. With sizes {10, 20} and 25 it returns 1.
	 * getLarlev is identical.
	 */
	public static int getLarLev(int level) {
		// Precondition: level must be at least 0 and below the sum of larLevSizes. Otherwise the
		// loop indexes past the end of the array.
		int i = 0;
		while (true) {
			level -= GameConfig.larLevSizes[i];
			if (level < 0) {
				return i;
			}
			i++;
		}
	}

	public static int getLarlev(int level) {
		int lar_lev = 0;
		while (true) {
			level -= GameConfig.larLevSizes[lar_lev];
			if (level < 0) {
				return lar_lev;
			}
			lar_lev++;
		}
	}

	/**
	 * Unlike the lookups above, the file number is the raw level index with no + 1. calNum runs on
	 * the parsed Level before it is returned.
	 */
	public static Level getLevelData(int level) {
		String p_base = "level/level";
		FileHandle file = Gdx.files.internal(p_base + level + ".txt");
		String json = file.readString();
		Json ret = new Json();
		Level levelInfo = ret.fromJson(Level.class, json);
		levelInfo.calNum();
		return levelInfo;
	}

	/**
	 * Subtracts the sizes of the tiers before lar_lev. Paired with getLarLev, sizes {10, 20} and
	 * level 25 give tier 1 and order 15.
	 */
	public static int getOrderInLarlev(int lar_lev, int level) {
		int order = level;
		for (int i = 0; i < lar_lev; i++) {
			order -= GameConfig.larLevSizes[i];
		}
		return order;
	}

	/**
	 * Stages above 7 are clamped to 7, so stage 9 reads dailyRewardGold[6]. The stage must be at
	 * least 1 because the table index is stage - 1.
	 */
	public static int getRewardGold(int stage) {
		if (stage > 7) {
			stage = 7;
		}
		return GameConfig.dailyRewardGold[stage - 1];
	}

	/**
	 * Unlike getGameinfo, there is no fallback, so a null parse result reaches the caller.
	 */
	public static Strength getStrengthData() {
		FileHandle file = Gdx.files.local("strength.txt");
		String json = file.readString();
		Json ret = new Json();
		return ret.fromJson(Strength.class, json);
	}

	/**
	 * Returns the stars required for a boss level, or 0 for any other level.
	 */
	public static int getUnlockStars(int level) {
		for (int i = 0; i < GameConfig.bossLevelNumbers.length; i++) {
			if (level + 1 == GameConfig.bossLevelNumbers[i]) {
				return GameConfig.bossUnlockStars[i];
			}
		}
		return 0;
	}

	/**
	 * Traced case by case: below 6 gives 1 (this includes 0 to 3, which reach the last branch), 6
	 * to 7 gives 2, 8 to 9 gives 3, 10 to 11 gives 4, 12 to 13 gives 5, and 14 or more gives 6.
	 */
	public static int goodTips(int order_in_larlev) {
		if (order_in_larlev < 4 || order_in_larlev > 5) {
			if (order_in_larlev >= 6 && order_in_larlev <= 7) {
				return 2;
			} else if (order_in_larlev >= 8 && order_in_larlev <= 9) {
				return 3;
			} else if (order_in_larlev >= 10 && order_in_larlev <= 11) {
				return 4;
			} else if (order_in_larlev < 12 || order_in_larlev > 13) {
				return order_in_larlev >= 14 ? 6 : 1;
			} else {
				return 5;
			}
		}
		return 1;
	}

	/**
	 * The type predicates below test fixed codes. Several accept a second code 30 higher, such as
	 * 31 and 61 or 29 and 59.
	 */
	public static boolean isBase(int type) {
		return type >= 1 && type <= 8;
	}

	public static boolean isBird(int type) {
		return type >= 70 && type <= 83;
	}

	public static boolean isBirdLevel(int level) {
		for (int i = 0; i < GameConfig.birdLevelNumbers.length; i++) {
			if (level + 1 == GameConfig.birdLevelNumbers[i]) {
				return true;
			}
		}
		return false;
	}

	public static boolean isBlack(int type) {
		return type == 35;
	}

	public static boolean isBomb(int type) {
		return type == 31 || type == 61;
	}

	/**
	 * Linear scan over GameConfig.bossTypes, unlike the fixed-code checks around it.
	 */
	public static boolean isBoss(int type) {
		for (int i = 0; i < GameConfig.bossTypes.length; i++) {
			if (type == GameConfig.bossTypes[i]) {
				return true;
			}
		}
		return false;
	}

	public static boolean isBossLevel(int level) {
		for (int i = 0; i < GameConfig.bossLevelNumbers.length; i++) {
			if (level + 1 == GameConfig.bossLevelNumbers[i]) {
				return true;
			}
		}
		return false;
	}

	public static boolean isBubV(int type) {
		return type == 26 || type == 56;
	}

	public static boolean isDoor(int type) {
		return type == 38;
	}

	public static boolean isDown(int type) {
		return type == 41;
	}

	public static boolean isDye(int type) {
		return type >= 17 && type <= 24;
	}

	public static boolean isEmpty(int type) {
		return type == 33;
	}

	public static boolean isEnegy(int type) {
		return type == 36;
	}

	public static boolean isGold(int type) {
		return type == 34;
	}

	public static boolean isIce(int type) {
		return type == 29 || type == 59;
	}

	public static boolean isKey(int type) {
		return type == 40;
	}

	public static boolean isMul(int type) {
		return type == 25;
	}

	public static boolean isQues(int type) {
		return type == 32;
	}

	public static boolean isSplit(int type) {
		return type >= 9 && type <= 16;
	}

	public static boolean isSteel(int type) {
		return type == 30 || type == 60;
	}

	public static boolean isStonePlate(int type) {
		return type == 28;
	}

	public static boolean isWave(int type) {
		return type == 37 || type == 67;
	}

	public static boolean isWoodPlate(int type) {
		return type == 27;
	}

	public static void log(String s) {
		Gdx.app.log("BubbleSaga", s);
	}

	public static void loopSound(Sound s) {
		// An absent preference counts as on. playSound uses the same key, but stopSound ignores
		// it.
		if (GameConfig.prefs.getBoolean("sound_on", true)) {
			s.loop();
		}
	}

	public static void playBgMusic(Music ms) {
		// The null check and the isPlaying check let callers invoke this repeatedly without
		// restarting a track that is already playing.
		if (GameConfig.prefs.getBoolean("music_on", true) && ms != null && !ms.isPlaying()) {
			ms.setLooping(true);
			ms.setVolume(1.0f);
			ms.play();
		}
	}

	public static void playSound(Sound s) {
		if (GameConfig.prefs.getBoolean("sound_on", true)) {
			s.play();
		}
	}

	public static void saveDataToFile() {
		Json ret = new Json();
		FileHandle file = Gdx.files.local("info.txt");
		// Overwrites the whole file (append is false). Nothing is written while info is still
		// null.
		if (info != null) {
			file.writeString(ret.toJson(info), false);
		}
	}

	/**
	 * Grants one HP for each full GameConfig.hpRefillSeconds[info.x_HP] seconds elapsed since
	 * info.x_HP_second, rereading the time after every grant. A stored time later than now is
	 * pulled back to now, so elapsed time never goes negative. Returns seconds counted toward the
	 * next point, or -1 once HP is 10. With a refill time of 300 and 700 s elapsed, two points are
	 * granted and 100 is returned.
	 */
	public static int scheduleHpTime() {
		if (info.x_HP != 10) {
			long now = System.currentTimeMillis() / 1000;
			if (now < info.x_HP_second) {
				info.x_HP_second = now;
			}

			int hp_rest = (int) (now - info.x_HP_second);

			while (true) {

				int rest_after_hp = hp_rest - GameConfig.hpRefillSeconds[info.x_HP];
				if (rest_after_hp < 0) {
					return hp_rest;
				}
				hp_rest = rest_after_hp;
				// hp_rest drops by the refill time before each grant. The next pass looks the
				// refill time up again with the HP value after the grant.
				WindowFactory.changeHp(1, null);
				if (info.x_HP == 10) {
					return HIDE_TIME;
				}
			}

		}
		return HIDE_TIME;
	}

	public static void setCenterOrigin(Actor actor) {
		actor.setOrigin(actor.getWidth() / 2.0f, actor.getHeight() / 2.0f);
	}

	public static void setParentCenterX(Actor actor, float y) {
		// The actor must already have a parent. With parent width 480 and actor width 100, x
		// becomes 190.
		actor.setPosition((actor.getParent().getWidth() - actor.getWidth()) / 2.0f, y);
	}

	public static void setParentCenterY(Actor actor, float x) {
		actor.setPosition(x, (actor.getParent().getHeight() - actor.getHeight()) / 2.0f);
	}

	public static void setScreenCenter(Actor actor) {
		// Centres on the configured stage size rather than on the parent's size.
		actor.setPosition((GameConfig.stageWidth - actor.getWidth()) / 2.0f,
				(GameConfig.stageHeight - actor.getHeight()) / 2.0f);
	}

	public static void showLeaderBoard() {
		BubbleShootSaga.myRequestHandler.handleRequest(2);
	}

	public static void signin() {
		BubbleShootSaga.myRequestHandler.handleRequest(1);
	}

	public static void stopMusic(Music ms) {
		if (ms != null && ms.isPlaying()) {
			// Pauses and then stops the music, only when it is non-null and playing.
			ms.pause();
			ms.stop();
		}
	}

	public static void stopSound(Sound s) {
		s.stop();
	}

	public static void submitScore() {
		// Only a total strictly above the stored best is saved, flushed and then passed to the
		// handler, so an equal score is never submitted again.
		int best_score = GameConfig.prefs.getInteger("best_score", 0);
		int total_score = Utilities.info.getTotalScore();
		if (total_score > best_score) {
			GameConfig.prefs.putInteger("best_score", total_score);
			GameConfig.prefs.flush();
			BubbleShootSaga.myRequestHandler.submitScore(total_score);
		}
	}

}
