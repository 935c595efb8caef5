// Stand-in for the cocos2d-android sound engine (an audio device): it plays nothing, but keeps
// which music plays, whether it is paused, and the effects played.
package org.cocos2d.sound;

import android.content.Context;

public class SoundEngine {
	private static final SoundEngine sharedEngine = new SoundEngine();
	/** The resource of the music playing, 0 for none. */
	public int music;
	public boolean paused;
	public int effectCount, lastEffect;

	public static SoundEngine sharedEngine() {
		return sharedEngine;
	}

	/**
	 * loop is ignored here; the engine repeats looped music.
	 */
	public void playSound(Context context, int resId, boolean loop) {
		music = resId;
		paused = false;
	}

	public void stopSound() {
		music = 0;
		paused = false;
	}

	public void pauseSound() {
		paused = true;
	}

	public void resumeSound() {
		paused = false;
	}

	public void playEffect(Context context, int resId) {
		effectCount++;
		lastEffect = resId;
	}
}
