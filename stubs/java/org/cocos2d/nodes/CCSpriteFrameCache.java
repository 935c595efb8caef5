// Stand-in for the cocos2d-android engine (not its source): frames by name, each the asset image
// of that name.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache sharedSpriteFrameCache = new CCSpriteFrameCache();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return sharedSpriteFrameCache;
	}

	public CCSpriteFrame spriteFrameByName(String name) {
		return new CCSpriteFrame(CCTexture2D.named(name));
	}
}
