/*
 * Exercises the pause popup, free play and the in-game back dialog. It checks each popup button's
 * effect on level, state and page, and that the ball freezes while a popup or dialog is open.
 */
package com.evsabex.mmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

public class PopupTest extends GameTestBase {
	/**
	 * Opens the pause popup, then taps the named button on it.
	 */
	void pauseAnd(String button) {
		tap(item("btn_pause.png"));
		tap(item(button));
	}

	/** Level 1 with its straight turned, so that a tilt to the right rolls the ball to the end. */
	GameLayer levelOneOpen() {
		GameLayer game = openLevel(1);
		startPlay(game);
		// Turns straight 21 to 180 degrees, which clears the path from the ball to the end.
		tap(game.pipespritearray.get(21));
		frames(400);
		return game;
	}

	@Test
	public void pausePopupButtons() {
		GameLayer game = levelOneOpen();
		tap(item("btn_pause.png"));
		assertEquals(Constants.MSG_GAME_PAUSED, game.msg_id);
		assertEquals("Game Paused", label(game.popupLayer));
		// While paused, a tilt leaves the ball where it is. After resume, the same tilt moves it
		// more than 10 units in 600 ms.
		float x = game.ballsprite.getPosition().x;
		tilt(-9.8f, 0);
		frames(300);
		assertEquals(x, game.ballsprite.getPosition().x, 0.01);
		tap(item("btn_resume.png"));
		tilt(-9.8f, 0);
		frames(600);
		assertTrue(game.ballsprite.getPosition().x > x + 10);

		// Only 250 ms pass after this press before reset. Reset puts the moves at 0 and straight
		// 21 back at 90 degrees.
		press(game.pipespritearray.get(22));
		frames(250);
		pauseAnd("btn_reset.png");
		assertEquals(0, game.userMoves);
		assertEquals("Moves: 0", game.user_move_label.getString());
		assertEquals(90, game.pipespritearray.get(21).getRotation(), 0.01);
		startPlay(game);
		tap(game.pipespritearray.get(22));
		frames(400);
		assertEquals(90, game.pipespritearray.get(22).getRotation(), 0.01);
		// With no Easy level passed, next from level 1 goes to level selection rather than level
		// 2.
		pauseAnd("btn_next_level.png");
		assertEquals(6, GameManager.current_state);

		game = openLevel(5);
		// Passing 5 Easy levels lets next from level 5 open level 6, which starts with its hint.
		GameManager.setGameDataInt("Easy_passed_levels", 5);
		startPlay(game);
		pauseAnd("btn_next_level.png");
		assertEquals(4, GameManager.current_state);
		assertEquals(6, GameManager.game_level);
		assertTrue(game.bHintShown);
		startPlay(game);
		tap(game.pipespritearray.get(2));
		frames(400);
		pauseAnd("btn_prev_level.png");
		assertEquals(5, GameManager.game_level);
		assertEquals(0, game.userMoves);
		startPlay(game);
		// From level 6, next goes to selection page 0, since level 7 is not unlocked.
		pauseAnd("btn_next_level.png");
		startPlay(game);
		pauseAnd("btn_next_level.png");
		assertEquals(6, GameManager.current_state);
		assertEquals(0, GameManager.currentPage);

		game = openLevel(12);
		// Level 12 has index 11. With nine buttons per page (27 Easy levels over pages 0 to 2), 11
		// / 9 = page 1.
		pauseAnd("btn_level.png");
		assertEquals(6, GameManager.current_state);
		assertEquals(1, GameManager.currentPage);
		game = openLevel(28);
		startPlay(game);
		// Previous from level 28, the first Medium level, does not enter level 27. It shows
		// Medium's first page, 3.
		pauseAnd("btn_prev_level.png");
		assertEquals(6, GameManager.current_state);
		assertEquals(3, GameManager.currentPage);
		game = openLevel(99);
		startPlay(game);
		pauseAnd("btn_next_level.png");
		// Next from level 99 returns to the main menu.
		assertEquals(1, GameManager.current_state);
		game = openLevel(8);
		startPlay(game);
		pauseAnd("btn_menu.png");
		assertEquals(1, GameManager.current_state);
		assertTrue(layer() instanceof Main_Menu);
		// Leaving for the menu removes every body from the physics world.
		assertEquals(0, game._world.getBodyCount());
	}

	static String label(CCNode popup) {
		// Returns the text of the popup's first label, or null if it has none.
		for (CCNode child : popup.getChildren())
			if (child instanceof CCLabel)
				return ((CCLabel) child).getString();
		return null;
	}

	@Test
	public void freePlay() {
		frames(2100);
		GameManager.switchState(7);
		frames(50);
		tap(item("RANDOM1.png"));
		GameLayer game = (GameLayer) layer();
		// Free play picks a level from 1 to 98. It shows no level or best labels and hides the
		// move counter.
		assertTrue(GameManager.game_level >= 1 && GameManager.game_level <= 98);
		assertNull(game.level_label);
		assertNull(game.Best_move_label);
		assertFalse(game.user_move_label.getVisible());
		startPlay(game);

		tap(item("btn_pause.png"));
		// Pausing in free play shows MSG_GAME_OVER with the title "Paused" and no next or previous
		// buttons.
		assertEquals(Constants.MSG_GAME_OVER, game.msg_id);
		assertEquals("Paused", label(game.popupLayer));
		assertNull(item("btn_next_level.png"));
		assertNull(item("btn_prev_level.png"));
		tap(item("btn_reset.png"));
		assertEquals(Constants.MSG_GAME_NONE, game.msg_id);
		int level = GameManager.game_level;
		assertTrue(level >= 1 && level <= 98);
		startPlay(game);

		// Putting the ball on the end tile wins free play. No progress or best is saved for the
		// level.
		CCSprite end = game.pipespritearray.get(game.End_Tag);
		game.ball_body.setTransform(new Vector2(end.getPosition().x / 32, end.getPosition().y / 32), 0);
		frames(2000);
		assertEquals(Constants.MSG_GAME_LEVEL_COMPLETED_FREE_PLAY, game.msg_id);
		assertNull(item("btn_next_level.png"));
		assertEquals(0, GameManager.getGameDataInt("Easy_passed_levels"));
		assertEquals(Constants.INVALID_MOVES, GameManager.getGameDataInt(Constants.GDS_PL_BEST_PREF + level));
		tap(item("btn_menu.png"));
		assertEquals(1, GameManager.current_state);
	}

	@Test
	public void backKeyInGameAsksFirst() {
		GameLayer game = levelOneOpen();
		key(KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Back shows a confirm dialog, and the ball stays still while it is open. The negative
		// button resumes play in the game; the positive button goes to the main menu.
		assertTrue(dialog.isShowing());
		assertEquals("Do you want to exit to menu?", shadowOf(dialog).getMessage().toString());
		float x = game.ballsprite.getPosition().x;
		tilt(-9.8f, 0);
		frames(300);
		assertEquals(x, game.ballsprite.getPosition().x, 0.01);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		frames(600);
		assertTrue(game.ballsprite.getPosition().x > x + 10);
		assertEquals(4, GameManager.current_state);

		key(KeyEvent.KEYCODE_BACK);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(50);
		assertEquals(1, GameManager.current_state);
		assertTrue(layer() instanceof Main_Menu);
	}
}
