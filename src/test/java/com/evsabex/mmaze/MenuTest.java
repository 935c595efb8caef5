/*
 * Drives the menus as a player would. It checks the sound toggle, the help pages, the mode menu,
 * level selection against saved progress, and the back and volume keys. State numbers follow the
 * tests: 1 main menu, 2 help, 7 mode menu, 6 level selection, 4 game.
 */
package com.evsabex.mmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class MenuTest extends GameTestBase {
	/**
	 * Waits past the splash, which hands over to the main menu between 1900 and 2100 ms.
	 */
	void mainMenu() {
		frames(2100);
		assertEquals(1, GameManager.current_state);
	}

	@Test
	public void mainMenuButtonsAndSoundToggle() {
		mainMenu();
		// Turning sound off stops the music. Turning it back on restarts crystalmusic without
		// playing an effect.
		tap(item("soundon.png"));
		assertFalse(GameManager.bSound);
		assertEquals(0, GameManager.se.music);
		int effects = GameManager.se.effectCount;
		tap(item("soundoff.png"));
		assertTrue(GameManager.bSound);
		assertEquals(R.raw.crystalmusic, GameManager.se.music);
		assertEquals(effects, GameManager.se.effectCount);

		tap(item("help1.png"));
		frames(50);
		assertEquals(2, GameManager.current_state);
		assertTrue(layer() instanceof HelpLayer);
		tap(item("btn_home.png"));
		frames(50);
		assertTrue(layer() instanceof Main_Menu);
		tap(item("play1.png"));
		frames(50);
		assertEquals(7, GameManager.current_state);
		assertTrue(layer() instanceof Main_SubMenu);
	}

	@Test
	public void helpPagesSlideAndArrowsHide() {
		mainMenu();
		tap(item("help1.png"));
		frames(50);
		// Tags 104, 102 and 103 are the page strip, the back arrow and the next arrow.
		CCNode pages = layer().getChildByTag(104), back = layer().getChildByTag(102), next = layer().getChildByTag(103);
		assertFalse(back.getVisible());
		// Both arrows stay hidden while a slide runs. After 1500 ms the strip sits one 480-wide
		// screen left, at 240 - 480 = -240.
		tap(item("btn_right_arrow.png"));
		assertFalse(next.getVisible());
		assertFalse(back.getVisible());
		frames(1500);
		assertEquals(240 - 480, pages.getPosition().x, 0.01);
		assertTrue(next.getVisible());
		assertTrue(back.getVisible());
		tap(item("btn_left_arrow.png"));
		frames(1500);
		assertEquals(240, pages.getPosition().x, 0.01);
		assertFalse(back.getVisible());
		// Six right taps from the first page give 240 - 6 * 480 = -2640. That is the seventh and
		// last page, where the next arrow hides.
		for (int page = 1; page <= 6; page++) {
			tap(item("btn_right_arrow.png"));
			frames(1500);
		}
		assertEquals(240 - 6 * 480, pages.getPosition().x, 0.01);
		assertFalse(next.getVisible());
		assertTrue(back.getVisible());
	}

	@Test
	public void modeMenuOpensEachModeOnce() {
		mainMenu();
		// Page ranges per mode: Easy 0 to 2, Medium 3 to 5, Hard 6 to 10.
		int[][] modes = { { 0, 2 }, { 3, 5 }, { 6, 10 } };
		String[] buttons = { "EASY1.png", "MEDIUM1.png", "HARD1.png" };
		for (int m = 0; m < 3; m++) {
			GameManager.switchState(7);
			frames(50);
			CCNode random = item("RANDOM1.png");
			// The mode button is pressed without a frame, then Random is tapped before one runs.
			// The mode still opens, ModeFlag stays false, and the Random tap has no effect.
			press(item(buttons[m]));
			tap(random);
			assertEquals(6, GameManager.current_state);
			assertTrue(layer() instanceof LevelSelectionLayer);
			assertEquals(modes[m][0], GameManager.currentPage);
			assertEquals(modes[m][0], GameManager.startPage);
			assertEquals(modes[m][1], GameManager.endPage);
			assertFalse(GameManager.ModeFlag);
		}
		GameManager.switchState(7);
		frames(50);
		// Random on its own starts a game in free play, so ModeFlag becomes true.
		tap(item("RANDOM1.png"));
		assertEquals(4, GameManager.current_state);
		assertTrue(GameManager.ModeFlag);
		GameManager.switchState(7);
		frames(50);
		tap(item("btn_home.png"));
		assertEquals(1, GameManager.current_state);
	}

	@Test
	public void levelSelectionFollowsSavedProgress() {
		mainMenu();
		GameManager.switchState(7);
		frames(50);
		tap(item("EASY1.png"));
		// With no progress saved, level 1 shows unlocked and level 2 locked. Tapping the locked
		// level plays fixed_block_tap and stays on selection.
		assertEquals("btn_level_selection_unlock.png", image(0));
		assertEquals("btn_level_selection_lock.png", image(1));
		tap(levelButton(1));
		assertEquals(R.raw.fixed_block_tap, GameManager.se.lastEffect);
		assertEquals(6, GameManager.current_state);

		// The progress change only shows once the selection is rebuilt, which is why back and the
		// Easy button follow.
		GameManager.setGameDataInt("Easy_passed_levels", 1);
		GameManager.setGameDataInt(Constants.GDS_PL_BEST_PREF + 1, 1);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(7, GameManager.current_state);
		tap(item("EASY1.png"));
		assertEquals("btn_level_selection_highscore.png", image(0));
		assertEquals("btn_level_selection_unlock.png", image(1));
		assertEquals("btn_level_selection_lock.png", image(2));

		CCNode back = layer().getChildByTag(102), next = layer().getChildByTag(103);
		assertFalse(back.getVisible());
		// Two right slides reach page 2, Easy's endPage, so the next arrow hides.
		tap(item("btn_right_arrow.png"));
		frames(1500);
		tap(item("btn_right_arrow.png"));
		frames(1500);
		assertEquals(2, GameManager.currentPage);
		assertFalse(next.getVisible());
		assertTrue(back.getVisible());
		tap(item("btn_left_arrow.png"));
		frames(1500);
		tap(item("btn_left_arrow.png"));
		frames(1500);

		// Button index 1 is zero-based, so it opens game level 2.
		tap(levelButton(1));
		frames(50);
		assertEquals(4, GameManager.current_state);
		assertEquals(2, GameManager.game_level);
		assertTrue(layer() instanceof GameLayer);
	}

	/** The level button of a zero-based level index on the running level selection. */
	CCNode levelButton(int index) {
		// Matches on the button's user data, the zero-based level index. Returns null when no
		// button carries that index.
		for (CCNode item : ((LevelSelectionLayer) layer()).levels)
			if ((Integer) item.getUserData() == index)
				return item;
		return null;
	}

	String image(int index) {
		return ((org.cocos2d.menus.CCMenuItemSprite) levelButton(index)).getNormalImage().getTexture().getName();
	}

	@Test
	@Config(shadows = VolumeShadow.class)
	public void backAndVolumeKeys() {
		mainMenu();
		GameManager.switchState(2);
		frames(50);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, GameManager.current_state);
		assertTrue(layer() instanceof Main_Menu);
		GameManager.switchState(7);
		frames(50);
		// Back from level selection returns to the mode menu. A second back returns to the main
		// menu.
		tap(item("HARD1.png"));
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(7, GameManager.current_state);
		assertTrue(layer() instanceof Main_SubMenu);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, GameManager.current_state);
		assertTrue(layer() instanceof Main_Menu);

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Volume up raises STREAM_MUSIC by one step (ADJUST_RAISE is 1), and volume down lowers it
		// back.
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
