// Stand-in for the cocos2d-android engine (not its source): a text label; no font is loaded and
// nothing is drawn, the text is kept.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	public enum TextAlignment {
		LEFT, CENTER, RIGHT
	}

	private String string;

	/**
	 * Size stays zero here; the engine fits the text.
	 */
	public static CCLabel makeLabel(String string, String fontName, float fontSize) {
		return new CCLabel(string, CGSize.make(0, 0));
	}

	public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
		return new CCLabel(string, dimensions);
	}

	protected CCLabel(String string, CGSize dimensions) {
		this.string = string;
		setContentSize(dimensions);
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}
}
