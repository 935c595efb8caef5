package com.evsabex.mmaze;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/** Robolectric's AudioManager with adjustStreamVolume, which its own shadow leaves to the missing audio service. */
@Implements(AudioManager.class)
public class VolumeShadow extends ShadowAudioManager {
	@Implementation
	protected void adjustStreamVolume(int streamType, int direction, int flags) {
		// direction is ADJUST_RAISE (1) or ADJUST_LOWER (-1), so each key press moves one step.
		setStreamVolume(streamType, getStreamVolume(streamType) + direction, flags);
	}
}
