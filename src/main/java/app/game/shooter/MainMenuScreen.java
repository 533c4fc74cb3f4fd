/*
 * Main menu screen: the constructor loads the saved game info if nothing holds it yet, and show
 * builds a new stage with the title, play, shop, leaderboard, sound, music and help controls. The
 * sound and music toggles store their state in preferences and flush at once; music also starts or
 * stops the background track. The back key closes an open help panel before falling back to the
 * handler's showHelp call. A pending daily reward id opens its window once.
 */
package app.game.shooter;

import app.game.shooter.BackKeyStage.KeyDownListener;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.callevex.bubble.witch.bounce.saga.BubbleShootSaga;
import com.callevex.bubble.witch.bounce.saga.Utilities;

public class MainMenuScreen implements Screen{
	BackKeyStage stage;
	Game game;
	public MainMenuScreen(Game game){
		this.game = game;
		if(Utilities.info == null)
			Utilities.info = Utilities.getGameinfo();
	}
	@Override
	public void dispose() {
		stage.dispose();
	}
	@Override
	public void hide() {
		// hide only disposes the stage; saving happens in pause.
		dispose();
	}
	@Override
	public void pause() {
		Utilities.saveDataToFile();
		Utilities.stopMusic(GameAssets.musicBackground);

	}
	@Override
	public void render(float delta) {
		Utilities.MEM_LOG();
		stage.act();
		stage.draw();
	}
	@Override
	public void resize(int width, int height) {
		
	}
	@Override
	public void resume() {
		Utilities.playBgMusic(GameAssets.musicBackground);
	}
	@Override
	public void show() {
		BubbleShootSaga.myRequestHandler.prepareMenu();
		stage = new BackKeyStage(GameConfig.stageWidth,GameConfig.stageHeight,false);
		Image background = new Image(GameAssets.menuBg);
		stage.addActor(background);
		WobbleImage title = new WobbleImage(GameAssets.title);
		title.setAnchor((GameConfig.stageWidth - title.getWidth()) / 2.0f, 
						   500.0f * GameConfig.scale);
		title.setPulsing(true);
		title.setRadiusScale(0.005f);
		ClickButton playButton = new ClickButton(GameAssets.playFrames);
		playButton.setOnClick(new Action(){
			@Override
			public boolean act(float delta) {
				// The one-argument LevelScreen uses level id -1, so the map opens without a start
				// or result window.
				game.setScreen(new LevelScreen(game));
				return true;
			}
		});
		playButton.setPosition((GameConfig.stageWidth - playButton.getWidth())/2,
								320.0f*GameConfig.scale);
		
		ClickButton rateButton = new ClickButton(GameAssets.menuRateButtonFrames);
		rateButton.setPosition(GameConfig.scale*0.f, 190.0f * GameConfig.scale);
		rateButton.setScale(0.8f);
		rateButton.setOnClick(new Action(){
			public boolean act(float delta){
				BubbleShootSaga.myRequestHandler.openShop();
				return true;
			}
		});
		// Refreshes the shared login flag each time the menu is shown.
		BubbleShootSaga.hasLogin = BubbleShootSaga.myRequestHandler.isLoggedIn();
		ClickButton rankButton = new ClickButton(GameAssets.rankButtonFrames);
		rankButton.setScale(0.8f);
		rankButton.setOnClick(new Action(){
			public boolean act(float delta){
				Utilities.showLeaderBoard();
				return true;
			}	
		});
		// Stacks the rank button on the rate button, starting at its top edge.
		rankButton.setPosition(rateButton.getX(),
				rateButton.getTop()+GameConfig.scale*0.f);
		stage.addActor(title);
		stage.addActor(playButton);
		stage.addActor(rateButton);
		stage.addActor(rankButton);
		
		final ToggleButton soundToggle = new ToggleButton(GameAssets.soundButtonFrames[0],GameAssets.soundButtonFrames[1]);
		// A missing key counts as on, so a first run starts with sound enabled.
		soundToggle.setToggled(GameConfig.prefs.getBoolean("sound_on", true));
		soundToggle.setClickAction(new Action(){
			@Override
			public boolean act(float delta) {
				// The flag is flipped first, so the stored value is the new state.
				soundToggle.setToggled(!soundToggle.toggled);
				GameConfig.prefs.putBoolean("sound_on",soundToggle.toggled);
				GameConfig.prefs.flush();
				return true;
			}
		});
		soundToggle.setPosition(100.f*GameConfig.scale,
				150.f*GameConfig.scale);
		final ToggleButton musicToggle = new ToggleButton(GameAssets.musicButtonFrames[0],GameAssets.musicButtonFrames[1]);
		musicToggle.setToggled(GameConfig.prefs.getBoolean("music_on", true));
		musicToggle.setPosition(soundToggle.getRight()+10.f*GameConfig.scale,
				soundToggle.getY());
		musicToggle.setClickAction(new Action(){
			@Override
			public boolean act(float delta) {
				musicToggle.setToggled(!musicToggle.toggled);
				GameConfig.prefs.putBoolean("music_on",musicToggle.toggled);
				if(musicToggle.toggled){
					// Looping is set before play so the track repeats once turned on. Turning it
					// off only acts if the track is playing.
					if(!GameAssets.musicBackground.isPlaying()){GameAssets.musicBackground.setLooping(true);
					GameAssets.musicBackground.play();
					}
				}
				else{
					if(GameAssets.musicBackground.isPlaying()){GameAssets.musicBackground.pause();
					GameAssets.musicBackground.stop();}
				}
				GameConfig.prefs.flush();
				return true;
			}	
		});
		ClickButton helpButton = new ClickButton(GameAssets.helpButtonFrames);
		helpButton.setPosition(musicToggle.getRight()+10.f*GameConfig.scale,
				soundToggle.getY());
		helpButton.setOnClick(new Action(){
			@Override
			public boolean act(float delta) {
				stage.addActor(new HelpPanel());
				return true;
			}
		});
		stage.addActor(soundToggle);
		stage.addActor(musicToggle);
		stage.addActor(helpButton);
		stage.setKeyListener(new KeyDownListener() {
			@Override
			public void keyDownAction(int keyCode) {
				if(keyCode == Keys.BACK){
					if(stage.getRoot().findActor("help_dialog") != null){
						stage.getRoot().findActor("help_dialog").remove();
					}else
						BubbleShootSaga.myRequestHandler.showHelp();
				}
			}
		});
		// Values above zero mark a pending reward. Resetting to -1 after opening the window keeps
		// it from reopening on the next show.
		if(BubbleShootSaga.myRequestHandler.getPendingId() > 0){
			stage.addActor(WindowFactory.dailyRewardWindow(
					BubbleShootSaga.myRequestHandler.getPendingId()));
			BubbleShootSaga.myRequestHandler.setPendingId(-1);
		}
		// The stage takes input only after all actors and the key listener are set.
		Gdx.input.setInputProcessor(stage);
		Utilities.playBgMusic(GameAssets.musicBackground);
		
	}
}
