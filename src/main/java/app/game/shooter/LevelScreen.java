/*
 * Level-map screen: show builds a fresh stage with the scrollable map in a bottom layer and the
 * top bar, HP icon, shop and home buttons above it. When a level id is given it can also add the
 * start or wheel windows. Each frame, render steps the HP timer, acts and draws the stage, then
 * moves the shown gold one step toward the stored amount. hide saves and disposes the stage, so
 * show must rebuild everything if the screen appears again.
 */
package app.game.shooter;

import app.game.shooter.BackKeyStage.KeyDownListener;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.callevex.bubble.witch.bounce.saga.BubbleShootSaga;
import com.callevex.bubble.witch.bounce.saga.Utilities;

public class LevelScreen implements Screen{
	BackKeyStage stage;
	Group layer;
	/**
	 * -1 means no level context, so no level start or result window opens.
	 */
	int levelId = -1;
	Image hpFullIcon;
	float timer = 0.f;
	Game game;
	LevelScreen self;
	boolean showResult;
	int displayedGold;
	ClickButton shopButton;
	ClickButton homeButton;
	Group topBar;
	boolean showLevelInfo;
	public LevelScreen(Game g){
		this(g,-1,false);
	}
	public LevelScreen(Game g,int levelId,boolean showResult){
		this(g,levelId,showResult,false);
	}
	public LevelScreen(Game g,int levelId,boolean showResult,boolean showLevelInfo){
		game = g;
		this.levelId=levelId;
		self = this;
		this.showResult = showResult;
		displayedGold = Utilities.info.x_gold;
		this.showLevelInfo = showLevelInfo;
	}
	// counts the shown gold up towards the real amount
	public void updateGold(){
		// Jumps by 101 while more than 100 behind, then by 1. From 0 toward 250, for example, it
		// shows 101, 202, 203 and so on up to 250. If the shown amount is at or above the real
		// one, as after spending, it snaps to it at once.
		if(displayedGold >= Utilities.info.x_gold)
			displayedGold = Utilities.info.x_gold;
		else if(displayedGold < Utilities.info.x_gold - 100)
			displayedGold+=101;
		else
			displayedGold++;
		WindowFactory.goldLabel.updateText(displayedGold+"");
		WindowFactory.goldLabel.setPosition(80.f * GameConfig.scale, 38.f*GameConfig.scale);
		// The HP label is recentred on x = 208 scaled each frame because its width changes with
		// the text.
		WindowFactory.hpLabel.setPosition(208.f*GameConfig.scale - WindowFactory.hpLabel.getWidth()/2, 40.f*GameConfig.scale);
		
	}
	/**
	 * Needs the stage from show. The HP full icon is placed from the top bar's Y, so the bar is
	 * positioned first.
	 */
	private void buildButtons(){
		topBar = WindowFactory.topBar(stage.getRoot());
		topBar.setPosition(9.f*GameConfig.scale, 
				GameConfig.stageHeight - topBar.getHeight());
		stage.addActor(topBar);
		
		this.hpFullIcon = new Image(GameAssets.wordFull);
		hpFullIcon.setPosition(235.f*GameConfig.scale,
				topBar.getY() + 40.0f*GameConfig.scale);
		stage.addActor(hpFullIcon);
		
		
		shopButton = new ClickButton(GameAssets.shopButtonFrames);
		shopButton.setPosition(350.f*GameConfig.scale, 730.0f*GameConfig.scale);
		shopButton.setOnClick(new Action(){
			@Override
			public boolean act(float delta) {
				stage.addActor(WindowFactory.boosterShop(
						stage.getRoot()));
				return true;
			}
			
		});
		stage.addActor(shopButton);
		
		
		homeButton = new ClickButton(GameAssets.mapBackButtonFrames);
		homeButton.setPosition(0.0f,
				100.0f * GameConfig.scale);
		homeButton.setOnClick(new Action(){
			@Override
			public boolean act(float delta) {
				game.setScreen(new MainMenuScreen(game));
				return true;
			}
			
		});
		stage.addActor(homeButton);
	}
	public void tick(){
		// Called once per frame, so the HP schedule is checked roughly every ten frames. The HP
		// count label is refreshed on every call.
		timer+=0.1f;
		if(timer >= 1f){
			timer = 0.f;
			int time = Utilities.scheduleHpTime();
			// -1 from scheduleHpTime means HP is full: the countdown is hidden and the full icon
			// shown instead.
			if(time == -1){
				WindowFactory.timerLabel.setVisible(false);
				hpFullIcon.setVisible(true);
			}else{
				WindowFactory.timerLabel.setVisible(true);
				hpFullIcon.setVisible(false);
				WindowFactory.timerLabel.updateText(Utilities.convertTime(time));
			}
		}
		WindowFactory.hpLabel.updateText(Utilities.info.x_HP+"");
	}
	public void setHomeVisible(boolean b){
		homeButton.setVisible(b);
	}
	// The level window lies in layer below the top bar and these buttons, which stay blocked
	// while it is open.
	public void setInputEnabled(boolean b){
		Touchable t = b ? Touchable.enabled : Touchable.disabled;
		topBar.setTouchable(t);
		shopButton.setTouchable(t);
		homeButton.setTouchable(t);
	}
	public void animateCoins(){
		
		Image[] coins = new Image[5];
		for(int i=0;i < coins.length;i++){
			coins[i] = new Image(GameAssets.gold);
			coins[i].addAction(Actions.alpha(0.0f));
			coins[i].setPosition(GameConfig.stageWidth/2, GameConfig.stageHeight/2);
			this.stage.addActor(coins[i]);
			// Coin i waits i × 0.3 s, so the fifth starts after 1.2 s. Each fades in over 0.1 s
			// while flying for 1 s to (100, 750) scaled, then fades out and removes itself.
			coins[i].addAction(Actions.sequence(Actions.delay(i*.3f),
					Actions.parallel(Actions.alpha(1.f, 0.1f),
									 Actions.moveTo(100.f * GameConfig.scale, 750.f*GameConfig.scale, 1.f,Interpolation.sineIn)),
									 Actions.alpha(0.0f, 0.1f),
									 Actions.removeActor()));
		}
	}
	@Override
	public void dispose() {
		stage.dispose();
	}
	@Override
	public void hide() {
		Utilities.saveDataToFile();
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
		tick();
		stage.act();
		stage.draw();
		updateGold();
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
		BubbleShootSaga.myRequestHandler.loadAds();
		stage = new BackKeyStage(GameConfig.stageWidth,GameConfig.stageHeight,false);
		layer = new Group();
		stage.addActor(layer);
		LevelMap map = new LevelMap(this,levelId);
		// Subtracting half the stage height puts the map's initial scroll point in the middle of
		// the screen.
		float initScrollY = map.initialScrollY - GameConfig.stageHeight/2;
		ScrollPane pane = new ScrollPane(map);
		pane.setOverscroll(false, false);
		pane.setScrollbarsOnTop(true);
		pane.setSize(GameConfig.stageWidth, GameConfig.stageHeight);
		// Layout must happen before setScrollY, which clamps to the scroll range worked out in
		// layout. updateVisualScroll then jumps there without the smooth scroll.
		pane.validate();
		pane.setScrollY(initScrollY);
		pane.updateVisualScroll();
		layer.addActor(pane);
		buildButtons();
		// Windows go into the layer, so they sit below the top bar and buttons that buildButtons
		// adds afterwards.
		if(levelId != -1)	{
			if(showLevelInfo)
				layer.addActor(WindowFactory.levelStartWindow(levelId, self));
			if(showResult)
				layer.addActor(WindowFactory.luckyWheelGroup(self));
		}
		stage.setKeyListener(new KeyDownListener() {
			@Override
			public void keyDownAction(int keyCode) {
				// Back closes an open strength dialog first. With none open, it returns to the
				// main menu unless a level window is open, in which case it does nothing.
				if(keyCode == Keys.BACK){
					if(stage.getRoot().findActor("strength_dialog") != null){
						stage.getRoot().findActor("strength_dialog").remove();
					}else if(stage.getRoot().findActor("level_window") == null)
						game.setScreen(new MainMenuScreen(game));
				}
			}
		});
		Gdx.input.setInputProcessor(stage);
		Utilities.stopMusic(GameAssets.musicBackgroundAlt);
		Utilities.playBgMusic(GameAssets.musicBackground);
		
	}
	
}
