/*
 * Builds the main menu layer: a background, a title with a looping shine animation, Play and Help
 * buttons centred below it, an exit button at the top left and a sound toggle at the top right.
 * Play and Help pass a state constant to GameManager.switchState. Exit ends the director and then
 * the process. The sound toggle flips the shared GameManager.bSound flag and starts or stops the
 * music, and its icon is set from that flag when the layer is built.
 */
package com.evsabex.mmaze;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class Main_Menu extends CCLayer {

	/**
	 * Read once when the layer is created; every position below is computed from this size.
	 */
	CGSize winsize = CCDirector.sharedDirector().winSize();
	boolean soundflag;
	/**
	 * Kept as a field because the constructor and both sound methods swap its normal image.
	 */
	CCMenuItemImage sound_item;

	/**
	 * The constructor is protected, so callers get the menu through this method, which wraps a
	 * fresh layer in a new scene.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new Main_Menu();
		scene.addChild(layer);
		return scene;
	}

	protected Main_Menu() {
		// The menu is also reached by replaceScene, so it sets its own state for the back key.
		GameManager.current_state = Constants.STATE_MAIN_MENU;
		setIsAccelerometerEnabled(true);
		
		//Background
		CCSprite bgsprite = CCSprite.sprite("bg.png");
		bgsprite.setPosition(CGPoint.ccp(winsize.width / 2, winsize.height / 2));
		addChild(bgsprite);
		
		//Title
		CCSprite title = CCSprite.sprite("title.png");
		title.setPosition(CGPoint.ccp(winsize.width / 2, winsize.height / 2+55));
		addChild(title);
		
		//Shine Effect
		CCSprite shine = CCSprite.sprite("shine.png");
		shine.setPosition(CGPoint.ccp((winsize.width / 2)-55, winsize.height / 2+25));
		addChild(shine);
		shine.setScale(0.5f);
		
		//Shine Effect Animation
		CCSequence seq = CCSequence.actions(CCSpawn.actions(CCScaleTo.action(1.0f, 1.5f),CCRotateBy.action(0.8f,90)),CCSpawn.actions(CCRotateBy.action(1.0f,-90),CCScaleTo.action(1.0f, 0.0f)),CCDelayTime.action(1.0f));
		shine.runAction(CCRepeatForever.action(seq));
		
		//Game Menu Buttons
		CCMenuItemImage play_item = CCMenuItemImage.item("play1.png", "play2.png",this, "play_item_clicked");
		CCMenuItemImage help_item = CCMenuItemImage.item("help1.png", "help2.png",this, "help_item_clicked");
		CCMenuItemImage exit_item = CCMenuItemImage.item("exit_1.png", "exit_2.png",this, "exit_item_clicked");
		// Created with the on image as normal and the off image as selected; AddSoundButton then
		// replaces the normal image to match the saved flag.
		sound_item=CCMenuItemImage.item("soundon.png", "soundoff.png",this, "sound_item_clicked");
		
		//Play Help Menu
		CCMenu mainmenu = CCMenu.menu(play_item,help_item);
		mainmenu.setPosition(CGPoint.ccp(winsize.width / 2, (winsize.height / 2)-70));
		mainmenu.alignItemsHorizontally(20);
		addChild(mainmenu);
		
		//Exit Menu
		CCMenu exitmenu = CCMenu.menu(exit_item);
		// Mirrors the sound menu: the same offsets plus 5, measured from the left edge instead of
		// the right.
		exitmenu.setPosition(CGPoint.ccp(Constants.SOUND_MENU_OFFSET_X_RIGHT_TOP_POSITION + 5, winsize.height - Constants.SOUND_MENU_OFFSET_Y_RIGHT_TOP_POSITION - 5));
		addChild(exitmenu);
		
		//Sound Button
		CCMenu soundMenu = CCMenu.menu(sound_item);
		soundMenu.setPosition(CGPoint.ccp(winsize.width - Constants.SOUND_MENU_OFFSET_X_RIGHT_TOP_POSITION - 5, winsize.height - Constants.SOUND_MENU_OFFSET_Y_RIGHT_TOP_POSITION - 5));
		addChild(soundMenu);
		
        // Must run after sound_item is assigned above, or it would dereference null.
        AddSoundButton();
	}

	//Sound Button Initialization
	public void AddSoundButton() {
		if (GameManager.bSound) {
			sound_item.setNormalImage(CCSprite.sprite("soundon.png"));
		} else {
			sound_item.setNormalImage(CCSprite.sprite("soundoff.png"));
		}
	}

	//Button Events
	public void play_item_clicked(Object sender) {
		GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
		GameManager.switchState(Constants.STATE_SUB_MENU);
	}

	public void help_item_clicked(Object sender) {
		GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
		GameManager.switchState(Constants.STATE_HELP);
	}
	
	public void exit_item_clicked(Object sender) {
		// Stops the director before System.exit ends the process.
		CCDirector.sharedDirector().end();
		System.exit(0);
	}

	public void sound_item_clicked(Object sender) {
		// The flag, the music and the icon change together, so the shared flag and the button
		// agree. Turning sound on restarts the main music track.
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
