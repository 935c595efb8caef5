// Stand-in for the cocos2d-android engine (not its source): the director. It keeps the scene and
// runs the frame loop on the main looper; nothing is rendered.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector sharedDirector = new CCDirector();
	private Activity activity;
	private Handler handler;
	/**
	 * This stays fixed at 480x320 until setScreenSize is called, whereas cocos2d-android's
	 * director takes the window size from the surface it is attached to.
	 */
	private CGSize winSize = CGSize.make(480, 320);
	private CCScene runningScene, nextScene;
	private boolean paused;
	private long lastFrame, interval = 16;
	private final Runnable frame = new Runnable() {
		public void run() {
			drawScene();
		}
	};

	public static CCDirector sharedDirector() {
		return sharedDirector;
	}

	public void attachInView(View view) {
		activity = (Activity) view.getContext();
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = new Handler(Looper.getMainLooper());
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, interval);
	}

	public Activity getActivity() {
		return activity;
	}

	public void setScreenSize(float width, float height) {
		winSize = CGSize.make(width, height);
	}

	public CGSize winSize() {
		return CGSize.make(winSize.width, winSize.height);
	}

	/**
	 * This does nothing here; cocos2d-android's director draws a frame-rate counter on screen when
	 * this is set to true.
	 */
	public void setDisplayFPS(boolean show) {
	}

	public void setAnimationInterval(double seconds) {
		interval = Math.max(1, (long) (seconds * 1000));
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
		scene.onEnter();
	}

	/** The scene is swapped in at the start of the next frame. */
	public void replaceScene(CCScene scene) {
		nextScene = scene;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		lastFrame = SystemClock.uptimeMillis();
	}

	public void end() {
		if (runningScene != null) {
			runningScene.onExit();
			runningScene.cleanup();
		}
		runningScene = nextScene = null;
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	/** The view is taken as the 480x320 design points, with y down. */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.make(p.x, winSize.height - p.y);
	}

	private void drawScene() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastFrame) / 1000f;
		lastFrame = now;
		if (nextScene != null) {
			if (runningScene != null) {
				runningScene.onExit();
				runningScene.cleanup();
			}
			runningScene = nextScene;
			nextScene = null;
			runningScene.onEnter();
		}
		if (!paused && runningScene != null) {
			ArrayList<CCNode> nodes = new ArrayList<CCNode>();
			((CCNode) runningScene).collect(nodes);
			for (CCNode node : nodes)
				if (node.isRunning())
					node.tick(dt);
		}
		handler.postDelayed(frame, interval);
	}
}
