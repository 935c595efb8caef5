// Stand-in for libGDX's Box2D API (com.badlogic.gdx.physics.box2d), running on jbox2d.
package com.badlogic.gdx.physics.box2d;

import java.util.ArrayList;
import java.util.Iterator;

import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

public class World {
	final org.jbox2d.dynamics.World world;
	private final ArrayList<Body> bodies = new ArrayList<Body>();

	public World(Vector2 gravity, boolean doSleep) {
		world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
		world.setAllowSleep(doSleep);
	}

	public void setContinuousPhysics(boolean flag) {
		world.setContinuousPhysics(flag);
	}

	public Body createBody(BodyDef def) {
		// Only the body type and position reach the jbox2d body here, and user data below;
		// libGDX's createBody also passes on the angle, velocities, damping, fixedRotation, bullet
		// and the other BodyDef fields.
		org.jbox2d.dynamics.BodyDef bd = new org.jbox2d.dynamics.BodyDef();
		if (def.type == BodyDef.BodyType.DynamicBody)
			bd.type = org.jbox2d.dynamics.BodyType.DYNAMIC;
		else if (def.type == BodyDef.BodyType.KinematicBody)
			bd.type = org.jbox2d.dynamics.BodyType.KINEMATIC;
		else
			bd.type = org.jbox2d.dynamics.BodyType.STATIC;
		bd.position.set(def.position.x, def.position.y);
		Body body = new Body(world.createBody(bd));
		body.setUserData(def.userData);
		bodies.add(body);
		return body;
	}

	public void destroyBody(Body body) {
		if (bodies.remove(body))
			world.destroyBody(body.body);
	}

	public void step(float dt, int velocityIterations, int positionIterations) {
		world.step(dt, velocityIterations, positionIterations);
	}

	public Iterator<Body> getBodies() {
		return bodies.iterator();
	}

	public int getBodyCount() {
		return bodies.size();
	}

	public void setGravity(Vector2 gravity) {
		world.setGravity(new Vec2(gravity.x, gravity.y));
	}

	/** Frees the world with its bodies; the world is not used after this. */
	public void dispose() {
		for (Body body : new ArrayList<Body>(bodies))
			destroyBody(body);
	}
}
