// Stand-in for the cocos2d-android engine (not its source): an image from the app's assets, of
// which only the name and the size (read from the PNG header) are kept; nothing is drawn.
package org.cocos2d.opengl;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class CCTexture2D {
	private static final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();
	private final String name;
	private final CGSize size;

	/** A missing asset throws. */
	public static CCTexture2D named(String name) {
		CCTexture2D texture = textures.get(name);
		if (texture == null) {
			texture = new CCTexture2D(name);
			textures.put(name, texture);
		}
		return texture;
	}

	private CCTexture2D(String name) {
		this.name = name;
		try (DataInputStream in = new DataInputStream(CCDirector.sharedDirector().getActivity().getAssets().open(name))) {
			// Reads only a PNG's size; the engine loads any image.
			in.skipBytes(16);
			size = CGSize.make(in.readInt(), in.readInt());
		} catch (IOException e) {
			throw new RuntimeException("no image " + name, e);
		}
	}

	public String getName() {
		return name;
	}

	public CGSize getContentSize() {
		return CGSize.make(size.width, size.height);
	}
}
