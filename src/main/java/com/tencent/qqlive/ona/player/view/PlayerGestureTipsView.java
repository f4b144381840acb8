/*
 * Overlay shown during player gestures. It displays either a drag-time panel with a 0–1000
 * progress bar or a volume percentage: updateProgress hides the volume panel and showVolume hides
 * the time panel. The PlayerInfo given to setPlayerInfo supplies the max volume, the current time
 * and the ad state, and the portrait flag decides whether the time panel appears at all. When a
 * gesture ends, onScrollEnd hands the result to a PlaybackTimeListener, logs a user event and
 * always posts message 1 to a main-looper GestureTipsHandler that is built with this view.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.tvoem.R;

public class PlayerGestureTipsView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
	
	View dragTimeLayout;
	View dragVolumeLayout;
	private View dragVolumeImg;
	private TextView dragVolumeText;
	private SeekBar progressSeekBar;
	private TimeTextView dragTimeText;
	/**
	 * Holds the player's maximum volume, not a duration, and is the divisor for the volume
	 * percentage. It is refreshed in showVolume and keeps its last value while no PlayerInfo is
	 * set.
	 */
	private int totalDuration;
	private Handler handler;
	
	private boolean portrait = true;
	private PlayerInfo playerInfo;
	private PlaybackTimeListener seekListener;
	/**
	 * Playback time captured by saveCurrentTime before a drag; it is reported beside the wanted
	 * time in the horizontal-scroll event.
	 */
	private long currentTime = 0;
	private VideoInfo videoData;

	public PlayerGestureTipsView(Context context) {
		super(context);
		initView(context);
	}

	public PlayerGestureTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PlayerGestureTipsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = null;
		
			// Inflating with this view as the root attaches the layout to it and returns this
			// view, so the lookups below search its children.
			layout = inflater.inflate(R.layout.ona_layout_player_gesture_view,this);
			
		// A non-clickable view returns false from onTouchEvent, so the overlay does not swallow
		// touches meant for views beneath it.
		setClickable(false);
		
		dragTimeLayout = layout.findViewById(R.id.drag_time_layout);
		progressSeekBar = (SeekBar)layout.findViewById(R.id.player_progress_seekbar);
		dragTimeText = (TimeTextView)layout.findViewById(R.id.drag_time);

		dragVolumeLayout = layout.findViewById(R.id.drag_volume_layout);
		dragVolumeImg = layout.findViewById(R.id.drag_volume_img);
		dragVolumeText = (TextView)layout.findViewById(R.id.drag_volume);
		
		progressSeekBar.setOnSeekBarChangeListener(this);
		
		// Bound to the main looper so the message posted from onScrollEnd is handled on the UI
		// thread.
		handler = new GestureTipsHandler(this, Looper.getMainLooper());
	}
	
	public void setSeekListener(PlaybackTimeListener seekListener) {
		this.seekListener = seekListener;
	}
	
	/**
	 * Shows the time panel. It hides the volume panel, sets the drag time from the position, and
	 * scales the buffer percentage by 10 into the same 0–1000 range that the primary progress
	 * uses.
	 */
	public void updateProgress(PlayerInfo info) {
		long vod_currentDuration = info.getPosition();
		
		if (dragVolumeLayout.getVisibility()!=View.GONE){
			dragVolumeLayout.setVisibility(View.GONE);
		}
		dragTimeText.setPositionMs(vod_currentDuration);
		long vod_totalDuration = info.getTotalDuration();
		progressSeekBar.setSecondaryProgress(info.getBufferPercent()*10);

		// The bar moves only when the position is in (0, total]. A zero or past-the-end position
		// leaves it unchanged, and a zero total can never reach the division. Example: 30000 of
		// 120000 ms gives 0.25 * 1000 = 250.
		if (vod_currentDuration <= vod_totalDuration && vod_currentDuration > 0) {
			progressSeekBar.setProgress((int)(vod_currentDuration/(float)vod_totalDuration*1000));
		}

		// In landscape the time panel stays hidden even though the bar and time text are still
		// updated.
		if (!portrait) {
			if (dragTimeLayout.getVisibility()!=View.GONE) {
				dragTimeLayout.setVisibility(View.GONE);
			}
		} else {
			if(dragTimeLayout.getVisibility()!=View.VISIBLE){
				dragTimeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	
	public void resetProgress() {
		progressSeekBar.setProgress(0);
		progressSeekBar.setSecondaryProgress(0);
	}
	
	/**
	 * Example: volume 7 with max 15 gives 46.67, shown as "46%" after truncation. A max of 0 shows
	 * "0%". The icon is selected only when volume is above 0.
	 */
	public void showVolume(int volume) {
		if (playerInfo != null) {
			totalDuration = playerInfo.getMaxVolume();
		}
		float percent = totalDuration > 0 ? (float)volume/totalDuration*100 : 0;
		
		if (dragVolumeLayout.getVisibility() != View.VISIBLE) {
			dragVolumeLayout.setVisibility(View.VISIBLE);
		}
		
		if (dragTimeLayout.getVisibility()!=View.GONE) {
			dragTimeLayout.setVisibility(View.GONE);
		}
		
		dragVolumeText.setText(Integer.toString((int)(percent)) + "%");
		if (volume > 0) {
			dragVolumeImg.setSelected(true);
		} else {
			dragVolumeImg.setSelected(false);
		}
	}

	public void setPortrait(boolean portrait){
		this.portrait = portrait;
	}
	
	public void setPlayerInfo(PlayerInfo playerInfo) {
		this.playerInfo = playerInfo;
	}
	
	public void setVideoData(VideoInfo videoData) {
		this.videoData = videoData;
	}
	
	public void updateVisibility() {
		// With no PlayerInfo the overlay stays visible. It is hidden only while an ad is in
		// progress.
		if(playerInfo != null && playerInfo.isADing()){
			this.setVisibility(View.GONE);
		}else{
			this.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	/**
	 * Must run before a drag starts so the scroll event can report where playback was.
	 */
	public void saveCurrentTime(){
		if (playerInfo!=null) {
			currentTime = playerInfo.getCurrentTime(); 
		}
	}
	
	/**
	 * Mode 2 seeks to the dragged position and logs only when a PlayerInfo is set. Mode 3 calls
	 * onFinish and always logs. Any other mode skips both but still posts the handler message.
	 */
	public void onScrollEnd(int controlMode){
		if(controlMode==2){
			if(seekListener!=null){
				seekListener.onProgress(dragTimeText.getPositionMs());
			}
			
			if(playerInfo!=null){
				MTAReport.reportUserEvent(
						"video_jce_video_detail_scroll_horizontal", 
						"videoinfo", videoData==null?"":videoData.toString(),
						"currentTime",currentTime+"",
						"wantedTime",dragTimeText.getPositionMs()+"",
						"isportrait",String.valueOf(portrait));
			}
		}else if(controlMode==3){
			if(seekListener!=null){
				seekListener.onFinish();
			}
			MTAReport.reportUserEvent("video_jce_video_detail_scroll_vertical", "isportrait", String.valueOf(portrait));
		}
		
		// Sent for every mode, so the handler runs after each gesture end.
		handler.sendMessage(Message.obtain(handler,1));
	}

}
