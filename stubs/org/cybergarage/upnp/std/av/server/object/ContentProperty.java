// Stand-in for the CyberLink UPnP library's content property
// (org.cybergarage.upnp.std.av.server.object.ContentProperty): a DIDL-Lite element with attributes.
package org.cybergarage.upnp.std.av.server.object;

import org.cybergarage.xml.Attribute;
import org.cybergarage.xml.AttributeList;

public class ContentProperty {
	private final String name;
	private String value;
	private final AttributeList attributes = new AttributeList();

	public ContentProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void addAttribute(String name, String value) {
		attributes.add(new Attribute(name, value));
	}

	/** The element as DIDL-Lite text; the value goes in as given (callers encode it). */
	public String toXml() {
		StringBuilder sb = new StringBuilder("<").append(name);
		for (Attribute a : attributes) {
			sb.append(' ').append(a.getName()).append("=\"").append(escape(a.getValue())).append('"');
		}
		return sb.append('>').append(value == null ? "" : value).append("</").append(name).append('>').toString();
	}

	public static String escape(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
