// Stand-in for the cocos2d-android engine (not its source): the root node of a screen.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	public static CCScene node() {
		return new CCScene();
	}

	protected CCScene() {
		setContentSize(CCDirector.sharedDirector().winSize());
	}
}
