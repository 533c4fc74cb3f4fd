/*
 * Full-screen help dialog: a shade and a background panel carry three scroll panes stacked in one
 * spot, and only the current page is visible. pageIndex counts pages from 1. The previous and next
 * buttons move it and hide whichever arrow has no page beyond it. resetPage hides the pane being
 * left, scrolls it back to the top and shows the new one. The close button removes the whole
 * group, which is named so the menu's back key can find it.
 */
package app.game.shooter;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.callevex.bubble.witch.bounce.saga.Utilities;

public class HelpPanel extends Group {

	final int pageCount = 3;
	/**
	 * One-based page number, from 1 to pageCount.
	 */
	int pageIndex = 1;
	ScrollPane[] pages = new ScrollPane[pageCount];
	final float pageWidth,pageHeight;
	ClickButton prevButton;
	ClickButton nextButton;
	public HelpPanel(){
		pageWidth = 440.0f * GameConfig.scale;
		pageHeight = 322.0f * GameConfig.scale;
		setSize(GameConfig.stageWidth, GameConfig.stageHeight);
		setName("help_dialog");
		addActor(new Image(GameAssets.shade));
		Image panel = new Image(GameAssets.helpBg);
		Utilities.setScreenCenter(panel);
		addActor(panel);
		
		
		prevButton = new ClickButton(GameAssets.helpPrevFrames);
		nextButton = new ClickButton(GameAssets.helpNextFrames);
		prevButton.setOnClick(new Action(){
			public boolean act(float delta){
				previousPage();
				return true;
			}
		});
		prevButton.setPosition(panel.getX() + 90.0f*GameConfig.scale,
				panel.getY() + 30.0f*GameConfig.scale);
		nextButton.setPosition(prevButton.getRight() + 60.0f * GameConfig.scale,
				prevButton.getY());
		nextButton.setOnClick(new Action(){
			@Override
			public boolean act(float delta) {
				nextPage();
				return true;
			}
		});
		prevButton.setVisible(false);
		addActor(prevButton);
		addActor(nextButton);
		
		
		ClickButton closeButton = new ClickButton(GameAssets.closeButtonFrames);
		closeButton.setScale(0.8f);
		closeButton.setPosition(panel.getX() + 430.f*GameConfig.scale,
				panel.getY() + 460.0f*GameConfig.scale);
		closeButton.setOnClick(Actions.removeActor(this));
		addActor(closeButton);
		buildPages(panel.getX(),panel.getY());
		
	}
	/**
	 * Stacks wordHelpFrames 4 down to 1 from the bottom up, so frame 4 sits at y 0 and frame 1 on
	 * top. The group takes the width of the last frame added and the summed height, which gives
	 * the scroll pane its extent.
	 */
	public Group buildStackedPage(){
		Group ret = new Group();
		float y = 0.f,w = 0.f;
		for(int i = 0;i < 4;i++){
			Image frame = new Image(GameAssets.wordHelpFrames[4-i]);
			w = frame.getWidth();
			frame.setY(y);
			ret.addActor(frame);
			y+= frame.getHeight();
		}
		ret.setSize(w, y);
		return ret;
	}
	public void nextPage(){
		if(pageIndex < pageCount){
			pageIndex++;
			prevButton.setVisible(true);
			if(pageIndex == pageCount){
				nextButton.setVisible(false);
			}
			// Passes the page just left. From page 1, for example, pageIndex becomes 2, and
			// resetPage(1) hides pages[0] and shows pages[1].
			resetPage(pageIndex-1);
		}
	}
	public void buildPages(float paneX,float paneY){
		for(int i = 0;i < pages.length;i++){
			Group list = new Group();
			Image img = new Image(GameAssets.wordHelpFrames[0]);
			list.setSize(img.getWidth(), img.getHeight());
			switch(i){
			case 0:
				list.addActor(img);
				break;
			case 1:
				// Replaces the group, so the size set above is dropped; buildStackedPage sizes its
				// own group.
				list = buildStackedPage();
				break;
				
			case 2:
				img = new Image(GameAssets.wordHelpFrames[5]);
				list.addActor(img);
				break;
				
			default:
				break;
					
			}
			pages[i] = new ScrollPane(list);
			pages[i].setSize(pageWidth , pageHeight);
			pages[i].setPosition(31.0f*GameConfig.scale + paneX, 108.f*GameConfig.scale+paneY);
			addActor(pages[i]);
		}
		pages[1].setVisible(false);
		pages[2].setVisible(false);
	}
	/**
	 * page is one-based and names the page being left. The page to show is read from pageIndex
	 * when the action runs, not when it is queued.
	 */
	public void resetPage(final int page){
		pages[page-1].addAction(Actions.sequence(Actions.visible(false),new Action(){
			@Override
			public boolean act(float delta) {
				pages[page-1].setScrollY(0.f);
				pages[page-1].updateVisualScroll();

				pages[pageIndex-1].setVisible(true);
				return true;
			}
		}));
	}
	public void previousPage(){
		if(pageIndex > 1){
			pageIndex--;
			nextButton.setVisible(true);
			if(pageIndex == 1){
				prevButton.setVisible(false);
			}
			resetPage(pageIndex+1);
		}		
	}
	
}
