// Stand-in for libGDX's Box2D API (com.badlogic.gdx.physics.box2d), running on jbox2d.
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.collision.shapes.EdgeShape;
import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

public class PolygonShape extends Shape {
	// Each call makes a new jbox2d shape, so fixtures made earlier keep theirs.
	public void setAsEdge(Vector2 a, Vector2 b) {
		EdgeShape edge = new EdgeShape();
		edge.set(new Vec2(a.x, a.y), new Vec2(b.x, b.y));
		shape = edge;
	}

	public void set(Vector2[] vertices) {
		Vec2[] v = new Vec2[vertices.length];
		for (int i = 0; i < v.length; i++)
			v[i] = new Vec2(vertices[i].x, vertices[i].y);
		org.jbox2d.collision.shapes.PolygonShape polygon = new org.jbox2d.collision.shapes.PolygonShape();
		polygon.set(v, v.length);
		shape = polygon;
	}
}
