/*
 * Each instance replaces libGDX's static Gdx fields with Mockito mocks or delegating spies before
 * the game is built, so a test creates it first and then calls start. start renders until the
 * first screen appears. Local file paths, and single internal level paths, are redirected into
 * dir. Preferences live in a map backed by files under dir/.prefs, and postRunnable runs its task
 * at once. Input goes through the processor the game last set, which stage casts to Stage; touch,
 * tap and key feed it and then render a few frames.
 */
package app.game.shooter;

import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl.LwjglFileHandle;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.callevex.bubble.witch.bounce.saga.BubbleShootSaga;
import com.callevex.bubble.witch.bounce.saga.DesktopLauncher;
import com.callevex.bubble.witch.bounce.saga.Utilities;

/**
 * Runs the game as the desktop start creates it, through a renderer stand-in: a Mockito GL11,
 * a Graphics of the given size without GL20, LwjglFiles with local files and preferences in a
 * scratch folder, mock sounds and music, and libGDX's natives from stubs/native.
 */
public class GameHarness {
	static {
		// Runs once per class load, before any instance. Natives come from the library named by
		// the gdx.stub system property, or from target/libgdx-stub.so when that property is unset.
		GdxNativesLoader.disableNativesLoading = true;
		System.load(System.getProperty("gdx.stub", new File("target/libgdx-stub.so").getAbsolutePath()));
	}

	final File dir;
	final Files files;
	/**
	 * A Mockito spy on the real desktop handler, so tests can verify calls while getPendingId and
	 * setPendingId still keep state.
	 */
	public final DesktopLauncher handler = spy(new DesktopLauncher());
	public final Application app = mock(Application.class);
	public BubbleShootSaga game;
	/**
	 * The fixed frame time returned by the mocked getDeltaTime; run divides by it to count frames.
	 */
	public float delta = 1 / 30f;
	InputProcessor input;
	/**
	 * One Preferences per name, so the game and the tests share the same object. A second harness
	 * on the same dir starts with an empty map and reads the files again.
	 */
	final Map<String, Preferences> prefs = new HashMap<>();

	/** Sets libGDX up for a screen of the given size; local files and preferences go to dir. */
	public GameHarness(final File dir, int width, int height) {
		this.dir = dir;
		GL11 gl = mock(GL11.class);
		Gdx.gl = Gdx.gl10 = Gdx.gl11 = gl;
		Gdx.gl20 = null;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(width);
		when(graphics.getHeight()).thenReturn(height);
		when(graphics.getGL10()).thenReturn(gl);
		when(graphics.getGL11()).thenReturn(gl);
		when(graphics.getGLCommon()).thenReturn(gl);
		// Answers through a lambda rather than a fixed value, so a test that changes delta changes
		// the next frame's time.
		when(graphics.getDeltaTime()).thenAnswer(i -> delta);
		Gdx.graphics = graphics;
		// Unstubbed calls go to a real LwjglFiles. local is stubbed to an absolute file inside
		// dir, and level later stubs single internal paths.
		files = mock(Files.class, delegatesTo(new LwjglFiles()));
		doAnswer(i -> new LwjglFileHandle(new File(dir, (String) i.getArgument(0)), FileType.Absolute))
				.when(files).local(anyString());
		Gdx.files = files;
		Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
		Gdx.input = mock(Input.class);
		// Catches the processor the game installs, since the Gdx.input mock keeps nothing.
		doAnswer(i -> input = i.getArgument(0)).when(Gdx.input).setInputProcessor(any());
		when(app.getType()).thenReturn(Application.ApplicationType.Desktop);
		when(app.getPreferences(anyString())).thenAnswer(i -> prefs.computeIfAbsent(i.getArgument(0),
				n -> new LwjglPreferences(new LwjglFileHandle(new File(dir, ".prefs/" + n), FileType.Absolute))));
		doAnswer(i -> { ((Runnable) i.getArgument(0)).run(); return null; }).when(app).postRunnable(any());
		Gdx.app = app;
		// Both are statics. Resetting them keeps an earlier harness in the same JVM from leaking
		// preferences or info into this one.
		GameConfig.prefs = app.getPreferences("BubbleShoot");
		Utilities.info = null;
	}

	/** A started game at the menu, with no daily reward pending. */
	public static GameHarness atMenu(File dir, int width, int height) {
		GameHarness h = new GameHarness(dir, width, height);
		h.handler.setPendingId(-1);
		h.start();
		return h;
	}

	/** Creates the game as the desktop start does and renders until the assets are loaded. */
	public BubbleShootSaga start() {
		game = new BubbleShootSaga(handler);
		game.create();
		// Up to 2000 frames while the assets load. getScreen stays null until loading sets the
		// first screen, and two more frames then let it lay out.
		for (int i = 0; i < 2000 && game.getScreen() == null; i++)
			game.render();
		render(2);
		return game;
	}

	/** Makes the game read one-based level n from the given text, in the shape levelN.txt has. */
	public void level(int n, String json) {
		FileHandle f = new LwjglFileHandle(new File(dir, "level" + n + ".txt"), FileType.Absolute);
		f.writeString(json, false);
		// Only this exact internal path is redirected; other level files still come from the real
		// internal files.
		doReturn(f).when(files).internal("level/level" + n + ".txt");
	}

	public void render(int frames) {
		for (int i = 0; i < frames; i++)
			game.render();
	}

	/** Renders for the given seconds of game time. */
	public void run(float seconds) {
		// Rounds up, so a span shorter than one frame still renders one frame.
		render((int) Math.ceil(seconds / delta));
	}

	public Stage stage() {
		return ((Stage) input);
	}

	/** Touches the screen where the stage point (x, y) is shown, and lets the click act. */
	public void touch(float x, float y) {
		// One frame first, so the stage reflects the latest actions before the hit test.
		render(1);
		// Stage to screen: x scales by screen width over stage width, and y is flipped because
		// screen y grows downward. On an 800-high screen with an 800-high stage, stage y 100
		// becomes screen y 700.
		float sx = x * Gdx.graphics.getWidth() / stage().getWidth();
		float sy = Gdx.graphics.getHeight() - y * Gdx.graphics.getHeight() / stage().getHeight();
		input.touchDown((int) sx, (int) sy, 0, 0);
		input.touchUp((int) sx, (int) sy, 0, 0);
		render(2);
	}

	/** Touches the middle of the actor where it is shown. */
	public void tap(Actor a) {
		Vector2 v = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		touch(v.x, v.y);
	}

	/** The visible actor on the current stage that shows the region last (drawn on top), or null. */
	public Actor find(TextureRegion region) {
		List<Actor> all = findAll(region);
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** The visible actors on the current stage that show the region, in drawing order. */
	public List<Actor> findAll(TextureRegion region) {
		List<Actor> found = new ArrayList<>();
		collect(stage().getRoot(), region, found);
		return found;
	}

	static void collect(Group g, TextureRegion region, List<Actor> found) {
		for (Actor a : g.getChildren()) {
			// A hidden actor is skipped together with its children, since a hidden group draws
			// none of them.
			if (!a.isVisible())
				continue;
			if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == region)
				found.add(a);
			if (a instanceof Group)
				collect((Group) a, region, found);
		}
	}

	/** Taps the visible button that shows the region; fails when there is none. */
	public void tap(TextureRegion region) {
		Actor a = find(region);
		if (a == null)
			throw new AssertionError("no button showing " + region + " on " + stage());
		tap(a);
	}

	public void key(int keyCode) {
		input.keyDown(keyCode);
		// Two frames after the key, so the handlers' effects show before the test checks.
		render(2);
	}
}
