/*
 * Keeps the ad volume and the sound button's selected (muted) state in line with headset plug
 * events and music-stream volume changes. It shares three AdView fields: duckVolume holds the last
 * known volume, restoreVolume the last positive one to return to, and volumeRestorable whether a
 * restore is due.
 */
package com.tencent.ads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

class VolumeHeadsetReceiver extends BroadcastReceiver {
	final AdView adView;

	VolumeHeadsetReceiver(AdView adview) {
		super();
		adView = adview;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;
		if ("android.intent.action.HEADSET_PLUG"
				.equals(intent.getAction())) {
			// When adEnabled is set, the first headset broadcast only clears it and changes no
			// volume.
			if (adView.adEnabled)
				adView.adEnabled = false;
			else if (intent.getIntExtra("state", -1) != 1) {
				adView.volumeRestorable = true;
				if (adView.duckVolume > 0)
					adView.restoreVolume = adView.duckVolume;
				adView.setAdVolume(0);
				adView.duckVolume = 0;
				adView.soundButton.setSelected(true);
			} else {
				// State 1 restores the saved volume; the button shows as selected only when that
				// volume is 0.
				adView.setAdVolume(adView.restoreVolume);
				adView.soundButton
						.setSelected(adView.restoreVolume > 0 ? false : true);
				adView.duckVolume = adView.restoreVolume;
			}
		} else if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
			int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE",
					-1);
			// A volume equal to duckVolume is ignored; for example, going from 5 to 0 keeps
			// restoreVolume at 5, copies the button's selected state into volumeRestorable, and
			// then selects the button.
			if (volume != adView.duckVolume) {
				if (volume > 0)
					adView.restoreVolume = volume;
				else
					adView.volumeRestorable = adView.soundButton
							.isSelected();
				adView.duckVolume = volume;
				adView.soundButton
						.setSelected(adView.duckVolume <= 0 ? true : false);
			}
		}
	}
}
