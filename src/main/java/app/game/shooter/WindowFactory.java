/*
 * Builds the game's popup windows and top bar as libGDX scene2d Groups, and wires each button to
 * an Action that edits the shared player record in Utilities.info, writes GameConfig.prefs, opens
 * another window or swaps the screen through game.setScreen. Child dialogs such as
 * not-enough-gold, the booster shop, buy-HP and retry are added inside the window that opened
 * them, so removing a child reveals its parent again. Within this class, HP changes only through
 * changeHp, which keeps HP in 0..10, stamps the change time and persists it; the level start,
 * shop, buy-HP, level clear and game over paths all go through it. The top bar labels and the win
 * counter are static, so they outlive any single window.
 */
package app.game.shooter;

import static app.game.shooter.GameConfig.scale;
import static app.game.shooter.GameConfig.stageHeight;
import static app.game.shooter.GameConfig.stageWidth;
import static com.callevex.bubble.witch.bounce.saga.BubbleShootSaga.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.callevex.bubble.witch.bounce.saga.BubbleShootSaga;
import com.callevex.bubble.witch.bounce.saga.GameScreen;
import com.callevex.bubble.witch.bounce.saga.GameScreen.GameState;
import com.callevex.bubble.witch.bounce.saga.Utilities;

/**
 * Builds scene2d overlays. Full-screen ones are stageWidth by stageHeight with a shade image added
 * first, so it draws beneath the dialog. Factories returning a Group leave adding to the caller,
 * while the show methods add themselves. Gold, HP and boosters in Utilities.info and
 * GameConfig.prefs are read and changed directly.
 */
public class WindowFactory {
	/**
	 * Set each time topBar runs, so they point at the most recently built bar's labels; they stay
	 * null until topBar has been called once.
	 */
	static ScoreText goldLabel;
	static ScoreText hpLabel;

	/**
	 * Built hidden with fixed placeholder text; nothing in this class shows it or changes its
	 * text.
	 */
	static ScoreText timerLabel;
	/**
	 * Indexed by shop row: 0 buys an extra bubble, 1 a wave, 2 a bomb, 3 one HP. The switch in
	 * boosterShop's buy handler must keep this same order.
	 */
	static final int itemPrices[] = { 200, 80, 120, 60 };
	/**
	 * Counts levelClearWindow calls since the class was loaded; it is never reset or saved.
	 */
	static int winCount = 0;
	/**
	 * Gold for each of the three pre-level boosters in levelStartWindow. The same index links a
	 * price, its UnlockButton, the refund on close and the three boolean flags passed to
	 * GameScreen.
	 */
	static int[] bonusGold = { 150, 100, 100 };

	/**
	 * Returned unattached; the caller adds it. The back button's removeActor action takes away the
	 * whole window, shade included.
	 */
	public static Group notEnoughGoldDialog() {
		final Group window = new Group();
		window.setSize(stageWidth, stageHeight);
		window.addActor(new Image(GameAssets.shade));

		Image win_bg = new Image(GameAssets.dialogBg);
		// Must run before the label and button read win_bg's position, or they would be placed
		// relative to the origin.
		Utilities.setScreenCenter(win_bg);
		Image label = new Image(GameAssets.wordNoGold);
		label.setPosition(win_bg.getX() + scale * 40, win_bg.getY() + 120
				* scale);
		ClickButton backButton = new ClickButton(GameAssets.backButtonFrames);
		backButton.setPosition((window.getWidth() - backButton.getWidth()) / 2,
				win_bg.getY() + scale * 40);

		window.addActor(win_bg);
		window.addActor(label);
		window.addActor(backButton);

		backButton.setOnClick(Actions.removeActor(window));
		return window;
	}

	/**
	 * Shows missingStars as digits drawn over the dialog background; the back button removes the
	 * whole window.
	 */
	public static Group notEnoughStarsDialog(final int missingStars) {
		final Group window = new Group();
		window.setSize(stageWidth, stageHeight);
		window.addActor(new Image(GameAssets.shade));

		Image win_bg = new Image(GameAssets.dialogBg);
		Utilities.setScreenCenter(win_bg);
		Image label = new Image(GameAssets.wordNoStar);
		label.setPosition(win_bg.getX() + 60 * scale, win_bg.getY() + 100
				* scale);
		ClickButton backButton = new ClickButton(GameAssets.backButtonFrames);
		backButton.setPosition((stageWidth - backButton.getWidth()) / 2,
				win_bg.getY() + 40 * scale);

		backButton.setOnClick(Actions.removeActor(window));

		ScoreText text = new ScoreText(GameAssets.starNumDigits, 2, 4, 0.8f);
		text.setText(missingStars + "");
		text.setPosition(win_bg.getX() + scale * 270, win_bg.getY() + 193
				* scale);

		window.addActor(win_bg);
		window.addActor(label);
		window.addActor(backButton);
		window.addActor(text);
		return window;
	}

	/**
	 * Star count comes from Utilities.ScoreToStars: the first starnum stars use frame 0 and the
	 * rest use frame 1. For example, starnum 2 gives two frame-0 stars and one frame-1 star. The
	 * demo image is never added; it only sizes the group to three star widths by one star height.
	 */
	public static Group starsDisplay(int score, int level, boolean won) {
		Group group = new Group();
		Image demo = new Image(GameAssets.starFrames[0]);
		int starnum = Utilities.ScoreToStars(level, score, won);
		Utilities.log("starnum=" + starnum + "level=" + level);
		Image star;
		float y;
		for (int i = 0; i < 3; i++) {
			if (i < starnum) {
				star = new Image(GameAssets.starFrames[0]);
			} else {
				star = new Image(GameAssets.starFrames[1]);
			}
			// Centred origin makes the ±30 degree tilt pivot around each star's middle rather than
			// its corner.
			Utilities.setCenterOrigin(star);
			y = 0;
			if (i == 0) {
				star.setRotation(30);
			} else if (i == 1) {
				y = 35 * scale;
			} else {
				star.setRotation(-30);
			}
			// Stars sit at x = 0, w+10 and 2w+20 for star width w; the middle one is lifted
			// 35*scale and the outer two are tilted.
			star.setPosition(i * star.getWidth() + i * 10, y);
			if (won) {
				// stars drop in one after another
				star.setVisible(false);
				final Image target = star;
				// moveBy with no duration jumps the star 600*scale up at once. After (i+1)*0.5 s
				// it is made visible and slides back down over 0.3 s, then plays the sound. Stars
				// therefore land at 0.8, 1.3 and 1.8 s. Hiding first keeps the raised star from
				// showing during the wait.
				star.addAction(new SequenceAction(Actions.moveBy(0,
						600 * scale), Actions.delay((i + 1) * 0.5f),
						new Action() {

							@Override
							public boolean act(float delta) {
								// Returning true ends this one-shot action at once, so the
								// sequence moves on to the next step in the same frame.
								target.setVisible(true);
								return true;
							}
						}, Actions.moveBy(0, -600 * scale, 0.3f), new Action() {

							@Override
							public boolean act(float delta) {
								Utilities.playSound(GameAssets.sfxGetStars);
								return true;
							}
						}));
			}
			group.addActor(star);
		}
		group.setSize(demo.getWidth() * 3, demo.getHeight());
		return group;
	}

	/**
	 * Disables the screen's input on entry; of the buttons here only close turns it back on. Play
	 * instead detaches the input processor and switches screens. The window starts transparent and
	 * fades in.
	 */
	public static Group levelStartWindow(final int level_index,
			final LevelScreen screen) {
		screen.setInputEnabled(false);
		final Group window = new Group();
		window.setName("level_window");
		window.setSize(stageWidth, stageHeight);
		window.addActor(new Image(GameAssets.shade));

		Image label = new Image(GameAssets.gameStart);
		window.addActor(label);
		Utilities.setParentCenterX(label, 110 * scale);
		
		ScoreText level = new ScoreText(GameAssets.levelDigits, 2, 4, 0.8f);
		// level_index is zero-based, so index 0 is shown as "1".
		level.setText((level_index + 1) + "");
		level.setPosition(label.getX() + 230 * scale - level.getWidth() / 2,
				label.getY() + 484 * scale);
		
		window.addActor(level);

		ScoreText[] numbers = new ScoreText[3];
		final UnlockButton[] checkBox = new UnlockButton[3];

		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = new ScoreText(GameAssets.propCostDigits, 4, 4, 0.8f);
			numbers[i].setText("x" + bonusGold[i]);
			numbers[i].setScale(0.9f);
			numbers[i].setPosition(label.getX() + 365 * scale, label.getY()
					+ 232 * scale + i * 100 * scale);
			final int index = i;
			// Each UnlockButton gets its row's price and this window. Its purchased flag is what
			// the close refund and the GameScreen flags both read.
			checkBox[i] = new UnlockButton(bonusGold[index], window);
			checkBox[i].setScale(0.7f);
			checkBox[i].setPosition(label.getX() + 345 * scale, label.getY()
					+ 190 * scale + i * 100 * scale);
			window.addActor(numbers[i]);
			window.addActor(checkBox[i]);
		}
		ClickButton closeButton = new ClickButton(GameAssets.closeButtonFrames);
		closeButton.setScale(0.8f);
		closeButton.setPosition(label.getRight() - 50
				* scale, label.getTop() - 90 * scale);
		closeButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				screen.setInputEnabled(true);
				// return the gold of the boosters that were picked
				int bonus = 0;
				for (int i = 0; i < checkBox.length; i++) {
					if (checkBox[i].purchased) {
						bonus += bonusGold[i];
					}
				}
				Utilities.info.x_gold += bonus;
				window.remove();
				return true;
			}
		});

		TouchPanel playButton = new TouchPanel(GameAssets.playButtonFrames);
		Image heart = new Image(GameAssets.heart);
		heart.setPosition(playButton.getRight() - 23 * scale,
				playButton.getY() + 7 * scale);
		playButton.addActor(heart);
		// Starts at a fixed position in window coordinates and flies onto the play button's heart
		// icon when play is accepted.
		final Image flyHeart = new Image(GameAssets.heart);
		flyHeart.setPosition(187 * scale, 732 * scale);
		playButton.setOnClick(new Action() {
			@Override
			public boolean act(float delta) {
				// changeHp fails only when HP would drop below zero; it then adds buyHpDialog to
				// this window and the level does not start. On success the 0.8 s flight ends in
				// the new GameScreen, which gets the three purchased flags in row order.
				if (changeHp(-1, window)) {
					window.addActor(flyHeart);
					flyHeart.addAction(new SequenceAction(Actions.moveTo(heart
							.getX()
							+ playButton.getX(), heart.getY() + playButton.getY(),
							0.8f), new Action() {
						@Override
						public boolean act(float delta) {
							game.setScreen(new GameScreen(game,
									level_index, checkBox[0].purchased,
									checkBox[1].purchased, checkBox[2].purchased));
							flyHeart.remove();
							return true;
						}
					}));
					// Cleared right after the flight starts, so no further taps reach the stage
					// during the 0.8 s before the screen changes.
					Gdx.input.setInputProcessor(null);
				}
				return true;
			}
		});

		playButton.setPosition(label.getX()
				+ (label.getWidth() - playButton.getWidth()) / 2, label.getY()
				+ 35 * scale);

		window.addActor(closeButton);
		window.addActor(playButton);

		// Alpha 0 first, so that fadeIn animates from fully transparent to opaque over 0.3 s.
		window.setColor(1, 1, 1, 0f);
		window.addAction(Actions.fadeIn(0.3f));
		return window;
	}

	/**
	 * now must be in seconds, the same unit as the stored last_login_time, because the gap is
	 * divided by 86400. Nothing is saved until the claim button is pressed, so reopening before
	 * claiming recomputes the same streak.
	 */
	public static Group dailyRewardWindow(final long now) {
		final Group window = new Group();
		window.setSize(stageWidth, stageHeight);
		window.addActor(new Image(GameAssets.shade));

		Image win_bg = new Image(GameAssets.rewardDialog);
		Utilities.setScreenCenter(win_bg);

        // consecutive login days: reset after two or more days, continued after one
        long last_time =  GameConfig.prefs.getLong("last_login_time",0l);
        long device_days =  (now - last_time)/(24*3600);
        // A gap under one day, or a negative one, leaves this initial 1. Example: a gap of 90000 s
        // gives device_days 1, so the saved streak plus one is used. A first launch, with last
        // time 0, gives a huge gap and resets to 1.
        int continue_days=1;
        if(device_days>=2){
            continue_days=1;
        }else if(device_days<2&&device_days>=1){
            int saved_continue_days =  GameConfig.prefs.getInteger("continue_login_days",0);
            // Clamps a negative saved streak so the continued streak is at least 1.
            if(saved_continue_days<0){
               saved_continue_days=0;
            }
            continue_days = saved_continue_days+1;
        }
        window.addActor(win_bg);
        int day = continue_days;
        // Only the display tile and the reward amount are capped at 7. Example: a 9-day streak
        // highlights tile 7, but 9 is what gets saved.
        if(day>=7) day = 7;
        int dailyreward = Utilities.getRewardGold(day);
        // Seven tiles are built. Tile day-1 gets highlight frame 0 and received digits; the others
        // get frame 1, and tiles before it get the received overlay on top.
        for (int index = 0; index < 7; index++) {
            Group group=new Group();
            group.setSize(GameAssets.rewardBgFrames[0].originalWidth,GameAssets.rewardBgFrames[0].originalHeight);

            if(index==day-1){
                group.addActor(new Image(GameAssets.rewardBgFrames[0]));
            }else{
                group.addActor(new Image(GameAssets.rewardBgFrames[1]));
            }
            Image dayImage=new Image(GameAssets.dayFrames[index]);Image goldImage;

            // Icon by day number: days 1 to 3 use frame 0, 4 and 5 frame 1, 6 frame 2, 7 frame 3.
            // index+1 is always 1..7, so the default is never reached.
            switch (index+1){
                case 1:
                case 2:
                case 3:
                    goldImage = new Image(GameAssets.goldFrames[0]);break;
                case 4:
                case 5:
                    goldImage = new Image(GameAssets.goldFrames[1]);break;
                case 6:
                    goldImage = new Image(GameAssets.goldFrames[2]);break;
                case 7:
                    goldImage = new Image(GameAssets.goldFrames[3]);break;
                default:
                    goldImage = new Image(GameAssets.goldFrames[0]);
            }
          ScoreText rewardText;
            if(index==day-1) {
                rewardText = new ScoreText(GameAssets.receivedDigits, 4, 8, 0.8f);
            }else{
                rewardText = new ScoreText(GameAssets.noReceiveDigits, 4, 8, 0.8f);
            }
            // Reads dailyRewardGold by tile index, so that array needs at least seven entries.
            rewardText.setText(GameConfig.dailyRewardGold[index]+"");

            group.addActor(dayImage);
            group.addActor(goldImage);
            group.addActor(rewardText);

            Utilities.setParentCenterX(dayImage,88*scale);
            Utilities.setParentCenterX(goldImage,35*scale);
            Utilities.setParentCenterX(rewardText,13*scale);
            if(index<day-1) {
                Image receivedOverlay=new Image(GameAssets.rewardBgFrames[2]);
                group.addActor(receivedOverlay);
            }
            // Column is index%4 and row is index/4. The first four tiles form the upper row, and
            // the last three sit one row lower, shifted right by 50*scale. Example: index 5 gives
            // x = bgX + 20s + (w+5s) + 50s and y = bgY + 55s + (h+20s).
            group.setPosition(win_bg.getX()+scale*20 + (index % 4)*(group.getWidth()+scale*5) + (index/4)*(scale*50),win_bg.getY()+scale*55 + (2-index/4)*(group.getHeight()+scale*20));
            window.addActor(group);
        }

        // Final copies for the click handler; the saved streak is continue_days, not the capped
        // day.
        final int  rewardDays = continue_days;
        final int  rewardGold = dailyreward;
		ClickButton getButton = new ClickButton(GameAssets.getButtonFrames);
		getButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
                // Gold is granted and the login time and streak are flushed together, so the next
                // open measures its gap from this claim.
                Utilities.info.x_gold+=rewardGold;
                GameConfig.prefs.putLong("last_login_time", now);
                GameConfig.prefs.putInteger("continue_login_days", rewardDays);
                GameConfig.prefs.flush();
                window.clear();
                window.remove();
				return true;
			}
		});

		window.addActor(getButton);
		Utilities.setParentCenterX(getButton,win_bg.getY() + 40
                * scale);
		return window;
	}

	/**
	 * Gold and HP are read once here, so the numbers shown stay as they were unless the static
	 * labels are updated elsewhere. The bar is sized to the panel region, not to the stage.
	 */
	public static Group topBar(final Group parent) {

		Group window = new Group();
		window.addActor(new Image(GameAssets.topPanel));
		window.setSize(GameAssets.topPanel.getRegionWidth(), GameAssets.topPanel.getRegionHeight());

		Utilities.log(GameAssets.topPanel.getRegionWidth() + "   " + GameAssets.topPanel.getRegionHeight());

		goldLabel = new ScoreText(GameAssets.goldDigits, 4, 8, 0.7f);
		goldLabel.setText(Utilities.info.x_gold + "");
		goldLabel.setPosition(80 * scale, 38 * scale);

		hpLabel = new ScoreText(GameAssets.heartDigits, 2, 4, 0.8f);
		hpLabel.setText(Utilities.info.x_HP + "");
		hpLabel.setPosition(208 * scale - hpLabel.getWidth() / 2, 40 * scale);

		timerLabel = new ScoreText(GameAssets.timeDigits, 8, 8, 0.8f);
		timerLabel.setText("12:00");
		timerLabel.setPosition(235 * scale, 40 * scale);

		timerLabel.setVisible(false);

		// A 100 by 20 button over the HP area acts as the tap target for buying HP.
		ClickButton hpButton = new ClickButton(GameAssets.swapBall,
				GameAssets.swapBall);
		hpButton.setSize(100 * scale, 20 * scale);
		hpButton.setPosition(175 * scale, 43 * scale);
		hpButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				// At 10 HP no dialog opens; buyHpDialog would price the refill at 0 gold.
				if (Utilities.info.x_HP < 10) {

					parent.addActor(buyHpDialog());
				}
				return true;
			}
		});

		window.addActor(goldLabel);
		window.addActor(hpLabel);

		window.addActor(hpButton);
		window.addActor(timerLabel);

		return window;
	}


	/**
	 * Confirm opens LevelScreen on the current level with the flag false, then removes the window.
	 * Cancel only removes the window.
	 */
	public static Group retryWindow(final GameState gameState) {
		final Group window = new Group();
		window.setSize(stageWidth, stageHeight);
		window.addActor(new Image(GameAssets.shade));

		Image win_bg = new Image(GameAssets.dialogBg);
		Utilities.setScreenCenter(win_bg);

		Image label = new Image(GameAssets.wordExitConfirm);
		label.setPosition(win_bg.getX() + 50 * scale, win_bg.getY() + 90
				* scale);

		ClickButton confirmButton = new ClickButton(GameAssets.exitButtonFrames);
		confirmButton.setPosition(win_bg.getX() + 60 * scale, win_bg.getY() + 35
				* scale);
		confirmButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				game.setScreen(new LevelScreen(game,
						gameState.current_level, false));
				window.remove();
				return true;
			}
		});

		ClickButton cancelButton = new ClickButton(GameAssets.backButtonFrames);
		cancelButton.setPosition(confirmButton.getX() + 140 * scale,
				confirmButton.getY());
		cancelButton.setOnClick(Actions.removeActor(window));

		window.addActor(win_bg);
		window.addActor(label);
		window.addActor(confirmButton);
		window.addActor(cancelButton);
		return window;
	}

	/**
	 * Close clears the game's pause flag. The shop opens inside this menu, so closing the shop
	 * returns here.
	 */
	public static Group noPropsDialog(final GameScreen gameScreen) {
		final Group menu = new Group();
		menu.setSize(stageWidth, stageHeight);
		menu.addActor(new Image(GameAssets.shade));

		Image backDialog = new Image(GameAssets.dialogBg);
		Utilities.setScreenCenter(backDialog);

		Image label = new Image(GameAssets.wordNoProps);
		label.setPosition(backDialog.getX() + 50 * scale, backDialog.getY() + 130
				* scale);

		ClickButton closeButton = new ClickButton(GameAssets.backButtonFrames);
		closeButton.setPosition(backDialog.getX() + 80 * scale,
				backDialog.getY() + 40 * scale);
		closeButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				gameScreen.gameState.isGamePause = false;
				menu.remove();
				return true;
			}
		});

		ClickButton shopButton = new ClickButton(GameAssets.shopButtonFrames);
		shopButton.setPosition(closeButton.getX() + 150 * scale,
				closeButton.getY());

		shopButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				menu.addActor(boosterShop(menu));
				return true;
			}
		});
		menu.addActor(backDialog);
		menu.addActor(label);
		menu.addActor(closeButton);
		menu.addActor(shopButton);
		return menu;
	}

	/**
	 * Wraps a LuckyWheel built with the given screen; boosterShop passes null.
	 */
	public static Group luckyWheelGroup(LevelScreen screen) {
		Group wheelGroup = new Group();
		wheelGroup.addActor(new LuckyWheel(screen));

		return wheelGroup;
	}

	/**
	 * The overlay removes itself after about 3 s: the light grows from scale 0 by 1.5 over 0.5 s,
	 * spins a full turn over 2 s, shrinks to 0 over 0.5 s, and then the whole group is removed.
	 */
	public static void showUnlockAnimation(int ball_type, final Group win) {
		Utilities.playSound(GameAssets.sfxBoosterUnlocked);
		final Group unlockAnimations = new Group();
		unlockAnimations.addActor(new Image(GameAssets.shade));

		final Image light = new Image(GameAssets.giftLight);
		light.setOrigin(183 * scale, 166 * scale);
		light.setScale(0);
		Utilities.setScreenCenter(light);

		unlockAnimations.addActor(light);

		Image image;
		// Only 60 is tested; any other value, such as the 67 levelClearWindow passes, shows the
		// wave booster image.
		if (ball_type == 60) {
			image = new Image(GameAssets.ballRegions.get("60"));
		} else {
			image = new Image(GameAssets.waveProp);
		}
		unlockAnimations.addActor(image);

		Image newImage = new Image(GameAssets.boosterUnlocked);
		newImage.setPosition(light.getX() + 50 * scale, light.getY() + 220
				* scale);

		unlockAnimations.addActor(newImage);
		image.setPosition(light.getX() + 180 * scale - image.getWidth() / 2,
				light.getY() + 170 * scale - image.getHeight() / 2);

		light.addAction(Actions.sequence(Actions.scaleBy(1.5f, 1.5f, 0.5f),
				Actions.rotateBy(-360f, 2.0f), Actions.scaleTo(0, 0, 0.5f),
				Actions.removeActor(unlockAnimations)));
		win.addActor(unlockAnimations);
	}

	/**
	 * Adds itself to gameScreen.stage instead of returning a group. Give up opens the game over
	 * window; revive pays 240 gold.
	 */
	public static void showReviveDialog(final GameScreen gameScreen) {
		final Group dialog = new Group();
		dialog.addActor(new Image(GameAssets.shade));

		Image win_bg = new Image(GameAssets.dialogBg);
		Utilities.setScreenCenter(win_bg);

		Image title = new Image(GameAssets.wordRevive);
		title.setPosition(win_bg.getX() + 50 * scale, win_bg.getY() + 160
				* scale);

		Image cost_label = new Image(GameAssets.needGold);
		cost_label.setPosition(
				win_bg.getX() + (win_bg.getWidth() - cost_label.getWidth()) / 2,
				win_bg.getY() + 110 * scale);

		ScoreText costText = new ScoreText(GameAssets.reviveGoldDigits, 4, 8,
				0.8f);
		// Displayed cost is a literal; it has to stay equal to the 240 checked and charged in the
		// revive handler.
		costText.setText("240");
		costText.setPosition(cost_label.getX() + 47 * scale,
				cost_label.getY() + 13 * scale);

		ClickButton cancelButton = new ClickButton(
				GameAssets.giveUpButtonFrames);
		cancelButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				gameScreen.stage.addActor(gameOverWindow(gameScreen.gameState));
				dialog.remove();
				return true;
			}
		});
		cancelButton.setPosition(win_bg.getX() + 60 * scale, win_bg.getY() + 45
				* scale);

		final ClickButton bombButton = new ClickButton(GameAssets.reviveButtonFrames);
		bombButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				if (Utilities.info.x_gold >= 240) {
					// Gold is spent on a deep sea bomb, and the balls panel is slid up 600*scale
					// over 1 s before play resumes.
					Utilities.info.x_gold -= 240;
					Utilities.info.x_deepSeaBombNum++;

					// Blocks further taps on the dialog during the 1 s slide, so the revive cannot
					// be bought twice.
					dialog.setTouchable(Touchable.disabled);
					gameScreen.ballsPanel.addAction(new SequenceAction(Actions
							.moveBy(0, 600 * scale, 1.0f), new Action() {

						@Override
						public boolean act(float delta) {
							gameScreen.gameState.isFinished = false;
							dialog.remove();
							return true;
						}
					}));
				} else {
					// When gold is short, the not-enough-gold window opens inside this dialog and
					// nothing is charged.
					dialog.addActor(notEnoughGoldDialog());
				}
				return true;
			}
		});
		bombButton.setPosition(cancelButton.getX() + 140 * scale,
				cancelButton.getY());

		dialog.addActor(win_bg);
		dialog.addActor(title);
		dialog.addActor(cost_label);
		dialog.addActor(costText);
		dialog.addActor(cancelButton);
		dialog.addActor(bombButton);
		gameScreen.stage.addActor(dialog);
	}

	/**
	 * Adds value to HP and keeps it in 0..10. HP 3 with -1 saves 2. HP 9 with +1 hits the cap and
	 * succeeds. HP 10 with +1 returns false, resetting the in-memory timestamp without saving. HP
	 * 0 with -1 adds buyHpDialog to parent and returns false, so parent must be non-null whenever
	 * value can be negative.
	 */
	public static boolean changeHp(int value, Group parent) {
		boolean success = true;
		if (Utilities.info.x_HP + value >= 10) {
			// At full HP nothing is added, which tells a buyer to refund.
			success = Utilities.info.x_HP < 10;
			// Seconds since the epoch; saved as hp_second only when the change succeeds.
			Utilities.info.x_HP_second = System.currentTimeMillis() / 1000;
			Utilities.info.x_HP = 10;
		} else if (Utilities.info.x_HP + value < 0) {
			parent.addActor(buyHpDialog());
			success = false;

		} else {
			Utilities.info.x_HP_second = System.currentTimeMillis() / 1000;
			Utilities.info.x_HP = Utilities.info.x_HP + value;
		}

		if (success) {
			GameConfig.prefs.putInteger("current_hp", Utilities.info.x_HP);
			GameConfig.prefs.putLong("hp_second", Utilities.info.x_HP_second);
			GameConfig.prefs.flush();
		}
		return success;
	}

	/**
	 * Returned unattached. The cost is fixed when the dialog is built; buying spends it and calls
	 * changeHp(10, null), which always takes the cap branch, so the null parent is never used.
	 */
	public static Group buyHpDialog() {
		final Group dialog = new Group();
		dialog.setSize(stageWidth, stageHeight);
		dialog.addActor(new Image(GameAssets.shade));

		Image win_bg = new Image(GameAssets.dialogBg);

		ClickButton buy_button = new ClickButton(GameAssets.buyButtonFrames);
		ClickButton give_up_button = new ClickButton(GameAssets.backButtonFrames);

		Utilities.setScreenCenter(win_bg);
		dialog.addActor(win_bg);

		Image description = new Image(GameAssets.wordNoEnergy);
		description.setPosition(win_bg.getX() + 60 * scale, win_bg.getY() + 150
				* scale);

		// 60 gold for each missing point of HP
		final int cost = (10 - Utilities.info.x_HP) * 60;
		Image gold_label = new Image(GameAssets.needGold);

		ScoreText goldText = new ScoreText(GameAssets.reviveGoldDigits, 4, 8,
				0.7f);
		goldText.setText(cost + "");

		dialog.addActor(description);
		dialog.addActor(gold_label);
		dialog.addActor(goldText);
		Utilities.setParentCenterX(gold_label,
				win_bg.getY() + 100 * scale);
		// Placed after gold_label has been centred, because it reads that label's final position.
		goldText.setPosition(gold_label.getX() + 45 * scale,
				gold_label.getY() + 13 * scale);

		dialog.addActor(give_up_button);
		dialog.addActor(buy_button);
		give_up_button.setOnClick(Actions.removeActor(dialog));

		give_up_button.setPosition(win_bg.getX() + 60 * scale, win_bg.getY() + 40
				* scale);

		buy_button.setPosition(give_up_button.getX() + 140 * scale,
				give_up_button.getY());
		buy_button.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				if (Utilities.info.x_gold >= cost) {
					Utilities.info.x_gold -= cost;
					changeHp(10, null);
					dialog.remove();
				} else {
					dialog.addActor(notEnoughGoldDialog());

				}
				return true;
			}
		});

		return dialog;
	}

	/**
	 * Shows owned counts for bomb, wave and extra bubble, and four buy rows priced from
	 * itemPrices. The close button removes only this window, so the screen beneath is untouched.
	 */
	public static Group boosterShop(final Group parent) {

		final Group window = new Group();
		window.setName("strength_dialog");
		window.addActor(new Image(GameAssets.shade));

		Image backDialog = new Image(GameAssets.shopBg);
		backDialog.setPosition((stageWidth - backDialog.getWidth()) / 2,
				160 * scale);
		window.addActor(backDialog);

		// props is ordered bomb, wave, extra bubble, the reverse of the first three buy rows, so
		// button 0 refreshes props[2] and button 2 refreshes props[0].
		ScoreText props[] = new ScoreText[3];

		ScoreText bubble_prices[] = new ScoreText[4];
		ClickButton purchaseButtons[] = new ClickButton[4];

		for (int i = 0; i < props.length; i++) {
			props[i] = new ScoreText(GameAssets.propNumDigits, 2, 4, 0.8f);
			window.addActor(props[i]);
		}

		props[0].setText(Utilities.info.x_deepSeaBombNum + "");
		props[0].setPosition(backDialog.getX() + 105 * scale,
				backDialog.getY() + 440 * scale);

		props[1].setText(Utilities.info.x_waveNum + "");
		props[1].setPosition(backDialog.getX() + 235 * scale,
				backDialog.getY() + 440 * scale);

		props[2].setText(Utilities.info.x_addbubble + "");
		props[2].setPosition(backDialog.getX() + 368 * scale,
				backDialog.getY() + 440 * scale);

		for (int i = 0; i < bubble_prices.length; i++) {
			bubble_prices[i] = new ScoreText(GameAssets.propCostDigits, 4, 8,
					0.8f);
			bubble_prices[i].setText("x" + itemPrices[i]);
			bubble_prices[i].setPosition(
					backDialog.getX() + 170 * scale,
					backDialog.getY() + (75 + i * 83 + i / 2 * 10) * scale);

			purchaseButtons[i] = new ClickButton(GameAssets.buyButtonFrames);
			final int button_id = i;
			purchaseButtons[i].setOnClick(new Action() {

				@Override
				public boolean act(float delta) {
					// Gold is taken before the item is granted. When gold is short, the nested
					// not-enough-gold window opens and the handler returns without granting
					// anything.
					if (Utilities.info.x_gold >= itemPrices[button_id]) {
						Utilities.info.x_gold -= itemPrices[button_id];
					} else {
						window.addActor(notEnoughGoldDialog());
						return true;
					}
					switch (button_id) {
					case 0:
						Utilities.info.x_addbubble++;
						props[2].setText(Utilities.info.x_addbubble + "");
						break;
					case 1:
						Utilities.info.x_waveNum += 1;
						props[1].setText(Utilities.info.x_waveNum + "");
						break;
					case 2:
						Utilities.info.x_deepSeaBombNum += 1;
						props[0].setText(Utilities.info.x_deepSeaBombNum + "");
						break;

					case 3:
						// refund when the HP could not be added
						if (!changeHp(1, window)) {
							Utilities.info.x_gold += itemPrices[button_id];
						}
						break;
					}
					return true;
				}
			});
			purchaseButtons[i].setPosition(backDialog.getX() + 270 * scale,
					backDialog.getY()
							+ (70 + i * 83 + i / 2 * 3 + i / 3 * 6) * scale);

			window.addActor(bubble_prices[i]);
			window.addActor(purchaseButtons[i]);
		}

		ClickButton closeButton = new ClickButton(GameAssets.closeButtonFrames);
		closeButton.setPosition(backDialog.getRight() - 50 * scale,
				backDialog.getTop() - 85 * scale);

		closeButton.setOnClick(Actions.removeActor(window));

		ClickButton wheelButton = new ClickButton(GameAssets.wheelButtonFrames);
		wheelButton.setPosition(
				backDialog.getX()
						+ (backDialog.getWidth() - wheelButton.getWidth()) / 2,
				backDialog.getY() - 40 * scale);

		wheelButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				// LuckyWheel is given no screen from here; the wheel opens inside the shop window.
				window.addActor(luckyWheelGroup(null));
				return true;
			}
		});

		window.addActor(closeButton);
		window.addActor(wheelButton);

		return window;

	}

	/**
	 * Calls the handler's report(1) first and flushReport last. Resume clears the report, unpauses
	 * and removes the window; menu and retry both open retryWindow inside it.
	 */
	public static Group pauseWindow(final GameState gameState) {
		BubbleShootSaga.myRequestHandler.report(1);
		final Group window = new Group();
		window.setName("pause_window");
		window.setSize(stageWidth, stageHeight);
		window.addActor(new Image(GameAssets.shade));

		Image bg = new Image(GameAssets.winDialog);
		bg.setPosition((stageWidth - bg.getWidth()) / 2, 150 * scale);
		window.addActor(bg);

		Image pause = new Image(GameAssets.wordPause);
		pause.setPosition(bg.getX() + 131 * scale,
				bg.getTop() - 59 * scale);

		ClickButton menuButton = new ClickButton(GameAssets.menuButtonFrames);
		menuButton.setPosition(bg.getX() + 195 * scale, bg.getY() + 90
				* scale);

		menuButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				window.addActor(retryWindow(gameState));
				return true;
			}
		});

		ClickButton resumeButton = new ClickButton(GameAssets.greenBackButtonFrames);
		resumeButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				gameState.isGamePause = false;
                BubbleShootSaga.myRequestHandler.clearReport();
				window.remove();
				return true;
			}
		});

		resumeButton.setPosition(bg.getX() + 130 * scale, bg.getY() + 155 * scale);

		ClickButton retry = new ClickButton(GameAssets.purpleRetryButtonFrames);
		retry.setPosition(bg.getX() + 50 * scale, bg.getY() + 90 * scale);
		retry.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				window.addActor(retryWindow(gameState));
				return true;
			}
		});

		Image progresslabel = new Image(GameAssets.wordProgress);
		window.addActor(progresslabel);
		progresslabel.setPosition(bg.getX() + 40 * scale, bg.getY() + 315
				* scale);

		ScoreText progress = new ScoreText(GameAssets.progressDigits, 4, 4, 0.7f);
		// Shows gameState.progress with a percent sign, using the progress digit font.
		progress.setText(gameState.progress + "%");
		progress.setPosition(
                progresslabel.getX() + 170 * scale,
				progresslabel.getY() + 5 * scale);

		final ToggleButton sound_on = new ToggleButton(
				GameAssets.soundButtonFrames[0],
				GameAssets.soundButtonFrames[1]);
		// Both toggles default to on when their key has never been saved; each click flips the
		// state and flushes it.
		sound_on.setToggled(GameConfig.prefs.getBoolean("sound_on", true));
		sound_on.setClickAction(new Action() {

			@Override
			public boolean act(float delta) {
				sound_on.setToggled(!sound_on.toggled);
				GameConfig.prefs.putBoolean("sound_on", sound_on.toggled);
				GameConfig.prefs.flush();
				return true;
			}
		});

		sound_on.setPosition(bg.getX() + 65 * scale, bg.getY() + 220 * scale);

		final ToggleButton music_on = new ToggleButton(
				GameAssets.musicButtonFrames[0],
				GameAssets.musicButtonFrames[1]);
		music_on.setToggled(GameConfig.prefs.getBoolean("music_on", true));
		music_on.setClickAction(new Action() {

			@Override
			public boolean act(float delta) {
				music_on.setToggled(!music_on.toggled);
				GameConfig.prefs.putBoolean("music_on", music_on.toggled);
				if (music_on.toggled) {
					// Music is started only when not already playing, so it does not restart from
					// the top; switching off pauses and then stops it.
					if (!GameAssets.musicBackgroundAlt.isPlaying()) {
						GameAssets.musicBackgroundAlt.setLooping(true);
						GameAssets.musicBackgroundAlt.play();
					}
				} else {
					if (GameAssets.musicBackgroundAlt.isPlaying()) {
						GameAssets.musicBackgroundAlt.pause();
						GameAssets.musicBackgroundAlt.stop();
					}
				}

				GameConfig.prefs.flush();
				return true;
			}
		});

		// getRight uses the unscaled width, so the row is laid out at full size. The 0.8 scale
		// applied afterwards shrinks each button toward its own origin.
		music_on.setPosition(sound_on.getRight() + 0 * scale, sound_on.getY());

		ClickButton help = new ClickButton(GameAssets.helpButtonFrames);
		help.setPosition(music_on.getRight() + 0 * scale, sound_on.getY());
		help.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				window.addActor(new HelpPanel());
				return true;
			}
		});

		sound_on.setScale(0.8f);
		music_on.setScale(0.8f);
		help.setScale(0.8f);

		ClickButton shopButton = new ClickButton(GameAssets.shopButtonFrames);
		shopButton
				.setPosition(bg.getX() + 260 * scale, bg.getY() + 15 * scale);
		shopButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				window.addActor(boosterShop(window));
				return true;
			}
		});

		window.addActor(pause);
		window.addActor(resumeButton);
		window.addActor(menuButton);
		window.addActor(retry);

		window.addActor(progress);

		window.addActor(sound_on);
		window.addActor(music_on);
		window.addActor(help);
		window.addActor(shopButton);
        BubbleShootSaga.myRequestHandler.flushReport();
		return window;
	}

	/**
	 * Adds itself to gameScreen.stage. Play on spends one extra-bubble booster for 9 more balls;
	 * give up shows the game over window.
	 */
	public static void showExtraBubbleDialog(final GameScreen gameScreen) {
		final Group dialog = new Group();
		dialog.addActor(new Image(GameAssets.shade));

		Image win_bg = new Image(GameAssets.dialogBg);
		Utilities.setScreenCenter(win_bg);

		Image label = new Image(GameAssets.wordNoBubble);
		label.setPosition(win_bg.getX() + 50 * scale, win_bg.getY() + 160
				* scale);

		ClickButton giveUpButton = new ClickButton(
				GameAssets.giveUpButtonFrames);
		giveUpButton.setPosition((win_bg.getWidth() - giveUpButton.getWidth())
				/ 2 + win_bg.getX(), win_bg.getY() + 100 * scale);
		giveUpButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {

				gameScreen.stage.addActor(gameOverWindow(gameScreen.gameState));
				// The flag is cleared before signing in, so the prompt appears at most once while
				// the flag stays false.
				if (BubbleShootSaga.showLoginPrompt) {
					BubbleShootSaga.showLoginPrompt = false;
					Utilities.signin();
				}
				dialog.remove();
				return true;
			}
		});

		ClickButton playButton = new ClickButton(GameAssets.playOnButtonFrames);
		playButton.setPosition(giveUpButton.getX(),
				giveUpButton.getY() - 55 * scale);
		playButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				// Without a booster, noPropsDialog opens inside this dialog, and its shop can
				// supply one.
				if (Utilities.info.x_addbubble >= 1) {
					Utilities.info.x_addbubble--;
					// Clearing isFinished and restoring the emitter lets play continue with the 9
					// added balls.
					gameScreen.gameState.left_balls += 9;
					gameScreen.gameState.isFinished = false;
					gameScreen.ballEmitter.restoreBubble();
					dialog.remove();
				} else {
					dialog.addActor(noPropsDialog(gameScreen));
				}

				return true;
			}
		});

		Image addbubble = new Image(GameAssets.addBubble);
		addbubble.setPosition(playButton.getRight() - 15 * scale,
				playButton.getY() - 10 * scale);

		ScoreText addbubbleCount = new ScoreText(GameAssets.propNumDigits, 2, 4,
				0.7f);
		addbubbleCount.setText(Utilities.info.x_addbubble + "");
		addbubbleCount
				.setPosition(addbubble.getX() + 35 * scale, addbubble.getY()+40*scale);

		// Disabled touch lets taps on the icon and count, which overlap the play button, reach the
		// button instead.
		addbubble.setTouchable(Touchable.disabled);
		addbubbleCount.setTouchable(Touchable.disabled);

		dialog.addActor(win_bg);
		dialog.addActor(label);
		dialog.addActor(giveUpButton);
		dialog.addActor(playButton);
		dialog.addActor(addbubble);
		dialog.addActor(addbubbleCount);

		gameScreen.stage.addActor(dialog);
	}

	/**
	 * Passes the handler code 3 for level indexes above 20 and 2 otherwise, and flushes it at the
	 * end. Grants the heart, saves and submits the score, and may trigger one booster unlock.
	 */
	public static Group levelClearWindow(final GameState gameState) {

        if(gameState.current_level>20){
            BubbleShootSaga.myRequestHandler.report(3);
        }else{
            BubbleShootSaga.myRequestHandler.report(2);
        }
		winCount++;

		Utilities.playSound(GameAssets.sfxSuccess);
		final Group window = new Group();
		window.setSize(stageWidth, stageHeight);
		window.addActor(new Image(GameAssets.shade));

		Image backDialog = new Image(GameAssets.winDialog);
		Utilities.setScreenCenter(backDialog);

		Image winface = new Image(GameAssets.winFace);
		winface.setPosition(backDialog.getX() + 260*scale, backDialog.getY()+400*scale);

		Image complete = new Image(GameAssets.wordComplete);
		complete.setPosition(backDialog.getX() + 97 * scale, backDialog.getTop() - 65
				* scale);

		
		Group stars = starsDisplay(gameState.current_score,
				gameState.current_level, true);
		stars.setPosition(backDialog.getX() + 50 * scale, backDialog.getY()
				+ 310 * scale);
		window.addActor(backDialog);
		window.addActor(winface);
		window.addActor(complete);
		window.addActor(stars);

		// Same call and arguments as inside starsDisplay, so the heart bonus matches the number of
		// stars shown.
		int starnum = Utilities.ScoreToStars(gameState.current_level,
				gameState.current_score, true);
		Image heart_bonus = new Image(GameAssets.heart);
		heart_bonus.setPosition(backDialog.getX() + 110 * scale,
				backDialog.getY() + 135 * scale);
		ScoreText hpChange = new ScoreText(GameAssets.wheelDigits, 2, 2, 0.8f);
		// A heart is awarded for two or more stars. At full HP, changeHp returns false and HP stays
		// 10.
		if (starnum > 1) {
			changeHp(1, window);
			hpChange.setText("+1");
		} else {
			hpChange.setText("+0");
		}
		hpChange.setPosition(heart_bonus.getX() + 30 * scale,
				heart_bonus.getY());
		window.addActor(heart_bonus);
		window.addActor(hpChange);

		// The returned flag picks the layout: a new-record banner with the score, or separate
		// score and best-score rows.
		boolean isNewRecord = Utilities.info.saveScore(gameState.current_level,
				gameState.current_score, true);
		Utilities.submitScore();
		Utilities.info.updateLevs(gameState.current_level);

		if (isNewRecord) {
			Image newrecord = new Image(GameAssets.newRecord);
			newrecord.setPosition(backDialog.getX() - 37 * scale, backDialog.getY()
					+ 210 * scale);

			ScoreText numbers = new ScoreText(GameAssets.winScoreDigits, 8, 16,
					0.8f);
			numbers.setText(gameState.current_score + "");
			numbers.setPosition(newrecord.getX() + 225 * scale,
					newrecord.getY() + 28 * scale);

			window.addActor(newrecord);
			window.addActor(numbers);
		} else {
			Image score_pic = new Image(GameAssets.score);
			score_pic.setPosition(backDialog.getX() + 65 * scale,
					backDialog.getY() + 250 * scale);

			ScoreText current_score = new ScoreText(GameAssets.winScoreDigits,
					8, 16, 0.8f);
			current_score.setText(gameState.current_score + "");
			current_score.setPosition(score_pic.getX() + 95 * scale,
					score_pic.getY() + 7 * scale);

			Image best = new Image(GameAssets.bestScore);
			best.setPosition(backDialog.getX() + 65 * scale, backDialog.getY()
					+ 200 * scale);

			ScoreText best_score = new ScoreText(GameAssets.bestScoreDigits, 8,
					16, 0.8f);

			best_score.setText(gameState.best_score + "");
			best_score.setPosition(best.getX() + 130 * scale, best.getY() + 10
					* scale);

			window.addActor(score_pic);
			window.addActor(current_score);

			window.addActor(best);
			window.addActor(best_score);
		}

		ClickButton menuButton = new ClickButton(GameAssets.menuButtonFrames);
		menuButton.setPosition(backDialog.getX() + 45 * scale, backDialog.getY() + 70
				* scale);
		menuButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				// Leaves for the level map with the flag true, unlike the retry and game over
				// paths, which pass false.
				game.setScreen(new LevelScreen(game,
						gameState.current_level, true));
				window.remove();
				return true;
			}
		});


		window.addActor(menuButton);


		// Level indexes 117 and above get no next button; next opens the following level's
		// LevelScreen with two true flags.
		if (gameState.current_level < 117) {
			final ClickButton nextButton = new ClickButton(
					GameAssets.nextButtonFrames);
			nextButton.setPosition(backDialog.getX() + 190 * scale,
					backDialog.getY() + 70 * scale);
			nextButton.setOnClick(new Action() {

				@Override
				public boolean act(float delta) {
					game.setScreen(new LevelScreen(game,
							gameState.current_level + 1, true, true));
					window.remove();
					return true;
				}
			});

			window.addActor(nextButton);
		}

		ClickButton shopButton = new ClickButton(GameAssets.shopButtonFrames);
		shopButton.setPosition(backDialog.getX() + 190 * scale,
				backDialog.getY() + 125 * scale);
		shopButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				window.addActor(boosterShop(window));
				return true;
			}
		});
		window.addActor(shopButton);

		if (winCount == 6) {
			if (GameConfig.prefs.getBoolean("show_rate_dialog", true)) {
			}
		}

		// The else-if allows at most one unlock per clear, and each fires only while its flag is
		// 0. Example: if starterLevels[1] were 10, clearing index 8 would set the flag and play
		// the ball-60 animation over this window.
		if (gameState.current_level + 2 == GameConfig.starterLevels[1]
				&& Utilities.info.x_steelUnlock == 0) {
			Utilities.info.x_steelUnlock = 1;

			showUnlockAnimation(60, window);
		} else if (gameState.current_level  + 2 == GameConfig.starterLevels[2]
                && Utilities.info.x_waveUnlock == 0) {
			Utilities.info.x_waveUnlock = 1;
			showUnlockAnimation(67, window);
        }
        BubbleShootSaga.myRequestHandler.flushReport();
		return window;
	}

	/**
	 * Stars are shown without the drop animation because won is false. Retry costs one HP; at 0
	 * HP, changeHp opens buyHpDialog inside this window and the retry waits.
	 */
	public static Group gameOverWindow(final GameState gameState) {
		BubbleShootSaga.myRequestHandler.report(4);
		Utilities.playSound(GameAssets.sfxFailure);
		final Group window = new Group();
		window.setSize(stageWidth, stageHeight);
		window.addActor(new Image(GameAssets.shade));

		Image backDialog = new Image(GameAssets.winDialog);
		Utilities.setScreenCenter(backDialog);

		Image failface = new Image(GameAssets.failFace);
		failface.setPosition(backDialog.getX() + 260*scale, backDialog.getY()+400*scale);

		Image fail = new Image(GameAssets.wordFail);
		fail.setPosition(backDialog.getX() + 145 * scale, backDialog.getTop() - 60
				* scale);

		Group stars = starsDisplay(gameState.current_score,
				gameState.current_level, false);
		stars.setPosition(backDialog.getX() + 50 * scale, backDialog.getY()
				+ 310 * scale);

		Image score = new Image(GameAssets.score);
		score.setPosition(backDialog.getX() + 65 * scale, backDialog.getY() + 250
				* scale);

		ScoreText current_score = new ScoreText(GameAssets.winScoreDigits, 8,
				16, 0.8f);
		current_score.setText(gameState.current_score + "");
		current_score.setPosition(score.getX() + 95 * scale, score.getY() + 7
				* scale);

		Image best = new Image(GameAssets.bestScore);
		best.setPosition(backDialog.getX() + 65 * scale, backDialog.getY() + 200
				* scale);

		ScoreText best_score = new ScoreText(GameAssets.bestScoreDigits, 8, 16,
				0.8f);

		best_score.setText(gameState.best_score + "");
		best_score.setPosition(best.getX() + 130 * scale, best.getY() + 10
				* scale);

		ClickButton retryButton = new ClickButton(GameAssets.retryButtonFrames);
		retryButton.setPosition(backDialog.getX() + 190 * scale, backDialog.getY()
				+ 70 * scale);

		retryButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				if (changeHp(-1, window)) {
                    BubbleShootSaga.myRequestHandler.clearReport();
					game.setScreen(new GameScreen(game,
							gameState.current_level));
					// clear() drops the window's children and actions, but the window stays
					// attached to the stage it was on.
					window.clear();
				}

				return true;
			}
		});

		ClickButton menuButton = new ClickButton(GameAssets.menuButtonFrames);
		menuButton.setPosition(backDialog.getX() + 40 * scale, backDialog.getY() + 70
				* scale);
		menuButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				// Switches to the level map without removing the window or calling clearReport,
				// unlike the retry path.
				game.setScreen(new LevelScreen(game,
						gameState.current_level, false));
				return true;
			}
		});

		ClickButton shopButton = new ClickButton(GameAssets.shopButtonFrames);
		shopButton
				.setPosition(backDialog.getX() + 230 * scale, backDialog.getY() + 125
						* scale);
		shopButton.setOnClick(new Action() {

			@Override
			public boolean act(float delta) {
				window.addActor(boosterShop(window));
				return true;
			}
		});

		window.addActor(backDialog);
		window.addActor(failface);
		window.addActor(fail);
		window.addActor(stars);
		window.addActor(score);
		window.addActor(current_score);
		window.addActor(best);
		window.addActor(best_score);
		window.addActor(retryButton);
		window.addActor(menuButton);
		window.addActor(shopButton);
        BubbleShootSaga.myRequestHandler.flushReport();
		return window;
	}
}
