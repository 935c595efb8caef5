// Stand-in for the cocos2d-android engine (not its source): the macros the game calls.
package org.cocos2d.config;

import org.cocos2d.nodes.CCDirector;

public class ccMacros {
	public static void CC_DIRECTOR_END() {
		CCDirector.sharedDirector().end();
	}

	public static float CC_RADIANS_TO_DEGREES(float radians) {
		return (float) Math.toDegrees(radians);
	}

	public static float CC_DEGREES_TO_RADIANS(float degrees) {
		return (float) Math.toRadians(degrees);
	}
}
