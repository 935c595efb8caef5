// Stand-in for the cocos2d shape-cache utility: loads body shapes from a plist in the assets.
package org.cocos2d.utils;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * Parses a shape plist once per asset name into fixtures per body name. Each "{x,y}" vertex is
 * divided by the ptm ratio, which defaults to 32, so "{64,32}" becomes (2, 1). addFixturesToBody
 * then makes one Box2D polygon fixture per vertex list, with that fixture's density, friction and
 * restitution. No other fixture keys are read, where the real shape cache also handles circle
 * fixtures and collision filters.
 */
public class GB2ShapeCache {
	static class Fixture {
		float density, friction, restitution;
		List<Vector2[]> polygons = new ArrayList<Vector2[]>();
	}

	static class ShapeDef {
		CGPoint anchor = CGPoint.make(0.5f, 0.5f);
		List<Fixture> fixtures = new ArrayList<Fixture>();
	}

	private static GB2ShapeCache instance;
	private final Map<String, ShapeDef> shapes = new HashMap<String, ShapeDef>();
	private final List<String> loaded = new ArrayList<String>();

	public static GB2ShapeCache sharedShapeCache() {
		if (instance == null)
			instance = new GB2ShapeCache();
		return instance;
	}

	public void addShapesWithFile(String assetName) {
		if (loaded.contains(assetName))
			return;
		try {
			InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(assetName);
			try {
				addShapesWithStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("cannot load shapes from " + assetName, e);
		}
		loaded.add(assetName);
	}

	// Reads a plist: bodies -> name -> { anchorpoint, fixtures -> [ { density, friction,
	// restitution, polygons -> [ [ "{x,y}" ... ] ] } ] }, with pixel vertices scaled by
	// metadata -> ptm_ratio.
	@SuppressWarnings("unchecked")
	private void addShapesWithStream(InputStream in) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// The plist DOCTYPE names an external DTD; it is never fetched.
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		Element root = builder.parse(in).getDocumentElement();
		Map<String, Object> plist = (Map<String, Object>) value(firstElement(root.getFirstChild()));
		Map<String, Object> metadata = (Map<String, Object>) plist.get("metadata");
		float ptm = metadata == null ? 32 : number(metadata.get("ptm_ratio"), 32);
		Map<String, Object> bodies = (Map<String, Object>) plist.get("bodies");
		for (Map.Entry<String, Object> entry : bodies.entrySet()) {
			Map<String, Object> body = (Map<String, Object>) entry.getValue();
			ShapeDef def = new ShapeDef();
			if (body.get("anchorpoint") != null)
				def.anchor = point((String) body.get("anchorpoint"), 1);
			for (Object f : (List<Object>) body.get("fixtures")) {
				Map<String, Object> fm = (Map<String, Object>) f;
				Fixture fixture = new Fixture();
				fixture.density = number(fm.get("density"), 0);
				fixture.friction = number(fm.get("friction"), 0);
				fixture.restitution = number(fm.get("restitution"), 0);
				for (Object p : (List<Object>) fm.get("polygons")) {
					List<Object> points = (List<Object>) p;
					Vector2[] vertices = new Vector2[points.size()];
					for (int i = 0; i < vertices.length; i++) {
						CGPoint v = point((String) points.get(i), ptm);
						vertices[i] = new Vector2(v.x, v.y);
					}
					fixture.polygons.add(vertices);
				}
				def.fixtures.add(fixture);
			}
			shapes.put(entry.getKey(), def);
		}
	}

	public void addFixturesToBody(Body body, String shapeName) {
		ShapeDef def = shapes.get(shapeName);
		if (def == null)
			throw new IllegalArgumentException("unknown shape " + shapeName);
		for (Fixture fixture : def.fixtures) {
			for (Vector2[] vertices : fixture.polygons) {
				PolygonShape shape = new PolygonShape();
				shape.set(vertices);
				FixtureDef fd = new FixtureDef();
				fd.shape = shape;
				fd.density = fixture.density;
				fd.friction = fixture.friction;
				fd.restitution = fixture.restitution;
				body.createFixture(fd);
			}
		}
	}

	public CGPoint anchorPointForShape(String shapeName) {
		ShapeDef def = shapes.get(shapeName);
		return def == null ? CGPoint.make(0.5f, 0.5f) : CGPoint.make(def.anchor.x, def.anchor.y);
	}

	// "{x,y}" divided by scale.
	private static CGPoint point(String s, float scale) {
		String[] xy = s.replace("{", "").replace("}", "").split(",");
		return CGPoint.make(Float.parseFloat(xy[0].trim()) / scale, Float.parseFloat(xy[1].trim()) / scale);
	}

	private static float number(Object o, float fallback) {
		return o instanceof Number ? ((Number) o).floatValue() : fallback;
	}

	private static Element firstElement(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return (Element) n;
	}

	// Turns a plist value element into a Map, List, String, Float or Boolean.
	private static Object value(Element e) {
		String tag = e.getTagName();
		if (tag.equals("dict")) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (Element k = firstElement(e.getFirstChild()); k != null; k = firstElement(k.getNextSibling())) {
				Element v = firstElement(k.getNextSibling());
				map.put(k.getTextContent().trim(), value(v));
				k = v;
			}
			return map;
		}
		if (tag.equals("array")) {
			List<Object> list = new ArrayList<Object>();
			for (Element v = firstElement(e.getFirstChild()); v != null; v = firstElement(v.getNextSibling()))
				list.add(value(v));
			return list;
		}
		if (tag.equals("integer") || tag.equals("real"))
			return Float.valueOf(e.getTextContent().trim());
		if (tag.equals("true") || tag.equals("false"))
			return Boolean.valueOf(tag.equals("true"));
		return e.getTextContent();
	}
}
