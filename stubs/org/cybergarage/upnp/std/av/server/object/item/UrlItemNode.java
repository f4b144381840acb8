// Stand-in for the CyberLink UPnP library's item of a remote URL
// (org.cybergarage.upnp.std.av.server.object.item.UrlItemNode): the members the app calls and its
// DIDL-Lite form, which MediaController sends as the transport URI's metadata.
package org.cybergarage.upnp.std.av.server.object.item;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.std.av.server.object.ContentProperty;
import org.cybergarage.xml.Attribute;
import org.cybergarage.xml.AttributeList;

public class UrlItemNode {
	private int id;
	private String title;
	private String creator;
	private String upnpClass;
	private String url;
	private String resource;
	private String protocolInfo;
	private AttributeList resourceAttributes;
	private final List<ContentProperty> properties = new ArrayList<ContentProperty>();

	public void setID(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setUPnPClass(String upnpClass) {
		this.upnpClass = upnpClass;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void addProperty(ContentProperty property) {
		properties.add(property);
	}

	/** resource goes into the res element as given: callers pass it encoded. */
	public void setResource(String resource, String protocolInfo, AttributeList attributes) {
		this.resource = resource;
		this.protocolInfo = protocolInfo;
		this.resourceAttributes = attributes;
	}

	public String toDIDL() {
		StringBuilder sb = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
				+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
		sb.append("<item id=\"").append(id).append("\" parentID=\"0\" restricted=\"1\">");
		sb.append("<dc:title>").append(ContentProperty.escape(title)).append("</dc:title>");
		sb.append("<dc:creator>").append(ContentProperty.escape(creator)).append("</dc:creator>");
		sb.append("<upnp:class>").append(ContentProperty.escape(upnpClass)).append("</upnp:class>");
		for (ContentProperty p : properties) {
			sb.append(p.toXml());
		}
		if (resource != null) {
			sb.append("<res protocolInfo=\"").append(ContentProperty.escape(protocolInfo)).append('"');
			if (resourceAttributes != null) {
				for (Attribute a : resourceAttributes) {
					sb.append(' ').append(a.getName()).append("=\"").append(ContentProperty.escape(a.getValue())).append('"');
				}
			}
			sb.append('>').append(resource).append("</res>");
		}
		return sb.append("</item></DIDL-Lite>").toString();
	}
}
