/*
 * Each test starts at the menu in a fresh harness whose files live in a temporary folder. It then
 * either builds a GameScreen directly or taps through the windows. play opens a zero-based level
 * and renders until the shooter can fire. shootAt touches a target's centre and renders until the
 * next shot is ready or the level ends. Levels written with h.level replace the packaged level
 * file, so the board contents are known. Assertions check host calls on the spied handler,
 * Utilities.info counters and the windows found by their regions.
 */
package app.game.shooter;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.callevex.bubble.witch.bounce.saga.GameScreen;
import com.callevex.bubble.witch.bounce.saga.Utilities;

/** Playing levels: a normal, a bird and a boss level, losing, the pause window, shop and wheel. */
public class LevelJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	GameHarness h;

	@Before public void menu() {
		h = GameHarness.atMenu(tmp.getRoot(), 480, 800);
	}

	/** Starts zero-based level as the level window's play button does, and waits for Ready-Go. */
	GameScreen play(int level) {
		// Zero-based: play(0) reads level1.txt, which is why the tests pair h.level(1, …) with
		// play(0) and h.level(6, …) with play(5).
		GameScreen s = new GameScreen(h.game, level);
		h.game.setScreen(s);
		// Bounded at 600 frames, so a screen that never becomes ready fails the assert below
		// instead of hanging.
		for (int i = 0; i < 600 && !ready(s); i++)
			h.render(1);
		assertTrue("Ready-Go done", ready(s));
		return s;
	}

	/** Plays on, shooting nothing, until the board reaches the line and the revive dialog opens. */
	void untilRevive() {
		// Capped at 20000 frames; if the dialog never opens, the caller's next check fails.
		for (int i = 0; i < 20000 && h.find(GameAssets.wordRevive) == null; i++)
			h.render(1);
	}

	static boolean ready(GameScreen s) {
		// The helpers wait until both flags hold, as the sign that a shot has settled and the next
		// one can be fired.
		return s.gameState.isReadyForEmmit() && s.ballEmitter.canShoot;
	}

	Bubble find(GameScreen s, int type) {
		// Returns the first board bubble of that type in child order, or null when there is none.
		for (Actor a : s.ballsPanel.getChildren())
			if (a instanceof Bubble && ((Bubble) a).type == type)
				return (Bubble) a;
		return null;
	}

	void shootAt(GameScreen s, Actor target) {
		Vector2 v = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
		h.touch(v.x, v.y);
		// Also stops when the level ends, which leaves a winning or losing shot to the assertions
		// that follow.
		for (int i = 0; i < 300 && !ready(s) && !s.gameState.isFinished; i++)
			h.render(1);
	}

	@Test public void normalLevelIsClearedByHittingItsKey() {
		// Two lines of nine entries each: the first line is all type 1, and the second line's only
		// nonzero entry is a type-40 bubble, which the test shoots to end the level.
		h.level(1, "{levballs:{lines:2,balls:[1,1,1,1,1,1,1,1,1,0,0,0,0,40,0,0,0,0]},serveballs:{balls:[0]}}");
		GameScreen s = play(0);
		shootAt(s, find(s, 40));
		assertTrue(s.gameState.isFinished);
		// Three seconds let the clear sequence run, so the window and the report(2) call have both
		// happened.
		h.run(3);
		verify(h.handler).report(2);
		assertNotNull("level clear window", h.find(GameAssets.wordComplete));
		assertTrue(Utilities.info.getFinishInfo(0));
		assertEquals(s.gameState.current_score, Utilities.info.getScoreInLevel(0));
		assertTrue(s.gameState.current_score > 0);
		assertEquals(1, Utilities.info.x_active_count);
		assertEquals("level 2 brings the steel bubble", 1, Utilities.info.x_steelUnlock);
		h.run(3); // the unlock overlay goes by itself
		h.tap(GameAssets.nextButtonFrames[0]);
		assertTrue(h.game.getScreen() instanceof LevelScreen);
		assertNotNull("next level's window", h.stage().getRoot().findActor("level_window"));
	}

	@Test public void birdLevelOutOfBallsOffersMoreThenEnds() {
		GameScreen s = play(4);
		assertEquals(1, s.gameState.level_type);
		// Index 4 is a bird level, level_type 1. With one ball left, the next shot runs out.
		s.gameState.left_balls = 1;
		// One extra-bubble booster in stock makes the dialog offer play on. Tapping it spends the
		// booster and sets left_balls to 9.
		Utilities.info.x_addbubble = 1;
		shootAt(s, s.ballsPanel.getChildren().peek());
		h.run(1);
		assertNotNull("out of balls dialog", h.find(GameAssets.wordNoBubble));
		h.tap(GameAssets.playOnButtonFrames[0]);
		assertEquals(9, s.gameState.left_balls);
		assertEquals(0, Utilities.info.x_addbubble);
		assertFalse(s.gameState.isFinished);
		h.run(1);
		// The second time the booster count is 0, so giving up ends the level with report(4) and
		// the game over window.
		s.gameState.left_balls = 1;
		shootAt(s, s.ballsPanel.getChildren().peek());
		h.run(1);
		h.tap(GameAssets.giveUpButtonFrames[0]);
		verify(h.handler).report(4);
		assertNotNull("game over window", h.find(GameAssets.failFace));
	}

	@Test public void losingOffersAReviveForGoldThenGameOver() {
		GameScreen s = play(0);
		float start = s.ballsPanel.getY();
		untilRevive();
		assertNotNull("revive dialog", h.find(GameAssets.wordRevive));
		Actor costLabel = h.find(GameAssets.needGold);
		// The price is the ScoreText placed right after the needGold icon in the same parent,
		// found at its z index + 1.
		assertEquals("the price shown", "240", ((ScoreText) costLabel.getParent().getChildren().get(costLabel.getZIndex() + 1)).text);
		assertTrue(s.gameState.isFinished);
		float low = s.ballsPanel.getY();
		assertTrue(low < start);
		h.tap(GameAssets.reviveButtonFrames[0]);
		h.run(1.5f);
		// Reviving took 240 of the starting 500 gold and left the deep sea bomb stock at 6. The
		// board also moved back up from its lowest point.
		assertEquals(500 - 240, Utilities.info.x_gold);
		assertEquals(6, Utilities.info.x_deepSeaBombNum);
		assertFalse(s.gameState.isFinished);
		assertTrue(s.ballsPanel.getY() > low);
		untilRevive();
		h.tap(GameAssets.giveUpButtonFrames[0]);
		verify(h.handler).report(4);
		assertNotNull("game over window", h.find(GameAssets.failFace));
	}

	@Test public void pauseWindowStopsTheBoardAndCloses() {
		GameScreen s = play(0);
		h.tap(GameAssets.pauseButtonFrames[0]);
		assertNotNull(h.stage().getRoot().findActor("pause_window"));
		verify(h.handler).report(1);
		float y = s.ballsPanel.getY();
		h.run(5);
		// Zero tolerance: while paused, getSpan is 0, so the board's y must not change at all over
		// five seconds.
		assertEquals(y, s.ballsPanel.getY(), 0);
		h.tap(GameAssets.greenBackButtonFrames[0]);
		assertNull(h.stage().getRoot().findActor("pause_window"));
		verify(h.handler).clearReport();
		h.run(5);
		assertTrue("the board moves again", s.ballsPanel.getY() < y);
		// The back key toggles the pause window: the first press opens it, and the second closes
		// it and calls onPauseClosed.
		h.key(com.badlogic.gdx.Input.Keys.BACK);
		assertNotNull(h.stage().getRoot().findActor("pause_window"));
		h.key(com.badlogic.gdx.Input.Keys.BACK);
		assertNull(h.stage().getRoot().findActor("pause_window"));
		verify(h.handler).onPauseClosed();
		h.tap(GameAssets.pauseButtonFrames[0]);
		// The retry button asks before leaving. Back dismisses that question, and menu then exit
		// returns to the level map.
		h.tap(GameAssets.purpleRetryButtonFrames[0]);
		assertNotNull("asks before leaving", h.find(GameAssets.wordExitConfirm));
		h.tap(GameAssets.backButtonFrames[0]);
		assertNull(h.find(GameAssets.wordExitConfirm));
		h.tap(GameAssets.menuButtonFrames[0]);
		h.tap(GameAssets.exitButtonFrames[0]);
		assertTrue("back to the map", h.game.getScreen() instanceof LevelScreen);
	}

	int bubbles(GameScreen s) {
		int n = 0;
		for (Actor a : s.ballsPanel.getChildren())
			n += a instanceof Bubble ? 1 : 0;
		return n;
	}

	@Test public void bossIsHitAndAttacksOnItsTimer() {
		// Three lines of nine entries; the boss bubble, type 101, is fifth in the top line.
		h.level(6, "{levballs:{lines:3,balls:[1,1,1,1,101,1,1,1,1,1,1,0,0,0,0,0,1,1,1,0,0,0,0,0,0,0,1]},serveballs:{balls:[0]}}");
		GameScreen s = play(5);
		assertNotNull(s.boss);
		// The boss starts with two icons. One hit on its bubble removes one icon and makes it
		// throw bubbles onto the board.
		assertEquals(2, s.boss.remainingIcons);
		Bubble boss = find(s, 101);
		assertSame(boss, s.boss.getBossBubble());
		int before = bubbles(s);
		shootAt(s, boss);
		assertEquals(1, s.boss.remainingIcons);
		assertTrue("the hit boss throws bubbles", bubbles(s) > before);
		assertTrue(s.gameState.isBossShow);
		before = bubbles(s);
		// Up to 600 frames, twenty seconds at the harness's 1/30 s, waiting for step to leave 0.
		for (int i = 0; i < 60 * 10 && s.boss.step == 0; i++)
			h.render(1);
		assertEquals("the boss's timer fired its first attack", 1, s.boss.step);
		for (int i = 0; i < 300 && !ready(s); i++)
			h.render(1);
		assertTrue(bubbles(s) > before);
	}

	@Test public void boosterShopSellsEachBoosterForItsPriceAndLeadsToTheWheel() {
		Utilities.info.x_HP = 9;
		h.tap(GameAssets.playFrames[0]);
		h.tap(GameAssets.shopButtonFrames[0]);
		assertNotNull(h.stage().getRoot().findActor("strength_dialog"));
		Utilities.info.x_HP = 10;
		// Index 3 is the heart offer. Bought at full HP it is refunded, so gold stays at 500.
		h.tap(h.findAll(GameAssets.buyButtonFrames[0]).get(3));
		assertEquals("a heart at full HP is refunded", 500, Utilities.info.x_gold);
		Utilities.info.x_HP = 9;
		for (Actor buy : h.findAll(GameAssets.buyButtonFrames[0]))
			h.tap(buy);
		// The four prices add to 460, leaving 40 gold. That is too little to buy the first booster
		// again, so the next tap on it shows the no-gold notice.
		assertEquals(500 - 200 - 80 - 120 - 60, Utilities.info.x_gold);
		assertEquals(1, Utilities.info.x_addbubble);
		assertEquals(6, Utilities.info.x_waveNum);
		assertEquals(6, Utilities.info.x_deepSeaBombNum);
		assertEquals(10, Utilities.info.x_HP);
		h.tap(h.findAll(GameAssets.buyButtonFrames[0]).get(0));
		assertEquals(40, Utilities.info.x_gold);
		assertNotNull(h.find(GameAssets.wordNoGold));
		h.tap(GameAssets.backButtonFrames[0]);
		h.tap(GameAssets.wheelButtonFrames[0]);
		assertNotNull(h.find(GameAssets.bigPanel));
	}

	@Test public void luckyWheelChargesTheBetAndPaysTheSlotItStopsAt() {
		Utilities.info.x_gold = 1000;
		h.tap(GameAssets.playFrames[0]);
		h.stage().addActor(WindowFactory.luckyWheelGroup((LevelScreen) h.game.getScreen()));
		LuckyWheel wheel = (LuckyWheel) h.find(GameAssets.bigPanel).getParent();
		h.tap(GameAssets.betButtonFrames[0]);
		assertEquals("100", wheel.labelCost.text);
		assertTrue("the cost shows over its backing", wheel.labelCost.getZIndex() > h.find(GameAssets.betGoldBg).getZIndex());
		assertEquals("+400", wheel.valueLabels[5].text);
		h.tap(GameAssets.goButtonFrames[0]);
		// A second go during the spin is ignored, so gold drops by the 100 bet only once.
		h.tap(GameAssets.goButtonFrames[0]);
		assertEquals("charged once", 900, Utilities.info.x_gold);
		int gold = 900, bubbles = Utilities.info.x_addbubble, waves = Utilities.info.x_waveNum,
				bombs = Utilities.info.x_deepSeaBombNum;
		h.run(5.5f);
		// The pointer ends past ten full turns of 3600 degrees, turning negatively, and each slot
		// spans 45 degrees. A rotation of -3735 gives (3735 - 3600) / 45 = 3.
		int slot = (int) ((-wheel.pointerImage.getRotation() - 3600) / 45);
		// After one bet press the test expects twice the slot's reward. Slots 0 and 3 to 5 pay
		// gold, slot 1 extra bubbles, slot 6 waves and slot 7 bombs.
		int won = wheel.wheelReward[slot] * 2;
		assertEquals(gold + (slot == 0 || slot >= 3 && slot <= 5 ? won : 0), Utilities.info.x_gold);
		assertEquals(bubbles + (slot == 1 ? won : 0), Utilities.info.x_addbubble);
		assertEquals(waves + (slot == 6 ? won : 0), Utilities.info.x_waveNum);
		assertEquals(bombs + (slot == 7 ? won : 0), Utilities.info.x_deepSeaBombNum);
		assertEquals("+" + won, ((ScoreText) ((com.badlogic.gdx.scenes.scene2d.Group) wheel.getChildren().peek()).getChildren().peek()).text);
	}
}
