/*
 * Gives named display texts from an assets XML file as a tree built lazily. The first lookup
 * through resource parses the whole file once; later lookups only walk the cached children maps.
 * Lookups never return null: a missing key gives a placeholder whose getValue falls back to the
 * key, so chained getResource calls never meet a null.
 */
package com.jalreto.core.resources;

import android.util.Xml;

import com.jalreto.assets.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A tree of display texts, read once from an XML file in assets. Each
 * &lt;node name="..." value="..."&gt; element is a resource; nested nodes are its children.
 */
public final class ZLResource {
	private static final String PATH = "resources/settings.xml";

	private static ZLResource root;

	public final String name;
	private final String value;
	private final HashMap<String, ZLResource> children = new HashMap<String, ZLResource>();

	private ZLResource(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Returns the top-level resource named key.
	 */
	public static ZLResource resource(String key) {
		return getRoot().getResource(key);
	}

	/**
	 * Returns the child named key. A missing child gives a resource without value, never null.
	 */
	public ZLResource getResource(String key) {
		final ZLResource child = children.get(key);
		// The placeholder is not stored, so each miss builds a new object; for example
		// getResource("x") on a node without children gives a resource whose getValue is "x".
		return child != null ? child : new ZLResource(key, null);
	}

	public boolean hasValue() {
		return value != null;
	}

	/**
	 * Returns the text, or the resource's own name when it has none.
	 */
	public String getValue() {
		return value != null ? value : name;
	}

	private static synchronized ZLResource getRoot() {
		// The method is synchronized on the class, so two first lookups cannot both parse the
		// file.
		if (root == null) {
			root = load();
		}
		return root;
	}

	/**
	 * Reads the file into a new tree. A file that cannot be read leaves the tree empty, or holding
	 * what was read before the failure.
	 */
	private static ZLResource load() {
		final ZLResource top = new ZLResource("", null);
		try {
			final InputStream in = AppConfig.getInstance().createSource(PATH).openStream();
			try {
				final XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				final ArrayList<ZLResource> stack = new ArrayList<ZLResource>();
				stack.add(top);
				// Only start and end tags named node count; text, other elements and the document
				// start are skipped.
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (!"node".equals(parser.getName())) {
						continue;
					}
					if (type == XmlPullParser.START_TAG) {
						final ZLResource node = new ZLResource(parser.getAttributeValue(null, "name"),
								parser.getAttributeValue(null, "value"));
						// Attaches the node to the innermost open node; a later sibling with the
						// same name replaces the earlier one in the map.
						stack.get(stack.size() - 1).children.put(node.name, node);
						stack.add(node);
					} else if (type == XmlPullParser.END_TAG) {
						// Closing a node pops it, so the stack top is the parent of the next node
						// read.
						stack.remove(stack.size() - 1);
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
		} catch (XmlPullParserException e) {
		}
		return top;
	}
}
