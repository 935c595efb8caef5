// Stand-in for the cocos2d-android engine (not its source): a menu at the window centre whose
// items are placed about it. It takes touches first (priority -128, swallowing): a touch going
// down inside a visible item claims it, and going up still inside that item activates it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
	private CCMenuItem selectedItem;

	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	protected CCMenu(CCMenuItem[] items) {
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(CGPoint.make(s.width / 2, s.height / 2));
		setIsTouchEnabled(true);
		for (CCMenuItem item : items)
			addChild(item);
	}

	@Override
	public void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		selectedItem = itemForTouch(event);
		return selectedItem != null;
	}

	/**
	 * Without a ccTouchesMoved override, only the item first touched can be activated, and only if
	 * the touch ends on it; cocos2d's menu follows the finger as it moves and activates whichever
	 * item is selected when it lifts.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (selectedItem != null && selectedItem == itemForTouch(event))
			selectedItem.activate();
		selectedItem = null;
		return true;
	}

	private CCMenuItem itemForTouch(MotionEvent event) {
		for (CCNode node = this; node != null; node = node.getParent())
			if (!node.getVisible())
				return null;
		CGPoint p = convertTouchToNodeSpace(event);
		for (CCNode child : getChildren())
			if (child instanceof CCMenuItem && child.getVisible() && CGRect.containsPoint(child.getBoundingBox(), p))
				return (CCMenuItem) child;
		return null;
	}

	public void alignItemsHorizontally(float padding) {
		float width = -padding;
		for (CCNode child : getChildren())
			width += child.getContentSize().width * child.getScale() + padding;
		float x = -width / 2;
		for (CCNode child : getChildren()) {
			float w = child.getContentSize().width * child.getScale();
			child.setPosition(CGPoint.make(x + w / 2, 0));
			x += w + padding;
		}
	}

	public void alignItemsVertically(float padding) {
		float height = -padding;
		for (CCNode child : getChildren())
			height += child.getContentSize().height * child.getScale() + padding;
		float y = height / 2;
		for (CCNode child : getChildren()) {
			float h = child.getContentSize().height * child.getScale();
			child.setPosition(CGPoint.make(0, y - h / 2));
			y -= h + padding;
		}
	}
}
