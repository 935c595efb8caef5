// Stand-in for libGDX's Box2D API (com.badlogic.gdx.physics.box2d), running on jbox2d.
package com.badlogic.gdx.physics.box2d;

public class CircleShape extends Shape {
	public CircleShape() {
		shape = new org.jbox2d.collision.shapes.CircleShape();
	}

	public void setRadius(float radius) {
		shape.m_radius = radius;
	}
}
