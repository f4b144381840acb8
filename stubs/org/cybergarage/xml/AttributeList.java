// Stand-in for the CyberLink UPnP library's attribute list (org.cybergarage.xml.AttributeList).
package org.cybergarage.xml;

import java.util.ArrayList;

public class AttributeList extends ArrayList<Attribute> {
}
