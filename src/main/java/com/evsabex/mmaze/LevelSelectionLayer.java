/*
 * Builds the paged level-selection screen: a background, a sound toggle, a home button, left and
 * right arrows, and one menu (tag 104) holding a grid of level buttons for
 * GameManager.currentPage. Paging runs CallBack or CallNext, which change currentPage, append the
 * new page's buttons through AddLevels, hide the arrows and slide the menu one screen width.
 * EnableLeftRightButtons then shows the arrows again and drops the buttons of the page that left.
 * Each button carries its 0-based level index, and CallLevel opens GameLayer only when that index
 * does not exceed getPassedLevel(); isPressed and inMotion guard against repeated taps.
 */
package com.evsabex.mmaze;

import java.util.ArrayList;

import org.cocos2d.actions.ease.CCEaseElasticInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class LevelSelectionLayer extends CCLayer {
	
	CGSize winSize;
	
	ArrayList<CCMenuItem> levels;
	
	/**
	 * Set once a scene change has started, so gotoMenu and CallLevel ignore further taps.
	 */
	boolean isPressed = false;

	/**
	 * Written by AddLevels and read by EnableLeftRightButtons to work out how many buttons belong
	 * to the current page.
	 */
	int current_screen_end = 0;

	/**
	 * Counter used for the background's tag and the arrow menus' z-order; AddLevels resets it to
	 * 105.
	 */
	int childControl;
	
	int totalPage;
	
	/**
	 * True while the page menu is sliding; CallBack and CallNext do nothing until
	 * EnableLeftRightButtons clears it.
	 */
	boolean inMotion;
	
	float moveSpeed; 
	
	int moveDirFlag;
	
	float speedIncr;
	
	static boolean isFreePlay = false;
	
	CGSize size;
	
	CCMenuItemImage sound;
	
	CCMenu menu;
	
	protected LevelSelectionLayer() {
		
		// Marks this screen as STATE_LEVEL, so the back key goes to STATE_SUB_MENU from here.
		GameManager.current_state = Constants.STATE_LEVEL;
		
		GameManager.game_level = 0;

		GameManager.gamemode = 0;
		
		childControl = 0;
		
		totalPage = 0;
		
		inMotion = false;
		
		moveSpeed = 1.5f;
		
		moveDirFlag = 0;
		
		speedIncr = 0.3f;
		
		size = CCDirector.sharedDirector().winSize();
		
		setIsTouchEnabled(true);

		CCSprite bgSprite = CCSprite.sprite("bg.png");
		bgSprite.setPosition(CGPoint.ccp(size.width / 2, size.height / 2));
		// Pre-increment then post-increment gives the background tag 1 with z-order 0.
		childControl++;
		this.addChild(bgSprite, 0, childControl++);

		sound = CCMenuItemImage.item("soundon.png", "soundoff.png", this, "sound_item_clicked");
		
		CCMenu soundMenu = CCMenu.menu(sound);
		soundMenu.setPosition(CGPoint.ccp(
				size.width - Constants.SOUND_MENU_OFFSET_X_RIGHT_TOP_POSITION - 5,
				size.height - Constants.SOUND_MENU_OFFSET_Y_RIGHT_TOP_POSITION - 5));
		this.addChild(soundMenu);
		
		// Syncs the toggle's normal image with the stored GameManager.bSound, so the icon matches
		// the current setting instead of always starting on soundon.png.
		AddSoundButton();

		// LEVEL SELECTION PAGE
		totalPage = Constants.NO_OF_LEVELS / Constants.NO_OF_LEVELS_PER_SCREEN;
		// Rounds the page count up: e.g. 20 levels at 9 per screen gives 2 by integer division,
		// 2*9=18 differs from 20, so totalPage becomes 3.
		if(totalPage * Constants.NO_OF_LEVELS_PER_SCREEN != Constants.NO_OF_LEVELS)
		{
			totalPage++;
		}
		
		menu = CCMenu.menu();
		AddLevels();
		// Tag 104 is how CallBack and CallNext find this menu to slide it.
		addChild(menu, 2, 104);
		// Buttons are placed at x offsets of currentPage*width, so shifting the menu left by the
		// same amount brings the current page on screen; e.g. page 2 on a 480-wide screen puts
		// buttons from x=960 and the menu at x=-960.
		menu.setPosition(CGPoint.ccp(-size.width
				* GameManager.currentPage, 0));
		
		
		// The arrows are created after AddLevels, so their z-order comes from the counter
		// AddLevels left at 105 or above.
		BackButton();
		
		NextButton();
		
		CCMenuItemImage mitem_gotomenu = CCMenuItemImage.item(
				"btn_home.png", "btn_home_2.png", this,
				"gotoMenu");
		CCMenu menuHome = CCMenu.menu(mitem_gotomenu);
		menuHome.setPosition(CGPoint.ccp(Constants.SOUND_MENU_OFFSET_X_RIGHT_TOP_POSITION + 5,
				size.height - Constants.SOUND_MENU_OFFSET_Y_RIGHT_TOP_POSITION - 5));
		this.addChild(menuHome);
		
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new LevelSelectionLayer();
		scene.addChild(layer);

		return scene;
	}
	
	public static CCScene scene(int startNum) {
		CCScene scene = CCScene.node();
		CCLayer layer = new LevelSelectionLayer();
		scene.addChild(layer);

		return scene;
	}
	
	public void gotoMenu(Object sender) {
		if(!isPressed)
		{
			GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);	
			GameManager.switchState(Constants.STATE_MAIN_MENU);
			isPressed = true;
		}
	}
	
	public void AddSoundButton()
	{
		if(GameManager.bSound)
		{
			sound.setNormalImage(CCSprite.sprite("soundon.png"));
		}
		else
		{
			sound.setNormalImage(CCSprite.sprite("soundoff.png"));
		}
	}
	
	/**
	 * Toggles the global sound flag, starting or stopping the music and swapping the icon so it
	 * shows the new state.
	 */
	public void sound_item_clicked(Object sender) {
		if(GameManager.bSound == false)
		{
			GameManager.bSound = true;
			GameManager.playMusic(Constants.SOUND_MUSIC);	
			sound.setNormalImage(CCSprite.sprite("soundon.png"));
		}
		else
		{
			GameManager.bSound = false;
			GameManager.stopMusic();
			sound.setNormalImage(CCSprite.sprite("soundoff.png"));
		}
	}
	
	public void CallLevel(Object sender)
	{
		if(!isPressed)
		{
			// The sender is the tapped button; its user data is the 0-based index AddLevels
			// stored, so the first button on page 0 yields 0.
			CCNode node = (CCNode)sender;
			int lvl = (Integer)node.getUserData();
			// Indexes above getPassedLevel() are locked: they only play the blocked sound and
			// leave isPressed false, so another button can still be tapped.
			if(lvl > getPassedLevel()){	
				GameManager.playSoundEffect(Constants.SOUND_BLOCK_FIX);
			}
			else{
				// Adds one to match the 1-based keys AddLevels uses for the same level, so index 0
				// is passed on as 1.
				lvl++;
				GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
				CCDirector.sharedDirector().replaceScene(
						GameLayer.scene(lvl));
				isPressed = true;
				moveDirFlag = 0;
				moveSpeed=1.5f;
			}
		}
	}
	
	public void BackButton()
	{
		CCSprite spBack = CCSprite.sprite("btn_left_arrow.png");
		CCSprite spBackHover = CCSprite.sprite("btn_left_arrow_1.png");
		CCMenuItem itemBack = CCMenuItemSprite.item(spBack, spBackHover,
				this, "CallBack");
		// The item's x is half a screen left of its menu's origin plus the corner offset;
		// NextButton mirrors it with +size.width/2.
		itemBack.setPosition(CGPoint.ccp(-size.width / 2
				+ Constants.SOUND_MENU_OFFSET_X_RIGHT_TOP_POSITION + 5, spBack
				.getContentSize().height / 2 - 25));
		CCMenu menu1 = CCMenu.menu(itemBack);
		// Tag 102 lets DisableLeftRightButtons and EnableLeftRightButtons find this menu.
		addChild(menu1, childControl++, 102);
		
		// Hidden on GameManager.startPage, the lowest page the arrows allow.
		if(GameManager.currentPage == GameManager.startPage) {
			menu1.setVisible(false);
		}
	}
	
	public void CallBack(Object sender)
	{
		if(!inMotion)
		{
			// currentPage must change before AddLevels, which reads it for the new page's offset
			// and index range.
			GameManager.currentPage --;
			AddLevels();
			// Hides both arrows and sets inMotion so no second slide starts; the CCCallFunc at the
			// end of the sequence runs EnableLeftRightButtons once the 1.5 s eased move of one
			// screen width to the right finishes.
			DisableLeftRightButtons();
			GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
			CCMenu allmenu = (CCMenu)getChildByTag(104);
			allmenu.runAction(CCSequence.actions(CCEaseElasticInOut
					.action(CCMoveBy.action(1.5f,
							CGPoint.ccp(size.width,
									0)), 1.5f),
					CCCallFunc.action(this,
							"EnableLeftRightButtons")));
		}
	}

	public void NextButton() 
	{

		CCSprite spNext = CCSprite.sprite("btn_right_arrow.png");
		CCSprite spNextHover = CCSprite.sprite("btn_right_arrow_1.png");
		CCMenuItem itemNext = CCMenuItemSprite.item(spNext, spNextHover,
				this, "CallNext");
		itemNext.setPosition(CGPoint.ccp(size.width / 2
				- Constants.SOUND_MENU_OFFSET_X_RIGHT_TOP_POSITION - 5, spNext
				.getContentSize().height / 2 - 25));
		CCMenu menu1 = CCMenu.menu(itemNext);
		addChild(menu1, childControl++, 103);
		
		if(GameManager.currentPage == GameManager.endPage) {
			menu1.setVisible(false);
		}
	}
	
	public void CallNext(Object sender)
	{
		if(!inMotion)
		{
			// Mirror of CallBack: the next page's buttons are appended one width further right,
			// and the menu slides one width left to reveal them.
			GameManager.currentPage ++;
			AddLevels();
			DisableLeftRightButtons();
			GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
			CCMenu allmenu = (CCMenu)getChildByTag(104);
			allmenu.runAction(CCSequence.actions(CCEaseElasticInOut
					.action(CCMoveBy.action(1.5f, CGPoint.ccp(
							-size.width, 0)), 1.5f),
					CCCallFunc.action(this,
							"EnableLeftRightButtons")));
		}
	}
	
	
	public void DisableLeftRightButtons()
	{
		inMotion = true;
		CCMenu nextmenu = (CCMenu)getChildByTag(103);
		// Hidden rather than removed, so EnableLeftRightButtons can show them again by tag.
		nextmenu.setVisible(false);
		CCMenu backmenu = (CCMenu)getChildByTag(102);
		backmenu.setVisible(false);
	}
	
	public void EnableLeftRightButtons()
	{
		inMotion = false;
		// Shows only the arrows that lead to another page: next below endPage, back above
		// startPage.
		if(GameManager.currentPage < GameManager.endPage)
		{
			CCMenu nextmenu = (CCMenu)getChildByTag(103);
			nextmenu.setVisible(true);
		}
		if(GameManager.currentPage > GameManager.startPage)
		{
			CCMenu backmenu = (CCMenu)getChildByTag(102);
			backmenu.setVisible(true);
		}
		
		// With 9 per screen, moving from page 0 to 1 leaves 9 old plus 9 new buttons;
		// current_screen_end is 18 and 18 - 1*9 = 9 belong to this page, so 18 - 9 = 9 are removed
		// from the front. Moving back from 1 to 0 gives 18 - (9 - 0) = 9 removals of the page-1
		// buttons. The size is read once, before removals shrink the list.
		int totalLevelsInMenu = levels.size();
		
		// AddLevels only appends the new page's items to the same menu and list, so after a slide
		// the items ahead of this page's ones are dropped from the front, and only this page's
		// buttons stay.
		for(int i = 0; i < totalLevelsInMenu - (current_screen_end - GameManager.currentPage * Constants.NO_OF_LEVELS_PER_SCREEN);i++)
		{
			// Always takes index 0, since each removal shifts the remaining buttons forward.
			CCMenuItem temp = levels.get(0);
			menu.removeChild(temp, true);
			levels.remove(0);
		}
	}

	/**
	 * Takes a 0-based index and reads the stored best and player-best counts under 1-based keys;
	 * when the player's value is at most the stored best it picks the highscore image, otherwise
	 * the plain unlocked one.
	 */
	private String getLevelSprite(int level)	{
		level += 1;
		int best = GameManager.getGameDataInt(Constants.GDS_AT_BEST_PREF + level);
		int userbest = GameManager.getGameDataInt(Constants.GDS_PL_BEST_PREF + level);
		String sp = "";
		if(userbest <= best)
			sp = "btn_level_selection_highscore.png";
		else
			sp = "btn_level_selection_unlock.png";
		return sp;
	}

	/**
	 * Returns the highest 0-based level index that is playable; AddLevels and CallLevel lock any
	 * index above it.
	 */
	private int getPassedLevel()	{
		String gameMode = "";
		// The prefix is chosen from startPage: 0, 3 and 6 select Easy_, Medium_ and Hard_; any
		// other start page leaves it empty.
		switch(GameManager.startPage)	{
			case 0:	gameMode = "Easy_";	break;
			case 3: gameMode = "Medium_"; break;
			case 6: gameMode = "Hard_"; break;
		}
		
		int passedLevel = GameManager.getGameDataInt(gameMode + Constants.GDS_PASSED_LEVELS);
		// With nothing stored (0), falls back to the first index of the mode's first page; e.g.
		// startPage 3 at 9 per screen gives 27, so index 27 (level 28) is open.
		if (passedLevel == 0)	{
			passedLevel = GameManager.startPage * Constants.NO_OF_LEVELS_PER_SCREEN;
		}
		return passedLevel;
	}

	public void AddLevels()
	{
		childControl = 105;
		
		// Dividing by one more than the count spreads buttons with equal margins: e.g. 3 per row
		// gives spacing width/4, so columns sit at 1/4, 1/2 and 3/4 of the width.
		int spaceBetweenColumns = Constants.NO_OF_LEVELS_DISPLAY_PER_ROW + 1;
		int spaceBetweenRows = (Constants.NO_OF_LEVELS_PER_SCREEN / Constants.NO_OF_LEVELS_DISPLAY_PER_ROW) + 1;
		
		// Created on the first call; later calls append to the same list, which
		// EnableLeftRightButtons trims.
		if(levels == null)
			levels = new ArrayList<CCMenuItem>();
		
		int spacing_x = (int) size.width / spaceBetweenColumns;
		int spacing_y = (int) size.height / spaceBetweenRows;

		// Puts page n one full screen width right of page n-1, matching the constructor's menu
		// shift and the one-width slides.
		int start_offset_x = (int)(GameManager.currentPage * size.width);

		// current_screen_end is the index after this page's last level, held at NO_OF_LEVELS on a
		// short last page.
		if((GameManager.currentPage + 1) * Constants.NO_OF_LEVELS_PER_SCREEN <= Constants.NO_OF_LEVELS)
		{
			current_screen_end = (GameManager.currentPage + 1) * Constants.NO_OF_LEVELS_PER_SCREEN;
		}
		else
		{
			current_screen_end = Constants.NO_OF_LEVELS;
		}

		CGPoint currentDrawPoint = CGPoint.make(spacing_x, size.height
				- spacing_y);

		int col_max = Constants.NO_OF_LEVELS_DISPLAY_PER_ROW;
		
		int start = GameManager.currentPage * Constants.NO_OF_LEVELS_PER_SCREEN;

		for (int i = GameManager.currentPage * Constants.NO_OF_LEVELS_PER_SCREEN; i < current_screen_end; i++) {

			// The lock sprite is made only to measure a block, whose size centres the number label
			// on every button.
			CCSprite s = CCSprite.sprite("btn_level_selection_lock.png");
			CGSize blockSize = CGSize.make(s.getContentSize().width,
					s.getContentSize().height);

			CCMenuItemImage mnuItemLevel;
			
			// Locked items use the lock image in both states, tag 0 and a best-moves label; their
			// number label is added after the position is computed.
			if(i > getPassedLevel()) {
				mnuItemLevel = CCMenuItemImage.item(
					"btn_level_selection_lock.png", "btn_level_selection_lock.png", this,
					"CallLevel");
				mnuItemLevel.setUserData(i);
				mnuItemLevel.setTag(0);
				levels.add(mnuItemLevel);
				
				int bestmove = GameManager
					.getGameDataInt(Constants.GDS_AT_BEST_PREF + (i + 1));
				CCLabel lbl_best = CCLabel.makeLabel(bestmove + "", Constants.FONT_NAME, 10);
			
				lbl_best.setColor(ccColor3B.ccWHITE);
				lbl_best.setPosition(CGPoint.ccp(70, 25));
				
				lbl_best.setColor(ccColor3B.ccc3(244,221,192));
				mnuItemLevel.addChild(lbl_best, 0, 0);
			} else {
				// Unlocked items get tag 1 and three labels: the 1-based number, the player's
				// moves (or "-") and the best moves.
				String spLevel = getLevelSprite(i);
				mnuItemLevel = CCMenuItemImage.item(spLevel, spLevel, this, "CallLevel");
				mnuItemLevel.setUserData(i);
				mnuItemLevel.setTag(1);
				levels.add(mnuItemLevel);
				
				CCLabel lbl = CCLabel.makeLabel(""+(i + 1), Constants.FONT_NAME, 24);
				lbl.setPosition(CGPoint.ccp(blockSize.width / 2,
						blockSize.height / 2 + 12));
				lbl.setColor(ccColor3B.ccc3(244,221,192));
				mnuItemLevel.addChild(lbl, 0, 0);
				
				int userMoves = GameManager
						.getGameDataInt(Constants.GDS_PL_BEST_PREF + (i + 1));
				
				String strUserMoves = userMoves + "";
				
				if( userMoves == Constants.INVALID_MOVES) {
					strUserMoves = "-";
				}
				
				CCLabel lbl_your_moves = CCLabel.makeLabel(strUserMoves, Constants.FONT_NAME, 10);
				lbl_your_moves.setPosition(CGPoint.ccp(24, 25));
				lbl_your_moves.setColor(ccColor3B.ccc3(244,221,192));
				mnuItemLevel.addChild(lbl_your_moves, 0, 0);

				int bestmove = GameManager
					.getGameDataInt(Constants.GDS_AT_BEST_PREF + (i + 1));
				CCLabel lbl_best = CCLabel.makeLabel(bestmove + "", Constants.FONT_NAME, 10);
				lbl_best.setPosition(CGPoint.ccp(70, 25));
				lbl_best.setColor(ccColor3B.ccc3(244,221,192));
				mnuItemLevel.addChild(lbl_best, 0, 0);
			}


			// Row-major grid within the page: with 3 per row, the fifth button (i - start = 4) is
			// column 1, row 1, drawn at x = 2*spacing_x + start_offset_x and y = height -
			// 2*spacing_y.
			int curr_col = ((i - start) % col_max);
			int curr_row = (i - start) / col_max;

			currentDrawPoint.x = (curr_col + 1) * spacing_x + start_offset_x;
			currentDrawPoint.y = size.height
					- (curr_row + 1) * spacing_y;
			
			
			// Same lock test as above, so only locked items get their number label here.
			if(i > getPassedLevel()) {
				CCLabel lbl = CCLabel.makeLabel(""+(i + 1), Constants.FONT_NAME, 24);
				lbl.setColor(ccColor3B.ccc3(244,221,192));
				lbl.setPosition(CGPoint.ccp(blockSize.width / 2,
						blockSize.height / 2 + 12));
				mnuItemLevel.addChild(lbl, 0, 0);
				childControl++;
			}


			mnuItemLevel.setPosition(currentDrawPoint);
			// Every page's buttons go into the one shared menu, so during a slide the old and new
			// pages are both present.
			menu.addChild(mnuItemLevel);
		}
	}
}
