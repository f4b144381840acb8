/*
 * Runs the video detail screen. It reads an action URL from the launching intent into lid, cid,
 * vid and playback options, waits for a cached fragment, then wires a player, an orientation
 * controller, a gift animator and a VideoDetailManager that loads detail sections into an
 * expandable list. Three flags (cacheReady, resumed, initPending) gate checkUiReady, which queues
 * one idle handler, and results from onDetailLoaded sit in pendingResults until uiReady is set.
 * Player callbacks, list clicks and activity results all lead into setPlayerData, reopenActionUrl
 * or startVideo, which share the lid, cid, vid, currentVid and definition fields. Scroll callbacks
 * hide or show the player and a sticky comment header.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.cache.TaskFactory;
import com.tencent.qqlive.cache.activity.CacheableActivity;
import com.tencent.qqlive.dlna.DlnaUtils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.ona.videodetail.CachedVideoDetailFragment;
import com.tencent.qqlive.ona.videodetail.DetailLoadListener;
import com.tencent.qqlive.ona.videodetail.VideoDetailManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.AppSwitchListener;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.channel2.VideoDetailModel;
import com.tencent.qqlive.ona.event.BusEvent;
import com.tencent.qqlive.ona.event.EventHandler;
import com.tencent.qqlive.ona.event.EventManager;
import com.tencent.qqlive.ona.live.flyanim.GiftAnimator;
import com.tencent.qqlive.ona.live.flyanim.GiftEffectCallback;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.pay.WarnerTipsHelper;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.player.PlayerUiListener;
import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.player.StateFlagInfo;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.VideoInfoFactory;
import com.tencent.qqlive.ona.player.extras.FullScreenOrientation;
import com.tencent.qqlive.ona.player.plugin.screenshot.ScreenShotEvent;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.ShotVideoData;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.qqlive.ona.utils.ResultCallback;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.open.AppOpenManager;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshExpandableListView;
import com.tencent.qqlive.views.RefreshCallback;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoDetailActivity extends CacheableActivity<CachedVideoDetailFragment> implements AbsListView.OnScrollListener,
		DetailLoadListener, AppSwitchListener, EventHandler, GiftEffectCallback,
		ActionClickListener, PlayerUiListener, ResultCallback, RefreshCallback,
		LoadingStateListener {
	/**
	 * Tag used for every AppLog call in this class.
	 */
	static String TAG = VideoDetailActivity.class.getSimpleName();

	/**
	 * Static, so it is shared by every instance of this activity; it is set from the intent extra
	 * or by reopenActionUrl, and when non-null it is passed to video.setDefinition each time a
	 * VideoInfo is built.
	 */
	public static String reportParam = null;

	@Override
	protected int getContentLayout(boolean isCacheValid) {
		// Picks the full detail layout when the cached fragment is valid, and the loading layout
		// otherwise.
		return isCacheValid ? R.layout.ona_activity_cached_video_detail : R.layout.ona_activity_cached_video_detail_loading;
	}

	@Override
	protected boolean canFinishOnBack() {
		// Returns false whenever the requested orientation is not portrait, so in landscape back
		// never finishes through this check.
		return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && super.canFinishOnBack();
	}

	@Override
	protected TaskFactory.TaskTag getTaskTag() {
		return TaskFactory.TaskTag.VideoDetail;
	}

	@Override
	protected boolean shouldInit(Bundle savedInstanceState) {
		// Parsing here fills lid, cid, vid and the other navigation fields before any view work;
		// on failure the activity logs, shows a toast and finishes, and the false result goes back
		// to CacheableActivity.
		boolean keepInit = parseIntent(getIntent());
		if (!keepInit) {
			AppLog.error(TAG, "传入参数错误：mLid=" + lid + ";mCid=" + cid + ";mVid=" + vid);
			ToastUtils.showToast("传入参数错误", 1);
			finish();
		}
		return keepInit;
	}

	@Override
	protected void onCacheReady(CachedVideoDetailFragment obj) {
		AppLog.info(TAG, "onCreateCacheFinish:" + obj);

		// A fragment whose view was never initialized ends the activity, and none of the ready
		// flags are set.
		if (!obj.isViewInitialized()) {
			finish();
		}
		else {
			// The fragment must be stored before initData, because initViews reads the player,
			// list and tip views from it.
			detailFragment = obj;

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.cached_activity_root, detailFragment);
			ft.commit();

			mainHandler.post(new VideoDetailLoadingRemover(this));

			initData();
			// cacheReady is one of the three conditions checkUiReady waits for; the others are
			// resumed from onResume and initPending.
			cacheReady = true;
			checkUiReady();
		}
	}

	@Override
	protected void playEnterAnimation() {
		// Parses the action URL early so it can choose the transition; this also runs
		// stripScreenShotFlag, which sets screenShotDisabled as a side effect.
		Intent intent = getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("actionUrl");
			actionUrl = stripScreenShotFlag(url);
			HashMap<String, String> params = ActionManager.getUrlParams(url);
			if(params != null) {
				splashFlag = params.get("splash");
			}
			// A splash value of "1" suppresses the enter transition with zero animations; any
			// other value, or no intent, uses the base animation.
			if("1".equals(splashFlag)) {
				overridePendingTransition(0, 0);
			} else {
				super.playEnterAnimation();
			}
		} else {
			super.playEnterAnimation();
		}
	}

	private void checkUiReady() {
		AppLog.info(TAG, "checkUIReady:" + initPending + "," + resumed + "," + cacheReady);
		// Needs all three flags, so whichever of onCacheReady or onResume arrives last triggers
		// it. Example: the cache is ready first with resumed false, so nothing happens; onResume
		// then sets resumed and the idle handler is added. Clearing initPending keeps it to one
		// handler for the activity's life.
		if (initPending && resumed && cacheReady) {
			initPending = false;
			AppLog.info(TAG, "checkUIReady invoked");

			// The idle handler runs only once the main message queue has no pending work.
			Looper.myQueue().addIdleHandler(new VideoDetailIdleHandler(this));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// The return value of parseIntent is ignored here. Fields are overwritten only when
			// the new URL carries them, so an absent skipStart keeps the previous startPosition,
			// and isFullScreen is never turned back to false.
			parseIntent(intent);
			// currentVideo is the item last passed to setPlayerData, so the same item is played
			// again with the newly parsed position and autoplay flag.
			setPlayerData(currentVideo, startPosition, definition, isAutoPlay);
			if (player != null){
				player.setFullScreen(screenShotDisabled);
			}
		}
	}

	private void initData() {
		AppLog.info(TAG, "init");

		// The watch record's vid is kept in recordVid and passed on to loadDetail so the manager
		// can consider the last watched episode.
		WatchRecord record = WatchRecordModel.getInstance().getRecord(lid, cid, vid, "");
		if (record != null) {
			recordVid = record.vid;
		}
		AppSwitchNotifier.addListener(this);

		initViews();

		setPlayerUrl(actionUrl);
	}

	protected void initViews() {
		AppLog.info(TAG, "initViews");

		// Builds the data manager first, because the related-video check and the loadDetail call
		// further down need it.
		initDataManager();

		playerController = new FullScreenOrientation(this, detailFragment.getPlayerRotationLock(), isFullScreen);
		player = detailFragment.getPlayer();
		liveGiftController = new GiftAnimator(detailFragment.getLiveGiftStub(), detailFragment.getWebView(),detailFragment.getLiveGiftLayout(), detailFragment.getLiveGiftCancel(), this, this, player);
		AppLog.info(TAG, "initViews getPlayer" + player);
		// The activity becomes the player's callback target, so every PlayerUiListener method
		// below is driven by this player.
		player.setCallback(this);

		playerEventHandler = new WarnerTipsHelper(this, player);
		playerController.setPlayerStatus(player);

		// 设置是否开启全屏的重力感应 ,没相关视频才开启自动全屏
		if(dataManager != null && dataManager.loadRelated(actionUrl)){
			isAutoPlay = false;
			playerController.disableAutoRotate();
		} else {
			playerController.enableAutoRotate();
		}

		listView = detailFragment.getRefreshListView();
		if (listView != null) {

			// The list starts with both refresh indicators stopped and stays hidden here; the
			// activity itself serves as refresh, scroll and load-more listener.
			listView.onFooterRefreshComplete(false , 0);
			listView.stopRefresh(false , 0);
			listView.applyFooterMode(36);
			listView.setOnRefreshListener(this);
			listView.setListScrollListener(this);
			listView.setOnLoadMoreListener(this);
			listView.setVisibility(View.GONE);
		}

		stickyHeader = detailFragment.getSlideCommentLayout();
		if (stickyHeader != null) {
			stickyHeader.setVisibility(View.GONE);
		}

		// The tip view's click listener holds this activity.
		detailFragment.getTipView().setOnClickListener(new VideoDetailTipsClickListener(this));

		if (dataManager != null) {
			// The loading view stays up until detail results arrive through onDetailLoaded.
			detailFragment.showLoadingView();

			dataManager.loadDetail(lid, cid, vid, recordVid , outWebId , expansion);
		}
	}

	@Override
	protected void onPause() {
		if (player != null) {
			// Gives the player its pause hook and turns off auto-rotation while the activity is
			// not in the foreground.
			player.resumePlayback();
		}

		if (playerController != null) {
			playerController.disableAutoRotate();
		}
		if (dataManager != null ) {
			dataManager.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		MTAReport.reportUserEvent("videoinfo_open_show", "lid", lid, "cid", cid, "vid", vid, "outWebId", outWebId);
		
		if (player != null) {
			player.pausePlayback();
		}
		// 设置是否开启全屏的重力感应 ,没相关视频才开启自动全屏
		if (playerController != null) {
			// Uses the same rule as initViews: no auto-rotation while the detail has related
			// videos.
			if(dataManager != null && dataManager.hasRelated()){
				playerController.disableAutoRotate();
			} else {
				playerController.enableAutoRotate();
			}
		}
		if (dataManager != null ) {
			dataManager.onResume();
		}
		// resumed is set before checkUiReady so that a cache that became ready earlier can now
		// complete initialization.
		resumed = true;
		checkUiReady();
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (player != null) {
			player.fastForward();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Tears down in order: the data manager loses its adapter and is destroyed, the event
		// handler is unregistered, the player is reset and detached, fragment and list listeners
		// are cleared, and the orientation controller is released. The nulled fields turn later
		// null-checked callbacks into no-ops.
		if (dataManager != null) {
			AppLog.error(TAG, "activity onDestroy");
			dataManager.setAdapter(null);
			dataManager.destroy();
			dataManager = null;
		}

		EventManager.getInstance().unregister(this);
		if (player != null) {
			player.reset();
			player.setCallback(null);
			player = null;
		}

		if (detailFragment != null) {
			detailFragment.clearAdapterListeners();
			detailFragment = null;
		}

		if (listView != null) {
			listView.applyFooterMode(1);
			listView.setOnRefreshListener(null);
			listView.setListScrollListener(null);
			listView.setOnLoadMoreListener(null);
			listView = null;
		}

		if (playerController != null) {
			playerController.release();
			playerController = null;
		}

		AppSwitchNotifier.removeListener(this);

		super.onDestroy();
	}

	public String getActionUrl() {
		return actionUrl;
	}

	protected void startPlayback() {
		WatchRecord record;
		// Playback needs the main detail data; without it the screen shows a toast and finishes.
		if (dataManager == null || !dataManager.isMainLoaded()) {
			AppLog.error(TAG, "服务器没有返回对应的VideoMap 数据");
			ToastUtils.showToast("服务器没有返回对应的VideoMap 数据", 1);
			finish();
			return;
		}

		// This local currentVid shadows the field of the same name.
		String currentVid = null;
		if (!TextUtils.isEmpty(vid)) {
			currentVid = vid;
			record = WatchRecordModel.getInstance().getRecord(lid, cid, vid, "");
			// With an explicit vid, the saved position and definition are used only if the record
			// is for that same vid and its time is non-zero.
			if (record != null && record.vid != null && record.vid.equals(vid)) {
				if (record.strTime != 0) {
					this.startPosition = record.strTime;
					this.definition = record.iHD;
				}
			}
		} else {
			// Without a vid, the watch record picks the episode. Example: the record holds vid "b"
			// at strTime 120, so "b" is chosen with start position 120 and the record's
			// definition.
			record = WatchRecordModel.getInstance().getRecord(lid, cid, vid, "");
			if (record != null) {
				currentVid = record.vid;
				if (record.strTime != 0) {
					this.startPosition = record.strTime;
					this.definition = record.iHD;
				}
			}
		}

		// A non-empty currentVid field overrides whatever was chosen above.
		if (!CommonUtils.isEmpty(this.currentVid)) {
			currentVid = this.currentVid;
		}

		if (player != null) {
			// The player gets the page context (data key, page id, UI type, key-value items)
			// before a video is chosen.
			String dataKey = dataManager.getCurrentVid();
			String pageId = dataManager.getCurrentPageId();
			player.loadDetailInfo(vid, cid, lid, dataKey, pageId,
					dataManager.getCurrentUiType(), dataManager.getCurrentDataKey(),
					dataManager.getKvItems(), dataManager.getSecondaryKvItems(), outWebId);
		}


		VideoItemData videoItem = dataManager.findVideoItem(currentVid, cid);
		// Continues only with an item that has a vid or a web play URL, or whose playCopyRight is
		// 102.
		if (player != null && videoItem != null && (!TextUtils.isEmpty(videoItem.vid) || !TextUtils.isEmpty(videoItem.webPlayUrl) || videoItem.playCopyRight == 102)) {

			VideoInfo curVideo = player.getCurrentVideo();
			dataManager.onVideoItemChanged(videoItem);
			// If the player already holds this vid, the VideoInfo is rebuilt and handed to
			// updateVideo with the user's default definition; otherwise setPlayerData loads the
			// item through loadVideo.
			if (curVideo != null && !TextUtils.isEmpty(videoItem.vid) && videoItem.vid.equals(curVideo.getVid())) {

				VideoItemData nextItem = dataManager.getNextVideoItem();
				VideoAttentItem videoAttentItem = dataManager.getAttentItem();
				ShareItem shareItem = dataManager.getShareItem();
				definition = SettingManager.getPlayerDefinition().getCode();
				VideoInfo video;
				// A next item with a different vid is paired with the current one, and the next
				// item's list index is stored as the video's retry count.
				if (nextItem != null && nextItem.vid != null && !nextItem.vid.equals(videoItem.vid)) {
					video = VideoInfoFactory.createFromItemPair(videoItem, nextItem, dataManager.resolveCid(cid), dataManager.resolveLid(lid), isAutoPlay, startPosition, definition, videoAttentItem, shareItem);
					if (dataManager != null) {
						video.setRetryCount(dataManager.getVideoItemIndex(nextItem));
					}
				} else {
					video = VideoInfoFactory.createFromItem(videoItem, dataManager.resolveCid(cid), dataManager.resolveLid(lid), isAutoPlay, startPosition, definition, videoAttentItem, shareItem);
				}
				if (dataManager != null) {
					video.setShareUrl(dataManager.getDetailTitle());
					video.setPlaybackSource(dataManager.getCurrentSource());
				}
				if (reportParam != null) {
					video.setDefinition(reportParam);
				}
				video.setLoaded(screenShotDisabled);
				player.setFullScreen(screenShotDisabled);
				player.updateVideo(video);

			} else {
				setPlayerData(videoItem, startPosition, definition, isAutoPlay);
			}
		}

		// The detail key is set to cid once playback has been handled.
		dataManager.setDetailKey(cid);
	}

	private void checkCache() {
		AppLog.info(TAG, "checkCache");
		// Only an offline launch with a vid whose download task status is 2 plays from local
		// storage, using the record's episode name and format; any other offline case finishes the
		// activity.
		if (isOffLine && !TextUtils.isEmpty(vid)
				&& DownloadModel.getInstance().getTaskStatus(vid) == 2) {
			IDownloadRecord localRecord = DownloadModel.getInstance().getRecord(vid);
			if (localRecord != null) {
				episodeName =  localRecord.getEpisodeName();
				definition = VideoDefinition.fromKey(localRecord.getFormat()).getCode();
				// A null item sends setPlayerData into its local-source branch, which builds the
				// video from vid alone.
				setPlayerData(null, startPosition, definition, isAutoPlay);
			}
		} else if (isOffLine) {
			finish();
		}
	}

	@Override
	public void onLoadStart() {
		// A pull-to-refresh reloads data without restarting playback when the network is up;
		// without network the refresh indicator is simply ended.
		if (VcSystemInfo.isNetworkAvailable(this))
		{
			if (dataManager != null) {
				dataManager.loadWithoutPlay();
			}
		}
		else
		{
			if (detailFragment != null) {
				detailFragment.completeRefresh();
			}
		}
	}

	@Override
	public void onLoadStop() {
		if (dataManager != null) {
			// Load-more at the list footer only refreshes comments.
			dataManager.refreshComments();
		}
	}

	/**
	 * Also sets screenShotDisabled and mutes or unmutes the player to match, even when the URL has
	 * no such flag.
	 */
	private String stripScreenShotFlag(String action) {
		screenShotDisabled = false;
		if(null != action && action.contains("&friend_circle_screen_shot=0"))
		{
			screenShotDisabled = true;
			// Only the form with a leading '&' is matched, so the parameter is left alone when it
			// directly follows '?'. Example: "...&vid=a&friend_circle_screen_shot=0" becomes
			// "...&vid=a" with screenShotDisabled set to true. A null action returns null with the
			// flag false.
			String regEx = "&friend_circle_screen_shot=0";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(action);
			if (m.find())
			{
				action = m.replaceAll("").trim();
			}
		}
		if(player != null){
			player.setMute(screenShotDisabled);
		}
		return action;
	}

	public void openActionUrl(String url, String reportParams) {
		// The non-forced entry point: with the same lid and cid it only switches the episode
		// inside the current detail.
		reopenActionUrl(url, reportParams, false);
	}

	public void reopenActionUrl(String action, String reportParams, boolean force) {
		AppLog.info("onViewActionClick", "url=" + action);
		action = stripScreenShotFlag(action);

		// The cases are tried in order: jumpData opens a sub-page; a changed lid or cid restarts
		// the whole detail; force restarts with the URL's ids; otherwise a vid switches the
		// episode within the loaded detail. A null lid or cid in the URL never counts as a change.
		HashMap<String, String> params = ActionManager.getUrlParams(action);
		if (params != null) {
			String lid = params.get("lid");
			String cid = params.get("cid");
			String vid = params.get("vid");
			// The static reportParam is replaced on every call that parses, including calls that
			// take the jumpData branch.
			reportParam = reportParams;
			String temp = params.get("isAutoPlay");
			boolean isAutoPlay = false;
			if (temp != null && temp.equals("1")) {
				isAutoPlay = true;
			}
			long startPosition = 0;
			String startPositionValue = params.get("skipStart");
			// Only digit-only values are accepted. Example: "90" gives 90, while "-5" or "1.5"
			// leave the position at 0.
			if (!TextUtils.isEmpty(startPositionValue)
					&& TextUtils.isDigitsOnly(startPositionValue)) {
				startPosition = Long.valueOf(startPositionValue);
			}
			boolean isFullScreen = false;
			String temp1 = params.get("isFullScreen");
			if (temp1 != null && temp1.equals("1")) {
				isFullScreen = true;
			}
			String expansion = params.get("expansion");
			String jumpData = params.get("jumpData");
			if(!TextUtils.isEmpty(jumpData)){
				handleJumpData(jumpData);
			}
			else
			{
				outerJump = params.get("outerJump");
				if ((lid != null && !lid.equals(this.lid))
						|| (cid != null && !cid.equals(this.cid))) {
					if (player != null) {
						player.reset();
					}
					actionUrl = action;
					DlnaUtils.stopOtherDlnaActivities(this);
					setPlayerUrl(actionUrl);
					startVideo(lid, cid, vid, isAutoPlay, startPosition, isFullScreen, expansion, null);
				}
				else if (force) {
					// The current ids are cleared before startVideo; if startVideo rejects the
					// call because every id is empty, they stay cleared.
					this.lid = null;
					this.cid = null;
					this.isAutoPlay = false;
					this.startPosition = 0;
					this.isFullScreen = false;
					this.expansion = null;
					startVideo(lid, cid, vid, isAutoPlay, 0, false, expansion, null);
				}
				else if (vid != null)
				{
					// Applies the data key saved by handleJumpData for a VideoDataList page and
					// then drops it, so it is used only once.
					boolean isReset = updateDataKey(pendingDataKey);
					pendingDataKey = null;
					// Switching happens when the vid differs from the playing one or the data key
					// changed. If setPlayerData cannot play the item, the player is reset and the
					// detail is loaded again for this vid.
					if (!vid.equals(currentVid) || isReset) {
						if (dataManager != null) {
							VideoItemData item = dataManager.getVideoItemById(vid);
							dataManager.onVideoItemChanged(item);
							if (!setPlayerData(item, startPosition, definition, isAutoPlay)) {
								if (player != null) {
									player.reset();
								}
								startVideo(lid, cid, vid, isAutoPlay, 0, false, expansion, null);
							}
						}
					}
				}
			}
		}
	}

	private void handleJumpData(String jumpData){
		if (!TextUtils.isEmpty(jumpData)) {
			// jumpData has the form "action;dataKey;uiType;title" and needs at least four fields,
			// with uiType in decimal or the method returns silently. Example:
			// "VideoDataList;k1;3;T" opens the more-videos page with request code 3, dataKey "k1"
			// and uiType 3. Fields after the fourth are ignored.
			String[] params = jumpData.split(";");
			if (params.length < 4) {
				AppLog.error(TAG, "跳转参数错误(mLid=" + lid + ";mCid=" + cid + ";mVid=" + vid + ";mOutWebId" + outWebId + "):jumpData=" + jumpData);
			} else {
				String action = params[0];
				String dataKey = params[1];
				String uiTypeStr = params[2];
				String title = params[3];
				if(!JsonUtils.isDecimalString(uiTypeStr)) return;
				int uiType = Integer.parseInt(uiTypeStr);
				Intent intent = new Intent();
				// The current ids, outWebId and expansion are copied only when non-null, so the
				// sub-page sees the same detail context.
				if (lid != null) {
					intent.putExtra("lid", lid);
				}
				if (cid != null) {
					intent.putExtra("cid", cid);
				}
				if (vid != null) {
					intent.putExtra("vid", vid);
				}

				if(outWebId != null){
					intent.putExtra("outWebId", outWebId);
				}

				if(expansion != null){
					intent.putExtra("expansion", expansion);
				}
				intent.putExtra("dataKey", dataKey);
				intent.putExtra("uiType", uiType);
				intent.putExtra("title", title);

				if (action.equals("VideoDataList")) {
					if (dataManager != null) {
						// The chosen data key is remembered so that, when the picker returns
						// through onActivityResult and reopenActionUrl, updateDataKey can switch
						// to it.
						pendingDataKey = dataKey;
						VideoItemData primaryItem = dataManager.getPrimaryVideoItem();
						String currentDataKey = dataManager.getCurrentVid();
						// The videoid extra is added only when the chosen list is the one
						// currently shown, and it marks the primary item.
						if(null != primaryItem && !TextUtils.isEmpty(currentDataKey) && currentDataKey.equals(pendingDataKey)) {
							intent.putExtra("videoid", primaryItem.vid);
						}
					}
					intent.setClass(this, DetailMoreVideoActivity.class);
					startActivityForResult(intent, 3);
				} else if (action.equals("CoverDataList")) {
					intent.setClass(this, CommonMoreCoverActivity.class);
					intent.putExtra("pageFrom", "VideoDetailActivity");
					intent.putExtra("videoid", cid);
					startActivityForResult(intent, 1);
				} else if (action.equals("Introduction")) {
					if (dataManager != null) {
						// 如果当前简介有内容，则优先显示
						String mainIntro = dataManager.getIntroText();
						if (!TextUtils.isEmpty(mainIntro)) {
							if (!mainIntro.equals(dataKey)) {
								intent.putExtra("dataKey", mainIntro);
							}
						}
					}
					intent.setClass(this, DetailIntroductionActivity.class);
					startActivity(intent);
				} else if (action.equals("PictureWall")) {
					intent.setClass(this, CommonMorePictureActivity.class);
					intent.putExtra("pageFrom", "VideoDetailActivity");
					startActivity(intent);
				}
			}
		}
	}

	private boolean tryJumpToOtherVideo(String action)
	{
		// Returns false after it has started a different video, and true when the URL points at
		// the current one so the caller should go on. A jump happens when lid or cid differs, or
		// when both are empty and vid differs from currentVid. Example: lid and cid absent, vid
		// "x" while "y" plays, so it jumps; an equal cid with a different vid does not jump.
		HashMap<String, String> params1 = ActionManager.getUrlParams(action);
		if(params1 != null)
		{
			String lid1 = params1.get("lid");
			String cid1 = params1.get("cid");
			String vid1 = params1.get("vid");
			if(! ((lid1 != null && !lid1.equals(lid)) ||
					(cid1 != null && !cid1.equals(cid)) ||
					((TextUtils.isEmpty(lid1) && TextUtils.isEmpty(cid1)) && vid1 != null && !vid1.equals(currentVid))) )
			{
				return true;
			}
			String temp = params1.get("isAutoPlay");
			boolean isAutoPlay = false;
			if (temp != null && temp.equals("1"))
			{
				isAutoPlay = true;
			}
			long startPosition = 0;
			String startPositionValue = params1.get("skipStart");
			if (!TextUtils.isEmpty(startPositionValue)
					&& TextUtils.isDigitsOnly(startPositionValue))
			{
				startPosition = Long.valueOf(startPositionValue);
			}
			boolean isFullScreen = false;
			String temp1 = params1.get("isFullScreen");
			if (temp1 != null && temp1.equals("1"))
			{
				isFullScreen = true;
			}
			String expansion = params1.get("expansion");
			if (player != null) {
				player.reset();
			}
			actionUrl = action;
			DlnaUtils.stopOtherDlnaActivities(this);
			setPlayerUrl(actionUrl);
			// A null outWebId is passed, so the new detail loads without the previous outWebId.
			startVideo(lid1, cid1, vid1, isAutoPlay, startPosition, isFullScreen, expansion, null);
			return false;
		}		
		
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Requests 1 and 3 return an action URL from the cover and video pickers. A non-OK result
		// from the video picker drops pendingDataKey so the saved data key is not applied.
		if ((requestCode == 3
				|| requestCode == 1)
				&& intent != null
				&& intent.getExtras() != null) {
			if (resultCode != RESULT_OK
					&& requestCode == 3) {
                pendingDataKey = null;
			}
			// Any result other than cancel, including custom codes, goes on to open the returned
			// URL.
			if (intent != null && intent.getExtras() != null && resultCode != RESULT_CANCELED) {
				String action = intent.getExtras().getString("actionUrl");
				String reportParams = intent.getExtras().getString("reportParam");
				String reportKey = intent.getExtras().getString("reportKey");
				String vid = intent.getExtras().getString("vid");
				String target = ActionManager.getActionTarget(action);
				// Detail targets stay in this activity: the cover picker forces a full reopen, and
				// the video picker opens without force after logging a default click report when
				// the result carries no report fields. Other targets go to ActionManager.
				if (target != null && (target.equals("VideoDetailActivity") || target.equals("PersonalizeDetailActivity"))) {
                    if (requestCode == 1) {
                        reopenActionUrl(action, reportParams, true);
                    } else {
                        if (TextUtils.isEmpty(reportParams) && TextUtils.isEmpty(reportKey)) {
                            MTAReport.reportUserEvent("video_jce_action_click",
                                    "reportKey", "video_item_play_click", "playvid", vid);
                        }
                        openActionUrl(action, reportParams);
                    }
                } else {
                    Action a = new Action();
                    a.url = action;
                    ActionManager.doAction(a, this);
                }
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			if (dataManager != null) {
				VideoItemData current = dataManager.getPrimaryVideoItem();
				// Request 2 with OK, like request 99 with any result, plays the primary item again
				// from position 0 with autoplay.
				setPlayerData(current, 0, definition, true);
			}
		} else if (requestCode == 1005 && resultCode == RESULT_OK) {
			// Requests 1005, 1006 and 509 each forward to one player or tips call; 1006 and 509 do
			// so whatever the result code.
			if (player != null) {
				player.setSkipResult(false);
			}
		} else if (requestCode == 1006) {
			if (playerEventHandler != null) {
				playerEventHandler.refreshVipState();
			}
		} else if (requestCode == 509) {
			if (player != null) {
				player.play();
			}
		} else if (requestCode == 99){
			if (dataManager != null) {
				VideoItemData current = dataManager.getPrimaryVideoItem();
				setPlayerData(current, 0, definition, true);
			}
		}
	}

	protected boolean parseIntent(Intent intent) {
		// Returns true only when the URL is non-empty, targets one of the two detail names, has
		// parseable parameters and at least one of lid, cid or vid. actionUrl, splashFlag,
		// reportParam and isOffLine are still set when the result is false; a null intent returns
		// false.
		boolean result = false;
		boolean isValid = true;
		if (intent != null) {
			String url = intent.getStringExtra("actionUrl");
			actionUrl = stripScreenShotFlag(url);
			HashMap<String, String> params = ActionManager.getUrlParams(url);
			if(params != null) {
				splashFlag = params.get("splash");
			}
			if (intent.hasExtra("reportParam")) {
				reportParam = intent.getStringExtra("reportParam");
			}

			if (TextUtils.isEmpty(url)) {
				isValid = false;
			} else {
				String target = ActionManager.getActionTarget(url);
				if (TextUtils.isEmpty(target)) {
					isValid = false;
				} else if (!"VideoDetailActivity".equals(target)
						&& !"PersonalizeDetailActivity".equals(target)) {
					isValid = false;
				} else {
					if (params == null) {
						isValid = false;
					} else {
						lid = params.get("lid");
						cid = params.get("cid");
						vid = params.get("vid");

						// 记录页面所属的cid和vid
						if(!CommonUtils.isEmpty(cid)){
							CriticalPathLog.setPageCid(cid);
						}
						if(!CommonUtils.isEmpty(vid)){
							CriticalPathLog.setPageVid(vid);
						}

						// currentVid starts equal to the requested vid and may be null when the
						// URL only names lid or cid.
						currentVid = vid;
						jumpData = params.get("jumpData");
						String temp = params.get("isAutoPlay");
						// Autoplay is forced on Wi-Fi when the config value
						// "personalized_wifi_is_auto_play" is 1, with 0 as the default; otherwise
						// it follows isAutoPlay=1 in the URL.
						if (NetworkUtils.isWifi() && AppConfig.getConfig("personalized_wifi_is_auto_play", 0) == 1){
							isAutoPlay = true;
						}
						else
						{
							isAutoPlay = temp != null && temp.equals("1");
						}
						isAutoAttent = "1".equals(params.get("isAutoAttent"));
						outerJump = params.get("outerJump");
						String startPositionValue = params.get("skipStart");
						if (!TextUtils.isEmpty(startPositionValue)
								&& TextUtils.isDigitsOnly(startPositionValue))
						{
							startPosition = Long.valueOf(startPositionValue);
						}
						String temp1 = params.get("isFullScreen");
						if (temp1 != null && temp1.equals("1"))
						{
							isFullScreen = true;
						}
						expansion = params.get("expansion");
						// All three ids missing makes the URL invalid even though the target
						// matched.
						if (lid == null && cid == null && vid == null) {
							isValid = false;
						}
					}
				}

			}

			// isOffLine is read from an intent extra, not from the URL, so it is set on every path
			// that has an intent.
			isOffLine = intent.getBooleanExtra("isOffLine", false);
			result = isValid;
		}
		return result;
	}

	private boolean updateDataKey(String dataKey) {
		// Returns true only for a non-empty key that differs from the manager's current one; the
		// manager is told about the key and the player reloads its page context with it. Example:
		// pending "k2" while the manager is on "k1" returns true, so reopenActionUrl replays the
		// episode even when its vid is unchanged.
		boolean isUpdate = false;
		if (!TextUtils.isEmpty(dataKey) && dataManager != null
				&& !dataKey.equals(dataManager.getCurrentVid())) {
			dataManager.hasItemKey(dataKey);
			if (player != null) {
				String pageId = dataManager.getCurrentPageId();
				player.loadDetailInfo(vid, cid, lid, dataKey, pageId,
						dataManager.getCurrentUiType(), dataManager.getCurrentDataKey(),
						dataManager.getKvItems(), dataManager.getSecondaryKvItems(), outWebId);
			}
			isUpdate = true;
		}
		return isUpdate;
	}

	private void startVideo(String lid, String cid, String vid,
			boolean isAutoPlay, long startPosition, boolean isFullScreen, String expansion, String newOutWebId) {
		// A request with every id empty is rejected with a toast, and no state changes.
		if (TextUtils.isEmpty(lid) && TextUtils.isEmpty(cid) && TextUtils.isEmpty(vid)) {
			ToastUtils.showToast("传入参数错误，所有id都为null", 1);
			return;
		}
		this.lid = lid;
		this.cid = cid;
		this.vid = vid;
		this.currentVid = this.vid;
		this.isAutoPlay = isAutoPlay;
		this.startPosition = startPosition;
		this.isFullScreen = isFullScreen;
		this.expansion = expansion;
		// outWebId is always replaced, so every caller except onTextChanged clears it by passing
		// null.
		outWebId = newOutWebId;

		// 记录页面所属的cid和vid
		if(!CommonUtils.isEmpty(cid)){
			CriticalPathLog.setPageCid(cid);
		}
		if(!CommonUtils.isEmpty(vid)){
			CriticalPathLog.setPageVid(vid);
		}

		// Resets the player and shows the loading view before the old data manager is replaced, so
		// nothing from the previous detail stays on screen.
		if (player != null) {
			player.reset();
		}

		if (detailFragment != null) {
			detailFragment.showLoadingView();
		}

		initDataManager();

		// The record lookup uses the new ids; recordVid is only overwritten when a record is
		// found.
		WatchRecord record = WatchRecordModel.getInstance().getRecord(this.lid, this.cid, vid, "");
		if (record != null) {
			recordVid = record.vid;
		}

		// Results arrive through onDetailLoaded and end in startPlayback for the expanded section.
		if (dataManager != null) {
			dataManager.loadDetail(this.lid, this.cid, vid, recordVid , outWebId , expansion);
		}
	}

	protected boolean setPlayerData(VideoItemData videoItem, long startPosition, int definition, boolean isAutoPlay) {
		AppLog.info(getClass().getSimpleName(), "setPlayerData");

		if (dataManager == null) {
			return false;
		}

		// Stored before any check, so onNewIntent replays the last item passed in even if this
		// call fails.
		currentVideo = videoItem;
		// For playCopyRight 103 with an action URL, tryJumpToOtherVideo may start a different
		// detail, and then this call reports false.
		if (videoItem != null && videoItem.playCopyRight == 103
				&& videoItem.action != null && !TextUtils.isEmpty(videoItem.action.url)) {
			if(!tryJumpToOtherVideo(videoItem.action.url)){
				return false;
			}
		}

		if (videoItem != null && videoItem.vid != null) {

			VideoAttentItem attentItem = dataManager.getAttentItem();
			ShareItem shareItem = dataManager.getShareItem();
			currentVid = videoItem.vid;
			VideoItemData nextItem = dataManager.getNextVideoItem();
			// A negative definition, such as the default -1, is resolved to the user's setting and
			// cached in the field for later calls.
			if (definition < 0) {
				definition = SettingManager.getPlayerDefinition().getCode();
				this.definition = definition;
			}
			VideoInfo video;
			// A distinct next item is paired with the current one; its list index becomes the
			// retry count, as in startPlayback.
			if (nextItem != null && nextItem.vid != null && !nextItem.vid.equals(videoItem.vid)) {
				video = VideoInfoFactory.createFromItemPair(videoItem, nextItem, dataManager.resolveCid(cid), dataManager.resolveLid(lid), isAutoPlay, startPosition, definition, attentItem, shareItem);
				if (dataManager != null) {
					video.setRetryCount(dataManager.getVideoItemIndex(nextItem));
				}
			} else {
				video = VideoInfoFactory.createFromItem(videoItem, dataManager.resolveCid(cid), dataManager.resolveLid(lid), isAutoPlay, startPosition, definition, attentItem, shareItem);
			}
			video.setShareUrl(dataManager.getDetailTitle());
			video.setPlaybackSource(dataManager.getCurrentSource());
			if (reportParam != null) {
				video.setDefinition(reportParam);
			}
			video.setLoaded(screenShotDisabled);
			player.setFullScreen(screenShotDisabled);
			player.loadVideo(video);
			// The gift controller gets share and program info only for interactive videos that
			// carry share data.
			if(video.isHasInteract() && liveGiftController != null && video.getShareData() != null){
				liveGiftController.setShareInfo(video.getShareData().getTitle(), video.getShareData().getSubtitle(), video.getShareData().getImgUrl(), video.getShareData().getUrl());
				liveGiftController.setProgramInfo(video.getVid(), video.getTitle(), video.getPreviewUrl());
			}
		} else if(!TextUtils.isEmpty(vid) && videoItem == null){// 加载本地缓存
			if (definition < 0) {
				definition = SettingManager.getPlayerDefinition().getCode();
				this.definition = definition;
			}
			currentVid = vid;
			boolean charge = false;
			if (DownloadModel.getInstance().getTaskStatus(vid) == 2) {
				IDownloadRecord localRecord = DownloadModel.getInstance().getRecord(vid);
				if (localRecord != null) {
					charge = localRecord.getCharge();
				}
			}
			VideoInfo video = VideoInfoFactory.createFromSource(vid, cid, episodeName == null?"":episodeName, isAutoPlay, startPosition, definition, charge);
			if (dataManager != null) {
				video.setShareUrl(dataManager.getDetailTitle());
				video.setPlaybackSource(dataManager.getCurrentSource());
			}
			if (reportParam != null) {
				video.setDefinition(reportParam);
			}
			video.setLoaded(screenShotDisabled);
			player.setFullScreen(screenShotDisabled);
			player.loadVideo(video);
		} else {
			return false;
		}

		return true;
	}

	private void dispatchPendingResults() {
		// Walks every queued result: the fragment gets the model, and when updateLoadedView
		// succeeds any pending jumpData is handled once and an expanded section starts playback.
		// The queue is cleared after the loop, so failed entries are not retried.
		AppLog.info(TAG, "printData");

		for (ListItemState info : pendingResults) {

			boolean adapterReady;
			if (detailFragment != null) {
				detailFragment.setAdapterData(info.info, info.expanded);

				adapterReady = (detailFragment == null)? true : detailFragment.isAdapterReady();

				if (detailFragment.updateLoadedView(info.position, info.expanded, info.visible, adapterReady)) {

					// jumpData is consumed on the first successful section, so a sub-page from the
					// launch URL opens once after data is shown.
					if (jumpData != null) {
						handleJumpData(jumpData);
						jumpData = null;
					}

					if (info.expanded) {
						startPlayback();
					}

				}
				else {
					AppLog.error(TAG, "数据加载出错(mLid=" + lid + ";mCid=" + cid + ";mVid=" + vid + "):" + info.position + "   isEmpty:" + info.position);
				}
			} else {
				AppLog.error(TAG, "数据加载出错(mLid=" + lid + ";mCid=" + cid + ";mVid=" + vid + "):" + info.position + "   isEmpty:" + info.position);
				adapterReady = true;
			}

			// resetPendingCastCount is skipped only for a position-0 result whose adapter is not
			// yet ready.
			if (info.position == 0 && !adapterReady) {
				continue;
			}

			DlnaUtils.resetPendingCastCount();

		}
		pendingResults.clear();
	}

	protected void onUIReady() {
		// checkCache runs first so an offline launch can start local playback or finish before
		// queued results are applied.
		AppLog.info(TAG, "onUIReady");

		checkCache();

		uiReady = true;
		// Queued results are flushed here only if the main model has already arrived; otherwise
		// the next onDetailLoaded flushes them because uiReady is now set.
		if(modelLoaded) {
			dispatchPendingResults();
		}
	}

	@Override
	public void onDetailLoaded(DelayedLoadModel model, int position, boolean expanded, boolean visible) {
		// The log reports position under the label errCode.
		AppLog.info(TAG, "onLoadFinish:model:" + model + "," + "errCode:" + position);

		// modelLoaded is set only by a VideoDetailModel; other models are queued without changing
		// it.
		if (model instanceof VideoDetailModel) {
			modelLoaded = true;
		}

		// 去掉重复的model list
		boolean placeholderFound = false;
		// Entries are matched by model identity. Example: model A arrives twice before the UI is
		// ready, leaving one entry with the later position and flags.
		for(ListItemState holder : pendingResults)
		{
			if(holder.info == model) {
				holder.position = position;
                // A later result for the same model replaces the queued state, so each model holds
                // at most one entry.
                holder.expanded = expanded;
                holder.visible = visible;
                placeholderFound = true;
                break;
            }
		}

		// 没找到占位的数据，则新建一个。稍后处理。
		if(!placeholderFound) {
			ListItemState info = new ListItemState();
			info.info = model;
			info.position = position;
            info.expanded = expanded;
            info.visible = visible;
			pendingResults.add(info);
		}

		// Results arriving before onUIReady stay queued. After that they are applied at
		// once, whether or not the main model has loaded.
		if (uiReady) {
			dispatchPendingResults();
		}
	}

	// 清除splash标识
	private void clearSplashParam() {
		// Removes the splash parameter from the stored intent URL so later reads of the intent no
		// longer see it, then sets the flag to "0" so back press finishes normally.
		if ("1".equals(splashFlag)) {
			Intent intent = getIntent();
			if (intent != null) {
				String url = intent.getStringExtra("actionUrl");
				url = url.replace("&splash=1","");
				url = url.replace("?splash=1","");
				intent.putExtra("actionUrl", url);
			}
			splashFlag = "0";
		}
	}
	@Override
	public void onBackPressed() {

		// Back is handled in order: close an ad mid page, clear a gift effect, then use the
		// orientation controller; only when restorePortrait returns false does the screen leave.
		if (player != null && player.hasAdMidPage()) {
			player.removeAdMidPage();
		} else if (liveGiftController != null && liveGiftController.isShowing()) {
			liveGiftController.clearEffect();
		}else if (playerController != null) {
			if (player != null && player.isBuffering()) {
				player.refresh();
			}
			if (!playerController.restorePortrait()) {

				// Pending main-thread callbacks are dropped before leaving so none run against a
				// closing screen.
				if (mainHandler != null) {
					mainHandler.removeCallbacksAndMessages(null);
				}

				// A splash launch moves the activity to the back instead of finishing, and clears
				// the splash state first.
				if ("1".equals(splashFlag)) {
					clearSplashParam();
					AppOpenManager.moveActivityToBack(this);
				} else {
					setResult(RESULT_OK);
					super.onBackPressed();
				}
			}
			if(screenShotDisabled && player != null) {
				player.onScreenShot();
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {

			if (mainHandler != null) {
				mainHandler.removeCallbacksAndMessages(null);
			}

			if ("1".equals(splashFlag)) {
				clearSplashParam();
				AppOpenManager.moveActivityToBack(this);
			} else {
				setResult(RESULT_OK);
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onControllerAttached(PlayerController player) {
		// Handled exactly like a back press.
		onBackPressed();
	}

	@Override
	public void onProgressChanged(PlayerController player, int voteId) {
		if (dataManager != null) {
			// Only vote id 1 triggers a dynamic update of "utopia_vote"; other ids are ignored.
			switch (voteId) {
				case 1:
					dataManager.updateDynamic("utopia_vote");
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onPlayerDestroyed(PlayerController player) {

	}

	@Override
	public void onMultiCameraClicked(View v) {

	}

	@Override
	public void onShotVideo(ShotVideoData data) {

	}

	@Override
	public void onVideoLoaded(PlayerController player, VideoInfo video) {
		if (player == null || video == null) {
			return;
		}

		VideoItemData videoItemData = video.getVideoItem();
		// An item with an action URL is logged with its own report fields when present, or with
		// the default play-click key, and then its URL is reopened with force.
		if (videoItemData != null && videoItemData.action != null && !TextUtils.isEmpty(videoItemData.action.url)) {
			if (videoItemData.action != null && (!TextUtils.isEmpty(videoItemData.action.reportParams) || !TextUtils.isEmpty(videoItemData.action.reportKey))) {
				MTAReport.reportUserEvent("video_jce_action_click", "reportKey", videoItemData.action.reportKey,
						"reportParams", videoItemData.action.reportParams);
			} else {
				MTAReport.reportUserEvent("video_jce_action_click", "reportKey", "video_item_play_click",
						"playvid", videoItemData.vid);
			}
			reopenActionUrl(videoItemData.action.url, videoItemData.action.reportParams, true);
		}

	}

	@Override
	public void onPlayerReset(PlayerController player) {

	}

	@Override
	public void onVideoSwitched(PlayerController player, VideoInfo video) {

		// Online, the next item plays when its index is above 0 or the primary item is an
		// overview, unless it is already the current vid. Otherwise full screen exits through
		// back, and in portrait the last item is set up again without autoplay and with definition
		// -1 (the user's setting).
		if (!isOffLine) {
			if (dataManager != null) {
				VideoItemData current = dataManager.getPrimaryVideoItem();
				VideoItemData nextItem = dataManager.getNextVideoItem();
				if (nextItem != null && (dataManager.getVideoItemIndex(nextItem) > 0 || (current != null && current.isVideoOverview))) {
					AppLog.verbose("oritation", "A");
					if (currentVid != null
							&& !currentVid.equals(nextItem.vid)) {
						AppLog.verbose("oritation", "H");
						dataManager.getVideoItemById(nextItem.vid);
						dataManager.onVideoItemChanged(nextItem);
						setPlayerData(nextItem, 0, definition, true);
					}
				} else {
					if (nextItem != null) {
						if (isFullScreen) {
							AppLog.verbose("oritation", "B");
							onBackPressed();
						} else {
							AppLog.verbose("oritation", "C");
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							VideoItemData lastItem = dataManager.getLastVideoItem();
							if (lastItem != null
									&& !TextUtils.isEmpty(lastItem.vid)) {
								dataManager.getVideoItemById(lastItem.vid);
								dataManager.onVideoItemChanged(lastItem);
								setPlayerData(lastItem, 0, -1, false);
							}
						}
					} else {
						if (isFullScreen) {
							AppLog.verbose("oritation", "D");
							onBackPressed();
						} else {
							AppLog.verbose("oritation", "E");
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
					}
				}
			}
		} else {
			// Offline on Wi-Fi, the previous item plays under the same index rule; otherwise the
			// activity finishes.
			if (dataManager != null) {
				if (NetworkUtils.isWifi()) {
					VideoItemData current = dataManager.getPrimaryVideoItem();
					VideoItemData previousItem = dataManager.getPreviousVideoItem();
					if (previousItem != null && (dataManager.getVideoItemIndex(previousItem) > 0 || (current != null && current.isVideoOverview))) {
						AppLog.verbose("oritation", "F");
						setPlayerData(previousItem, 0, -1, isAutoPlay);
					} else {
						finish();
					}
				} else {
					// Without Wi-Fi, plays the first downloaded item (status 2) after the one that
					// just played. Example: items a, b, c with b just played and c downloaded
					// plays c; if only a is downloaded the activity finishes. The check runs
					// before isPlaysNext is updated, so the matching item itself is never chosen.
					if (dataManager.getVideoItems() != null) {
						AppLog.verbose("oritation", "G");
						List<VideoItemData> video_items = dataManager.getVideoItems();
						boolean isPlaysNext = false;
						for (int j = 0; j < video_items.size(); j++) {
							if (isPlaysNext && (DownloadModel.getInstance().getTaskStatus(video_items.get(j).vid) == 2)) {
								setPlayerData(video_items.get(j), 0, -1, true);
								return;
							}
							isPlaysNext = video.getVid().equals(video_items.get(j).vid) || isPlaysNext;
						}
						finish();
					} else {
						finish();
					}
				}
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean onIntegerRequest(PlayerController player, int orientation) {
		// Routes orientation through the controller when there is one, so rotation lock handling
		// applies; always reports the request as handled.
		if (playerController == null) {
			setRequestedOrientation(orientation);
		}
		else {
			playerController.setOrientation(orientation);
		}

		return true;
	}

	@Override
	public void onVideoItemClicked(PlayerController player, VideoItemData triggeredItem) {
		// Clicks on the playing vid, items without a vid, or clicks before the manager exists are
		// ignored.
		if (triggeredItem == null || triggeredItem.vid == null || triggeredItem.vid.equals(currentVid) || dataManager == null) {
			return;
		}
		// The manager's own copy of the item is played, while the clicked object is what
		// onVideoItemChanged receives.
		VideoItemData item = dataManager.getVideoItemById(triggeredItem.vid);
		dataManager.onVideoItemChanged(triggeredItem);
		setPlayerData(item, 0, definition, true);
	}

	@Override
	public void onCoverItemClicked(PlayerController player, CoverItemData triggeredItem) {
		// A cover with the current cid is ignored; otherwise the detail restarts for that cid
		// under the same lid, with no vid, with autoplay and from the start.
		if (triggeredItem == null || triggeredItem.cid == null || triggeredItem.cid.equals(cid)) {
			return;
		}
		startVideo(lid, triggeredItem.cid, null, true, 0, false, null, null);
	}

	@Override
	public void onVideoLoading(PlayerController player, VideoInfo video) {
		if (dataManager != null) {
			// setPlayerData runs even with no previous item; a null item then falls into the
			// local-source branch or returns false.
			VideoItemData prevItem = dataManager.getPreviousVideoItem();
			if (prevItem != null) {
				dataManager.onVideoItemChanged(prevItem);
			}
			setPlayerData(prevItem, 0, definition, true);
		}
	}

	@Override
	public void onStateFlagChanged(PlayerController player, StateFlagInfo info) {
		if (playerEventHandler != null) {
			// Forwards the player's state flag text to the tips helper.
			playerEventHandler.checkAndOpenWarner(info.getEnabled(), info.getText());
		}
	}

	@Override
	public void onPlayerResumed(PlayerController playerView) {
		if (player != null && playerController != null)
		{
			// Pauses as a user pause, forces portrait and opens the large tips view.
			player.pauseByUser();
			playerController.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (playerEventHandler != null) {
			playerEventHandler.openWarnerBigTips();
		}
	}

	@Override
	public void onTextChanged(PlayerController player, String outWebId) {
		// Restarts the same detail with the new outWebId, with autoplay off and from position 0.
		startVideo(lid, cid, vid, false, 0, false, expansion, outWebId);
	}

	@Override
	public void onAction(PlayerController playerView, Action action) {
		ActionManager.doAction(action,this);
	}

	@Override
	public void onScreenShot(PlayerController playerView, ScreenShotEvent event) {

	}

    @Override
    public void onGiftClicked(PlayerController playerView, LiveGiftItem gift) {
		if (liveGiftController != null && gift != null) {
			liveGiftController.preLoadEffect(gift);
		}
    }

    @Override
    public void onGiftSent(PlayerController playerView, LiveGiftItem gift, ActorInfo user, long count) {
		// Plays the gift for the sending user; the count argument is not used.
		if (liveGiftController != null && gift != null && user != null) {
			liveGiftController.playGift(gift ,user);
		}
    }

	@Override
	public void onFlagChanged(PlayerController playerView, boolean isPlayDlna) {

	}

	@Override
	public void onDefinitionChanged(PlayerController playerView, VideoDefinition videoDefinition) {
		// Keeps the chosen definition so later setPlayerData calls reuse it instead of the
		// default.
		definition = videoDefinition.getCode();
	}

	@Override
	public void onPlayerPaused(PlayerController playerView) {
		// Announces the pause as bus event 501.
		EventManager.getInstance().dispatch(this, BusEvent.of(501));
	}

	@Override
	public void onResult(String key, Object item, String iconUrl) {
		Action action = null;
		// A video item only counts with a non-empty key; otherwise it falls to the else branch,
		// where it matches neither case and nothing happens.
		if (item != null && item instanceof VideoItemData && !TextUtils.isEmpty(key)) {
			if (dataManager != null) {
				VideoItemData current = dataManager.getPrimaryVideoItem();
				if (current != null) {
					action = current.action;
				}
				// A replay is needed when the data key changed, there is no primary item, the
				// clicked item is a different object from the primary, or the primary's
				// playCopyRight is neither 1 nor 103.
				boolean isReset = (updateDataKey(key)
						|| current == null || current != (VideoItemData) item
						|| !(current.playCopyRight == 1 || current.playCopyRight == 103));
				if (isReset) {
					String playVid = ((VideoItemData) item).vid;
					if (action == null || (TextUtils.isEmpty(action.reportParams) && TextUtils.isEmpty(action.reportKey))) {
						MTAReport.reportUserEvent("video_jce_action_click", "reportKey", "video_item_play_click", "playvid", playVid);
					} else {
						MTAReport.reportUserEvent("video_jce_action_click", "reportKey", action.reportKey,
								"reportParams", action.reportParams);
					}
					VideoItemData nextItem = dataManager.getVideoItemById(playVid);
					if (nextItem != null) {
						dataManager.onVideoItemChanged(nextItem);
						if (nextItem.playCopyRight == 102 && action != null && !TextUtils.isEmpty(action.url)) {
							reopenActionUrl(action.url, action.reportParams, true);
						} else {
							setPlayerData(nextItem, 0, definition, true);
						}
					}
				}
			}
		} else {
			// Covers reopen their poster action with force; actors with an id open the star page
			// with the current cid. Either one is logged when its action has report fields.
			if (item instanceof CoverItemData) {
				CoverItemData coverItem = (CoverItemData) item;
				if (coverItem.poster != null) {
					action = coverItem.poster.action;
				}
				if (action != null && !TextUtils.isEmpty(action.url)) {
					reopenActionUrl(action.url, action.reportParams, true);
				}
			} else if (item instanceof ActorInfo && !TextUtils.isEmpty(((ActorInfo) item).actorId)) {
				Intent intent = new Intent(this, StarHomeActivity.class);
				intent.putExtra("actorId", ((ActorInfo) item).actorId);
				intent.putExtra("actorName", ((ActorInfo) item).actorName);
				intent.putExtra("videoid", cid);
				startActivity(intent);
				if (((ActorInfo) item).action != null) {
					action = ((ActorInfo) item).action;
				}
			}

			// 添加打点上报
			if (action != null && (!TextUtils.isEmpty(action.reportParams) || !TextUtils.isEmpty(action.reportKey))) {
				MTAReport.reportUserEvent("video_jce_action_click", "reportKey", action.reportKey,
						"reportParams", action.reportParams);
			}

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(player!=null){
			// The raw scroll state is passed to the player as its display mode.
			player.setDisplayMode(scrollState);
		}
		switch (scrollState) {
		// 当不滚动时
			case SCROLL_STATE_IDLE:
				isScrolling = false;
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				isScrolling = true;
				break;
			default:
				break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// 根据滚动隐藏或显示播放器
		View firstChild = view.getChildAt(0);
		if(firstChild!=null){
			int firstTop = firstChild.getTop();

			AppLog.info(TAG,"onScroll:"+isScrolling);
			if(isScrolling){
				// 往上滚
				if(((firstTop<lastScrollTop && firstVisibleItem == lastFirstVisible && firstTop < -60) // item不变，往上滚超过一定阈值
							|| (firstVisibleItem > lastFirstVisible && firstVisibleItem >0)) ){//item切换之后，当前item不为0
					if(player !=null && player.setHide(true)) {
						AppLog.info(TAG, "onScroll:hide");
						// isScrolling is cleared after a successful hide or show, so each touch
						// gesture toggles the player at most once.
						isScrolling = false;
					}
				}else if((((firstTop > lastScrollTop  && firstVisibleItem == lastFirstVisible) // 往下滚
						|| firstVisibleItem < lastFirstVisible)
						&& firstVisibleItem < 2 && firstTop > -30) // 第二个item内，top >-30
						|| (firstVisibleItem == 0 && firstTop == 0)){ // 看到第一个
					if(player!=null && player.setHide(false)) {
						AppLog.info(TAG, "onScroll:show");
						isScrolling = false;
					}
				}
			}

			// These values are the baseline for the direction checks on the next scroll event.
			lastScrollTop = firstTop;
			lastFirstVisible = firstVisibleItem;
		}

		View anchorView = dataManager == null ? null : dataManager.getCommentView();
		if (anchorView == null || stickyHeader == null || dataManager == null || listView == null) {
			return;
		}

		
		// Heights keep their last non-zero measurement, since views not yet measured report 0.
		if(anchorView.getMeasuredHeight() != 0){
			anchorHeight = anchorView.getMeasuredHeight();
		}
		
		if(stickyHeader.getMeasuredHeight() != 0){
			stickyHeaderHeight = stickyHeader.getMeasuredHeight();
		}

		// The toolbar group's flat list position is kept from the last call that returned a
		// non-negative value.
		long packPosition = ExpandableListView.getPackedPositionForGroup(dataManager.getToolbarPosition());
		if(((ExpandableListView)listView.getContentView()).getFlatListPosition(packPosition) >= 0){
			groupFlatPosition = ((ExpandableListView)listView.getContentView()).getFlatListPosition(packPosition);
		}
		// The sticky header shows once the list is past the toolbar group and hides before it; on
		// the group's own row it shows when the anchor bottom is at or above half its height.
		// Example: anchorHeight 100 and bottom 40 gives visible.
		if (firstVisibleItem > groupFlatPosition) {
			stickyHeader.setVisibility(View.VISIBLE);
		} else if(firstVisibleItem < groupFlatPosition){
			stickyHeader.setVisibility(View.GONE);
		} else if (firstVisibleItem == groupFlatPosition) {
			if (anchorView.getBottom() <= anchorHeight/2) {
				stickyHeader.setVisibility(View.VISIBLE);
			} else {
				stickyHeader.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onBeginPullDown() {
		// Pulling down always tries to show the player, and a success clears isScrolling as in
		// onScroll.
		if (player != null && player.setHide(false)) {
			isScrolling = false;
		}
	}

	@Override
	public void onActionClick(Action action, View view, Object obj) {
		if (action != null) {
			ActionManager.doAction(action, this);
		}
	}

	private void setPlayerUrl(String action) {
		// Sets the player title from the actionUrl field.
		if (player != null) {
			player.setTitle(actionUrl);
		}
	}

	@Override
	public void onEffectStart(LiveGiftItem gift) {
		// The player sends the gift once its effect starts playing.
		if (player != null) {
			player.sendGift(gift);
		}
	}

	private void initDataManager() {
		// Registers for bus events on each call, releases the previous manager, and only builds a
		// new one when the fragment exists; the new manager is bound to the fragment's list and
		// adapter with the activity as provider and action listener.
		eventCenter.register(this, this);
		if (dataManager != null) {
			dataManager.release();
		}
		if (detailFragment != null) {
	        dataManager = new VideoDetailManager(this, detailFragment.getExpandableListView());
	        dataManager.updateToolbar(isAutoAttent, outerJump);
	        dataManager.setVideoInfoProvider(this);
	        dataManager.setActionListener(this);
	        detailFragment.attachAdapter(this, dataManager, this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both key down and key up call super first, then map volume keys.
		boolean ret = super.onKeyDown(keyCode, event);
		onChange(keyCode);
		return ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = super.onKeyUp(keyCode, event);
		onChange(keyCode);
		return ret;
	}

	private void onChange(int keyCode) {
		// Volume keys change the player's landscape flag only while the app is in the foreground
		// and the player has a next item.
		if (AppSwitchNotifier.isAppInForeground(QQLiveApplication.getAppContext()) && player != null && player.hasNext()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				player.setLandscape(true);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				player.setLandscape(false);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public boolean handle(BusEvent msg) {
		if (msg != null) {
			// Event 302 replays and 303 turns auto-rotation on; the method always returns false.
			switch (msg.getType()) {
			case 302:
				if (player != null) {
					player.replay();
				}
				break;
			case 303:
				if (playerController != null) {
					playerController.enableAutoRotate();
				}
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public int getPriority() {
		return 0;
	}

	// Refresh listview
	void retryLoad(CommonTipsView tipsView) {
		// A reload runs only when the tips view is in its error state.
		if (tipsView.isError() && dataManager != null) {
			detailFragment.showLoadingView();
			dataManager.loadDefault();
		}
	}

	@Override
	public void onVideoItemSelected(PlayerController player, VideoItemData triggeredItem) {
		// Resolves the selected vid through the manager, falls back to the key lookup when the
		// direct lookup returns another vid, and calls the key lookup with true once a matching
		// item is found.
		if (triggeredItem != null && triggeredItem.vid != null
				&& !triggeredItem.vid.equals(currentVid) && dataManager != null) {
			VideoItemData curItem = dataManager.getVideoItemById(triggeredItem.vid);
			if (curItem != null && !curItem.vid.equals(triggeredItem.vid)) {
				curItem = dataManager.findVideoItemByKey(triggeredItem.vid, false);
			}
			if (curItem != null && curItem.vid.equals(triggeredItem.vid)) {
				dataManager.findVideoItemByKey(triggeredItem.vid, true);
			}
		}
	}

	@Override
	public void onSwitchFront(Context context) {
		// Coming back to the foreground clears the splash state, so back then finishes rather than
		// moving the task to the back.
		clearSplashParam();
	}

	@Override
	public void onSwitchBackground(Context context) {

	}

	public void setPlayerInfoVisible() {
		// Marks the player info as showing when the player has one.
		if(player!=null&&player.getPlayerInfo()!=null){
			player.getPlayerInfo().setShowing(true);
		}
	}

	/**
	 * Static, so one queue is shared by every instance; it holds load results until
	 * dispatchPendingResults applies them and clears it.
	 */
	private static final List<ListItemState> pendingResults = new ArrayList<ListItemState>();

	/**
	 * Replaced by initDataManager on every detail load and null after onDestroy.
	 */
	protected VideoDetailManager dataManager;

	// UIController
	protected CachedVideoDetailFragment detailFragment;
	protected PlayerController player;
	/**
	 * Handles rotation lock and auto-rotate around the player.
	 */
	protected FullScreenOrientation playerController;
	protected GiftAnimator liveGiftController;
	protected WarnerTipsHelper playerEventHandler;
	protected PullToRefreshExpandableListView listView;
	protected View stickyHeader;

	/**
	 * The ids of the detail on screen, first from the launch URL and then replaced by startVideo.
	 */
	protected String lid = null;
	protected String cid = null;
	protected String vid = null;
	protected String episodeName = null;
	protected boolean isAutoPlay = false;
	protected long startPosition = 0;
	/**
	 * -1 stands for the user's default; setPlayerData turns any negative value into the setting's
	 * code.
	 */
	protected int definition = -1;
	protected boolean isFullScreen = false;
    /**
     * Sub-page jump from the launch URL, used once by dispatchPendingResults.
     */
    protected String jumpData = null;
    /**
     * Data key chosen in the video list page, waiting for the page's result.
     */
    protected String pendingDataKey = null;
	/**
	 * Vid of the item the player was last given; equality checks against it skip reloading the
	 * same episode.
	 */
	protected String currentVid = null;
	protected String recordVid;
	protected String outWebId;
    protected String expansion;
	protected boolean isOffLine = false;
	protected boolean isAutoAttent = false;
    protected String outerJump = null;

	/**
	 * "1" when the launch URL had splash=1, changed to "0" by clearSplashParam.
	 */
	private String splashFlag;
	private VideoItemData currentVideo;

	/**
	 * Launch or reopened URL with the screenshot flag removed.
	 */
	public String actionUrl;

	protected EventManager eventCenter = EventManager.getInstance();

	// for sticky header position
	protected int anchorHeight = 0;
	protected int stickyHeaderHeight = 0;
	/**
	 * Flat list row of the toolbar group, used to place the sticky header.
	 */
	protected long groupFlatPosition = 0;

	// for check ui ready
	protected boolean initPending = true;
	protected boolean resumed = false;
	protected boolean cacheReady = false;
	/**
	 * Set by onUIReady; after that, detail results are dispatched as they arrive.
	 */
	private boolean uiReady = false;
	private boolean modelLoaded = false;  // 详情数据模型是否已返回

	/**
	 * Set by stripScreenShotFlag and passed to each VideoInfo and to player.setFullScreen.
	 */
	private boolean screenShotDisabled = false;

	// for player hide/show on scroll
	protected int lastScrollTop = 0;
	protected int lastFirstVisible = 0;
	protected boolean isScrolling = false;

}
