/*
 * Checks how the game behaves across the activity's lifecycle. It covers which ad view shows when
 * InMobi requests fail, how losing focus or pausing stops both the director and the sound, and
 * whether saved progress is read back after the activity is rebuilt. Each test begins from the
 * activity that GameTestBase.startGame has set up.
 */
package com.evsabex.mmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LifecycleTest extends GameTestBase {
	@Test
	public void failedInMobiRequestsShowAdMob() {
		RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.linearLayout);
		View inMobi = null, adMob = null;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof IMAdView)
				inMobi = layout.getChildAt(i);
			if (layout.getChildAt(i) instanceof AdView)
				adMob = layout.getChildAt(i);
		}
		// At start the IMAdView is hidden and the AdView shows. The AdView is also the layout's
		// last child, so RelativeLayout draws it above the others.
		assertEquals(View.GONE, inMobi.getVisibility());
		assertEquals(View.VISIBLE, adMob.getVisibility());
		assertEquals(adMob, layout.getChildAt(layout.getChildCount() - 1));

		// Forced visible, the IMAdView stays so through 24 seconds of frames and is hidden again
		// by the 25th. A direct onRefreshAd call hides it within 20 ms.
		inMobi.setVisibility(View.VISIBLE);
		frames(24000);
		assertEquals(View.VISIBLE, inMobi.getVisibility());
		frames(1000);
		assertEquals(View.GONE, inMobi.getVisibility());
		inMobi.setVisibility(View.VISIBLE);
		activity.onRefreshAd(inMobi);
		frames(20);
		assertEquals(View.GONE, inMobi.getVisibility());
	}

	/** Whether the main menu's shine still turns, that is whether the director runs. */
	boolean running() {
		// Takes the main menu layer's third child as the shine. The check is only meaningful while
		// the main menu is the running screen.
		CCNode shine = layer().getChildren().get(2);
		float rotation = shine.getRotation(), scale = shine.getScale();
		frames(200);
		return shine.getRotation() != rotation || shine.getScale() != scale;
	}

	@Test
	public void soundAndFocus() {
		// Waits 2100 ms so the splash has given way to the main menu.
		frames(2100);
		assertTrue(running());
		activity.onWindowFocusChanged(false);
		assertTrue(GameManager.se.paused);
		assertFalse(running());
		activity.onWindowFocusChanged(true);
		assertFalse(GameManager.se.paused);
		assertTrue(running());
		controller.pause();
		assertFalse(running());
		controller.resume();
		assertTrue(running());

		// With sound off, no music plays and tapping help adds no effect. Regaining focus does not
		// bring the music back.
		tap(item("soundon.png"));
		assertEquals(0, GameManager.se.music);
		int effects = GameManager.se.effectCount;
		tap(item("help1.png"));
		assertEquals(effects, GameManager.se.effectCount);
		activity.onWindowFocusChanged(false);
		activity.onWindowFocusChanged(true);
		assertEquals(0, GameManager.se.music);
		tap(item("soundoff.png"));
		assertEquals(R.raw.crystalmusic, GameManager.se.music);

		controller.pause().stop().destroy();
		// Once the activity is destroyed, the director has no running scene.
		assertNull(CCDirector.sharedDirector().getRunningScene());
		// Rebuilds the controller so endGame still has a live activity to pause, stop and destroy.
		controller = Robolectric.buildActivity(MMAZEActivity.class).setup();
	}

	@Test
	public void progressSurvivesARestart() {
		// On a first run, Init sets level 1's best to its par, 1, and leaves the player's best at
		// INVALID_MOVES.
		assertEquals(1, GameManager.getGameDataInt(Constants.GDS_AT_BEST_PREF + 1));
		assertEquals(Constants.INVALID_MOVES, GameManager.getGameDataInt(Constants.GDS_PL_BEST_PREF + 1));
		GameManager.setGameDataInt("Easy_passed_levels", 3);
		GameManager.setGameDataInt(Constants.GDS_PL_BEST_PREF + 1, 4);
		controller.pause().stop().destroy();

		controller = Robolectric.buildActivity(MMAZEActivity.class).setup();
		activity = controller.get();
		assertEquals(4, GameManager.getGameDataInt(Constants.GDS_PL_BEST_PREF + 1));
		assertEquals(Constants.INVALID_MOVES, GameManager.getGameDataInt(Constants.GDS_PL_BEST_PREF + 2));
		frames(2100);
		tap(item("play1.png"));
		tap(item("EASY1.png"));
		// With 3 Easy levels passed, the fourth button (index 3) has tag 1 and the fifth has tag
		// 0.
		assertEquals(1, ((LevelSelectionLayer) layer()).levels.get(3).getTag());
		assertEquals(0, ((LevelSelectionLayer) layer()).levels.get(4).getTag());
	}
}
