/*
 * Plays levels through touches, tilts and direct moves of the ball's body. It checks turning free
 * tiles, info on the start and end tiles, fixed tiles refusing to turn, special tiles locking once
 * the ball has passed them, winning level 1, and panning a large board. Tile numbers index into
 * GameLayer.pipespritearray for the level opened.
 */
package com.evsabex.mmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

public class PlayTest extends GameTestBase {
	@Test
	public void levelOneIsWonByATurnAndATilt() {
		GameLayer game = openLevel(1);
		assertTrue(game.bHintShown);
		startPlay(game);
		// Tile 21 of level 1 is a straight at 90 degrees. One tap turns it to 180 and counts one
		// move.
		CCSprite straight = game.pipespritearray.get(21);
		assertEquals(90, straight.getRotation(), 0.01);
		tap(straight);
		frames(400);
		assertEquals(180, straight.getRotation(), 0.01);
		assertEquals(1, game.userMoves);

		// After the turn, a tilt of -9.8 on x rolls the ball to the end within 4 s. That wins the
		// level in one move.
		tilt(-9.8f, 0);
		frames(4000);
		assertTrue(game.bGameOver);
		assertEquals(Constants.MSG_GAME_LEVEL_COMPLETED_BEST, game.msg_id);
		assertNotNull(game.popupLayer);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// A win vibrates for 900 ms and saves one Easy level passed, with a best of 1 move.
		assertEquals(900, shadowOf(vibrator).getMilliseconds());
		assertEquals(1, GameManager.getGameDataInt("Easy_passed_levels"));
		assertEquals(1, GameManager.getGameDataInt(Constants.GDS_PL_BEST_PREF + 1));

		// On the win popup, the resume button starts level 2 with no message showing.
		tap(item("btn_resume.png"));
		assertEquals(2, GameManager.game_level);
		assertEquals(Constants.MSG_GAME_NONE, game.msg_id);
		startPlay(game);
		tap(item("btn_pause.png"));
		tap(item("btn_level.png"));
		assertEquals(6, GameManager.current_state);
		// Back on selection, the level 2 button (index 1) now carries tag 1.
		assertEquals(1, ((LevelSelectionLayer) layer()).levels.get(1).getTag());
	}

	@Test
	public void freeTilesTurnAndFixedTilesInform() {
		GameLayer game = openLevel(1);
		startPlay(game);
		CCSprite straight = game.pipespritearray.get(22);
		for (int taps = 1; taps <= 5; taps++) {
			tap(straight);
			frames(400);
			// Each tap adds 90 degrees, compared modulo 360. Five taps give 450 % 360 = 90.
			assertEquals(taps * 90 % 360, straight.getRotation() % 360, 0.01);
			assertEquals(taps, game.userMoves);
			assertEquals("Moves: " + taps, game.user_move_label.getString());
		}
		int start = 20, end = 24, cross = 2, block = 3;
		// Cross and block tiles never turn. They play fixed_block_tap and raise no message.
		for (int tile : new int[] { cross, block, cross, block }) {
			tap(game.pipespritearray.get(tile));
			assertEquals(R.raw.fixed_block_tap, GameManager.se.lastEffect);
			assertEquals(Constants.MSG_GAME_NONE, game.msg_id);
		}
		// On the start or end tile, the first tap does nothing and the second shows the tile's
		// info. A tap at the screen centre, 240, 160, closes it.
		for (int tile : new int[] { start, end, start }) {
			tap(game.pipespritearray.get(tile));
			assertEquals(Constants.MSG_GAME_NONE, game.msg_id);
			tap(game.pipespritearray.get(tile));
			assertEquals(Constants.MSG_GAME_INFO_ON_TILE, game.msg_id);
			tap(240, 160);
			assertEquals(Constants.MSG_GAME_NONE, game.msg_id);
		}
		// Two taps on the end tile right after the start tile's info show no message. No tile has
		// turned, and the moves stay at the 5 made on the straight.
		tap(game.pipespritearray.get(end));
		tap(game.pipespritearray.get(end));
		assertEquals(Constants.MSG_GAME_NONE, game.msg_id);
		assertEquals(0, game.pipespritearray.get(start).getRotation(), 0.01);
		assertEquals(0, game.pipespritearray.get(cross).getRotation(), 0.01);
		assertEquals(5, game.userMoves);
	}

	@Test
	public void specialTilesLockOncePassed() {
		// Level 33 lies in Medium, since openLevel puts levels 28 to 54 there.
		GameLayer game = openLevel(33);
		startPlay(game);
		int start = 19, straight = 6, corner = 4, cross = 21;
		int bodies = game.bodyarray.size();
		// The ball is placed on each special tile and then back on the start tile.
		for (int tile : new int[] { straight, corner, cross }) {
			moveBall(game, tile);
			moveBall(game, start);
		}
		// Each visited tile switches to its _lock image, and the world gains exactly one body.
		assertEquals("straight_lock.png", game.pipespritearray.get(straight).getTexture().getName());
		assertEquals("corner_lock.png", game.pipespritearray.get(corner).getTexture().getName());
		assertEquals("cross_lock.png", game.pipespritearray.get(cross).getTexture().getName());
		assertEquals(bodies + 1, game.bodyarray.size());
		float rotation = game.pipespritearray.get(straight).getRotation();
		// A locked straight keeps its angle, plays fixed_block_tap and counts no move.
		tap(game.pipespritearray.get(straight));
		frames(400);
		assertEquals(rotation, game.pipespritearray.get(straight).getRotation(), 0.01);
		assertEquals(R.raw.fixed_block_tap, GameManager.se.lastEffect);
		assertEquals(0, game.userMoves);
	}

	/** Puts the ball on a tile's centre and lets the game see it there. */
	void moveBall(GameLayer game, int tile) {
		CCSprite sprite = game.pipespritearray.get(tile);
		// Converts the sprite's position to physics units by dividing by 32, then gives the world
		// 100 ms to react.
		game.ball_body.setTransform(new Vector2(sprite.getPosition().x / 32, sprite.getPosition().y / 32), 0);
		frames(100);
	}

	@Test
	public void largeBoardPansWithinBounds() {
		// Level 91 has 216 tiles and the bg22 background, and its board can be panned.
		GameLayer game = openLevel(91);
		assertEquals("bg22.png", game.mode1bg.getTexture().getName());
		assertEquals(216, game.pipespritearray.size());
		startPlay(game);
		frames(1000);
		CGPoint before = game.Panning_layer.getPosition();
		// A drag moves the panning layer by exactly its delta. Larger drags stop at x -450 and y
		// 368, or at 0, 0 going the other way.
		drag(300, 150, -50, 40);
		assertEquals(before.x - 50, game.Panning_layer.getPosition().x, 0.01);
		assertEquals(before.y + 40, game.Panning_layer.getPosition().y, 0.01);
		drag(300, 150, -2000, 2000);
		assertEquals(-450, game.Panning_layer.getPosition().x, 0.01);
		assertEquals(368, game.Panning_layer.getPosition().y, 0.01);
		drag(100, 100, 2000, -2000);
		assertEquals(0, game.Panning_layer.getPosition().x, 0.01);
		assertEquals(0, game.Panning_layer.getPosition().y, 0.01);
	}

	void drag(float x, float y, float dx, float dy) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The extra move at the start point comes before the move that carries the delta.
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
	}
}
