/*
 * Runs once per second on the player's main handler to drive a board's countdown and live window.
 * Before the start it refreshes the countdown tip, then launches the stream; while living it waits
 * for the end time to pass and then shows the after-match tip.
 */
package com.tencent.qqlive.ona.onaview;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.tvoem.R;

/**
 * 计时器
 *
 */
class TimeTask implements Runnable {
    /**
     * Chooses between comparing with startTime and with endTime.
     */
    public boolean isLiving = false;
	
	final ONATomLiveBoardView outer;
	
	public TimeTask(ONATomLiveBoardView view,boolean isLiving) {
		this.outer = view;
		this.isLiving = isLiving;
	}
	
	public void setLiving(boolean isLiving){
		this.isLiving = isLiving;
	}
	
	@Override
	public void run() {
		if(outer.mCurrentOnaTomBoard != null &&outer.mCurrentOnaTomBoard.videoData != null){
			long now = System.currentTimeMillis() / 1000;
			long diff = outer.mCurrentOnaTomBoard.videoData.startTime - now;
			if(!isLiving){
				if (diff > 0) {
					String builder = QQLiveApplication.getAppContext().getString(R.string.live_player_time_gap)+FormatUtils.formatDuration(diff);
					if(outer.mSimplePlayer != null && outer.mSimplePlayer.getPlayPosition() == outer.currentPlayerPosition){
						outer.showPlayerStatusTipsView(builder, outer.mCurrentOnaTomBoard);
						// Reposts only while the player is still at this card's position. Example:
						// start 1000, now 940, tip shows formatDuration(60).
						outer.mSimplePlayer.mainHandler.postDelayed(this, 1000);
					}
				} else {
					// startLivePlayer(…, false) flips the view's mTimeTask to living, so the next
					// tick checks the end time.
					outer.startLivePlayer(outer.mCurrentOnaTomBoard.videoData.streamId, 1,false);
					outer.mSimplePlayer.mainHandler.postDelayed(this, 1000);
				}
			}else {
				diff = now - outer.mCurrentOnaTomBoard.videoData.endTime;
				if(diff > 0) {
					outer.setPlayerStatusData(QQLiveApplication.getAppContext().getString(R.string.post_match_title), false);
				}else {
					outer.mSimplePlayer.mainHandler.postDelayed(this, 1000);
				}
			}
		}
	}
}
