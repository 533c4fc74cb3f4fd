/*
 * Each test starts from the menu in a temporary folder and sets Utilities.info fields directly to
 * arrange stars, hearts and gold. It then taps through the map and its windows and checks the info
 * fields and the labels shown. The last test builds a second harness on the same folder to read
 * back what leaving the map saved.
 */
package app.game.shooter;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.callevex.bubble.witch.bounce.saga.GameScreen;
import com.callevex.bubble.witch.bounce.saga.Utilities;

/** The level map and the level start window. */
public class MapJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	GameHarness h;

	@Before public void menu() {
		h = GameHarness.atMenu(tmp.getRoot(), 480, 800);
	}

	@Test public void mapShowsLocksStarsBossStarsAndRefillsHearts() {
		Utilities.info.x_active_count = 5;
		// A score of 1000000 in level 0 earns all three stars, the three littleStar images counted
		// below.
		Utilities.info.saveScore(0, 1000000, true);
		Utilities.info.x_HP = 9;
		// The last refill is set five seconds further back than the refill time for HP 9, so the
		// next frames add one heart, up to 10.
		Utilities.info.x_HP_second = System.currentTimeMillis() / 1000 - GameConfig.hpRefillSeconds[9] - 5;
		h.tap(GameAssets.playFrames[0]);
		assertTrue(h.game.getScreen() instanceof LevelScreen);
		// Five active levels open six, so 112 of the 118 map panels stay locked.
		assertEquals(118 - 6, h.findAll(GameAssets.lockedPanel).size());
		assertEquals(3, h.findAll(GameAssets.littleStarFrames[0]).size());
		assertEquals(1, h.findAll(GameAssets.head).size());
		h.render(12);
		assertEquals(10, Utilities.info.x_HP);
		assertEquals("10", WindowFactory.hpLabel.text);
		// level 6 is a boss level that needs 6 stars; 3 are earned
		h.tap(GameAssets.bossPanel);
		assertNull(h.stage().getRoot().findActor("level_window"));
		assertNotNull(h.find(GameAssets.wordNoStar));
		assertEquals(3 + "", ((ScoreText) h.find(GameAssets.wordNoStar).getParent().getChildren().peek()).text);
	}

	@Test public void levelStartWindowChargesBoostersOnceRefundsOnCloseAndPlaysForAHeart() {
		h.tap(GameAssets.playFrames[0]);
		h.tap(GameAssets.head);
		assertNotNull(h.stage().getRoot().findActor("level_window"));
		h.run(0.5f);
		Actor first = h.findAll(GameAssets.buyButtonFrames[0]).get(0);
		h.tap(first);
		assertEquals(500 - 150, Utilities.info.x_gold);
		h.tap(first);
		assertEquals("charged once", 500 - 150, Utilities.info.x_gold);
		h.tap(GameAssets.shopButtonFrames[0]);
		assertNull("the map's buttons are blocked", h.stage().getRoot().findActor("strength_dialog"));
		h.tap(GameAssets.closeButtonFrames[0]);
		// Closing the window returns the 150 gold charged for the picked booster.
		assertEquals(500, Utilities.info.x_gold);
		assertNull(h.stage().getRoot().findActor("level_window"));

		h.tap(GameAssets.head);
		h.run(0.5f);
		h.tap(h.findAll(GameAssets.buyButtonFrames[0]).get(0));
		h.tap(GameAssets.playButtonFrames[0]);
		h.run(1f);
		// Playing costs one heart, 10 to 9, keeps the 150 gold charge, and the first booster sets
		// longPointer in the game state.
		assertEquals(9, Utilities.info.x_HP);
		assertEquals(350, Utilities.info.x_gold);
		GameScreen game = (GameScreen) h.game.getScreen();
		assertTrue("the picked booster is on", game.gameState.longPointer);
	}

	@Test public void noHeartLeftOffersHeartsInsteadOfTheLevel() {
		Utilities.info.x_HP = 0;
		// HP 0 with the refill clock just reset, so no heart arrives during the test.
		Utilities.info.x_HP_second = System.currentTimeMillis() / 1000;
		h.tap(GameAssets.playFrames[0]);
		h.tap(GameAssets.head);
		h.run(0.5f);
		h.tap(GameAssets.playButtonFrames[0]);
		h.run(1f);
		assertTrue(h.game.getScreen() instanceof LevelScreen);
		assertNotNull(h.find(GameAssets.wordNoEnergy));
		Utilities.info.x_gold = 600;
		h.tap(h.find(GameAssets.buyButtonFrames[0]));
		assertEquals(10, Utilities.info.x_HP);
		// A full refill from 0 HP costs exactly the 600 gold given.
		assertEquals(0, Utilities.info.x_gold);
	}

	@Test public void infoIsSavedOnLeavingAndReadBackAtTheNextStart() {
		h.tap(GameAssets.playFrames[0]);
		Utilities.info.x_gold = 777;
		Utilities.info.saveScore(0, 1000000, true);
		h.tap(GameAssets.mapBackButtonFrames[0]);
		// A new harness on the same folder reads the prefs and info files the first one wrote. Its
		// constructor nulls Utilities.info, so the values checked come from disk.
		GameHarness next = new GameHarness(tmp.getRoot(), 480, 800);
		next.handler.setPendingId(-1);
		next.start();
		assertEquals(777, Utilities.info.x_gold);
		assertEquals(3, Utilities.info.getStarsInLevel(0));
		assertEquals(118, Utilities.info.levs.length);
	}
}
