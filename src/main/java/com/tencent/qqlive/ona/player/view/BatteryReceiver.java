/*
 * Turns each battery broadcast into a percentage level and a status code on the attached
 * BatteryView, then asks that view to redraw its icon from them.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {
	final BatteryView batteryView;

	BatteryReceiver(BatteryView batteryView) {
		this.batteryView = batteryView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.batteryView.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// The level is reset to -1 first, so a broadcast without a level or a scale shows as
		// unknown rather than keeping the old value; for example, level 45 of scale 50 gives 90.
		this.batteryView.level = -1;
		if(level >= 0 && scale > 0) {
			this.batteryView.level = (level * 100) / scale;
		}

		this.batteryView.updateIcon(this.batteryView.status, this.batteryView.level);
	}
}
