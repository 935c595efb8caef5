// Stand-in for the cocos2d-android engine (not its source): runs actions together.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;

	public static CCSpawn actions(CCFiniteTimeAction... actions) {
		return new CCSpawn(actions);
	}

	protected CCSpawn(CCFiniteTimeAction[] actions) {
		super(longestDuration(actions));
		this.actions = actions;
	}

	private static float longestDuration(CCFiniteTimeAction[] actions) {
		float longest = 0;
		for (CCFiniteTimeAction action : actions)
			longest = Math.max(longest, action.getDuration());
		return longest;
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		for (CCFiniteTimeAction action : actions)
			action.start(target);
	}

	@Override
	public void update(float t) {
		for (CCFiniteTimeAction action : actions)
			action.update(action.getDuration() == 0 ? 1 : Math.min(1, t * duration / action.getDuration()));
	}
}
