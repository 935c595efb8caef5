// Stand-in for the cocos2d-android engine (not its source): runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int current;
	private float currentStart;

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	protected CCSequence(CCFiniteTimeAction[] actions) {
		super(totalDuration(actions));
		this.actions = actions;
	}

	private static float totalDuration(CCFiniteTimeAction[] actions) {
		float total = 0;
		for (CCFiniteTimeAction action : actions)
			total += action.getDuration();
		return total;
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		current = -1;
		currentStart = 0;
	}

	@Override
	public void update(float t) {
		float time = t * duration;
		// Each action that is over is finished at its end state before the next one starts.
		while (current < actions.length - 1 && (current < 0 || time >= currentStart + actions[current].getDuration())) {
			if (current >= 0) {
				actions[current].update(1);
				currentStart += actions[current].getDuration();
			}
			actions[++current].start(target);
		}
		CCFiniteTimeAction action = actions[current];
		action.update(action.getDuration() == 0 ? 1 : Math.min(1, (time - currentStart) / action.getDuration()));
	}
}
