/*
 * Copies the debug flag and server index from Environment2 and chooses the upgrade-check endpoint
 * once, in a static initializer, from that index.
 */
package com.oppo.upgrade.util;

import com.oppo.config.Environment2;

public class ServerConfig {

	/** debug log print **/
	public static final boolean debug = Environment2.debug;

	/** environment config **/
	public static final int serverIndex = Environment2.serverIndex;

	public static String upgradeUrl;
	public static String defaultChannel = "";
	public static String defaultValue = "";

	// upgrade url, chosen by the server index
	 static {
		 // Indexes 0 to 3 each select a fixed endpoint; any other index falls back to the same
		 // endpoint as index 0.
		 switch (serverIndex) {
			 case 0:
				 upgradeUrl = "http://upgrade-primary.example/MobileAPI/CheckInnerUpgrade.ashx";
				 break;
			 case 1:
				 upgradeUrl = "http://203.0.113.10:21211/MobileAPI/CheckInnerUpgrade.ashx";
				 break;
			 case 2:
				 upgradeUrl ="http://203.0.113.20:8091/MobileAPI/CheckInnerUpgrade.ashx";
				 break;
			 case 3:
				 upgradeUrl = "http://upgrade-secondary.example/MobileAPI/CheckInnerUpgrade.ashx";
				 break;
			 default:
				 upgradeUrl = "http://upgrade-primary.example/MobileAPI/CheckInnerUpgrade.ashx";
		 }
	 }
}
