/*
 * Shows the background and the title centred for two seconds, then switches to the main menu state
 * and starts the music.
 */
package com.evsabex.mmaze;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class SplashScreenLayer extends CCLayer {
	public static CCScene scene() {
		CCScene scene=CCScene.node();
		CCLayer layer=new SplashScreenLayer();
		scene.addChild(layer);
		return scene;
	}
	protected SplashScreenLayer() {
      
     	CGSize s=CCDirector.sharedDirector().winSize();
		//Splash Screen BackGround
		CCSprite background = CCSprite.sprite("bg.png");
        background.setPosition(CGPoint.make(s.width / 2,s.height / 2));
        addChild(background, 0);
        //Splash Image
		CCSprite title = CCSprite.sprite("title.png");
        title.setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
        addChild(title);
        // The selector would fire every 2 seconds, so GoToMenuLayer unschedules itself first and
        // runs only once.
        schedule("GoToMenuLayer", 2);
     }
	
	//Call After Two Second
	public void GoToMenuLayer(float dt) {
        unschedule( "GoToMenuLayer" );
        GameManager.switchState(Constants.STATE_MAIN_MENU);
        GameManager.playMusic(Constants.SOUND_MUSIC);
    }
	
    @Override
    public void onExit()
    {
    	super.onExit();
    	// On leaving the scene, any pending selector is stopped and the sprites are removed with
    	// cleanup.
    	unscheduleAllSelectors();
		removeAllChildren(true);
    }
}
