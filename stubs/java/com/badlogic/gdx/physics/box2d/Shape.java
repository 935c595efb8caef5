// Stand-in for libGDX's Box2D API (com.badlogic.gdx.physics.box2d), running on jbox2d.
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {
	// The jbox2d shape a fixture copies when it is created.
	org.jbox2d.collision.shapes.Shape shape;

	/** Lets the shape go; fixtures made from it keep their own copies. */
	public void dispose() {
		shape = null;
	}
}
