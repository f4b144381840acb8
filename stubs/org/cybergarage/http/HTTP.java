// Stand-in for the HTTP helper of the CyberLink UPnP library (org.cybergarage.http.HTTP), which no
// registry serves: only the member the app calls.
package org.cybergarage.http;

import java.net.URL;

public class HTTP {
	/** Host part of an URL, "" when the text is no URL. */
	public static final String getHost(String urlString) {
		try {
			return new URL(urlString).getHost();
		} catch (Exception e) {
			return "";
		}
	}
}
