/*
 * Checks that the splash screen, state 0, gives way to the main menu, state 1, between 1900 and
 * 2100 ms after start, and that the menu then plays crystalmusic.
 */
package com.evsabex.mmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestBase {
	@Test
	public void splashThenMainMenuWithMusic() {
		assertEquals(0, GameManager.current_state);
		assertTrue(layer() instanceof SplashScreenLayer);
		frames(1900);
		assertEquals(0, GameManager.current_state);
		frames(200);
		assertEquals(1, GameManager.current_state);
		assertTrue(layer() instanceof Main_Menu);
		assertEquals(R.raw.crystalmusic, GameManager.se.music);
		System.out.println("MMAZEActivity started: splash, then the main menu (state " + GameManager.current_state + ") with its music");
	}
}
