/*
 * Seek bar listener that sets the music stream volume from user drags and reports the drag's
 * start, each progress value and its end to the more view's menu listener.
 */
package com.tencent.qqlive.ona.player.view;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.tencent.qqlive.ona.logreport.MTAReport;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final LWPlayerMoreview moreView;

	VolumeSeekListener(LWPlayerMoreview moreView) {
		this.moreView = moreView;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		this.moreView.menuListener.onStop();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		this.moreView.menuListener.onStart();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress is used directly as the stream's volume index, and flags of 0 leave the system
		// volume panel hidden; progress set from code changes nothing and is not reported.
		if (fromUser) {
			this.moreView.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			this.moreView.menuListener.onProgress(progress);
			MTAReport.reportUserEvent("video_jce_video_more_voice_click");
		}
	}
}
