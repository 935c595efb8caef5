// Stand-in for the cocos2d-android engine (not its source): a menu item that calls
// target.selector(sender) when activated.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		setAnchorPoint(CGPoint.make(0.5f, 0.5f));
	}

	public void activate() {
		// There is no enabled check here; cocos2d skips disabled items.
		performSelector(target, selector, this);
	}
}
