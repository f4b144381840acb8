// Stands in for the crash report SDK's ANR monitor (com.tencent.feedback), an outside reporting
// service: nothing is watched.
package com.tencent.feedback.anr;

import android.content.Context;

public class ANRReport {
	public static void startANRMonitor(Context context) {
	}
}
