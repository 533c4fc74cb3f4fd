/*
 * Covers start-up and the main menu. Most tests start from a harness already at the menu; the
 * loading and daily reward tests build the game themselves to watch start-up. Checks read
 * preferences straight from the files the game wrote and verify calls on the spied handler and on
 * the mocked sounds and music. The status test serves a chosen answer from a local HTTP server and
 * counts Application.exit calls.
 */
package app.game.shooter;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl.LwjglFileHandle;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.callevex.bubble.witch.bounce.saga.BubbleShootSaga;
import com.callevex.bubble.witch.bounce.saga.GameScreen;
import com.callevex.bubble.witch.bounce.saga.Utilities;
import com.sun.net.httpserver.HttpServer;

/** The start and the menu: loading, toggles, help, daily reward, status check, small screens. */
public class MenuJobsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	GameHarness started() {
		return GameHarness.atMenu(tmp.getRoot(), 480, 800);
	}

	@Test public void startShowsTheLoadingBarThenTheMenuWithTheStartingInfo() throws Exception {
		GameHarness h = new GameHarness(tmp.getRoot(), 480, 800);
		h.handler.setPendingId(-1);
		h.game = new BubbleShootSaga(h.handler);
		h.game.create();
		// The loading stage is not public, so reflection reads it to look for the progress bar on
		// each frame.
		Field f = BubbleShootSaga.class.getDeclaredField("stage");
		f.setAccessible(true);
		Stage loading = (Stage) f.get(h.game);
		boolean barShown = false;
		for (int i = 0; i < 2000 && h.game.getScreen() == null; i++) {
			h.game.render();
			for (Actor a : loading.getActors())
				barShown |= a instanceof BubbleShootSaga.ProgressBar;
		}
		assertTrue("loading bar shown", barShown);
		assertTrue(h.game.getScreen() instanceof MainMenuScreen);
		assertTrue(new File(tmp.getRoot(), "info.txt").exists());
		assertEquals(10, Utilities.info.x_HP);
		assertEquals(500, Utilities.info.x_gold);
		verify(h.handler).prepareMenu();
		verify(GameAssets.musicBackground).play();
		h.game.dispose();
		h.start();
		assertTrue("a second start in the same process loads again", h.game.getScreen() instanceof MainMenuScreen);
	}

	@Test public void soundAndMusicTogglesAreKept() {
		GameHarness h = started();
		h.tap(GameAssets.soundButtonFrames[0]);
		h.tap(GameAssets.musicButtonFrames[0]);
		// The sound toggle plays the select sound before turning sound off; the music toggle is
		// then silent, so play runs once in total.
		verify(GameAssets.sfxSelect, times(1)).play(); // the second click is silent
		// A separate LwjglPreferences on the same file shows the values reached the disk, not just
		// memory.
		Preferences disk = new LwjglPreferences(new LwjglFileHandle(new File(tmp.getRoot(), ".prefs/BubbleShoot"), FileType.Absolute));
		assertFalse(disk.getBoolean("sound_on", true));
		assertFalse(disk.getBoolean("music_on", true));
		h.tap(GameAssets.playFrames[0]);
		h.tap(GameAssets.mapBackButtonFrames[0]);
		assertNotNull("menu shows sound off", h.find(GameAssets.soundButtonFrames[1]));
		assertNotNull("menu shows music off", h.find(GameAssets.musicButtonFrames[1]));
		// Still once: the map button, tapped with sound off, adds no select sound.
		verify(GameAssets.sfxSelect, times(1)).play();
	}

	@Test public void helpPagesTurnAndBackClosesThenLeaves() {
		GameHarness h = started();
		h.tap(GameAssets.helpButtonFrames[0]);
		HelpPanel help = (HelpPanel) h.stage().getRoot().findActor("help_dialog");
		assertNotNull(help);
		assertNull("no previous page on the first", h.find(GameAssets.helpPrevFrames[0]));
		h.tap(GameAssets.helpNextFrames[0]);
		h.tap(GameAssets.helpNextFrames[0]);
		// pageIndex is one-based: after two next taps from page 1 it is 3, and pages[2] is the
		// page shown.
		assertEquals(3, help.pageIndex);
		assertTrue(help.pages[2].isVisible());
		assertFalse(help.pages[0].isVisible() || help.pages[1].isVisible());
		assertNull("no next page on the last", h.find(GameAssets.helpNextFrames[0]));
		h.tap(GameAssets.helpPrevFrames[0]);
		assertTrue(help.pages[1].isVisible());
		// Back first closes the help dialog; only a back with no dialog open reaches showHelp on
		// the handler.
		h.key(Keys.BACK);
		assertNull(h.stage().getRoot().findActor("help_dialog"));
		verify(h.handler, never()).showHelp();
		h.key(Keys.BACK);
		verify(h.handler).showHelp();
	}

	@Test public void dailyRewardPaysTheStreakDayOnce() {
		GameHarness h = new GameHarness(tmp.getRoot(), 480, 800);
		// The pending id is the handler's launch time in seconds. The last login is set 30 hours
		// earlier, with a streak of 2.
		long now = h.handler.getPendingId();
		GameConfig.prefs.putLong("last_login_time", now - 30 * 3600);
		GameConfig.prefs.putInteger("continue_login_days", 2);
		GameConfig.prefs.flush();
		h.start();
		// Showing the reward sets the pending id to -1, so it is not offered again.
		verify(h.handler).setPendingId(-1);
		h.tap(GameAssets.getButtonFrames[0]);
		// Day index 2 of dailyRewardGold is paid on top of the starting 500 gold. The streak
		// becomes 3, and the last login becomes the launch time.
		assertEquals(500 + GameConfig.dailyRewardGold[2], Utilities.info.x_gold);
		assertEquals(3, GameConfig.prefs.getInteger("continue_login_days"));
		assertEquals(now, GameConfig.prefs.getLong("last_login_time"));
		assertNull(h.find(GameAssets.getButtonFrames[0]));
		h.tap(GameAssets.playFrames[0]);
		h.tap(GameAssets.mapBackButtonFrames[0]);
		assertNull("shown once", h.find(GameAssets.getButtonFrames[0]));
	}

	@Test public void statusCheckClosesTheGameOnlyOnGameoverOn() throws Exception {
		// Only the answer gameover,x,on leads to an exit; a different first or third field does
		// not.
		assertEquals(1, statusRuns("gameover,x,on"));
		assertEquals(0, statusRuns("gameover,x,off"));
		assertEquals(0, statusRuns("running,x,on"));
	}

	int statusRuns(String answer) throws Exception {
		// Port 0 lets the system pick a free port, which then goes into the bubble.status.url
		// property.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		CountDownLatch served = new CountDownLatch(1);
		server.createContext("/app/bubble2.txt", ex -> {
			byte[] b = answer.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
			served.countDown();
		});
		server.start();
		String old = System.getProperty("bubble.status.url");
		System.setProperty("bubble.status.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/app/bubble2.txt");
		try {
			// A fresh folder per call keeps each run's saved state apart, and create alone is
			// enough to send the request.
			GameHarness h = new GameHarness(tmp.newFolder(), 480, 800);
			new BubbleShootSaga(h.handler).create();
			assertTrue(served.await(10, TimeUnit.SECONDS));
			// The latch only shows that the answer was sent; the half second gives the game's
			// handling of the reply time to call exit.
			Thread.sleep(500);
			// Counts exit calls on the mocked Application by method name.
			return mockingDetails(h.app).getInvocations().stream()
					.filter(i -> i.getMethod().getName().equals("exit")).mapToInt(i -> 1).sum();
		} finally {
			// The earlier property value is restored, or cleared when there was none, so later
			// tests see the original setting.
			if (old == null)
				System.clearProperty("bubble.status.url");
			else
				System.setProperty("bubble.status.url", old);
			server.stop(0);
		}
	}

	@Test public void narrowScreenUsesTheHalfSizeArt() {
		GameHarness h = GameHarness.atMenu(tmp.getRoot(), 320, 480);
		// A 320 by 480 screen selects the half-size atlas folder and a 240-wide stage, with a 240
		// by 400 menu background.
		assertEquals("atlas-l/", GameConfig.atlasFolder);
		assertEquals(240, GameConfig.stageWidth);
		assertEquals(240, GameAssets.menuBg.getRegionWidth());
		assertEquals(400, GameAssets.menuBg.getRegionHeight());
		h.tap(GameAssets.playFrames[0]);
		assertTrue(h.game.getScreen() instanceof LevelScreen);
		h.tap(GameAssets.head);
		h.run(0.5f);
		h.tap(GameAssets.playButtonFrames[0]);
		h.run(4);
		GameScreen level = (GameScreen) h.game.getScreen();
		assertTrue(level.gameState.isReadyForEmmit());
		assertEquals("bg-l/", GameConfig.bgFolder);
		assertEquals(23, GameScreen.slotWidth);
	}
}
