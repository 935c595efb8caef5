// Stand-in for the cocos2d-android engine (not its source): runs an action on an elastic in-out
// time curve (the usual easing equation), ending exactly at its end state.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseElasticInOut extends CCFiniteTimeAction {
	private final CCFiniteTimeAction other;
	private final float period;

	public static CCEaseElasticInOut action(CCFiniteTimeAction action, float period) {
		return new CCEaseElasticInOut(action, period);
	}

	protected CCEaseElasticInOut(CCFiniteTimeAction action, float period) {
		super(action.getDuration());
		other = action;
		this.period = period;
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		other.start(target);
	}

	@Override
	public void update(float t) {
		if (t > 0 && t < 1) {
			// A zero period stays zero here; cocos2d uses 0.45 instead.
			double s = period / 4, u = t * 2 - 1, wave = Math.sin((u - s) * 2 * Math.PI / period);
			t = (float) (u < 0 ? -0.5 * Math.pow(2, 10 * u) * wave : Math.pow(2, -10 * u) * wave * 0.5 + 1);
		}
		other.update(t);
	}
}
