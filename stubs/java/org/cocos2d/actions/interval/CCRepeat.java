// Stand-in for the cocos2d-android engine (not its source): runs an action a number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCFiniteTimeAction {
	private final CCFiniteTimeAction other;
	private final int times;
	private int done;

	public static CCRepeat action(CCFiniteTimeAction action, int times) {
		return new CCRepeat(action, times);
	}

	protected CCRepeat(CCFiniteTimeAction action, int times) {
		super(action.getDuration() * times);
		other = action;
		this.times = times;
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		done = 0;
		other.start(target);
	}

	@Override
	public void update(float t) {
		float time = t * times;
		while (done < times - 1 && time >= done + 1) {
			other.update(1);
			done++;
			other.start(target);
		}
		other.update(Math.min(1, time - done));
	}
}
