/*
 * Seek bar listener that applies user drags as brightness on the more-options view and brackets
 * each drag with the view callback's show and hide calls.
 */
package com.tencent.qqlive.ona.player.view;

import android.widget.SeekBar;

import com.tencent.qqlive.ona.logreport.MTAReport;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
	final LWPlayerMoreview moreView;

	BrightnessSeekListener(LWPlayerMoreview moreView) {
		this.moreView = moreView;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		this.moreView.callback.onHide();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		this.moreView.callback.onShow();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags change brightness and get reported; progress set from code is ignored
		// here.
		if (fromUser) {
			this.moreView.applyBrightness(progress);
			MTAReport.reportUserEvent("video_jce_video_more_bright_click");
		}
	}

}
