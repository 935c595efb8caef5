// Stand-in for the cocos2d-android engine (not its source): an instant action calling
// target.selector(sender) once, the sender being the node that runs it.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCCallFunc {
	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	protected CCCallFuncN(Object target, String selector) {
		super(target, selector);
	}

	@Override
	public void update(float t) {
		CCNode.performSelector(targetCallback, selector, target);
	}
}
