// Stand-in for the cocos2d-android engine (not its source): a menu item from two asset images.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {
	public static CCMenuItemImage item(String normalImage, String selectedImage, Object target, String selector) {
		return new CCMenuItemImage(CCSprite.sprite(normalImage), CCSprite.sprite(selectedImage), target, selector);
	}

	protected CCMenuItemImage(CCSprite normalSprite, CCSprite selectedSprite, Object target, String selector) {
		super(normalSprite, selectedSprite, target, selector);
	}
}
