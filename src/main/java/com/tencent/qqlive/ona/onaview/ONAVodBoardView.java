/*
 * A feed item for an on-demand video board, built on ONABaseBoardView, which supplies the player,
 * the layout and the reporting fields used here. SetData binds an ONABulletinBoard into
 * structHolder and fills the base views. That board is the shared state read by every click
 * handler, the share methods and playback. Playback runs performPlayer → makeVideoInfo, which
 * builds a VideoInfo from videoData with a resume offset and share fields, then → setPlayerData,
 * which configures that info. setPlayerData then either loads the inline portrait player or
 * refreshes the adapter. The click handlers pass either a tag's action or the board's own action
 * to the listener's onActionClick, usually followed by an MTAReport event.
 */
package com.tencent.qqlive.ona.onaview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlive.ona.channel.HomeTabPlayerListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.VideoInfoFactory;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONABulletinBoard;
import com.tencent.qqlive.ona.protocol.jce.ONATomLiveBoard;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 点播主栏 itemview
 * 
 */
public class ONAVodBoardView extends ONABaseBoardView implements IONAView {
	private static final String TAG = "ONAVodBoardView_TAG";

	/**
	 * The board currently bound; it stays null until SetData accepts an ONABulletinBoard, and only
	 * a different instance replaces it.
	 */
	private ONABulletinBoard structHolder = null;

	/**
	 * Set through setOnActionListener; most click handlers test it for null before routing an
	 * action.
	 */
	private ActionClickListener mListener;

	/**
	 * Resume offset taken from the watch record by checkHistoryRecord and passed to
	 * VideoInfoFactory; it is reset to 0 when there is no record or no video data.
	 */
	private int mSkipStart = 0;

	public ONAVodBoardView(Context context) {
		super(context);
	}

	public ONAVodBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {
		mListener = listener;
	}

	@Override
	public ArrayList<Action> getActionList() {
		// The list can only ever hold the board's single action, so an action-less board gives
		// null rather than an empty list.
		if (structHolder == null || !(structHolder instanceof ONABulletinBoard)) {
			return null;
		}
		ArrayList<Action> actions = new ArrayList<Action>();
		if (structHolder != null && structHolder.action != null) {
			actions.add(structHolder.action);
		}
		if (!CommonUtils.isEmpty(actions)) {
			return actions;
		}
		return null;
	}
	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		ArrayList<AKeyValue> exposureLaunchKeyValues = null;
		// One exposure entry pairing reportKey with reportParams is built when either of them is
		// non-empty; otherwise the result is null.
		if(structHolder != null && structHolder.poster != null && (!TextUtils.isEmpty(structHolder.poster.reportParams) || !TextUtils.isEmpty(structHolder.poster.reportKey))) {
			exposureLaunchKeyValues = new ArrayList<AKeyValue>();
			exposureLaunchKeyValues.add(new AKeyValue(structHolder.poster.reportKey, structHolder.poster.reportParams));
		}
		return exposureLaunchKeyValues;
	}

	@Override
	public void setThemeStyle(UIStyle uiStyle) {
		
	}

	@Override
	public void setConfig(Map<String, String> config) {
		
	}

	@Override
	public int getPlayerViewExposureArea(int height, int screenHeight, int offset){
		// Adds the offset to the player container's height and trims whatever passes the screen
		// bottom. Example: height 400, offset 900, screen 1200 gives 1300, so the result is 400 -
		// 100 = 300. When the sum fits on screen, it is returned unchanged.
		int transitional = mPlayerViewLayout.getMeasuredHeight() + offset;
		if(transitional > screenHeight){
			transitional = mPlayerViewLayout.getMeasuredHeight() - (transitional - screenHeight);
		}

		return transitional;
	}

	@Override
	public int getPlayerViewDimension(int height) {
		// The measured height is 0 until the container has gone through a measure pass.
		return mPlayerViewLayout.getMeasuredHeight();
	}

	@Override
	public void setPlayerData(boolean isAutoPlayer, String definition) {
		// A landscape playback on the shared player is stopped before that player is given this
		// item's info.
		if(mSimplePlayer != null && mSimplePlayer.isLandscapePlaying()){
			mSimplePlayer.stopPlayer();
		}

		// Everything below needs the VideoInfo built by makeVideoInfo; when it is null (no board,
		// no videoData or an empty vid), nothing happens.
		if (mVideoInfo != null) {
			if (structHolder != null && structHolder.poster != null) {
				mVideoInfo.setExtra(structHolder.poster.imageUrl);
				mVideoInfo.setCached(true);
			}
			if (mVideoInfo != null) {
				mVideoInfo.setWatched(true);
				mVideoInfo.setPayable(true);
			}
			
			// For live boards the pid is recorded as the related vid.
			if (structHolder != null && structHolder.isLiveVideo) {
				mVideoInfo.setRelatedVid(structHolder.pid);
			}
			
			if (mVideoInfo != null && structHolder != null && structHolder.action != null) {
				mVideoInfo.setDefinition(structHolder.action.reportParams);
			}
			
			// performPlayer passes a null definition, so this branch attaches videoData as the
			// video item and reports with the vid. A non-empty definition skips attaching and
			// reports the pid instead.
			if (TextUtils.isEmpty(definition)) {
				mVideoInfo.setVideoItem(structHolder.videoData);
				MTAReport.reportUserEvent("hot_dot_small_play_click", "channelId",
						channelId, "vid", mVideoInfo.getVid(), "isAutoPlayer",
						String.valueOf(isAutoPlayer));
			} else {
				MTAReport.reportUserEvent("hot_dot_small_play_click", "channelId",
						channelId, "vid", mVideoInfo.getPid(), "isAutoPlayer",
						String.valueOf(isAutoPlayer));
			}
			
			mVideoInfo.setSkipable(true);
			mVideoInfo.setPaid(isAutoPlayer);
			mVideoInfo.setCacheKey(channelId);
			if (structHolder != null && structHolder.poster != null && structHolder.poster.firstLine != null) {
				mVideoInfo.setPosterUrl(structHolder.poster.firstLine);
			}

			// The player gets the list position, the info and the channel before the code chooses
			// between inline play and an adapter refresh.
			mSimplePlayer.setPlayState(currentPlayerPosition, mVideoInfo, channelId);
			// Inline autoplay happens only when the board asks for it and the network is Wi-Fi;
			// otherwise the adapter is notified so the list can rebind.
			if (structHolder.isAutoPlayer && NetworkUtils.isWifi()) {
				playerRootView.setVisibility(VISIBLE);
				// performPlayer calls this method only when mContext is an Activity, and this cast
				// relies on that.
				mSimplePlayer.loadVideoPortrait((Activity) mContext, uiController, mediaPlayerView, new HomeTabPlayerListener() {
					@Override
					public void onSimplePlayerStop(VideoInfo videoInfo) {
								// On stop, the player surface is hidden and the pause control and
								// cover image come back; all of this is skipped when
								// mControllerPause is null.
								if(mControllerPause != null){
									playerRootView.setVisibility(GONE);
									mControllerPause.setVisibility(VISIBLE);
									ivVideoImage.setVisibility(VISIBLE);
								}
					}

					@Override
					public void onSimplePlayerError() {
								// On error, the pause control and cover are hidden, but the player
								// root keeps its visibility.
								if(mControllerPause != null){
									mControllerPause.setVisibility(GONE);
									ivVideoImage.setVisibility(GONE);
								}
					}

					@Override
					public void onHomeTabChange() {
						
					}

					@Override
					public void onSimplePlayerPlaying() {
						mSimplePlayer.setLoopback(false);
						mSimplePlayer.onPauseEvent();
						// The full-screen flag is set true only when loopback is off, the output
						// is muted and the player itself is not muted; any other combination sets
						// it false.
						if (!mSimplePlayer.isLoopback()
								&& mSimplePlayer.isOutputMuted()
								&& !mSimplePlayer.isMuted()) {
							HotSpotPlayer.getInstance().onFullScreenChanged(true);
						} else {
							HotSpotPlayer.getInstance().onFullScreenChanged(false);
						}
						// The cover and pause control are hidden once playback has actually
						// started.
						ivVideoImage.setVisibility(GONE);
						mControllerPause.setVisibility(GONE);
					}
				});
			} else {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public boolean setLiveData(ONATomLiveBoard data) {
		return true;
	}

	@Override
	public void SetData(Object obj, int pageId) {
		SetData(obj);
	}

	@Override
	public void SetData(Object obj) {
		// Null, other types and the instance that is already bound are ignored, so rebinding the
		// same object does not refill the views.
		if (obj == null || !(obj instanceof ONABulletinBoard)
				|| obj == structHolder)
			return;
		structHolder = (ONABulletinBoard) obj;
		fillDataToView(structHolder.poster, structHolder.tagTexts, structHolder.ritchComments);		
	}

	/** 创建分享内容的ShareItem */
	@Override
	public void createShareItem(Object obj) {
		// mShareItem is created only when the share title or subtitle is non-empty. Once it
		// exists, each later call overwrites all five fields, even with empty values.
		if (!(obj instanceof ONABulletinBoard)) {
			return;
		}
		ONABulletinBoard data = (ONABulletinBoard) obj;
		if (data.videoData == null) {
			return;
		}
		if ((mShareItem == null)
				&& ((!TextUtils.isEmpty(data.videoData.shareTitle))
						|| (!TextUtils.isEmpty(data.videoData.shareSubtitle)))) {
			mShareItem = new ShareItem();
		}
		if (mShareItem != null) {
			mShareItem.shareImgUrl = data.videoData.shareImgUrl;
			mShareItem.shareUrl = data.videoData.shareUrl;
			mShareItem.shareTitle = data.videoData.shareTitle;
			mShareItem.shareSubtitle = data.videoData.shareSubtitle;
			mShareItem.circleShareKey = data.videoData.circleShareKey;
		}
	}

	private void checkHistoryRecord(ONABulletinBoard data) {
		WatchRecordModel model = WatchRecordModel.getInstance();
		// The record is looked up by vid alone, with the other keys left empty or null; its
		// strTime becomes the start offset.
		WatchRecord record = model.getRecord("", null, data.videoData.vid, "");
		if (record != null) {
			mSkipStart = record.strTime; // 取视频的观看历史
		} else {
			mSkipStart = 0;
		}
	}

	/** 根据数据structHolder创建播放参数 */
	@Override
	public VideoInfo makeVideoInfo(Object obj, boolean isAutoPlay) {
		VideoInfo videoInfo = null;
		// A missing board or missing videoData resets mSkipStart; an empty vid returns null
		// without touching it.
		if (structHolder == null || structHolder.videoData == null) {
			mSkipStart = 0;
			return videoInfo;
		}
		if (structHolder.videoData == null
				|| TextUtils.isEmpty(structHolder.videoData.vid)) {
			return videoInfo;
		}
		
		checkHistoryRecord(structHolder);
		// This writes to the bound board's videoData object itself, so the flag stays false for
		// any other reader of that object.
		structHolder.videoData.isHaveInteract = false;
		
		// The videoData's own shareItem is used when present and is changed in place; each empty
		// field is filled from videoData's top-level share fields. Example: a title of "A" and an
		// empty shareUrl keep "A" and take videoData.shareUrl.
		ShareItem temp = structHolder.videoData.shareItem;
			if(temp == null){
				temp = new ShareItem();
			}
		if(TextUtils.isEmpty(temp.shareTitle)){
			temp.shareTitle = structHolder.videoData.shareTitle;
		}
		if(TextUtils.isEmpty(temp.shareSubtitle)){
			temp.shareSubtitle = structHolder.videoData.shareSubtitle;
		}
		if(TextUtils.isEmpty(temp.shareImgUrl)){
			temp.shareImgUrl = structHolder.videoData.shareImgUrl;
		}
		if(TextUtils.isEmpty(temp.shareUrl)){
			temp.shareUrl = structHolder.videoData.shareUrl;
		}
		if(TextUtils.isEmpty(temp.circleShareKey)){
			temp.circleShareKey = structHolder.videoData.circleShareKey;
		}
		// Built with the videoData's cid, the history offset and the definition code from the
		// user's player settings.
		videoInfo = VideoInfoFactory.createFromItem(structHolder.videoData,
				structHolder.videoData.cid, "", true, mSkipStart,
				SettingManager.getPlayerDefinition().getCode(),
				structHolder.attentItem, temp);

		videoInfo.setDefaultDefinition("");
		
		return videoInfo;
	}
	


	@Override
	public void performPlayer(View view, boolean isAutoPlay, boolean isClick) {
		// The info is rebuilt from structHolder on every call; makeVideoInfo receives false
		// whatever isAutoPlay is.
		mVideoInfo = makeVideoInfo(structHolder, false);
		// An autoplay request is dropped when the player already holds an equal info, judged by
		// comparing toString output.
		if (isAutoPlay && mVideoInfo!=null && mSimplePlayer.getVideoInfo()!=null && mVideoInfo.toString().equals(mSimplePlayer.getVideoInfo().toString())) {
			return;
		}
		// Inline play needs an Activity context, API 16, a non-empty vid and isNeedFetch.
		// Otherwise a user click opens the board action, but only for a board with no pid, no
		// streamId and a non-empty action url.
		if (mVideoInfo != null
				&& mContext instanceof Activity
				&& CompatUtils.isApi16()
				&& !CommonUtils.isEmpty(mVideoInfo.getVid())
				&& mVideoInfo.isNeedFetch()) {

			setPlayerData(isAutoPlay, null);
		} else if (mListener != null
				&& structHolder != null
				&& structHolder.action != null
				&& TextUtils.isEmpty(structHolder.pid)
				&& !TextUtils.isEmpty(structHolder.action.url)
				&& !isAutoPlay
				&& TextUtils.isEmpty(structHolder.streamId)) {
			mListener.onActionClick(structHolder.action, view, structHolder);
			if (structHolder != null && structHolder.videoData != null) {
				MTAReport.reportUserEvent("hot_dot_go_detail_click",
						"channelId", channelId, "vid",
						structHolder.videoData.vid);
			}
		}
	}

	@Override
	public ShareData makeShareInfo() {
		boolean isCopyRightVideo = false;

		String vid = "";
		String cid = "";
		int payStatus = 8;

		if (structHolder.videoData != null) {
			isCopyRightVideo = structHolder.videoData.playCopyRight == 0;
		}

		if (structHolder.videoData != null) {
			if (structHolder.videoData.vid != null) {
				vid = structHolder.videoData.vid;
			}
		}

		if (structHolder.videoData != null) {
			cid = structHolder.videoData.cid;
			payStatus = structHolder.videoData.payStatus;
		}
		
		// mShareItem is still null here unless createShareItem created it earlier.
		ShareData shareData = new ShareData(mShareItem, cid, vid, payStatus, isCopyRightVideo);
		if (structHolder.poster != null && !TextUtils.isEmpty(structHolder.poster.imageUrl)) {
			shareData.setExtraData(structHolder.poster.imageUrl);
		}
		if (structHolder != null && !TextUtils.isEmpty(structHolder.streamId)) {
			shareData.setAlternateText(structHolder.streamId);
		}
		return shareData;
	}

	@Override
	public void onWechatBgClick(View v) {
		// Opens the board action only when it has a non-empty url, then reports a detail click.
		if (structHolder.action != null
				&& !TextUtils.isEmpty(structHolder.action.url)) {
			mListener.onActionClick(structHolder.action, v, structHolder);
			if (structHolder != null && structHolder.videoData != null) {
				MTAReport.reportUserEvent("hot_dot_go_detail_click",
						"channelId", channelId, "vid",
						structHolder.videoData.vid);
			}
		}
	}

	@Override
	public void onLabel1Click(View v) {
		// The first tag's action is tried first and reported as hot_dot_go_v_plus. If that action
		// has no url, or there are no tags, the board action is used and reported as a detail
		// click.
		if (mListener != null && structHolder != null
				&& structHolder.tagTexts != null
				&& structHolder.tagTexts.size() > 0) {
			Action action = structHolder.tagTexts.get(0).action;
			if (action != null && !TextUtils.isEmpty(action.url)) {
				mListener.onActionClick(action, v, structHolder);
				if (structHolder.videoData != null) {
					MTAReport.reportUserEvent("hot_dot_go_v_plus",
							"channelId", channelId, "vid",
							structHolder.videoData.vid);
				}
			} else if (structHolder.action != null
					&& !TextUtils.isEmpty(structHolder.action.url)) {
				mListener.onActionClick(structHolder.action, v, structHolder);
				if (structHolder != null && structHolder.videoData != null) {
					MTAReport.reportUserEvent(
							"hot_dot_go_detail_click", "channelId",
							channelId, "vid", structHolder.videoData.vid);
				}
			}
		} else if (mListener != null && structHolder != null
				&& structHolder.action != null
				&& !TextUtils.isEmpty(structHolder.action.url)) {
			mListener.onActionClick(structHolder.action, v, structHolder);
			if (structHolder != null && structHolder.videoData != null) {
				MTAReport.reportUserEvent("hot_dot_go_detail_click",
						"channelId", channelId, "vid",
						structHolder.videoData.vid);
			}
		}
	}

	@Override
	public void onLabel2Click(View v) {
		// Same routing with the second tag, except that a click on the tag's own action is not
		// reported.
		if (mListener != null && structHolder != null
				&& structHolder.tagTexts != null
				&& structHolder.tagTexts.size() > 1) {
			Action action = structHolder.tagTexts.get(1).action;
			if (action != null && !TextUtils.isEmpty(action.url)) {
				mListener.onActionClick(action, v, structHolder);
			} else if (structHolder.action != null
					&& !TextUtils.isEmpty(structHolder.action.url)) {
				mListener.onActionClick(structHolder.action, v, structHolder);
				if (structHolder != null && structHolder.videoData != null) {
					MTAReport.reportUserEvent(
							"hot_dot_go_detail_click", "channelId",
							channelId, "vid", structHolder.videoData.vid);
				}
			}
		} else if (mListener != null && structHolder != null
				&& structHolder.action != null
				&& !TextUtils.isEmpty(structHolder.action.url)) {
			mListener.onActionClick(structHolder.action, v, structHolder);
			if (structHolder.videoData != null) {
				MTAReport.reportUserEvent("hot_dot_go_detail_click",
						"channelId", channelId, "vid",
						structHolder.videoData.vid);
			}
		}
	}

	@Override
	public void onLabel3Click(View v) {
		// Same routing with the third tag; no branch here reports an event.
		if (mListener != null && structHolder != null
				&& structHolder.tagTexts != null
				&& structHolder.tagTexts.size() > 2) {
			Action action = structHolder.tagTexts.get(2).action;
			if (action != null && !TextUtils.isEmpty(action.url)) {
				mListener.onActionClick(action, v, structHolder);
			} else if (structHolder.action != null
					&& !TextUtils.isEmpty(structHolder.action.url)) {
				mListener.onActionClick(structHolder.action, v, structHolder);
			}
		} else if (mListener != null && structHolder != null
				&& structHolder.action != null
				&& !TextUtils.isEmpty(structHolder.action.url)) {
			mListener.onActionClick(structHolder.action, v, structHolder);
		}
	}

	@Override
	public void onLabel4Click(View v) {
		// Same routing with the fourth tag, again without reporting.
		if (mListener != null && structHolder != null
				&& structHolder.tagTexts != null
				&& structHolder.tagTexts.size() > 3) {
			Action action = structHolder.tagTexts.get(3).action;
			if (action != null && !TextUtils.isEmpty(action.url)) {
				mListener.onActionClick(action, v, structHolder);
			} else if (structHolder.action != null
					&& !TextUtils.isEmpty(structHolder.action.url)) {
				mListener.onActionClick(structHolder.action, v, structHolder);
			}
		} else if (mListener != null && structHolder != null
				&& structHolder.action != null
				&& !TextUtils.isEmpty(structHolder.action.url)) {
			mListener.onActionClick(structHolder.action, v, structHolder);
		}
	}

	@Override
	public void onThumbClick(View v) {
		// Opens the detail action only while no landscape playback is running and the board has
		// both an action url and a vid.
		if (mListener != null && mSimplePlayer != null && !mSimplePlayer.isLandscapePlaying() && structHolder != null
				&& structHolder.action != null
				&& !TextUtils.isEmpty(structHolder.action.url)
				&& structHolder.videoData != null
				&& !TextUtils.isEmpty(structHolder.videoData.vid)) {
			mListener.onActionClick(structHolder.action, v, structHolder);
			MTAReport.reportUserEvent("hot_dot_go_detail_click",
					"channelId", channelId, "vid", structHolder.videoData.vid);
		}
	}

	@Override
	public void onShareClick(View v) {
		// The share is started before the report, and the report needs videoData.
		goCircle();

		if (structHolder != null && structHolder.videoData != null) {
			MTAReport.reportUserEvent("hot_dot_share_click",
					"channelId", channelId, "vid", structHolder.videoData.vid);
		}
	}

	@Override
	public void onCommentNewClick(View v) {
		if (mListener != null && structHolder != null
				&& structHolder.action != null
				&& !TextUtils.isEmpty(structHolder.action.url)) {
			mListener.onActionClick(structHolder.action, v, structHolder);
			if (structHolder.videoData != null) {
				// The action's reportParams go into the event as getparams.
				String getparams = structHolder.action.reportParams;
				MTAReport.reportUserEvent("hot_more_comment_click",
						"channelId", channelId, "vid",
						structHolder.videoData.vid, "getparams", getparams);
			}
		}
	}

	@Override
	public void onDeleteClick(View v) {
		if(structHolder != null) {
			// Shows the board's dislike options next to the clicked view.
			showPopupWindows(v, structHolder.dislikeOptionGroup);
		}
	}
	
	@Override
	public boolean launchVideoPlayer(int height,int screenHeight,int offset) {
		// The base decision receives the board's autoplay flag and false.
		return super.launchVideoPlayer(height, screenHeight, offset,structHolder.isAutoPlayer,false);
	}
}
