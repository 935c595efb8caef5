// Stand-in for the cocos2d-android engine (not its source): the scene-graph node, with its
// children, transform, actions and scheduled selectors.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Keeps children sorted by z order, with a new child placed after those of equal z, and applies
 * anchor, scale and rotation in getBoundingBox and convertToNodeSpace. Unlike cocos2d-android,
 * which hands actions and timers to its shared action manager and scheduler, this stub keeps both
 * on the node itself. They advance only when tick is called, selectors first and then actions.
 */
public class CCNode {
	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	/** Selector name to {interval, time since it last ran}. */
	private final LinkedHashMap<String, float[]> timers = new LinkedHashMap<String, float[]>();
	private CCNode parent;
	private int tag = -1, zOrder;
	private CGPoint position = CGPoint.make(0, 0), anchorPoint = CGPoint.make(0, 0);
	private CGSize contentSize = CGSize.make(0, 0);
	private float scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true, running;
	private Object userData;

	/** Calls the public method of that name whose parameter count matches args. */
	public static void performSelector(Object target, String selector, Object... args) {
		try {
			for (Method m : target.getClass().getMethods()) {
				if (m.getName().equals(selector) && m.getParameterTypes().length == args.length) {
					m.invoke(target, args);
					return;
				}
			}
			throw new NoSuchMethodException(selector);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public void addChild(CCNode child) {
		addChild(child, child.zOrder, child.tag);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(CCNode child, int z, int tag) {
		child.tag = tag;
		child.parent = this;
		insert(child, z);
		if (running)
			child.onEnter();
	}

	private void insert(CCNode child, int z) {
		child.zOrder = z;
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z)
			i++;
		children.add(i, child);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children.remove(child))
			return;
		if (child.running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children))
			removeChild(child, cleanup);
	}

	public void reorderChild(CCNode child, int z) {
		children.remove(child);
		insert(child, z);
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode child : children)
			if (child.tag == tag)
				return child;
		return null;
	}

	public ArrayList<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	public int getZOrder() {
		return zOrder;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setPosition(CGPoint p) {
		position = CGPoint.make(p.x, p.y);
	}

	public void setAnchorPoint(CGPoint p) {
		anchorPoint = CGPoint.make(p.x, p.y);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setContentSize(CGSize s) {
		contentSize = CGSize.make(s.width, s.height);
	}

	public float getScale() {
		return scaleX;
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	/** Degrees, clockwise. */
	public float getRotation() {
		return rotation;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	public boolean isRunning() {
		return running;
	}

	public void onEnter() {
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onEnter();
		running = true;
	}

	public void onExit() {
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onExit();
		running = false;
	}

	/** Stops the actions and selectors of this node and its children. */
	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode child : new ArrayList<CCNode>(children))
			child.cleanup();
	}

	public void runAction(CCAction action) {
		action.start(this);
		actions.add(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	public void schedule(String selector) {
		schedule(selector, 0);
	}

	public void schedule(String selector, float interval) {
		timers.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	/** Adds this node and its descendants, parents first. */
	void collect(ArrayList<CCNode> nodes) {
		nodes.add(this);
		for (CCNode child : children)
			child.collect(nodes);
	}

	/** One frame: the due selectors, then the actions. */
	void tick(float dt) {
		for (String selector : new ArrayList<String>(timers.keySet())) {
			float[] timer = timers.get(selector);
			if (timer == null || (timer[1] += dt) < timer[0])
				continue;
			float elapsed = timer[1];
			timer[1] = 0;
			performSelector(this, selector, elapsed);
		}
		for (CCAction action : new ArrayList<CCAction>(actions))
			if (actions.contains(action) && action.step(dt))
				actions.remove(action);
	}

	private CGPoint toParent(float x, float y) {
		double r = Math.toRadians(-rotation), c = Math.cos(r), s = Math.sin(r);
		float lx = (x - anchorPoint.x * contentSize.width) * scaleX;
		float ly = (y - anchorPoint.y * contentSize.height) * scaleY;
		return CGPoint.make((float) (position.x + lx * c - ly * s), (float) (position.y + lx * s + ly * c));
	}

	/** The content rect through anchor, scale and rotation, in the parent's space. */
	public CGRect getBoundingBox() {
		float w = contentSize.width, h = contentSize.height;
		CGPoint[] corners = { toParent(0, 0), toParent(w, 0), toParent(0, h), toParent(w, h) };
		float minX = corners[0].x, maxX = minX, minY = corners[0].y, maxY = minY;
		for (CGPoint p : corners) {
			minX = Math.min(minX, p.x);
			maxX = Math.max(maxX, p.x);
			minY = Math.min(minY, p.y);
			maxY = Math.max(maxY, p.y);
		}
		return CGRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	/** A point in the scene's space to this node's own space. */
	public CGPoint convertToNodeSpace(CGPoint p) {
		if (parent != null)
			p = parent.convertToNodeSpace(p);
		double r = Math.toRadians(-rotation), c = Math.cos(r), s = Math.sin(r);
		float dx = p.x - position.x, dy = p.y - position.y;
		return CGPoint.make((float) (dx * c + dy * s) / scaleX + anchorPoint.x * contentSize.width,
				(float) (-dx * s + dy * c) / scaleY + anchorPoint.y * contentSize.height);
	}

	public CGPoint convertTouchToNodeSpace(MotionEvent event) {
		return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
	}
}
