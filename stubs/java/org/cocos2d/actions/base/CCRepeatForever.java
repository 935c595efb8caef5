// Stand-in for the cocos2d-android engine (not its source): repeats an action until stopped.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCFiniteTimeAction other;

	public static CCRepeatForever action(CCFiniteTimeAction action) {
		return new CCRepeatForever(action);
	}

	protected CCRepeatForever(CCFiniteTimeAction action) {
		other = action;
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		other.start(target);
	}

	@Override
	public boolean step(float dt) {
		// Overshoot is dropped here; cocos2d carries it into the next run.
		if (other.step(dt))
			other.start(target);
		return false;
	}
}
