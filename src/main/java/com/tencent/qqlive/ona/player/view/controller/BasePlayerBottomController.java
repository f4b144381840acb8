/*
 * Drives the player's bottom bar (a seek bar, current and total time labels and a play/pause
 * button) from player events, and turns the user's drags and clicks back into events on the
 * dispatcher. bindViews must run first, because onUIEvent and the seek and click callbacks use the
 * bound views without null checks. Progress is kept as a fraction of the duration scaled to
 * 0–1000, and the total time label holds the duration that drag positions are converted back
 * against. A drag runs onStartTrackingTouch, then onProgressChanged for each move, then
 * onStopTrackingTouch, which requests the seek only once the player is prepared or a duration
 * update has set progressSyncPending.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.plugin.HeartBeatController;
import com.tencent.qqlive.ona.player.view.AnimaitonSeekBar;
import com.tencent.qqlive.ona.player.view.TimeTextView;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

/**
 * 播放器下方进度条的基类
 * 
 * 
 */
public abstract class BasePlayerBottomController extends UIController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected View rootView;

    protected AnimaitonSeekBar progressSeekBar;
    protected TimeTextView totalTimeView;
    protected TimeTextView currentTimeView;
    protected View playButton;
    protected VideoInfo videoInfo;
    /**
     * 时长更新后为true，此时拖动seekbar会发起seek
     */
    private boolean progressSyncPending;
    
    protected Drawable  thumbDrawable;
    
    /**
     * Set by event 10015 and only passed along in the drag and click reports.
     */
    protected boolean isPortrait = true;
    
    
    public BasePlayerBottomController(Context parentContext, PlayerInfo playerInfo, EventDispatcher eventProxy, int resId) {
        super(parentContext, playerInfo, eventProxy, resId);
    }

    @Override
    public void initView(int resId, View rootView) {
    }
    
    /**
     * Finds the bar's views in the given layout and registers this controller as their click and
     * seek listener; initView does none of this, so callers must call this method.
     */
    public void bindViews(View rootView) {
    	this.rootView = rootView;
        progressSeekBar = (AnimaitonSeekBar) this.rootView.findViewById(R.id.player_progress_seekbar);
        progressSeekBar.incrementProgressBy(10);
        totalTimeView = (TimeTextView) this.rootView.findViewById(R.id.player_total_textview);
        currentTimeView = (TimeTextView) this.rootView.findViewById(R.id.player_current_textview);
        playButton = this.rootView.findViewById(R.id.player_play_button);
        playButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
    }
    
    /**
     * Shows the playing position when it lies in (0, total]; for example, 30000 ms of a 120000 ms
     * total gives progress 250. Otherwise, for a video not yet played, it previews where playback
     * will begin. A played video with an out-of-range position keeps its current display.
     */
    private void updateProgress(PlayerInfo playerInfo){
        long position = playerInfo.getPosition();
        long totalDimension = playerInfo.getTotalTime();
        // Buffer percent 0–100 maps onto the same 0–1000 scale, so 45% becomes 450.
        progressSeekBar.setSecondaryProgress(playerInfo.getBufferPercent() * 10);
        if (position <= totalDimension && position > 0) {
            progressSeekBar.setProgress((int)((float) position / totalDimension * 1000.0F));
            currentTimeView.setPositionMs(position);
        } else if (videoInfo != null && !videoInfo.isPlayed()){
            long videoStartTime = videoInfo.getStartTime();
            //s是跳过制定片头片尾的设置项
            boolean skipfollow = SettingManager.getSkipState();
            // With the skip setting on and no explicit start time, the preview uses the skip-start
            // point instead.
            if (skipfollow && videoStartTime == 0) {
                videoStartTime = videoInfo.getSkipStart();
            }
            if (videoStartTime <= totalDimension && videoStartTime > 0) {
                progressSeekBar.setProgress((int) ((float) videoStartTime / totalDimension * 1000.0F));
                currentTimeView.setPositionMs(videoStartTime);
            } else {
                progressSeekBar.setProgress(0);
                currentTimeView.setPositionMs(0L);
            }
        }
    }
    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
        // Codes 2 and 20012 both carry a new VideoInfo. Play type one hides the bar and time
        // labels, but the controls are still enabled.
        case 2:
        case 20012:
            videoInfo = (VideoInfo) event.getData();
            if (videoInfo.isPlayTypeOne()) {
                progressSeekBar.setVisibility(View.INVISIBLE);
                currentTimeView.setVisibility(View.INVISIBLE);
                totalTimeView.setVisibility(View.INVISIBLE);
            } else {
                progressSeekBar.setVisibility(View.VISIBLE);
                currentTimeView.setVisibility(View.VISIBLE);
                totalTimeView.setVisibility(View.VISIBLE);
            }
            playButton.setEnabled(true);
            progressSeekBar.setEnabled(true);
            break;
        // Reapplies the start position once the player knows the total time, and fills the total
        // time label that later seek conversions depend on. Unlike updateProgress, a start time of
        // 0 is accepted here and puts the bar at 0.
        case 6:
            if (videoInfo != null && !videoInfo.isPlayTypeOne()) {
                progressSeekBar.setEnabled(true);
                long videoStartTime = videoInfo.getStartTime();
                //s是跳过制定片头片尾的设置项
                boolean skipfollow = SettingManager.getSkipState();
                if (skipfollow && videoStartTime == 0) {
                    videoStartTime = videoInfo.getSkipStart();
                }
                long totalDimension = mPlayerInfo.getTotalTime();
                if (videoStartTime <= totalDimension && videoStartTime >= 0) {
                    progressSeekBar.setProgress((int) ((float) videoStartTime / totalDimension * 1000.0F));
                    currentTimeView.setPositionMs(videoStartTime);
                }
                totalTimeView.setPositionMs(totalDimension);
            }
            break;
        // 101 and 102 keep the button's selected state in step with playback; onClick reads that
        // state to choose between events 10001 and 10000.
        case 101:
            playButton.setSelected(true);
            // the word of the state: 暂停 while playing, 播放 otherwise
            ((TextView) playButton).setText(R.string.control_pause);
            break;
        case 102:
            playButton.setSelected(false);
            ((TextView) playButton).setText(R.string.control_play);
            break;
        // 201 and 200 both refresh progress from the event's PlayerInfo and differ only in
        // stopping or starting the thumb animation.
        case 201:
            progressSeekBar.stopThumbAnimation();
            updateProgress((PlayerInfo)event.getData());
            break;
        case 200:
            progressSeekBar.startThumbAnimation();
            updateProgress((PlayerInfo)event.getData());
            break;
        // Same as case 6, but the duration comes from the event's Long. It also sets
        // progressSyncPending, so a drag can seek before the player is prepared.
        case 601:
            if (videoInfo != null && !videoInfo.isPlayTypeOne()) {
                progressSeekBar.setEnabled(true);
                long videoStartTime = videoInfo.getStartTime();
                //s是跳过制定片头片尾的设置项
                boolean skipfollow = SettingManager.getSkipState();
                if (skipfollow && videoStartTime == 0) {
                    videoStartTime = videoInfo.getSkipStart();
                }
                long totalDimension = (Long) event.getData();
                if (videoStartTime <= totalDimension && videoStartTime >= 0) {
                    progressSeekBar.setProgress((int) ((float) videoStartTime / totalDimension * 1000.0F));
                    currentTimeView.setPositionMs(videoStartTime);
                }
                totalTimeView.setPositionMs(totalDimension);
            }
            progressSyncPending = true;
            break;
        // Returns the button to the play state and clears progressSyncPending.
        case 11:
            playButton.setSelected(false);
            ((TextView) playButton).setText(R.string.control_play);
            progressSyncPending = false;
            break;
        case 10019:
            progressSeekBar.startThumbAnimation();
            break;
        case 10015:
            this.isPortrait = (Boolean)event.getData();
            progressSeekBar.startThumbAnimation();
            break;
        case 7:
        	progressSeekBar.setEnabled(false);
            break;
        // Full reset: progress, buffer and current time go to zero, the bar is disabled and
        // hidden, and pending seeks are cleared.
        case 0:
            playButton.setSelected(false);
            ((TextView) playButton).setText(R.string.control_play);
            progressSeekBar.setProgress(0);
            progressSeekBar.setSecondaryProgress(0);
            currentTimeView.setPositionMs(0L);
            progressSeekBar.setEnabled(false);
            progressSeekBar.setVisibility(View.INVISIBLE);
            currentTimeView.setVisibility(View.INVISIBLE);
            totalTimeView.setVisibility(View.INVISIBLE);
            progressSyncPending = false;
            break;
        default:
            break;
        }
    }

    /**
     * Converts a user drag to milliseconds against the total time label and dispatches event 202
     * with that seek position; for example, progress 250 of a 120000 ms total gives 30000 ms.
     * Changes made by code are only logged.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
        AppLog.verbose("BasePlayerBottomController","onProgressChanged");
    	if (isFromUser) {
    	    long seekPositionMs = (long) (totalTimeView.getPositionMs() * (progress / 1000.0F));
    		mPlayerInfo.setSeekPosition(seekPositionMs);
    		mEventProxy.dispatchEvent(Event.create(202,mPlayerInfo));
    	}
        AppLog.verbose("BasePlayerBottomController", "isFromUser = " + isFromUser);
    }

    /**
     * Freezes the thumb, dispatches 10012 and the heartbeat-switch event for seek-bar tracking,
     * and records the current time as the drag's starting point for the report.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        AppLog.verbose("BasePlayerBottomController","onStartTrackingTouch");
        progressSeekBar.stopThumbAnimation();
        mEventProxy.dispatchEvent(Event.create(10012));
        mEventProxy.dispatchEvent(Event.create(10037,HeartBeatController.HeartBeatSwichWhere.TRACK_SEEKBAR));
        seekStartPosition = mPlayerInfo.getCurrentTime();
    }
    /**
     * Current time when the latest drag began, sent as currentTime in the drag report.
     */
    private long seekStartPosition = 0l;
    /**
     * The seek itself (10002) is sent only when the player is prepared or a duration update is
     * pending, and the video exists and is not play type one. The end-of-tracking events 10013,
     * 10036 and 203 are sent either way. The final progress is converted to milliseconds again for
     * the drag report.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AppLog.verbose("BasePlayerBottomController","onStopTrackingTouch");
        progressSeekBar.startThumbAnimation();
        if((mPlayerInfo.isPrepared() || progressSyncPending) && videoInfo!=null && !videoInfo.isPlayTypeOne()){
            long seekPosition = (long) (totalTimeView.getPositionMs() * (seekBar.getProgress() / 1000.0F));
            mEventProxy.dispatchEvent(Event.create(10002,Long.valueOf(seekPosition)));
        }
        mEventProxy.dispatchEvent(Event.create(10013));
        mEventProxy.dispatchEvent(Event.create(10036,HeartBeatController.HeartBeatSwichWhere.TRACK_SEEKBAR));
        mEventProxy.dispatchEvent(Event.create(203));
        /**
         * 统计拖动
         */
        long newProgress = (long) (totalTimeView.getPositionMs() * (seekBar.getProgress() / 1000.0F));
        MTAReport.reportUserEvent("video_jce_video_full_seek_change","videoinfo",videoInfo==null? "":videoInfo.toString() ,
                "currentTime",mPlayerInfo==null?"":seekStartPosition+"",
                "wantedTime",newProgress+"",
                "isportrait",String.valueOf(isPortrait));
    }

    /**
     * A selected button means playing, so a click while selected dispatches 10001 and otherwise
     * 10000. The button's look is changed only by later events, not here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.player_play_button:
            if (mEventProxy != null) {
                if (playButton.isSelected()) {
                    mEventProxy.dispatchEvent(Event.create(10001,false));
                } else {
                    mEventProxy.dispatchEvent(Event.create(10000,false));
                }
                MTAReport.reportUserEvent("video_jce_video_play_click","videoinfo",videoInfo==null?"":videoInfo.toString() ,
                        "state", String.valueOf(playButton.isSelected()),
                        "isportrait",String.valueOf(isPortrait));
            }
            break;
        default:
            break;
        }
    }
}
