package com.tencent.ads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VolumeHeadsetReceiver extends BroadcastReceiver {
	final AdView $this;

	VolumeHeadsetReceiver(AdView adview) {
		super();
		$this = adview;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		if ("android.intent.action.HEADSET_PLUG"
				.equals(intent.getAction())) {
			if ($this.adEnabled)
				$this.adEnabled = false;
			else if (intent.getIntExtra("state", -1) != 1) {
				$this.volumeRestorable = true;
				if ($this.duckVolume > 0)
					$this.restoreVolume = $this.duckVolume;
				$this.setAdVolume(0);
				$this.duckVolume = 0;
				$this.soundButton.setSelected(true);
			} else {
				$this.setAdVolume($this.restoreVolume);
				$this.soundButton
						.setSelected($this.restoreVolume > 0 ? false : true);
				$this.duckVolume = $this.restoreVolume;
			}
		} else if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == 3) {
			int i = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE",
					-1);
			if (i != $this.duckVolume) {
				if (i > 0)
					$this.restoreVolume = i;
				else
					$this.volumeRestorable = $this.soundButton
							.isSelected();
				$this.duckVolume = i;
				$this.soundButton
						.setSelected($this.duckVolume <= 0 ? true : false);
			}
		}
	}
}
