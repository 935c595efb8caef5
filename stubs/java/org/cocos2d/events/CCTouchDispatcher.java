// Stand-in for the cocos2d-android engine (not its source): hands the view's touches to layers in
// priority order, lower first. A targeted handler that returns true from ccTouchesBegan claims
// the touch and gets its moves and end; a swallowing one hides it from later handlers. Standard
// handlers see every phase.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;

public class CCTouchDispatcher {
	private static final CCTouchDispatcher sharedDispatcher = new CCTouchDispatcher();
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	private static class Handler {
		CCLayer delegate;
		int priority;
		boolean targeted, swallows, claimed;
	}

	public static CCTouchDispatcher sharedDispatcher() {
		return sharedDispatcher;
	}

	public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallowsTouches) {
		add(delegate, priority, true, swallowsTouches);
	}

	public void addDelegate(CCLayer delegate, int priority) {
		add(delegate, priority, false, false);
	}

	private void add(CCLayer delegate, int priority, boolean targeted, boolean swallows) {
		removeDelegate(delegate);
		Handler h = new Handler();
		h.delegate = delegate;
		h.priority = priority;
		h.targeted = targeted;
		h.swallows = swallows;
		int i = 0;
		// Both kinds share one list here; cocos2d serves targeted handlers before standard ones.
		while (i < handlers.size() && handlers.get(i).priority <= priority)
			i++;
		handlers.add(i, h);
	}

	public void removeDelegate(CCLayer delegate) {
		for (int i = handlers.size() - 1; i >= 0; i--)
			if (handlers.get(i).delegate == delegate)
				handlers.remove(i);
	}

	public void onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Cancels are dropped here; cocos2d passes them to ccTouchesCancelled.
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)
			return;
		for (Handler h : new ArrayList<Handler>(handlers)) {
			if (!handlers.contains(h))
				continue;
			if (action == MotionEvent.ACTION_DOWN) {
				boolean claimed = h.delegate.ccTouchesBegan(event);
				h.claimed = h.targeted && claimed;
			} else if (h.targeted && !h.claimed) {
				continue;
			} else if (action == MotionEvent.ACTION_MOVE) {
				h.delegate.ccTouchesMoved(event);
			} else {
				h.delegate.ccTouchesEnded(event);
				h.claimed = false;
			}
			if (h.targeted && h.swallows && (action != MotionEvent.ACTION_DOWN || h.claimed))
				break;
		}
	}
}
