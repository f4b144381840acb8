// Stand-in for the CyberLink UPnP library's file header helper
// (org.cybergarage.upnp.std.av.server.object.format.Header): the member Mp4Format calls.
package org.cybergarage.upnp.std.av.server.object.format;

import java.io.File;

public class Header {
	/** Lower-case extension of the file name, null when it has none. */
	public static final String getSuffix(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? null : name.substring(dot + 1).toLowerCase();
	}
}
