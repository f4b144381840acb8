/*
 * Writes debug messages under the tag "upgrade", prefixed with "-->", and only when
 * ServerConfig.debug is true.
 */
package com.oppo.upgrade.util;

import android.util.Log;

public class LogUtil2 {
	public static void d(final String msg) {
		try {
			if (ServerConfig.debug) {
				Log.d("upgrade", "-->" + msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
