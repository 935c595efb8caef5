// Stand-in for the cocos2d-android engine (not its source): a sprite, sized by its image.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;

/**
 * Content size and getTextureRect always span the whole texture, even for a frame, where cocos2d
 * uses the frame's rect within it.
 */
public class CCSprite extends CCNode {
	private CCTexture2D texture;
	private ccColor3B color = ccColor3B.ccWHITE;
	private int opacity = 255;

	public static CCSprite sprite(String filename) {
		return new CCSprite(CCTexture2D.named(filename));
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		return new CCSprite(frame.getTexture());
	}

	protected CCSprite() {
		setAnchorPoint(CGPoint.make(0.5f, 0.5f));
	}

	protected CCSprite(CCTexture2D texture) {
		this();
		setTexture(texture);
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
		setContentSize(texture.getContentSize());
	}

	public CGRect getTextureRect() {
		CGSize s = texture.getContentSize();
		return CGRect.make(0, 0, s.width, s.height);
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}
}
