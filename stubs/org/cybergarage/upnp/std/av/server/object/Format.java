// Stand-in for the CyberLink UPnP library's media format plug-in type
// (org.cybergarage.upnp.std.av.server.object.Format), as Mp4Format implements it.
package org.cybergarage.upnp.std.av.server.object;

import java.io.File;

public interface Format {
	boolean equals(File file);

	FormatObject createObject(File file);

	String getMimeType();

	String getMediaClass();
}
