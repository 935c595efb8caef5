// Stand-in for the cocos2d-android engine (not its source): an action that a node runs frame by
// frame. It can be started again after it ended or was stopped.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	public void start(CCNode target) {
		this.target = target;
	}

	/** Advances the action by dt seconds; true once it has ended. */
	public abstract boolean step(float dt);
}
