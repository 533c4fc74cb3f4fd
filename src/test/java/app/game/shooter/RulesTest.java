/*
 * Checks the game's rule code directly, on a harness opened at the menu for each test: saved
 * scores and stars, level kinds, heart refills, probability rows, star and score bars, the lucky
 * wheel, the boss timer and popping. Randomness is pinned by rolls(), which overwrites the shared
 * MathUtils.random, so restoreRandom must put the saved generator back after every test. Board
 * tests write a layout with h.level and start it through LevelJobsTest.play.
 */
package app.game.shooter;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.callevex.bubble.witch.bounce.saga.GameInfo;
import com.callevex.bubble.witch.bounce.saga.GameScreen;
import com.callevex.bubble.witch.bounce.saga.Utilities;

/** The rules the jobs rest on: scores and stars, level and time rules, tables, bars, timers, the board. */
public class RulesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	GameHarness h;
	/**
	 * The generator in place before any test ran; rolls() replaces the static field, so it is
	 * restored from here.
	 */
	final Random random = MathUtils.random;

	@Before public void menu() {
		h = GameHarness.atMenu(tmp.getRoot(), 480, 800);
	}

	@After public void restoreRandom() {
		MathUtils.random = random;
	}

	/** Makes MathUtils.random(a, b) answer a + roll, or b when that is less. */
	static void rolls(final int roll) {
		// MathUtils.random(a, b) asks for nextInt(b - a + 1), so clamping to bound - 1 keeps
		// answers in range: rolls(25) with random(0, 10) gives nextInt(11) = min(25, 10) = 10.
		MathUtils.random = new Random() {
			@Override public int nextInt(int bound) {
				return Math.min(roll, bound - 1);
			}
		};
	}

	/**
	 * The save names one level, yet loading yields 118 entries with level 0's score kept. Stars
	 * need the flag: 40%, 60% and 100% of the level's score give 1, 2 and 3, and a lower save is
	 * refused.
	 */
	@Test public void gameInfoKeepsTheBestScoreAndStarsAndGrowsShortFiles() {
		Gdx.files.local("info.txt").writeString("{x_gold:7,levs:[{level:0,maxScore:5,starNum:1}]}", false);
		GameInfo info = Utilities.getGameinfo();
		assertEquals(118, info.levs.length);
		assertEquals(5, info.getScoreInLevel(0));
		assertEquals(0, info.getScoreInLevel(117));
		int full = GameConfig.levelScores[3];
		assertEquals(0, Utilities.ScoreToStars(3, full, false));
		assertEquals(0, Utilities.ScoreToStars(3, (int) (full * .4f) - 1, true));
		assertEquals(1, Utilities.ScoreToStars(3, (int) (full * .4f), true));
		assertEquals(2, Utilities.ScoreToStars(3, (int) (full * .6f), true));
		assertEquals(3, Utilities.ScoreToStars(3, full, true));
		assertTrue(info.saveScore(3, full, true));
		assertFalse("a lower score is not kept", info.saveScore(3, full / 2, true));
		assertEquals(full, info.getScoreInLevel(3));
		assertEquals(3, info.getStarsInLevel(3));
		assertTrue(info.saveScore(4, (int) (full * 2), false));
		assertEquals("no key, no stars", 0, info.getStarsInLevel(4));
		assertFalse(info.getFinishInfo(4));
		assertTrue(info.getFinishInfo(3));
		// Totals add every kept score, 5 + full + 2 × full, and the stars are 1 from level 0 plus
		// 3 from level 3.
		assertEquals(5 + full + full * 2, info.getTotalScore());
		assertEquals(1 + 3, info.getTotalStar());
		// Going to 6 and then to 2 leaves 7, so a lower level never lowers the count.
		info.updateLevs(6);
		info.updateLevs(2);
		assertEquals(7, info.x_active_count);
	}

	@Test public void levelKindsOrdersAndUnlockStars() {
		assertTrue(Utilities.isBossLevel(5));
		assertTrue(Utilities.isBossLevel(117));
		assertFalse(Utilities.isBossLevel(4));
		assertTrue(Utilities.isBirdLevel(4));
		assertFalse(Utilities.isBirdLevel(5));
		assertEquals(1, Utilities.getBossLevelOrder(12));
		assertEquals(2, Utilities.getBirdLevelOrder(18));
		assertEquals(6, Utilities.getUnlockStars(5));
		assertEquals(0, Utilities.getUnlockStars(6));
		assertEquals(1, Utilities.getCurrentLarlevOrder(0));
		assertEquals(2, Utilities.getCurrentLarlevOrder(6));
		assertEquals(1, Utilities.getCurrentLarlevOrder(45));
		assertEquals(4, Utilities.getLarLev(25));
		assertEquals(4, Utilities.getOrderInLarlev(4, 25));
		assertEquals(1, Utilities.goodTips(5));
		assertEquals(2, Utilities.goodTips(7));
		assertEquals(5, Utilities.goodTips(12));
		assertEquals(6, Utilities.goodTips(14));
		assertEquals(GameConfig.dailyRewardGold[0], Utilities.getRewardGold(1));
		assertEquals(GameConfig.dailyRewardGold[6], Utilities.getRewardGold(9));
	}

	@Test public void heartsRefillOnePerPriceOfTime() {
		long now = System.currentTimeMillis() / 1000;
		Utilities.info.x_HP = 3;
		assertEquals("06:15", Utilities.convertTime(75));
		Utilities.info.x_HP = 5;
		// One refill price for the current count of 5, plus 10 seconds, adds exactly one heart;
		// the window on the returned value allows for the clock moving during the call.
		Utilities.info.x_HP_second = now - GameConfig.hpRefillSeconds[5] - 10;
		int rest = Utilities.scheduleHpTime();
		assertEquals(6, Utilities.info.x_HP);
		assertTrue(rest >= 10 && rest < 13);
		Utilities.info.x_HP = 8;
		// Two prices passed take 8 hearts to 10, after which -1 is returned.
		Utilities.info.x_HP_second = now - GameConfig.hpRefillSeconds[8] - GameConfig.hpRefillSeconds[9] - 30;
		assertEquals(-1, Utilities.scheduleHpTime());
		assertEquals(10, Utilities.info.x_HP);
		Utilities.info.x_HP = 4;
		Utilities.info.x_HP_second = now + 5000;
		assertTrue(Utilities.scheduleHpTime() < 3);
		assertEquals("a stamp in the future counts from now", 4, Utilities.info.x_HP);
		assertTrue(Utilities.info.x_HP_second <= now + 2);
	}

	@Test public void coefficientRowsAreAscendingAndEndAtTheWholeRoll() {
		CoefficientTable table = new CoefficientTable();
		for (int a = 1; a <= 6; a++)
			for (int b = a + 1; b <= a + 5; b++) {
				float[] row = table.getCoefficients(a, b);
				assertEquals(a + "_" + b, b, row.length);
				for (int i = 1; i < row.length; i++)
					assertTrue(a + "_" + b + " ascending at " + i, row[i] >= row[i - 1]);
				assertTrue(a + "_" + b + " covers every roll", row[row.length - 1] >= 9999.5f);
			}
		// A pair outside the built range falls back to the very array used for 1 and 2.
		assertSame(table.getCoefficients(1, 2), table.getCoefficients(7, 9));
	}

	/**
	 * Compares texture and region position, since a star slot may hold a separate region that
	 * shows the lit frame.
	 */
	static boolean lit(TextureRegion r) {
		TextureRegion on = GameAssets.littleStarFrames[0];
		return r.getTexture() == on.getTexture() && r.getRegionX() == on.getRegionX() && r.getRegionY() == on.getRegionY();
	}

	@Test public void starProgressLightsStarsForGoodAndScoreBarCompletesUntilReset() {
		StarProgress stars = new StarProgress();
		stars.setProgress(0.5f);
		assertTrue(lit(stars.starRegions[0]));
		assertFalse(lit(stars.starRegions[1]));
		stars.setProgress(0.1f);
		assertTrue("stars stay lit", lit(stars.starRegions[0]));
		stars.setProgress(3f);
		assertEquals(1f, stars.progress, 0);
		assertTrue(lit(stars.starRegions[1]) && lit(stars.starRegions[2]));

		ScoreBar bar = new ScoreBar();
		bar.setCurrentValue(26551);
		assertFalse(bar.complete);
		bar.setCurrentValue(30000);
		assertTrue(bar.complete);
		bar.setCurrentValue(100);
		assertTrue("complete until reset", bar.complete);
		// After reset, 41551 is expected to read 0.5: the 15000 gained since the 26551 held at
		// reset.
		bar.setCurrentValue(26551);
		bar.reset();
		bar.setCurrentValue(41551);
		assertEquals(0.5f, bar.fillRatio, 1e-6);
		assertFalse(bar.complete);
	}

	@Test public void wheelSlotsFollowTheirThresholdsAndTheSpinStopsInTheSlot() {
		LuckyWheel wheel = new LuckyWheel();
		// Boundary rolls: 20 and 21 sit either side of the first threshold, and 100 still lands in
		// slot 7.
		int[][] cases = { { 0, 0 }, { 20, 0 }, { 21, 1 }, { 28, 1 }, { 29, 2 }, { 46, 2 }, { 60, 4 }, { 61, 5 }, { 86, 7 }, { 100, 7 } };
		for (int[] c : cases) {
			rolls(c[0]);
			assertEquals("roll " + c[0], c[1], wheel.randomSlot());
		}
		for (int slot = 0; slot < 8; slot++)
			for (int roll : new int[] { 0, 25 }) {
				rolls(roll);
				// Each spin turns 3600 degrees backwards plus an angle inside the target's
				// 45-degree slot, for rolls 0 and 25 alike, so dividing what remains by 45 gives
				// the slot back.
				int turned = -wheel.spinAngle(slot) - 3600;
				assertEquals(slot, turned / 45);
			}
	}

	GameScreen play(int level) {
		LevelJobsTest t = new LevelJobsTest();
		t.h = h;
		return t.play(level);
	}

	@Test public void bossTimerWaitsForCalmThenAttacksAndCycles() {
		h.level(6, "{levballs:{lines:3,balls:[1,1,1,1,101,1,1,1,1,1,1,0,0,0,0,0,1,1,1,0,0,0,0,0,0,0,1]},serveballs:{balls:[0]}}");
		GameScreen s = play(5);
		BossLevel.TimerBar bar = s.boss.timerBar;
		// Off the stage, the bar advances only through the act(0) calls below, and each call
		// counts as a frame whatever the delta, so the loops count 60 per second.
		bar.remove();
		s.gameState.isBossShow = true;
		s.gameState.exploding_count = 1;
		for (int i = 0; i < 100; i++)
			bar.act(0);
		assertEquals("no countdown while bubbles explode", 0, bar.fillProgress, 0);
		float cycled = bar.trackProgress;
		s.gameState.exploding_count = 0;
		s.gameState.isGamePause = true;
		for (int i = 0; i < 400; i++)
			bar.act(0);
		assertEquals("nor while paused", 0, bar.fillProgress, 0);
		assertEquals(cycled, bar.trackProgress, 0);
		s.gameState.isGamePause = false;
		s.gameState.isSwapBall = true;
		// Just over five seconds of frames fills the bar, but while isSwapBall is set the attack
		// waits and the boss stays at step 0.
		for (int i = 0; i < 5 * 60 + 5; i++)
			bar.act(0);
		assertEquals("held full until a shot could be made", 1, bar.fillProgress, 0);
		assertEquals(0, s.boss.step);
		s.gameState.isSwapBall = false;
		bar.act(0);
		assertEquals(1, s.boss.step);
		assertEquals(0, bar.fillProgress, 0);
		s.gameState.isRunFly = false;
		int before = count(s);
		rolls(1);
		// With isRunFly cleared and a fixed roll, at most one cycle of secondsPerSep seconds runs,
		// stopping once the track wraps.
		for (int i = 0; i < s.boss.secondsPerSep * 60 && bar.trackProgress > 0.01f; i++)
			bar.act(0);
		assertTrue("the cycle wraps", bar.trackProgress < 0.01f);
		assertTrue("and throws bubbles", count(s) > before);
	}

	int count(GameScreen s) {
		int n = 0;
		for (Actor a : s.ballsPanel.getChildren())
			n += a instanceof Bubble && !((Bubble) a).removed ? 1 : 0;
		return n;
	}

	/**
	 * Layout: a full top row of one colour and one bubble of another colour hanging below it.
	 */
	@Test public void threeOfAColourPopAndWhatNoLongerHangsDrops() {
		h.level(4, "{levballs:{lines:2,balls:[1,1,1,1,1,1,1,1,1,0,0,0,0,2,0,0,0,0]},serveballs:{balls:[0]}}");
		GameScreen s = play(3);
		LevelJobsTest t = new LevelJobsTest();
		t.h = h;
		Bubble hanging = null, top = null, left = null;
		for (Actor a : s.ballsPanel.getChildren())
			if (a instanceof Bubble)
				if (((Bubble) a).row == 1) hanging = (Bubble) a;
				else if (((Bubble) a).col == 8) top = (Bubble) a;
				else if (((Bubble) a).col == 0) left = (Bubble) a;
		// The first shot takes the hanging bubble's colour, unlike the row, so it sticks without
		// popping: 9 + 1 + 1 = 11.
		int other = hanging.type;
		s.ballEmitter.getFlyingBubble().setType(other);
		t.shootAt(s, top);
		h.run(1);
		assertEquals("two of a colour stick", 11, count(s));
		// The second shot matches the row; the row pops, and the hanging bubble and the first
		// shot, holding on to nothing, fall and leave the board empty.
		s.ballEmitter.getFlyingBubble().setType(top.type);
		t.shootAt(s, left);
		h.run(2);
		assertTrue(s.gameState.current_score > 100);
		assertEquals("the row popped and both others fell", 0, count(s));
	}
}
