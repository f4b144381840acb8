// Stand-in for the CyberLink UPnP library's logger (org.cybergarage.util.Debug): only the member
// the app calls.
package org.cybergarage.util;

public final class Debug {
	public static final void warning(Exception e) {
		System.out.println("CyberGarage warning : " + e);
	}
}
