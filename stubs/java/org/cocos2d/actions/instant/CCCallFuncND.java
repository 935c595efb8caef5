// Stand-in for the cocos2d-android engine (not its source): an instant action calling
// target.selector(sender) once, the sender being the node that runs it.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCCallFuncND extends CCCallFunc {
	public static CCCallFuncND action_2(Object target, String selector) {
		return new CCCallFuncND(target, selector);
	}

	protected CCCallFuncND(Object target, String selector) {
		super(target, selector);
	}

	@Override
	public void update(float t) {
		CCNode.performSelector(targetCallback, selector, target);
	}
}
