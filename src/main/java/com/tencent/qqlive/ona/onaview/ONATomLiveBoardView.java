/*
 * Drives a feed card for a live broadcast board, choosing between a countdown tip, a playing
 * stream and an after-match tip. When videoData.pid is set, the choice comes from a cached
 * LivePollModel; when only streamId is set, it comes from videoData's start and end times.
 * performPlayer calls makeVideoInfo, which either registers this view on the poll model and
 * requests a poll, or checks the clock and posts a TimeTask on the player's main handler every
 * second. onLoadFinish turns poll results into calls to startLivePlayer, setPlayerStatusData or
 * startLivePollBefore, and startLivePlayer hands the built VideoInfo to setPlayerData to load or
 * rebind the player. SetData stores the board in mCurrentOnaTomBoard, which TimeTask also reads;
 * the click handlers forward board or tag actions to the ActionClickListener and report events.
 */
package com.tencent.qqlive.ona.onaview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.channel.HomeTabPlayerListener;
import com.tencent.qqlive.ona.live.LiveModelCache;
import com.tencent.qqlive.ona.live.model.LivePollModel;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.ActionCardInfo;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.player.LoadingListener;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.VideoInfoFactory;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONATomLiveBoard;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONATomLiveBoardView extends ONABaseBoardView implements LoadFinishListener, IONAView{
	
	private static final String TAG = "ONATomLiveBoardView_TAG";
	/**
	 * Package-private so TimeTask can read it. SetData replaces it only when a different object
	 * arrives, and most methods read videoData from it without a null check, so SetData must run
	 * first.
	 */
	ONATomLiveBoard mCurrentOnaTomBoard = null;
	private ActionClickListener mListener;
	/**
	 * Created on first use and then reused; callers flip its living flag instead of posting a
	 * second instance.
	 */
	private TimeTask mTimeTask;
	/**
	 * Copied from performPlayer. When true, makeVideoInfo skips the loading view and never builds
	 * stream VideoInfo, and a status-2 poll result only hides loading instead of starting the
	 * player.
	 */
	private boolean mCheckLiveStutas;
	/**
	 * Live status of the previous poll result; a status-2 result that follows status 1 falls back
	 * to the board's own streamId when the poll gives none.
	 */
	private int mLastLiveStatus;
	/**
	 * Assigned in performPlayer after makeVideoInfo has run; startLivePlayer uses it to skip
	 * reloading an identical auto-play video.
	 */
	private boolean isAutoPlayer;
	/**
	 * Taken from LiveModelCache by pid; onLoadFinish ignores results from any other loader.
	 */
	private LivePollModel mLivePollModel;
	public ONATomLiveBoardView(Context context) {
		super(context);
	}

	public ONATomLiveBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void updateStatusView(Object data, int status) {
		if (data instanceof ONATomLiveBoard) {
			ONATomLiveBoard liveBoard = (ONATomLiveBoard) data;
			if(liveBoard != null && liveBoard.uiStyle == 1){
				if (status == 2) {
					mStateLayout.setVisibility(View.VISIBLE);
				}else {
					mStateLayout.setVisibility(View.GONE);
				}
				
				mShareImageView.setImageResource(R.drawable.video_arrow_right_n);
				mShareImageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onWechatBgClick(v);
					}
				});
			}else {
				mStateLayout.setVisibility(View.GONE);
				mShareImageView.setImageResource(R.drawable.icon_vplus_share);
				mShareImageView.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * Puts a cover with the tips text over the player. Status 3 is passed when tips equals the
	 * post_match_title string and 1 otherwise; both hide the state layout. A board with no
	 * videoData is ignored.
	 */
	final void showPlayerStatusTipsView(String tips, final ONATomLiveBoard liveData){
		if (liveData == null || liveData.videoData == null) {
			return;
		}
		if(QQLiveApplication.getAppContext().getString(R.string.post_match_title).equals(tips)) {
			updateStatusView(liveData, 3);
		}else {
			updateStatusView(liveData, 1);
		}
		String verImageUrl = liveData.videoData.horizontalPosterImgUrl;
		// horizontalPosterImgUrl takes priority; the poster image is used only when it is empty.
		if (TextUtils.isEmpty(verImageUrl) && liveData.poster != null) {
			verImageUrl = liveData.poster.imageUrl;
		}
		playerRootView.setVisibility(View.VISIBLE);
		ivVideoImage.setVisibility(View.GONE);
		mControllerPause.setVisibility(View.GONE);
		mSimplePlayer.setCover(new ActionCardInfo((liveData.poster != null ? liveData.poster.firstLine : ""), tips, "", verImageUrl, liveData.poster != null ? liveData.poster.action : null, liveData.attentItem, mShareItem), uiController);
		// Replaces the player's previous listener so that a stop brings the thumbnail back and an
		// error hides the thumbnail and pause control.
		mSimplePlayer.setPlayerListener(new HomeTabPlayerListener() {

			@Override
			public void onHomeTabChange() {
				
			}

			@Override
			public void onSimplePlayerStop(VideoInfo info) {
				if (mControllerPause != null) {
					showLoadingView(false, true);
					ivVideoImage.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onSimplePlayerPlaying() {
				
			}
			
			@Override
			public void onSimplePlayerError() {
				mControllerPause.setVisibility(View.GONE);
				ivVideoImage.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * loop is false on first display and true when called after a refresh poll. It needs
	 * mCurrentOnaTomBoard and its videoData set.
	 */
	final void setPlayerStatusData(String tips , boolean loop){
		showLoadingView(false, false);
		// On first display the player is stopped only for streamId-only boards; boards with a pid
		// keep it.
		if (!loop && TextUtils.isEmpty(mCurrentOnaTomBoard.videoData.pid)) {
			mSimplePlayer.stopPlayer();
		}
		mSimplePlayer.setReferrer(tips);
		mSimplePlayer.setPlayPosition(currentPlayerPosition);
		mSimplePlayer.setPageKey(channelId);
		if (!loop) {
			// With an adapter and no auto-play, the list is rebound instead of drawing the cover
			// directly.
			if(adapter != null && !mCurrentOnaTomBoard.isAutoPlayer){
				adapter.notifyDataSetChanged();
			}else{
				showPlayerStatusTipsView(tips, mCurrentOnaTomBoard);
			}
		} else {
			// After a refresh poll, the tip is shown while the poll start time is still ahead or
			// once status is 3; any other status leaves the view unchanged.
			if (mLivePollModel != null) {
					if (mLivePollModel.getLiveStartTime() > System.currentTimeMillis() / 1000) {
						showPlayerStatusTipsView(tips, mCurrentOnaTomBoard);
					}else{
						if(mLivePollModel.getLiveStatus() == 3){
							if(adapter != null && !mCurrentOnaTomBoard.isAutoPlayer){
								adapter.notifyDataSetChanged();
							}else{
								showPlayerStatusTipsView(tips, mCurrentOnaTomBoard);
							}
						}
					}
			}
		}
	}
	
	@Override
	public void showLoadingView(boolean show, boolean smallWindow){
		if (show) {
			mControllerPause.setVisibility(View.GONE);
			mLoadingView.startFrameAnimation();
			mLoadingView.setVisibility(View.VISIBLE);
		} else {
			if (smallWindow) {
				mControllerPause.setVisibility(View.VISIBLE);
			} else {
				mControllerPause.setVisibility(View.GONE);
			}
			mLoadingView.stopFrameAnimation();
			mLoadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public VideoInfo makeVideoInfo(Object data, boolean running) {
		VideoInfo videoInfo = null;
		if (data instanceof ONATomLiveBoard) {
			ONATomLiveBoard liveData = (ONATomLiveBoard) data;
			if(running) {
				// Times are compared in whole seconds.
				long now = System.currentTimeMillis() / 1000;
				LivePollModel liveModel = mSimplePlayer.getLiveModel();
				if (liveModel != null && liveModel.getLiveStartTime() > now) {
					mSimplePlayer.stopTimer();
					// The same query string and cache lookup are used in the non-running branch
					// below.
					String url = "pid=" + liveData.videoData.pid + "&type=&roseId=";
					mLivePollModel = LiveModelCache.getPollModel(liveData.videoData.pid, url);
					// This flag selects the refresh or first-result branch in onLoadFinish.
					mLivePollModel.setRefreshRequested(running);
					mLivePollModel.addListener(this);
					mSimplePlayer.putLiveModel(mLivePollModel, this);
					mLivePollModel.requestPoll(false);
				}
			} else {
				// A pid means the live state comes from polling, so the loading view shows until
				// onLoadFinish answers.
				if (!TextUtils.isEmpty(liveData.videoData.pid)) {
					if (!mCheckLiveStutas) {
						showLoadingView(true, false);
						mControllerPause.setVisibility(View.GONE);
					}
					mSimplePlayer.stopPlayer();
					String url = "pid=" + liveData.videoData.pid + "&type=&roseId=";
					mLivePollModel = LiveModelCache.getPollModel(liveData.videoData.pid, url);
					mLivePollModel.setRefreshRequested(running);
					mLivePollModel.addListener(this);
					mSimplePlayer.putLiveModel(mLivePollModel, this);
					mLivePollModel.requestPoll(false);
				}else if (!TextUtils.isEmpty(liveData.videoData.streamId)) {
					long now = System.currentTimeMillis() / 1000;
					// Both ends of the window are inclusive.
					if (now >= liveData.videoData.startTime && now <= liveData.videoData.endTime){
						updateStatusView(mCurrentOnaTomBoard, 2);
					}
					if (now >= liveData.videoData.startTime && now <= liveData.videoData.endTime && !mCheckLiveStutas) {
						mSimplePlayer.stopPlayer();
						String url = "";
						if(liveData.action != null){
							url = liveData.action.url;
						}
						videoInfo = VideoInfoFactory.createFromLive(liveData.videoData, liveData.isAutoPlayer, liveData.attentItem, null,false, url, mShareItem);
						if(mSimplePlayer != null){
							if(mTimeTask == null){
								mTimeTask = new TimeTask(this,true);
							}else{
								mTimeTask.setLiving(true);
							}
							// The first tick comes one second later; TimeTask reposts itself from
							// there.
							mSimplePlayer.mainHandler.postDelayed(mTimeTask, 1000);
						}
					} else if(now < liveData.videoData.startTime){
					     setPlayerStatusData(QQLiveApplication.getAppContext().getString(R.string.live_player_time_gap)+FormatUtils.formatDuration(liveData.videoData.startTime - now)
					    		 ,false);
					     if(mSimplePlayer != null){
					    	 if(mTimeTask == null){
					    		 mTimeTask = new TimeTask(this,false);
					    	 }else{
					    		 mTimeTask.setLiving(false);
					    	 }
					    	 mSimplePlayer.mainHandler.postDelayed(mTimeTask, 1000);
					     }
					} else if(now > liveData.videoData.endTime){
					    setPlayerStatusData(QQLiveApplication.getAppContext().getString(R.string.post_match_title),false);
					}
				}
			}
		}
		return videoInfo;
	}
	
	@Override
	public boolean setLiveData(ONATomLiveBoard liveData){
		boolean finish = false;
		if(liveData != null){
			// The tip is drawn first, using the text the player currently holds as referrer.
			showPlayerStatusTipsView(mSimplePlayer.getReferrer(), liveData);
			long now = System.currentTimeMillis() / 1000;
			if(liveData.videoData != null && TextUtils.isEmpty(liveData.videoData.pid)&&!TextUtils.isEmpty(liveData.videoData.streamId)){
				if(liveData.videoData.startTime > now){
					SetData(liveData);
					if(mTimeTask == null){
			    		 mTimeTask = new TimeTask(this,false);
			    	 }else{
			    		 mTimeTask.setLiving(false);
			    	 }
			    	 mSimplePlayer.mainHandler.postDelayed(mTimeTask, 1000);
					return finish;
				}else {
					// The end time is read from the stored board, not from liveData.
					if(now > mCurrentOnaTomBoard.videoData.endTime){
						// Passing null removes every pending callback and message on the player's
						// handler, which stops any posted TimeTask.
						mSimplePlayer.mainHandler.removeCallbacksAndMessages(null);
						return true;
					}
				}
			}else if(liveData.videoData != null && !TextUtils.isEmpty(liveData.videoData.pid)) {
				LivePollModel liveModel = mSimplePlayer.getLiveModel();
				if(liveModel != null && liveModel.getLiveStatus() == 1) {
					SetData(liveData);
					makeVideoInfo(mCurrentOnaTomBoard, true);
					return finish;
				}
			}
		}
		return true;
	}
	
	/**
	 * Acts only while the poll model's start time is ahead: it shows the countdown and starts the
	 * player timer with 1. Otherwise it does nothing.
	 */
	private void startLivePollBefore(boolean running) {
		long startTime = mLivePollModel.getLiveStartTime();
		long now = System.currentTimeMillis() / 1000;
		if (startTime > now) {
			setPlayerStatusData(QQLiveApplication.getAppContext().getString(R.string.live_player_time_gap) + FormatUtils.formatDuration(startTime - now),running);
			if (mSimplePlayer != null) {
				mSimplePlayer.startTimer(1);
			}
		}
	}
	
	/**
	 * procStatusTips=true comes from the poll path and clears every pending handler task. false
	 * comes from the TimeTask and marks it living, so its next tick watches the end time.
	 */
	final void startLivePlayer(String streamId, int position, boolean procStatusTips) {
		if(mSimplePlayer != null){
		    	if (procStatusTips) {
					mSimplePlayer.mainHandler.removeCallbacksAndMessages(null);
				} else if(mTimeTask != null){
					mTimeTask.setLiving(true);
				}
	 	}
		// The streamId is only used when no board is stored; otherwise createFromLive replaces
		// this VideoInfo.
		VideoInfo videoInfo = VideoInfoFactory.createBasic(streamId, null);
		String url = "";
		if(mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.action != null){
			url = mCurrentOnaTomBoard.action.url;
		}
		if(mCurrentOnaTomBoard != null){
		  videoInfo = VideoInfoFactory.createFromLive(mCurrentOnaTomBoard.videoData, mCurrentOnaTomBoard.isAutoPlayer, mCurrentOnaTomBoard.attentItem, null,false, url, mShareItem);
		}
		if (videoInfo != null) {
			mVideoInfo = videoInfo;
			// This uses the same skip rule as performPlayer: load unless auto-play is on and the
			// player already holds a VideoInfo with an equal toString.
			if (!isAutoPlayer || mVideoInfo == null || mSimplePlayer == null || mSimplePlayer.getVideoInfo() == null
					|| !mVideoInfo.toString().equals(mSimplePlayer.getVideoInfo().toString())) {
				 if(mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.videoData != null){
					 mVideoInfo.setAutoNext(mCurrentOnaTomBoard.videoData.isNoStroeWatchedHistory);
					 mVideoInfo.setPoster(mCurrentOnaTomBoard.poster);
					 mVideoInfo.setShareItem(mShareItem);
				 }
				 this.setPlayerData(isAutoPlayer,mVideoInfo.getPid());
				 // Only the poll path starts the timer, with the poll timeout as position.
				 if(mSimplePlayer != null && procStatusTips){
					 mSimplePlayer.startTimer(position);
				 }
			}
		} else {
			showLoadingView(false, true);
		}
	}
	
	@Override
	public void setPlayerData(final boolean payed, String pid) {
		// A landscape playback is stopped before the card's VideoInfo is replaced.
		if(mSimplePlayer != null && mSimplePlayer.isLandscapePlaying()){
			mSimplePlayer.stopPlayer();
		}
		if (mVideoInfo != null) {
			if(mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.poster != null){
				this.mVideoInfo.setExtra(mCurrentOnaTomBoard.poster.imageUrl);
				this.mVideoInfo.setCached(true);
			}

			if(mVideoInfo != null){
				mVideoInfo.setWatched(true);
				mVideoInfo.setPayable(true);
				mVideoInfo.setRelatedVid(mCurrentOnaTomBoard.videoData.pid);
			}	
			
			if (mVideoInfo != null && mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.action != null) {
				mVideoInfo.setDefinition(mCurrentOnaTomBoard.action.reportParams);
			}
			
			// With no pid, the live item is attached and the vid is reported; otherwise the pid is
			// reported under the same vid key.
			if (TextUtils.isEmpty(pid)) {
				mVideoInfo.setLiveItem(mCurrentOnaTomBoard.videoData);
				MTAReport.reportUserEvent(
						"hot_dot_small_play_click", "channelId", channelId, 
						"vid", mVideoInfo.getVid(), 
						"isAutoPlayer", String.valueOf(payed),
						"from_view", String.valueOf(64));
			}else {
				MTAReport.reportUserEvent(
						"hot_dot_small_play_click", "channelId", channelId, 
						"vid", mVideoInfo.getPid(), 
						"isAutoPlayer", String.valueOf(payed),
						"from_view", String.valueOf(64));
			}
			mVideoInfo.setSkipable(true);
			mVideoInfo.setPaid(payed);
			mVideoInfo.setCacheKey(channelId);
			ONATomLiveBoard liveBoard = mCurrentOnaTomBoard;
			if (liveBoard != null && liveBoard.poster != null && liveBoard.poster.firstLine != null) {
				mVideoInfo.setPosterUrl(liveBoard.poster.firstLine);
			}
			mSimplePlayer.setPlayState(currentPlayerPosition , mVideoInfo,channelId);
			// The player loads inline only for an auto-play board on Wi-Fi; otherwise the adapter
			// is asked to rebind.
			if(mCurrentOnaTomBoard.isAutoPlayer && NetworkUtils.isWifi()) {
				playerRootView.setVisibility(View.VISIBLE);
				updateStatusView(mCurrentOnaTomBoard, 2);
				mSimplePlayer.loadVideoPortrait((Activity) mContext, uiController, mediaPlayerView, new HomeTabPlayerListener() {
					
					@Override
					public void onSimplePlayerStop(VideoInfo info) {
						if(mControllerPause != null ){
							playerRootView.setVisibility(View.GONE);
							showLoadingView(false, true);
							ivVideoImage.setVisibility(View.VISIBLE);
						}
						
					}
					
					@Override
					public void onHomeTabChange() {
						
					}
					
					@Override
					public void onSimplePlayerError() {
						if(mControllerPause != null ){
							mControllerPause.setVisibility(View.GONE);
							ivVideoImage.setVisibility(View.GONE);
						}
					}

					@Override
					public void onSimplePlayerPlaying() {
						// The full-screen change is signalled as true only when loopback is off,
						// output is muted and the player itself is not muted.
						mSimplePlayer.setLoopback(false);
						mSimplePlayer.onPauseEvent();
						if (!mSimplePlayer.isLoopback() && mSimplePlayer.isOutputMuted() && !mSimplePlayer.isMuted()) { 
							HotSpotPlayer.getInstance().onFullScreenChanged(true);
						}else {
							HotSpotPlayer.getInstance().onFullScreenChanged(false);
						}
						showLoadingView(false, false);
						ivVideoImage.setVisibility(View.GONE);
						mControllerPause.setVisibility(View.GONE);
						
						
					}
				}); 
			}else if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onLoadFinish(DelayedLoadModel loader, int errCode,
			boolean isFirstPage, boolean hasMore) {
		if (errCode == 0 && loader == mLivePollModel && mCurrentOnaTomBoard != null) {
			// The poll timeout is later passed to startTimer as the position.
			int position = mLivePollModel.getPollTimeOut();
			if (mLivePollModel.isRefreshRequested()) {
				// Refresh results act only while the shared player is still at this card's
				// position.
				if (mSimplePlayer.getPlayPosition() == currentPlayerPosition) {
					if (mLivePollModel.getLiveStatus() == 3) {
						if (mSimplePlayer != null) {
							mSimplePlayer.stopPlayer();
						}
						setPlayerStatusData(QQLiveApplication.getAppContext().getString(R.string.post_match_title), true);
					} else if (mLivePollModel.getLiveStatus() == 2) {
						String streamId = mLivePollModel.getStreamId();
						// The first status-2 result after status 1 falls back to the board's
						// streamId when the poll gives none.
						if (mLastLiveStatus == 1) {
							if (TextUtils.isEmpty(streamId) && mCurrentOnaTomBoard != null) {
								streamId = mCurrentOnaTomBoard.videoData.streamId;
							}
							startLivePlayer(streamId, position,true);
						} else if (mSimplePlayer != null && !mSimplePlayer.isLandscapePlaying()) {
							startLivePlayer(streamId, position,true);
						} else if(mSimplePlayer != null) {
						    mSimplePlayer.startTimer(position);
						}
					} else {
						startLivePollBefore(true);
					}
					
					// The status is recorded after handling, so the next callback can detect a
					// transition.
					if(mLivePollModel != null){
						mLastLiveStatus = mLivePollModel.getLiveStatus();
					}
				}
			} else if(mCurrentOnaTomBoard != null) {
				if(mLivePollModel != null){
					mLastLiveStatus = mLivePollModel.getLiveStatus();
				}
				
				String streamId = mLivePollModel.getStreamId();
				if (TextUtils.isEmpty(streamId)) {
					streamId = mCurrentOnaTomBoard.videoData.streamId;
				}
				if (!TextUtils.isEmpty(streamId)) {
					if (mLivePollModel.getLiveStatus() == 2) {
						updateStatusView(mCurrentOnaTomBoard, 2);
					}
					if (mLivePollModel.getLiveStatus() == 2) {
						if (!mCheckLiveStutas) {
							startLivePlayer(streamId, position,true);
						} else {
							showLoadingView(false, true);
						}
					} else if (mLivePollModel.getLiveStatus() == 3) {
						setPlayerStatusData(QQLiveApplication.getAppContext().getString(R.string.post_match_title),false);
					}else if (mLivePollModel.getLiveStatus() == 1) {
						startLivePollBefore(false);
					}
				}else {
					showLoadingView(false, true);
				}
			}
		} else if(errCode == -800 && mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.videoData != null && !TextUtils.isEmpty(mCurrentOnaTomBoard.videoData.streamId)) {
			showLoadingView(false, false);
			startLivePlayer(mCurrentOnaTomBoard.videoData.streamId, 1000,false);
		} else {
			if (mSimplePlayer != null && (mSimplePlayer.isLandscapePlaying() || mSimplePlayer.hasCover())) {
				showLoadingView(false, false);
			} else {
				showLoadingView(false, true);
			}
		}
	}

	@Override
	public void setOnActionListener(ActionClickListener l) {
		mListener = l;
	}
	
	@Override
	public void SetData(Object data, int status) {
		if(data != null && data instanceof ONATomLiveBoard){
			if (status == 2) {
				updateStatusView(data, 2);
			}else {
				updateStatusView(data, 1);
			}
			SetData(data);
		}
	}
	
	@Override
	public void SetData(Object data) {
		if (data != null && data instanceof ONATomLiveBoard && data != mCurrentOnaTomBoard) {
			mCurrentOnaTomBoard = (ONATomLiveBoard) data;
			createShareItem(mCurrentOnaTomBoard);
			fillDataToView(mCurrentOnaTomBoard.poster, mCurrentOnaTomBoard.tagTexts, mCurrentOnaTomBoard.ritchComments);
		}
	}
	
	@Override
	public void createShareItem(Object data) {
		if(data instanceof ONATomLiveBoard && ((ONATomLiveBoard)data).videoData != null){
			ONATomLiveBoard liveBoard = (ONATomLiveBoard) data;
			if (mShareItem == null && (!TextUtils.isEmpty(liveBoard.videoData.shareTitle) || !TextUtils.isEmpty(liveBoard.videoData.shareSubtitle)) ) {
				mShareItem = new ShareItem();
			}
			if (mShareItem != null) {
				mShareItem.shareImgUrl = liveBoard.videoData.shareImgUrl;
				mShareItem.shareUrl = liveBoard.videoData.shareUrl;
				mShareItem.shareTitle = liveBoard.videoData.shareTitle;
				mShareItem.shareSubtitle = liveBoard.videoData.shareSubtitle;
				mShareItem.circleShareKey = liveBoard.videoData.dataKey;
			}
		}
	}

	@Override
	public ArrayList<Action> getActionList() {
		if (mCurrentOnaTomBoard != null && mCurrentOnaTomBoard instanceof ONATomLiveBoard) {
			ArrayList<Action> list = new ArrayList<Action>();
			if (mCurrentOnaTomBoard.action != null) {
				list.add(mCurrentOnaTomBoard.action);
			}

			if (!CommonUtils.isEmpty(list)) {
				return list;
			}
		}
		
		return null;
	}
	
	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		ArrayList<AKeyValue> params = null; 
		if (mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.poster != null && 
				(!TextUtils.isEmpty(mCurrentOnaTomBoard.poster.reportParams) || !TextUtils.isEmpty(mCurrentOnaTomBoard.poster.reportKey))) {
			params = new ArrayList<AKeyValue>();
			params.add(new AKeyValue(mCurrentOnaTomBoard.poster.reportKey,mCurrentOnaTomBoard.poster.reportParams));
		}
		return params;
	}
	
	@Override
	public void setThemeStyle(UIStyle style) {
		
	}
	
	@Override
	public void setConfig(Map<String, String> params) {
		
	}
	
	@Override
	public void performPlayer(View view,boolean isAutoPlayer,boolean checkLiveStutas){
		this.mCheckLiveStutas = checkLiveStutas;
		mSimplePlayer.addLoadingListener(new LoadingListener() {
			@Override
			public void onStopLoading() {
				mLoadingView.stopFrameAnimation();
				mLoadingView.setVisibility(View.GONE);				
			}
		});
		
		mVideoInfo = makeVideoInfo(mCurrentOnaTomBoard, false);
		this.isAutoPlayer = isAutoPlayer;
		// Skip when the same video is already loaded for auto play
		if (!isAutoPlayer || mVideoInfo == null || mSimplePlayer.getVideoInfo() == null 
				|| !mVideoInfo.toString().equals(mSimplePlayer.getVideoInfo().toString())) {
			// Direct playback needs an Activity context, API 16 or higher, a non-empty pid, no
			// status check and a VideoInfo that needs fetching.
			if (mVideoInfo != null && mContext instanceof Activity && CompatUtils.isApi16() 
					&& !CommonUtils.isEmpty(mVideoInfo.getPid()) && !checkLiveStutas && mVideoInfo.isNeedFetch()) {
				setPlayerData(isAutoPlayer,mVideoInfo.getPid());
			} else if (mListener != null && mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.action != null 
					&& TextUtils.isEmpty(mCurrentOnaTomBoard.videoData.pid) 
					&& !TextUtils.isEmpty(mCurrentOnaTomBoard.action.url)
					&& !isAutoPlayer
					&& TextUtils.isEmpty(mCurrentOnaTomBoard.videoData.streamId)) {

				// Reached only without auto-play for a board with no pid and no streamId, so the
				// board action is opened instead of playing.
				mListener.onActionClick(mCurrentOnaTomBoard.action, view, mCurrentOnaTomBoard);

				//以下为了视频单点MTA上报
				if (mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.videoData != null) {
					 MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId", channelId, 
							 "vid", mCurrentOnaTomBoard.videoData.pid,
							 "from_view", String.valueOf(64));
			    }
			}
		}
	}
	
	@Override
	public boolean launchVideoPlayer(int x , int y ,int playHistory) {
		// Passes the board's own auto-play flag and true to the base launcher.
		return super.launchVideoPlayer(x , y ,playHistory,mCurrentOnaTomBoard.isAutoPlayer,true);
	}
	
	@Override
	public ShareData makeShareInfo() {
		// The poster image goes in as extra data and the streamId as alternate text.
		ShareData info = new ShareData(mShareItem);
		
		if (mCurrentOnaTomBoard.poster != null && !TextUtils.isEmpty(mCurrentOnaTomBoard.poster.imageUrl)) {
			info.setExtraData(mCurrentOnaTomBoard.poster.imageUrl);
		}
		if (mCurrentOnaTomBoard != null && !TextUtils.isEmpty(mCurrentOnaTomBoard.videoData.streamId)) {
			info.setAlternateText(mCurrentOnaTomBoard.videoData.streamId);
		}
		return info;
	}
	
	@Override
	public void onWechatBgClick(View v){
		// Opens the board action and reports the streamId as vid.
		if(mCurrentOnaTomBoard.action != null && !TextUtils.isEmpty(mCurrentOnaTomBoard.action.url)){
			mListener.onActionClick(mCurrentOnaTomBoard.action, v, mCurrentOnaTomBoard);
			if (mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.videoData != null) {
			    MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId", channelId, "vid", mCurrentOnaTomBoard.videoData.streamId, "from_view", String.valueOf(64));
			}
		}
	}
		
	@Override
	public void onLabel1Click(View v){
		if(mListener != null && mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.tagTexts != null && mCurrentOnaTomBoard.tagTexts.size() > 0){
			Action action = mCurrentOnaTomBoard.tagTexts.get(0).action;
			if(action != null && !TextUtils.isEmpty(action.url)){
				mListener.onActionClick(action, v, mCurrentOnaTomBoard);
				if (mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.videoData != null) {
				    MTAReport.reportUserEvent("hot_dot_go_v_plus", "channelId", channelId, "vid", mCurrentOnaTomBoard.videoData.streamId, "from_view", String.valueOf(64));
				}
			}else if(mCurrentOnaTomBoard.action != null && !TextUtils.isEmpty(mCurrentOnaTomBoard.action.url)){
				mListener.onActionClick(mCurrentOnaTomBoard.action, v, mCurrentOnaTomBoard);
				if (mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.videoData != null) {
				    MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId", channelId, "vid", mCurrentOnaTomBoard.videoData.streamId, "from_view", String.valueOf(64));
				}
			}
		}else if(mListener != null && mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.action != null && !TextUtils.isEmpty(mCurrentOnaTomBoard.action.url)){
			mListener.onActionClick(mCurrentOnaTomBoard.action, v, mCurrentOnaTomBoard);
			if (mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.videoData != null) {
			    MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId", channelId, "vid", mCurrentOnaTomBoard.videoData.streamId, "from_view", String.valueOf(64));
			}
		}
	}
	
	@Override
	public void onLabel2Click(View v){
		// Uses the second tag; a tag action is opened without a report, while the board-action
		// fallback is reported.
		if(mListener != null && mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.tagTexts != null && mCurrentOnaTomBoard.tagTexts.size() > 1){
			Action action = mCurrentOnaTomBoard.tagTexts.get(1).action;
			if(action != null && !TextUtils.isEmpty(action.url)){
				mListener.onActionClick(action, v, mCurrentOnaTomBoard);
			}else if(mCurrentOnaTomBoard.action != null && !TextUtils.isEmpty(mCurrentOnaTomBoard.action.url)){
				mListener.onActionClick(mCurrentOnaTomBoard.action, v, mCurrentOnaTomBoard);
				if (mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.videoData != null) {
				    MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId", channelId, "vid", mCurrentOnaTomBoard.videoData.streamId, "from_view", String.valueOf(64));
				}
			}
		}else if(mListener != null && mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.action != null && !TextUtils.isEmpty(mCurrentOnaTomBoard.action.url)){
			mListener.onActionClick(mCurrentOnaTomBoard.action, v, mCurrentOnaTomBoard);
			if (mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.videoData != null) {
			    MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId", channelId, "vid", mCurrentOnaTomBoard.videoData.streamId, "from_view", String.valueOf(64));
			}
		}
	}
	
	@Override
	public void onLabel3Click(View v){
		// Uses the third tag with the board action as fallback; neither path reports an event.
		if(mListener != null && mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.tagTexts != null && mCurrentOnaTomBoard.tagTexts.size() > 2){
			Action action = mCurrentOnaTomBoard.tagTexts.get(2).action;
			if(action != null && !TextUtils.isEmpty(action.url)){
				mListener.onActionClick(action, v, mCurrentOnaTomBoard);
			}else if(mCurrentOnaTomBoard.action != null && !TextUtils.isEmpty(mCurrentOnaTomBoard.action.url)){
				mListener.onActionClick(mCurrentOnaTomBoard.action, v, mCurrentOnaTomBoard);
			}
		}else if(mListener != null && mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.action != null && !TextUtils.isEmpty(mCurrentOnaTomBoard.action.url)){
			mListener.onActionClick(mCurrentOnaTomBoard.action, v, mCurrentOnaTomBoard);
		}
	}
	
	@Override
	public void onLabel4Click(View v){
		// Uses the fourth tag with the board action as fallback; neither path reports an event.
		if(mListener != null && mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.tagTexts != null && mCurrentOnaTomBoard.tagTexts.size() > 3){
			Action action = mCurrentOnaTomBoard.tagTexts.get(3).action;
			if(action != null && !TextUtils.isEmpty(action.url)){
				mListener.onActionClick(action, v, mCurrentOnaTomBoard);
			}else if(mCurrentOnaTomBoard.action != null && !TextUtils.isEmpty(mCurrentOnaTomBoard.action.url)){
				mListener.onActionClick(mCurrentOnaTomBoard.action, v, mCurrentOnaTomBoard);
			}
		}else if(mListener != null && mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.action != null && !TextUtils.isEmpty(mCurrentOnaTomBoard.action.url)){
			mListener.onActionClick(mCurrentOnaTomBoard.action, v, mCurrentOnaTomBoard);
		}
	}
	
	@Override
	public void onThumbClick(View v){
		if (mListener != null && mSimplePlayer != null && !mSimplePlayer.isLandscapePlaying()
				&& mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.action != null
			&& !TextUtils.isEmpty(mCurrentOnaTomBoard.action.url) 
			&& mCurrentOnaTomBoard.videoData != null
			&& !TextUtils.isEmpty(mCurrentOnaTomBoard.videoData.streamId)){
			mListener.onActionClick(mCurrentOnaTomBoard.action, v, mCurrentOnaTomBoard);
			if (mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.videoData != null) {
			    MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId", channelId, "vid", mCurrentOnaTomBoard.videoData.streamId, "from_view", String.valueOf(64));
			}
		}
	}
	
	@Override
	public void onShareClick(View v){
		goCircle();
		if (mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.videoData != null) {
		    MTAReport.reportUserEvent("hot_dot_share_click", "channelId", channelId, "vid", mCurrentOnaTomBoard.videoData.streamId, "from_view", String.valueOf(64));
		}
	}
	
	@Override
	public void onCommentNewClick(View v){
		if(mListener != null && mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.action != null && !TextUtils.isEmpty(mCurrentOnaTomBoard.action.url)){
			mListener.onActionClick(mCurrentOnaTomBoard.action, v, mCurrentOnaTomBoard);
			if (mCurrentOnaTomBoard != null && mCurrentOnaTomBoard.videoData != null) {
				String url = mCurrentOnaTomBoard.action.reportParams;
			    MTAReport.reportUserEvent("hot_more_comment_click", "channelId", channelId, "vid", mCurrentOnaTomBoard.videoData.streamId, 
			    		"getparams", url, "from_view", String.valueOf(64));
			}
		}
	}

	@Override
	public void onDeleteClick(View v) {
		
	}
	
	@Override
	public int getPlayerViewExposureArea(int offset,int height,int topPadding){
		// With height 300, measured height 200 and topPadding 400: area 500 exceeds 400, so the
		// result is 200 - 100 = 100. At or below topPadding the sum is returned, capped at the
		// measured height.
		int area = height + mPlayerViewLayout.getMeasuredHeight();
		if (area > topPadding) {
			area = mPlayerViewLayout.getMeasuredHeight() - (area - topPadding);
		}
		
		return Math.min(area, mPlayerViewLayout.getMeasuredHeight());
	}
	
	@Override
	public int getPlayerViewDimension(int topPadding){
		return mPlayerViewLayout.getMeasuredHeight();
	}
	
}
