// Stand-in for libGDX's Box2D API (com.badlogic.gdx.physics.box2d), running on jbox2d.
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

public class Body {
	final org.jbox2d.dynamics.Body body;
	private Object userData;

	Body(org.jbox2d.dynamics.Body body) {
		this.body = body;
	}

	public void createFixture(Shape shape, float density) {
		body.createFixture(shape.shape, density);
	}

	public void createFixture(FixtureDef def) {
		org.jbox2d.dynamics.FixtureDef fd = new org.jbox2d.dynamics.FixtureDef();
		fd.shape = def.shape.shape;
		fd.density = def.density;
		fd.friction = def.friction;
		fd.restitution = def.restitution;
		body.createFixture(fd);
	}

	public void setActive(boolean flag) {
		body.setActive(flag);
	}

	/**
	 * Returns a new Vector2 on each call, unlike libGDX, whose Body reuses the same instance every
	 * time.
	 */
	public Vector2 getPosition() {
		Vec2 p = body.getPosition();
		return new Vector2(p.x, p.y);
	}

	public float getAngle() {
		return body.getAngle();
	}

	public void setTransform(Vector2 position, float angle) {
		body.setTransform(new Vec2(position.x, position.y), angle);
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
}
