// Stand-in for the CyberLink UPnP library's media file description
// (org.cybergarage.upnp.std.av.server.object.FormatObject), as Mp4Format implements it.
package org.cybergarage.upnp.std.av.server.object;

import org.cybergarage.xml.AttributeList;

public interface FormatObject {
	String getTitle();

	String getCreator();

	AttributeList getAttributeList();
}
