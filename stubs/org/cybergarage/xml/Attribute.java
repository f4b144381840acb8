// Stand-in for the CyberLink UPnP library's XML attribute (org.cybergarage.xml.Attribute).
package org.cybergarage.xml;

public class Attribute {
	private final String name;
	private final String value;

	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
