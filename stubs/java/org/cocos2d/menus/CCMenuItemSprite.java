// Stand-in for the cocos2d-android engine (not its source): a menu item shown by a normal and a
// selected sprite, sized by the normal one (nothing is drawn, so the selected one is not kept).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
	private CCSprite normalImage;

	public static CCMenuItemSprite item(CCSprite normalSprite, CCSprite selectedSprite, Object target, String selector) {
		return new CCMenuItemSprite(normalSprite, selectedSprite, target, selector);
	}

	protected CCMenuItemSprite(CCSprite normalSprite, CCSprite selectedSprite, Object target, String selector) {
		super(target, selector);
		setNormalImage(normalSprite);
	}

	public CCSprite getNormalImage() {
		return normalImage;
	}

	public void setNormalImage(CCSprite image) {
		normalImage = image;
		setContentSize(image.getContentSize());
	}
}
