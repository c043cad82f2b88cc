package com.quavevel.android.gameengine.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * XML and colour helpers. An attribute that is missing reads as "", so the number readers throw
 * NumberFormatException for it.
 */
public class Util {

	public static Document toDocument(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	public static String getAttr(Node node, String name) {
		return ((Element) node).getAttribute(name);
	}

	public static int getAttrAsInt(Node node, String name) {
		return Integer.parseInt(getAttr(node, name));
	}

	public static long getAttrAsLong(Node node, String name) {
		return Long.parseLong(getAttr(node, name));
	}

	public static short getAttrAsShort(Node node, String name) {
		return Short.parseShort(getAttr(node, name));
	}

	public static boolean getAttrAsBool(Node node, String name) {
		return Boolean.parseBoolean(getAttr(node, name));
	}

	public static IntRef getAttrAsIntRef(Node node, String name) {
		return new IntRef(getAttrAsInt(node, name));
	}

	public static GEPoint getAttrAsGEPoint(Node node, String name) {
		String[] xy = getAttr(node, name).split(",");
		return new GEPoint(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
	}

	/**
	 * Appends name="value" with the value's text: a number, a boolean, an IntRef's value or a
	 * GEPoint's "x,y".
	 */
	public static void writeXMLAttr(StringBuffer xml, String name, Object value) {
		xml.append(' ').append(name).append("=\"").append(value).append('"');
	}

	/**
	 * Adds r, g and b to the colour's channels, each capped at 255; alpha is kept.
	 */
	public static int addColor(int color, int r, int g, int b) {
		int red = Math.min(255, ((color >> 16) & 0xff) + r);
		int green = Math.min(255, ((color >> 8) & 0xff) + g);
		int blue = Math.min(255, (color & 0xff) + b);
		return (color & 0xff000000) | (red << 16) | (green << 8) | blue;
	}
}
