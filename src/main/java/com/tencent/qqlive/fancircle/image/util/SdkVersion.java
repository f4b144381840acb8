/*
 * Reports whether the device runs API level 11 or higher.
 */
package com.tencent.qqlive.fancircle.image.util;

import android.os.Build;

public class SdkVersion {

	public static boolean isHoneycombOrLater() {
		return (Build.VERSION.SDK_INT >= 11);
	}
}
