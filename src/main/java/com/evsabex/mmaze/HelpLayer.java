/*
 * Builds the help screen: seven help images sit side by side, one screen width apart, inside a
 * single menu tagged 104. The left and right arrow menus (tags 102 and 103) slide that whole menu
 * by one screen width with elastic easing and move currentPage with it. During a slide both arrows
 * are hidden and inMotion blocks further taps. When the animation ends, a callback shows again
 * only the arrows that have a page to go to. The home button returns to the main menu, and the
 * sound button flips GameManager.bSound and the music.
 */
package com.evsabex.mmaze;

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
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class HelpLayer extends CCLayer{
	
	/**
	 * Index of the page on view, from 0 to 6. It changes as soon as an arrow is tapped, before the
	 * slide ends.
	 */
	int currentPage = 0;
	private int startPageNum = 0;
	/**
	 * Each tagged addChild takes the next value as its z-order, so the page menu gets 0, the back
	 * arrow 1 and the next arrow 2.
	 */
	private int childControl = 0; 
    /**
     * Matches the seven page images, so pages are numbered 0 to endPageNum - 1.
     */
    private int endPageNum = 7;
    int totalPage = endPageNum;
    /**
     * Set while a slide runs, so taps that come in during the animation are ignored.
     */
    boolean inMotion = false;
    float moveSpeed = 1.5f;
    int moveDirFlag = 0;
    float speedIncr = 0.3f;
    
    CGSize size = CCDirector.sharedDirector().winSize();
    
    CCMenuItemImage sound_item;
    CCMenu HelpMenu;
    
    public static CCScene scene() {
        CCScene scene = CCScene.node();
        CCLayer layer = new HelpLayer();
        scene.addChild(layer);
        return scene;
    }
    
    protected HelpLayer() {
        CCSprite bgsprite = CCSprite.sprite("bg.png");
        bgsprite.setPosition(CGPoint.ccp( size.width/2, size.height/2 ));
        addChild(bgsprite);
                
         //Add sound button
        sound_item = CCMenuItemImage.item("soundon.png","soundoff.png", this, "sound_item_clicked");
        CCMenu soundMenu = CCMenu.menu(sound_item);
        soundMenu.setPosition(CGPoint.ccp(size.width - Constants.SOUND_MENU_OFFSET_X_RIGHT_TOP_POSITION - 5, size.height - Constants.SOUND_MENU_OFFSET_Y_RIGHT_TOP_POSITION - 5));
        addChild(soundMenu);
        // The sound item is made with both images, and this call then swaps its normal image to
        // match the current bSound, so the icon shows the real state on entry.
        AddSoundButton();
        
        CCMenuItemImage mitem_gotomenu = CCMenuItemImage.item("btn_home.png","btn_home_2.png", this, "gotoMenu");
        CCMenu menu = CCMenu.menu(mitem_gotomenu);        
        menu.setPosition(CGPoint.ccp( Constants.SOUND_MENU_OFFSET_X_RIGHT_TOP_POSITION + 5, size.height - Constants.SOUND_MENU_OFFSET_Y_RIGHT_TOP_POSITION - 5));
        addChild(menu);
        
        CCMenuItemImage item1, item2, item3, item4, item5, item6, item7;

        		
        String filenameInitial = "";
        // In Korean mode every page image gets the "kr_" prefix; for example, page three loads
        // kr_3.png.
        if(GameManager.isKorean)
        {
        	 filenameInitial = "kr_";
        }
		
        item1 = CCMenuItemImage.item(filenameInitial+"1.png", filenameInitial+"1.png", this, "helpScreenImg");
        // Page n sits n screen widths to the right of the menu's position, so moving the menu by
        // -width brings the next page to where the first one started.
        item1.setPosition(CGPoint.ccp(0f, 0f));
        
        item2 = CCMenuItemImage.item(filenameInitial+"2.png", filenameInitial+"2.png", this, "helpScreenImg");       
        item2.setPosition(CGPoint.ccp(1 * size.width, 0));
        
        item3 = CCMenuItemImage.item(filenameInitial+"3.png", filenameInitial+"3.png", this, "helpScreenImg");       
        item3.setPosition(CGPoint.ccp(2 * size.width, 0));
        
        item4 = CCMenuItemImage.item(filenameInitial+"4.png", filenameInitial+"4.png", this, "helpScreenImg");       
        item4.setPosition(CGPoint.ccp(3 * size.width, 0));
                
        item5 = CCMenuItemImage.item(filenameInitial+"5.png", filenameInitial+"5.png", this, "helpScreenImg");       
        item5.setPosition(CGPoint.ccp(4 * size.width, 0));
        
        item6 = CCMenuItemImage.item(filenameInitial+"6.png", filenameInitial+"6.png", this, "helpScreenImg");       
        item6.setPosition(CGPoint.ccp(5 * size.width, 0));
        
        item7 = CCMenuItemImage.item(filenameInitial+"7.png", filenameInitial+"7.png", this, "helpScreenImg");       
        item7.setPosition(CGPoint.ccp(6 * size.width, 0));
        
        // Each item's selector helpScreenImg must exist on this layer even though it does nothing.
        HelpMenu = CCMenu.menu(item1, item2, item3, item4, item5, item6, item7); 
        
        // Tag 104 is how CallBack and CallNext find this menu again.
        this.addChild(HelpMenu, childControl++ , 104);
        
        BackButton();
        NextButton();        
    }
        
   
    
    public void BackButton(){      
        CCSprite spBack = CCSprite.sprite("btn_left_arrow.png");
        CCSprite spBackHover = CCSprite.sprite("btn_left_arrow_1.png");
        CCMenuItem itemBack = CCMenuItemSprite.item(spBack, spBackHover,  this, "CallBack");
        // The position is relative to the arrow's own menu: half a screen width to the left, plus
        // the 30-pixel button margin.
        itemBack.setPosition(CGPoint.ccp( -size.width/2 +Constants.SOUND_MENU_OFFSET_X_RIGHT_TOP_POSITION + 5, spBack.getContentSize().height/2 -25));
        
        CCMenu menu1 = CCMenu.menu(itemBack);
        addChild(menu1, childControl++, 102);
       
        // The back arrow starts hidden because page 0 has nothing before it; the next arrow starts
        // shown.
        if(currentPage == startPageNum){
            menu1.setVisible(false);
        }
    }
    
    public void CallBack(Object sender){
      if(!inMotion) {   
          // The page changes before the move, so EnableLeftRightButtons reads the new page when
          // the slide finishes. Neither CallBack nor CallNext checks page limits; the limits hold
          // only because the arrows are hidden at the ends.
          currentPage--;              
          GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
          DisableLeftRightButtons();
          CCMenu allmenu= (CCMenu) this.getChildByTag(104);          
          // Slides the pages one screen width to the right over 1.5 s with elastic easing at rate
          // 1.5, then calls EnableLeftRightButtons by name.
          allmenu.runAction(CCSequence.actions(CCEaseElasticInOut.action(CCMoveBy.action(1.5f, CGPoint.ccp(size.width, 0)),1.5f),CCCallFunc.action(this, "EnableLeftRightButtons")));
      } 
    }
        
    
    public void NextButton(){      
        CCSprite spNext = CCSprite.sprite("btn_right_arrow.png");
        CCSprite spNextHover = CCSprite.sprite("btn_right_arrow_1.png");
        CCMenuItem itemNext = CCMenuItemSprite.item(spNext, spNextHover,  this, "CallNext");
        itemNext.setPosition(CGPoint.ccp( size.width/2 -Constants.SOUND_MENU_OFFSET_X_RIGHT_TOP_POSITION - 5, spNext.getContentSize().height/2 -25));
        
        CCMenu menu1 = CCMenu.menu(itemNext);
        addChild(menu1, childControl++, 103);
       
    }
    
    public void CallNext(Object sender){
          if(!inMotion) {
              GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
              currentPage++;
              DisableLeftRightButtons();
              CCMenu allmenu= (CCMenu) this.getChildByTag(104);
              // Mirrors CallBack: slides the pages left by one width, bringing the next page into
              // view.
              allmenu.runAction(CCSequence.actions(CCEaseElasticInOut.action(CCMoveBy.action(1.5f, CGPoint.ccp(-size.width, 0)),1.5f),CCCallFunc.action(this, "EnableLeftRightButtons")));
          } 
        }
    
    /**
     * Both arrows are looked up by tag, so this needs BackButton and NextButton to have run in the
     * constructor first.
     */
    public void DisableLeftRightButtons(){
        inMotion = true;
        
        CCMenu nextmenu;
        nextmenu = (CCMenu) this.getChildByTag(103);
        nextmenu.setVisible(false);
        
        CCMenu backmenu;        
        backmenu = (CCMenu) this.getChildByTag(102);
        backmenu.setVisible(false);
    }
    
    
    public void EnableLeftRightButtons(){
    	inMotion = false;
        
        // Moving from page 5 to page 6 leaves the next arrow hidden, because 6 < 6 is false; page
        // 0 likewise leaves the back arrow hidden.
        if(currentPage < endPageNum - 1){
            CCMenu nextmenu;
            nextmenu = (CCMenu) this.getChildByTag(103);   
            nextmenu.setVisible(true);
        }
        if(currentPage > startPageNum){
            CCMenu backmenu;
            backmenu = (CCMenu) this.getChildByTag(102);
            backmenu.setVisible(true);
        }
    }
    
    /**
     * The page image items are built with this selector, so it must stay even though it is empty.
     */
    public void helpScreenImg(Object sender){
    	//Empty. Don't remove
    }
    
    public void gotoMenu(Object sender){ 
    	GameManager.playSoundEffect(Constants.SOUND_MENU_CLICK);
        CCDirector.sharedDirector().replaceScene(Main_Menu.scene());
    }
    
    public void AddSoundButton()
	{
		if(GameManager.bSound)
		{
			sound_item.setNormalImage(CCSprite.sprite("soundon.png"));
		}
		else
		{
			sound_item.setNormalImage(CCSprite.sprite("soundoff.png"));
		}
	}
	
	public void sound_item_clicked(Object sender)
	{
		// The flag is switched first, and then the music and icon are updated to match it.
		if(GameManager.bSound == false)
		{
			GameManager.bSound = true;
			GameManager.playMusic(Constants.SOUND_MUSIC);
			sound_item.setNormalImage(CCSprite.sprite("soundon.png"));
		}
		else
		{
			GameManager.bSound = false;
			GameManager.stopMusic();
			sound_item.setNormalImage(CCSprite.sprite("soundoff.png"));
		}
	}
    
}
