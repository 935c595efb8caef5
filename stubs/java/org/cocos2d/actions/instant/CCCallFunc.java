// Stand-in for the cocos2d-android engine (not its source): an instant action calling
// target.selector() once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
	protected final Object targetCallback;
	protected final String selector;

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	protected CCCallFunc(Object target, String selector) {
		super(0);
		targetCallback = target;
		this.selector = selector;
	}

	@Override
	public void update(float t) {
		CCNode.performSelector(targetCallback, selector);
	}
}
