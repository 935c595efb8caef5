package com.evsabex.mmaze;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import static org.junit.Assert.assertFalse;

import java.time.Duration;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Starts MMAZEActivity under Robolectric and drives it as a player would: frames, taps, tilts, keys. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	ActivityController<MMAZEActivity> controller;
	MMAZEActivity activity;

	@Before
	public void startGame() {
		// GameManager's fields are static and outlive a test, so sound is turned back on and the
		// engine stopped before each start.
		GameManager.bSound = true;
		SoundEngine.sharedEngine().stopSound();
		controller = Robolectric.buildActivity(MMAZEActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void endGame() {
		controller.pause().stop().destroy();
	}

	void frames(long millis) {
		// Idling the main looper moves the clock on and runs the frames and timers due in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	View glView() {
		return ((RelativeLayout) activity.findViewById(R.id.linearLayout)).getChildAt(0);
	}

	/** A touch at design point (x, y), y up, as the view gets it. */
	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The view's y runs down from a 320-high top, so design y 100 arrives as 220.
		glView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 320 - y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(50);
	}

	/** Taps the centre of a node in its parent's space (menu items, tiles), wherever the parents sit. */
	void tap(CCNode node) {
		press(node);
		frames(50);
	}

	/** A tap with no frame after it. */
	void press(CCNode node) {
		float[] p = scenePoint(node);
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		touch(MotionEvent.ACTION_UP, p[0], p[1]);
	}

	/**
	 * Only parent positions are added, so a scaled or rotated parent would put the point
	 * elsewhere.
	 */
	static float[] scenePoint(CCNode node) {
		float x = node.getBoundingBox().origin.x + node.getBoundingBox().size.width / 2;
		float y = node.getBoundingBox().origin.y + node.getBoundingBox().size.height / 2;
		for (CCNode n = node.getParent(); n != null; n = n.getParent()) {
			x += n.getPosition().x;
			y += n.getPosition().y;
		}
		return new float[] { x, y };
	}

	void tilt(float x, float y) {
		SensorManager sm = (SensorManager) activity.getSystemService(android.content.Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, 0 }).setTimestamp(SystemClock.uptimeMillis()).build());
	}

	/** The menu item whose normal image is that asset, on the running screen. */
	CCMenuItemSprite item(String image) {
		return find(scene(), image);
	}

	/**
	 * Depth-first, and the first match wins. Null comes back when none is on screen.
	 */
	private static CCMenuItemSprite find(CCNode node, String image) {
		if (node instanceof CCMenuItemSprite && ((CCMenuItemSprite) node).getNormalImage().getTexture().getName().equals(image))
			return (CCMenuItemSprite) node;
		for (CCNode child : node.getChildren()) {
			CCMenuItemSprite found = find(child, image);
			if (found != null)
				return found;
		}
		return null;
	}

	void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(50);
	}

	/**
	 * Opens a level through the mode menu and LevelSelectionLayer's own CallLevel, with the mode's
	 * progress saved up to the level before it.
	 */
	GameLayer openLevel(int level) {
		// Waits out the splash, which hands over to the main menu between 1.9 and 2.1 s.
		frames(2100);
		// Levels 1-27 are Easy, 28-54 Medium and the rest Hard. Level 33 saves 32 passed for
		// Medium.
		String mode = level <= 27 ? "Easy" : level <= 54 ? "Medium" : "Hard";
		GameManager.setGameDataInt(mode + "_" + Constants.GDS_PASSED_LEVELS, level - 1);
		GameManager.switchState(7);
		frames(50);
		tap(item(mode.toUpperCase() + "1.png"));
		CCNode button = new CCNode();
		// CallLevel reads the zero-based level index from the node's user data.
		button.setUserData(level - 1);
		((LevelSelectionLayer) layer()).CallLevel(button);
		frames(50);
		return (GameLayer) layer();
	}

	/** Taps away the hint, if any, and the start and end rings. */
	void startPlay(GameLayer game) {
		if (game.bHintShown)
			tap(240, 160);
		tap(240, 160);
		assertFalse(game.bTutAnimOn);
	}

	CCScene scene() {
		return CCDirector.sharedDirector().getRunningScene();
	}

	/** The screen's own layer. */
	CCNode layer() {
		return scene().getChildren().get(0);
	}
}
