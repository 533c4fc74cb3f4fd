/*
 * Shows a paid spin-the-wheel reward panel as a scene2d group. The constructor builds the
 * background, blinking lamps, eight slot labels, a pointer and spin, bet and close buttons; while
 * the shared spinning flag is set, all three buttons ignore clicks. A spin charges cost gold,
 * picks a weighted slot with randomSlot, turns the pointer by spinAngle, and when the rotation
 * ends calls awardSlot, which credits the slot's reward times multiplier to Utilities.info and
 * shows a popup. The bet button cycles multiplier, and refreshLabels keeps the labels and cost in
 * step with it.
 */
package app.game.shooter;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.callevex.bubble.witch.bounce.saga.Utilities;

public class LuckyWheel extends Group
{
	// cumulative percentage thresholds, one per slot
	int[] slotThresholds={20,28,46,58,60,67,85,100};
	/**
	 * Reward per slot before the multiplier; the index matches slotThresholds, xy, rewardImages
	 * and the switch in awardSlot.
	 */
	int[] wheelReward={50,1,1,100,500,200,1,1};
	/**
	 * Label position of each slot in unscaled units, multiplied by GameConfig.scale in buildSlots.
	 */
	int[][] xy={{310,555},{400,480},{400,400},{310,300},{200,300},{130,400},{130,480},{200,555}};
	/**
	 * Stays in 1 to 3 and scales both the spin cost and every reward.
	 */
	int multiplier=1;
	final int stepCount=3;
	final int costLimit=100;
	Image[] rewardImages;
	ScoreText[] valueLabels;
	/**
	 * Set from the start of spin until the pointer stops.
	 */
	boolean spinning=false;
	final int defaultCost=50;
	/**
	 * Set once the popup light has finished growing; only then does a click on the popup close the
	 * wheel.
	 */
	boolean canClose=false;
	SpinPointer lamps;
	Texture bgTexture;
	Image pointerImage;
	int cost;
	ScoreText labelCost;

	LevelScreen callback;

	/**
	 * Callback stays null with the no-argument constructor, and awardSlot then skips the gold
	 * refresh.
	 */
	public LuckyWheel(LevelScreen callback)
	{
		this();
		this.callback=callback;
	}

	public LuckyWheel()
	{
		Image panelBg=new Image(GameAssets.bigPanel);
		setSize(GameConfig.stageWidth, GameConfig.stageHeight);
		lamps=new SpinPointer(.1f,GameAssets.dengFrames);
		lamps.setPaused(false);
		bgTexture=Utilities.getBgTexture("gamebg2.png");
		addActor(new Image(bgTexture));
		addActor(new Image(GameAssets.shade));
		addActor(panelBg);
		addActor(lamps);
		// At scale 1 the panel gets a fixed offset, otherwise one proportional to the scale;
		// buildSlots shifts the slot labels the same way so they stay aligned.
		if(GameConfig.scale==1)
		{
			panelBg.setY(-50);
		}
		else
		{
			panelBg.setY(-10*GameConfig.scale);
		}
		// Placed relative to the panel's Y so the lamps follow the scale-dependent panel
		// offset.
		lamps.setPosition(8*GameConfig.scale,panelBg.getY()+210*GameConfig.scale);
		lamps.setPaused(false);

		buildSlots();


		pointerImage=new Image(GameAssets.pointIcon);
		// Pivot that the pointer rotates about.
		pointerImage.setOrigin(63*GameConfig.scale,64*GameConfig.scale);

		ClickButton spinButton=new ClickButton(GameAssets.goButtonFrames);

		addActor(pointerImage);
		addActor(spinButton);
		Utilities.setParentCenterX(pointerImage,panelBg.getY()+380*GameConfig.scale);
		if(GameConfig.scale==1)
		{
			Utilities.setParentCenterX(spinButton,70);
		}
		else
		{
			Utilities.setParentCenterX(spinButton,120*GameConfig.scale);
		}
		spinButton.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) 
			{
				if(!spinning)
				{
					if (Utilities.info.x_gold >= cost) {
						Utilities.info.x_gold -= cost;
						// Reset to 0 because spinAngle measures from slot 0; rotateBy would
						// otherwise add to the last end angle and land on another slot.
						pointerImage.setRotation(0);
						spin();

					} else {
						addActor(WindowFactory.notEnoughGoldDialog());
					}
					
				}
			}
		});
		//set betting button
		ClickButton betButton=new ClickButton(GameAssets.betButtonFrames);
		betButton.setPosition(spinButton.getRight()+20*GameConfig.scale,spinButton.getY()+10*GameConfig.scale);
		betButton.setOnClick(new Action()
		{
			public boolean act(float delta) 
			{
				if(!spinning)
				{
					// Cycles 1, 2, 3, 1: for example 3 % 3 + 1 = 1.
					multiplier=multiplier%stepCount+1;
					refreshLabels();
				}
				return true;
			}
		});
		addActor(betButton);

		// The spin listener reads cost at click time, so setting it after the listener is attached
		// still works.
		cost=defaultCost;
		labelCost = new ScoreText(GameAssets.wheelDigits, 4, 8, .7f);
		labelCost.setText("" + cost);

		labelCost.setPosition(betButton.getX()+55*GameConfig.scale,betButton.getY()+62*GameConfig.scale);

		Image betBg=new Image(GameAssets.betGoldBg);
		betBg.setPosition(betButton.getX()+20*GameConfig.scale,betButton.getY()+50*GameConfig.scale);
		addActor(betBg);
		addActor(labelCost);

		ClickButton closeButton=new ClickButton(GameAssets.closeButtonFrames);
		closeButton.setPosition(390*GameConfig.scale,650*GameConfig.scale);
		closeButton.setOnClick(new Action(){
			public boolean act(float delta) 
			{
				if(!spinning)
				{
					// remove() detaches the whole wheel, after which its background texture is
					// released.
					remove();
					bgTexture.dispose();
				}
				return true;
			}
		});
		addActor(closeButton);
	}

	public int randomSlot()
	{
		// MathUtils.random(int, int) includes both ends, so rand takes one of 101 values and slot
		// j wins when rand is at most its threshold. Example: rand 50 passes 20, 28 and 46 and
		// stops at 58, giving slot 3; slot 4 gets only 59 and 60.
		int rand = MathUtils.random(0, 100);
		for(int j = 0; j < slotThresholds.length; j++)
		{
			if(rand <= slotThresholds[j])
			{
				return j;
			}
		}
		// The last threshold is 100, the top of the range, so the loop returns before reaching
		// here.
		return 0;
	}

	// ten full turns plus the slot's offset
	public int spinAngle(int slot)
	{
		// Slots are 45 degrees apart, and jitter under 45 stays within one slot's span. Example:
		// slot 2 with jitter 20 gives -(3600 + 90 + 20) = -3710; the negative angle turns the
		// pointer clockwise in libGDX.
		int rand = MathUtils.random(10, 35);
		return -(360 * 10 + slot * 45 + rand);
	}

	public void buildSlots()
	{
		valueLabels = new ScoreText[8];
		for(int j = 0; j < valueLabels.length; j++)
		{
			// refreshLabels rewrites these texts when the multiplier changes.
			valueLabels[j] = new ScoreText(GameAssets.wheelDigits, 4, 8, .7f);
			valueLabels[j].setText("+" + wheelReward[j]);
			if(GameConfig.scale==1)
			{
				valueLabels[j].setPosition(xy[j][0] * GameConfig.scale,xy[j][1] *GameConfig.scale -50*GameConfig.scale);
			}
			else
			{
				valueLabels[j].setPosition(xy[j][0] * GameConfig.scale,xy[j][1] *GameConfig.scale -10*GameConfig.scale);
			}
			addActor(valueLabels[j]);
		}

		rewardImages=new Image[8];
		// The order must follow wheelReward, since awardSlot shows rewardImages[slot].
		rewardImages[0]=new Image(GameAssets.goldFrames[0]);
		rewardImages[1]=new Image(GameAssets.addBubble);
		rewardImages[2]=new Image(GameAssets.hearts);
		
		rewardImages[3]=new Image(GameAssets.goldFrames[1]);
		rewardImages[4]=new Image(GameAssets.goldFrames[3]);
		rewardImages[5]=new Image(GameAssets.goldFrames[2]);
		rewardImages[6]=new Image(GameAssets.waveProp);
		
		rewardImages[7]=new Image(GameAssets.ballRegions.get("60"));
	}

	public void awardSlot(final int slot)
	{
		Utilities.playSound(GameAssets.sfxBoosterGain);

		final Group rewardGroup=new Group();
		addActor(new Image(GameAssets.shade));

		Image giftLight=new Image(GameAssets.giftLight);
		rewardGroup.setSize(giftLight.getWidth(), giftLight.getHeight());
		rewardGroup.setOrigin(GameConfig.scale*183, GameConfig.scale*166);
		giftLight.setOrigin(GameConfig.scale*183, GameConfig.scale*166);
		// scaleBy below adds 1.5, so the light grows from 0 to 1.5 in half a second.
		giftLight.setScale(0);
		Utilities.setScreenCenter(rewardGroup);
		rewardGroup.addActor(giftLight);

		// reward image of the winning slot
		Image rewardImage=rewardImages[slot];
		rewardGroup.addActor(rewardImage);
		rewardImage.setPosition(giftLight.getX() + GameConfig.scale*170 - rewardImage.getWidth() / 2, giftLight.getY() + GameConfig.scale*170 - rewardImage.getHeight() / 2);

		// After the grow, canClose is set, the light makes one turn over 4 seconds, and then the
		// wheel closes by itself unless clicked first.
		giftLight.addAction(Actions.sequence(Actions.scaleBy(1.5f, 1.5f, .5f), new Action()
		{
			@Override
			public boolean act(float delta) 
			{
				canClose=true;
				return true;
			}
		}, Actions.rotateBy(-360, 4), Actions.run(new Runnable(){
			public void run() 
			{
				remove();
				bgTexture.dispose();
			}
		})));

		rewardGroup.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				if(canClose)
				{
					// Shrinks the popup to nothing over half a second before removing the wheel.
					rewardGroup.clearActions();
					rewardGroup.addAction(Actions.sequence(Actions.scaleTo(0, 0, .5f, Interpolation.sine), Actions.run(new Runnable(){
						public void run() 
						{
							remove();
							bgTexture.dispose();
						}
					})));
				}
			}
		});

		final ScoreText valueLabel=new ScoreText(GameAssets.wheelDigits, 4, 8, .8f);
		// Matches the amount credited below; for example, slot 4 at multiplier 2 shows +1000.
		valueLabel.setText("+" + wheelReward[slot] * multiplier);

		valueLabel.setPosition(rewardImage.getRight(), rewardImage.getY()+15*GameConfig.scale);
		rewardGroup.addActor(valueLabel);

		// Slots 0, 3, 4 and 5 pay gold and refresh the gold display through callback; the others
		// add to other counters in Utilities.info.
		switch(slot)
		{
			case 0:
				Utilities.info.x_gold+=wheelReward[slot]*multiplier;
				if (callback != null) {
                    callback.updateGold();
                }
				break;
			case 6:
				Utilities.info.x_waveNum+=wheelReward[slot]*multiplier;
				break;
			case 7:
				Utilities.info.x_deepSeaBombNum+=wheelReward[slot]*multiplier;
				break;
			case 3:
				Utilities.info.x_gold+=wheelReward[slot]*multiplier;
				if (callback != null) {
                    callback.updateGold();
                }				
				break;
			case 4:
				Utilities.info.x_gold+=wheelReward[slot]*multiplier;
				if (callback != null) {
                    callback.updateGold();
                }
				break;
			case 5:
				Utilities.info.x_gold+=wheelReward[slot]*multiplier;
				if (callback != null) {
                    callback.updateGold();
                }
				break;
			case 1:
				Utilities.info.x_addbubble+=wheelReward[slot]*multiplier;
				break;
			case 2:
				// HP grows by the shown amount and is capped at 10; reaching the cap stores the
				// current time in seconds.
				if(Utilities.info.x_HP+wheelReward[slot]*multiplier>=10)
				{
					// Example: HP 8 at multiplier 3 would reach 11, so this branch sets HP to 10
					// instead.
					Utilities.info.x_HP_second=System.currentTimeMillis() / 1000L;
					Utilities.info.x_HP=10;
				}
				else
				{
					Utilities.info.x_HP+=wheelReward[slot]*multiplier;
				}
				break;
			default:
				break;
		}
		addActor(rewardGroup);
	}

	public void refreshLabels()
	{
		for(int i = 0; i < valueLabels.length; i++)
		{
			valueLabels[i].setText("+" + wheelReward[i] * multiplier);
		}
		// Example: multiplier 3 gives cost 150, which the spin button checks against gold.
		cost=multiplier*defaultCost;
		labelCost.setText(""+cost);
	}

	public void spin()
	{
		// The slot is fixed before the pointer moves; the animation only displays it.
		final int slot=randomSlot();
		int angle=spinAngle(slot);

		spinning=true;
		lamps.setPaused(true);
		// The Action after the 5-second rotation returns true, so it runs once, clearing spinning,
		// resuming the lamps and awarding the captured slot.
		pointerImage.addAction(Actions.sequence(Actions.rotateBy(angle, 5f, Interpolation.sine), new Action()
		{
			@Override
			public boolean act(float delta) 
			{
				spinning=false;
				lamps.setPaused(false);
				awardSlot(slot);
				return true;
			}
		}));
	}
}
