/*
 * Builds the difficulty selection layer: Easy, Medium, Hard and Random buttons stacked at the
 * centre, a home button at the top left and a sound toggle at the top right. Each tier button
 * stores a page range and the level mode in GameManager, then replaces the scene with
 * LevelSelectionLayer opened at the first page of that range. Random sets the mode flag and goes
 * straight to GameLayer. The isPressed flag lets only the first of these taps act, so a second tap
 * during the transition cannot push another scene.
 */
package com.evsabex.mmaze;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class Main_SubMenu extends CCLayer
{
	//Game Level Selection
	boolean isPressed=false;
    /**
     * A field so that AddSoundButton and sound_item_clicked can swap its normal image.
     */
    CCMenuItemImage sound_item;	
	protected Main_SubMenu()
	{
		CGSize winsize=CCDirector.sharedDirector().winSize();

		//Background
		CCSprite bgsprite = CCSprite.sprite("bg.png");
		bgsprite.setPosition(CGPoint.ccp(winsize.width / 2, winsize.height / 2));
		this.addChild(bgsprite);
		
		//********************************************************************************************************
		//Sound Button
		sound_item=CCMenuItemImage.item("soundon.png", "soundoff.png",this, "sound_item_clicked");
		CCMenu sound_menu = CCMenu.menu(sound_item);
		sound_menu.setPosition(CGPoint.ccp(winsize.width - Constants.SOUND_MENU_OFFSET_X_RIGHT_TOP_POSITION - 5, winsize.height - Constants.SOUND_MENU_OFFSET_Y_RIGHT_TOP_POSITION - 5));
		addChild(sound_menu);
        // Runs after sound_item is assigned, so the icon reflects the current GameManager.bSound.
        AddSoundButton();
        //******************************************************************************************************
		
        //******************************************************************************************************
        //Main Menu Button
		CCMenuItemImage mitem_gotomenu=CCMenuItemImage.item("btn_home.png", "btn_home_2.png",this, "gotoMenu");
		CCMenu menu=CCMenu.menu(mitem_gotomenu);
		// Uses the same top offsets as the sound menu, mirrored to the left edge.
		menu.setPosition(CGPoint.ccp((Constants.SOUND_MENU_OFFSET_X_RIGHT_TOP_POSITION + 5), winsize.height - Constants.SOUND_MENU_OFFSET_Y_RIGHT_TOP_POSITION - 5));
		addChild(menu);
		//******************************************************************************************************
		
		//******************************************************************************************************
		//Level Selection Buttons
		CCMenuItemImage Easy_item=CCMenuItemImage.item("EASY1.png", "EASY2.png",this,"Easy_item_clicked");
		CCMenuItemImage Medium_item=CCMenuItemImage.item("MEDIUM1.png", "MEDIUM2.png",this, "Medium_item_clicked");
		CCMenuItemImage Hard_item=CCMenuItemImage.item("HARD1.png", "HARD2.png",this, "Hard_item_clicked");
		CCMenuItemImage free_play_item=CCMenuItemImage.item("RANDOM1.png", "RANDOM2.png",this, "free_play_item_clicked");
		CCMenu main_menu=CCMenu.menu(Easy_item,Medium_item,Hard_item,free_play_item);
		main_menu.setPosition(CGPoint.ccp(winsize.width / 2, winsize.height / 2));
		// A spacing of 0 stacks the four buttons with no gap, centred on the middle of the screen.
		main_menu.alignItemsVertically(0);
		addChild(main_menu);
		//*******************************************************************************************************
	}
	public static CCScene scene()
	{
		CCScene scene=CCScene.node();
		CCLayer layer=new Main_SubMenu();
		scene.addChild(layer);
		return scene;
	}
	
	//Button Events
	
	public void Easy_item_clicked(Object sender)
	{
		// Sets currentPage, startPage and endPage together. Easy covers pages 0 to 2 and opens
		// LevelSelectionLayer at page 0, which equals currentPage.
		if(!isPressed)
		{
        GameManager.ModeFlag=false;			
		GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
		GameManager.currentPage=0;
		GameManager.startPage=0;
		GameManager.endPage=2;
		CCDirector.sharedDirector().replaceScene(LevelSelectionLayer.scene(0));
		isPressed=true;
		}
	}
	public void Medium_item_clicked(Object sender)
	{
		if(!isPressed)
		{
        GameManager.ModeFlag=false;			
		GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
		GameManager.currentPage=3;
		GameManager.startPage=3;
		// Medium covers pages 3 to 5, three pages like Easy.
		GameManager.endPage=5;
		CCDirector.sharedDirector().replaceScene(LevelSelectionLayer.scene(3));
		isPressed=true;
		}
	}
	public void Hard_item_clicked(Object sender)
	{
		if(!isPressed)
		{
        GameManager.ModeFlag=false;			
		GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
		GameManager.currentPage=6;
		GameManager.startPage=6;
		// Hard covers pages 6 to 10, which is five pages, so its end is not start plus 2 as in the
		// other tiers.
		GameManager.endPage=10;
		CCDirector.sharedDirector().replaceScene(LevelSelectionLayer.scene(6));
		isPressed=true;
		}
	}
	public void free_play_item_clicked(Object sender)
	{
		if(!isPressed)
		{
        // Free play sets ModeFlag true and leaves the page fields as the last tier set them, since
        // GameLayer is opened without a page.
        GameManager.ModeFlag=true;			
		GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
		CCDirector.sharedDirector().replaceScene(GameLayer.scene());
		isPressed=true;
		}
	}

	public void gotoMenu(Object sender)
	{
		GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
		GameManager.switchState(Constants.STATE_MAIN_MENU);
		// Set after switching, so level buttons tapped before the new scene takes over are
		// ignored.
		isPressed=true;
	}
	
	//Sound Button Initialization
	public void AddSoundButton() {
		if (GameManager.bSound) {
			sound_item.setNormalImage(CCSprite.sprite("soundon.png"));
		} else {
			sound_item.setNormalImage(CCSprite.sprite("soundoff.png"));
		}
	}
	public void sound_item_clicked(Object sender) {
		// Same toggle as on the main menu: the flag, the music and the icon change together.
		if (GameManager.bSound == false) {
			GameManager.bSound = true;
			GameManager.playMusic(Constants.SOUND_MUSIC);
			sound_item.setNormalImage(CCSprite.sprite("soundon.png"));
		} else {
			GameManager.bSound = false;
			GameManager.stopMusic();
			sound_item.setNormalImage(CCSprite.sprite("soundoff.png"));
		}

	}
}
