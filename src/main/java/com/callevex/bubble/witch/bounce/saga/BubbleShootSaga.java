/*
 * libGDX Game entry point that sizes the stage for the device, loads assets behind a loading
 * screen, then hands rendering to the current screen. create picks a scale and asset folders from
 * the screen width and writes them into GameConfig before GameAssets.loadAll runs. render polls
 * the asset manager every frame and builds the progress bar once the loading atlas is available.
 * When loading finishes it unpacks the asset groups and, the first time only, opens the main menu.
 * The static game and myRequestHandler fields give other classes access to this instance and the
 * platform handler.
 */
package com.callevex.bubble.witch.bounce.saga;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.game.shooter.GameAssets;
import app.game.shooter.GameConfig;
import app.game.shooter.MainMenuScreen;
import app.game.shooter.RequestHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class BubbleShootSaga extends Game {

	/**
	 * Set by the constructor, so it holds the handler passed to the most recently constructed
	 * instance.
	 */
	public static RequestHandler myRequestHandler;
	public static BubbleShootSaga game;
	public static boolean hasLogin = false;
	//显示登陆提示
	public static boolean showLoginPrompt = true;
	//GL20是否支持
	public static boolean SupportGL20 = true;
	// FPS logging
	FPSLogger fps;

	Stage stage;
	/**
	 * Keeps the main menu from being opened again when assets are reloaded after resume.
	 */
	boolean firstTimeCreate = true;
	boolean isLoaded = false, showProgress = false;
	ProgressBar progressBar;

	// 高精度设备
	final int HIGH = 0;
	// 低精度设备
	final int LOW = 1;

	// 游戏设备精度
	int mode = HIGH;

	public BubbleShootSaga(RequestHandler requestHandler) {
		myRequestHandler = requestHandler;
	}

	@Override
	public void create() {
		game = this;
		// 以下是精度相关的设置
		// 允许使用尺寸不是2的幂的纹理
		Texture.setEnforcePotImages(false);
		Gdx.input.setCatchBackKey(true);
		int width = Gdx.graphics.getWidth();
		int mode;
		GameConfig.scale = 1.0f;
		// Example: a width of 480 gives HIGH, scale 1.0 and a 480x800 stage; a width of 320 gives
		// LOW, scale 0.5 and a 240x400 stage.
		if (width >= 400) {
			mode = HIGH;
		} else {
			mode = LOW; // 低分辨率
			GameConfig.scale = 0.5f;
		}
		GameConfig.stageWidth = (int) (480.0f * GameConfig.scale);
		GameConfig.stageHeight = (int) (800.0f * GameConfig.scale);

		// mode indexes the per-resolution folder and offset arrays, so HIGH (0) selects the first
		// entry and LOW (1) the second.
		GameConfig.atlasFolder = GameConfig.atlasFolders[mode];
		GameConfig.bgFolder = GameConfig.bgFolders[mode];
		GameConfig.loadingFolder = GameConfig.loadingFolders[mode];
		GameConfig.leftWallX = (int) (GameConfig.sideMargin * GameConfig.scale);
		// Each wall sits sideMargin scaled pixels in from its edge of the stage.
		GameConfig.rightWallX = (int) (GameConfig.stageWidth - GameConfig.sideMargin * GameConfig.scale);
		GameConfig.hudBaseY = GameConfig.hudBaseYs[mode];
		// render then drives GameAssets.assetManager with update every frame until it reports
		// completion.
		GameAssets.loadAll();
		init();
	}

	@Override
	public void dispose() {
		super.dispose();
		stage.dispose();
		GameAssets.disposeAll();
	}

	public void init() {
		// Uses the virtual stage size computed in create, with keepAspectRatio false, so the stage
		// stretches to fill the screen.
		stage = new Stage(GameConfig.stageWidth, GameConfig.stageHeight, false);
		// Copies the bundled info.txt into local storage only once, so later runs keep and reuse
		// the local copy.
		if (!Gdx.files.local("info.txt").exists()) {
			Gdx.files.internal("data/info.txt").copyTo(
					Gdx.files.local("info.txt"));
		}
		// The status check runs on its own thread so the network read does not block create. Any
		// exception, including having no network, is swallowed and the game carries on.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL url = new URL(System.getProperty("bubble.status.url",
							"http://203.0.113.10/app/bubble2.txt"));
					BufferedReader in = new BufferedReader(
							new InputStreamReader(url.openStream()));

					StringBuffer sb = new StringBuffer("");
					String line = "";
					while ((line = in.readLine()) != null) {
						sb.append(line);
					}

					in.close();

					String ss = sb.toString();
					// The reply is split on commas. Gdx.app.exit is called only when there are at
					// least three fields, the third contains "on" and the first contains
					// "gameover".
					String[] values = ss.split(",");

					if (values.length >= 3
							&& values[2].contains("on")) {

						values[1].equals("");

						if (values[0].contains("gameover")) {

							Gdx.app.exit();

						}

					}
				} catch (Exception e) {

				}
			}
		}).start();

	}

	@Override
	public void pause() {

	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// If the assets aren't loaded, show loading screen
		// 如果资产没有正确加载，加载加载屏幕。默认情况下,显示载入纹理页和进度条
		if (!isLoaded) {
			// progressBar exists only after the loading atlas has arrived and the branch below has
			// set showProgress.
			if (showProgress)
				progressBar.setProgress(GameAssets.assetManager.getProgress());
			stage.act();
			stage.draw();
			// once assets are loaded, disable the loading screen
			if (GameAssets.assetManager.update()) {
				// update returns true once every queued asset is loaded. The asset groups are then
				// unpacked from the manager.
				isLoaded = true;
				GameAssets.loadMenuAndHelp();
				GameAssets.loadMap();
				GameAssets.loadGame();
				GameAssets.loadBalls();
				GameAssets.loadSounds();
				GameAssets.loadFonts();
				if (firstTimeCreate) {
					firstTimeCreate = false;
					game.setScreen(new MainMenuScreen(game));
				}
			}
			// show loading screen and menu screen's background, then load
			// menuscreen assets
			else if (GameAssets.assetManager
					.isLoaded(GameConfig.atlasFolder + "loading.txt",
							TextureAtlas.class) && !showProgress) {
				// Set first so this block runs at most once per load. It waits for the loading
				// atlas so that the background, bar and frames exist before they are drawn.
				showProgress = true;
				GameAssets.loadLoadingScreen();
				stage.addActor(new Image(GameAssets.menuBg));
				stage.addActor(new Image(GameAssets.shade));
				progressBar = new ProgressBar();
				// Centres the bar horizontally. Its y of 253 is in 480x800 stage units and is
				// scaled down for low-resolution stages.
				progressBar.setLocation(
						(GameConfig.stageWidth - progressBar.getWidth()) / 2, 253
								* GameConfig.scale);
				stage.addActor(progressBar);
				Image woody = new Image(GameAssets.loadingFrames[2]);
				woody.setPosition(183 * GameConfig.scale, 215
						* GameConfig.scale);
				stage.addActor(woody);
			}
		}
		// game assets are loaded, render the game screens
		else {
			// Delegates drawing and updates to the active Screen.
			super.render();
		}
	}

	@Override
	public void resume() {
		// Sends render back through the loading branch after resume, so assets are polled until
		// the manager reports them loaded. firstTimeCreate stops the menu from being reopened.
		isLoaded = false;
		super.resume();
	}

	/**
	 * Actor that draws the loading bar from loadingFrames 0, 1 and 3, clipping the fill region to
	 * the current progress.
	 */
	public class ProgressBar extends Actor {
		// (x,y) is the bottom left corner of the progress bar.
		float x, y, barWidth, barHeight;
		// dash Of ProgressBar. A float number smaller than 1
		float progress;
		TextureRegion background;
		TextureRegion fill;
		TextureRegion knob;

		public ProgressBar() {
			background = new TextureRegion(GameAssets.loadingFrames[0]);
			fill = new TextureRegion(GameAssets.loadingFrames[1]);
			knob = new TextureRegion(GameAssets.loadingFrames[3]);
			setSize(background.getRegionWidth(), background.getRegionHeight());
			setBarSize(fill.getRegionWidth(), fill.getRegionHeight());
		}

		public void setProgress(float progress) {
			this.progress = progress;
		}

		public void setLocation(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public void act(float dt) {
			super.act(dt);
			// Example: a 300-pixel fill at progress 0.5 is cut to 150 pixels, and draw places the
			// knob at the end of that width.
			fill.setRegionWidth((int) (barWidth * progress));
		}

		public void setBarSize(float barWidth, float barHeight) {
			this.barWidth = barWidth;
			this.barHeight = barHeight;
		}

		@Override
		public void draw(SpriteBatch spriteBatch, float parentAlpha) {
			// Draws at the x and y given to setLocation, not at the Actor's own position.
			spriteBatch.draw(background, x, y);
			spriteBatch.draw(fill, x - 1 * GameConfig.scale, y - 1 * GameConfig.scale,
					fill.getRegionWidth(), fill.getRegionHeight());
			spriteBatch
					.draw(knob, x + fill.getRegionWidth() - 90 * GameConfig.scale, y - 63
							* GameConfig.scale);
		}
	}
}
