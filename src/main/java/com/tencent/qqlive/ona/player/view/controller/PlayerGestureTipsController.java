/*
 * Feeds the gesture tips overlay and a seek-preview thumbnail helper from player events. It also
 * reports seeks made in the tips view back to the bus. onUIEvent is skipped until the view is
 * bound; it toggles visibility, updates progress and volume, and drives PreviewThumbnailManager.
 * Preview data arrives with event 602 and the track range with 10041; previews are shown on
 * 201/202 and hidden on 203 or 10019. tipsVisible, set from 10015, switches the view to portrait,
 * suppresses previews and decides whether onProgress also posts 10013.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.component.MappedImageView;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.extras.PreviewThumbnailManager;
import com.tencent.qqlive.ona.player.view.PlaybackTimeListener;
import com.tencent.qqlive.ona.player.view.PlayerGestureTipsView;
import com.tencent.qqlive.ona.player.view.TimeTextView;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

/**
 * 编码层UI事件传递UI层次，负责把各种UI事件传递给PlayerGestureTipsView处理
 * 
 */
public class PlayerGestureTipsController extends UIController implements PlaybackTimeListener {
	private PlayerGestureTipsView tipsView;

	/**
	 * Created in initView from four child views of the tips view, so every event that uses it
	 * depends on initView having run.
	 */
	private PreviewThumbnailManager previewHelper;

	private boolean tipsVisible;

	public PlayerGestureTipsController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int uiType) {
		super(context, playerInfo, eventProxy, uiType);
	}

	@Override
	public void initView(int holderId, View parent) {
		tipsView = (PlayerGestureTipsView) parent.findViewById(holderId);
		previewHelper = new PreviewThumbnailManager(tipsView.findViewById(R.id.player_bottom_preview_root),
				tipsView.findViewById(R.id.player_bottom_preview_loading),
				(TimeTextView) tipsView.findViewById(R.id.player_bottom_preview_current_time),
				(MappedImageView) tipsView.findViewById(R.id.player_bottom_preview_preview));
		// The view is made non-clickable, and it gets this as its seek listener, so its seeks
		// arrive in onProgress and onFinish.
		tipsView.setClickable(false);
		tipsView.setSeekListener(this);
		tipsView.setPlayerInfo(mPlayerInfo);
	}

	@Override
	public void onUIEvent(Event event) {
		if (!isViewInited()) {
			return;
		}
		switch (event.getCode()) {
		case 101:
			tipsView.updateVisibility();
			break;
		case 2:
			tipsView.setVideoData((VideoInfo) event.getData());
			tipsView.setVisibility(View.VISIBLE);
			break;
		case 6:
		case 11:
		case 12:
			tipsView.setVisibility(View.VISIBLE);
			break;
		case 8:
		case 9:
		case 10:
			tipsView.setVisibility(View.GONE);
			break;
		case 0:
			tipsView.setVisibility(View.VISIBLE);
			// Code 0 shows the view and also resets its progress, unlike 6/11/12, which only show
			// it.
			tipsView.resetProgress();
			break;
		case 201:
			AppLog.info("PlayerGestureTipsController", "REFRESH_RELATIVE_SEEK");
			// The payload must be a PlayerInfo. The preview below reads mPlayerInfo instead of the
			// payload.
			tipsView.updateProgress((PlayerInfo) event.getData());
			// Position and total time are divided by 1000 and truncated; for example, 125999 gives
			// 125. The raw position is passed as well.
			previewHelper.showPreviewAt(mPlayerInfo.getPosition(), (int) (mPlayerInfo.getPosition() / 1000),
					(int) (mPlayerInfo.getTotalTime() / 1000));
			break;
		case 202:
			AppLog.info("PlayerGestureTipsController", "REFRESH_ABS_SEEK");
			previewHelper.showPreviewAt(mPlayerInfo.getPosition(), (int) (mPlayerInfo.getPosition() / 1000),
					(int) (mPlayerInfo.getTotalTime() / 1000));
			break;
		case 203:
			AppLog.info("PlayerGestureTipsController", "REFRESH_ABS_SEEK_END hide");
			previewHelper.hidePreview();
			break;
		case 10107:
			int volume = (Integer) event.getData();
			tipsView.showVolume(volume);
			break;
		case 602:
			// Only a net video info payload updates the preview source; any other payload leaves
			// it unchanged.
			if (event.getData() instanceof TVK_NetVideoInfo) {
				TVK_NetVideoInfo videoInfo = (TVK_NetVideoInfo) event.getData();
				previewHelper.setPreviewData(videoInfo.getmPLString(), videoInfo.getmPLType(), videoInfo.getmLnk());
			}
			break;
		case 10015:
			tipsVisible = (Boolean) event.getData();
			tipsView.setPortrait(tipsVisible);
			previewHelper.setSuppressed(tipsVisible);
			break;
		case 20003:
			previewHelper.clearPreview();
			break;
		case 10041:
			// Only the horizontal bounds of the Rect are used as the preview range.
			if (event.getData() instanceof Rect) {
				Rect rect = (Rect) event.getData();
				previewHelper.setRange(rect.left, rect.right);
			}
			break;
		case 10019:
			AppLog.info("PlayerGestureTipsController", "GESTURE_UP_OR_CANCLE hide");
			previewHelper.hidePreview();
			// The Integer payload reaches onScrollEnd after the preview is hidden.
			int volume2 = (Integer) event.getData();
			tipsView.onScrollEnd(volume2);
			break;
		case 10108:
			if (tipsView != null) {
				tipsView.saveCurrentTime();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onProgress(long time) {
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(10002, time));
			// Each progress step posts 10002 with the time. 10013 follows only while tipsVisible
			// is false, whereas onFinish posts 10013 unconditionally.
			if (!tipsVisible) {
				mEventProxy.dispatchEvent(Event.create(10013));
			}
		}
	}

	@Override
	public void onFinish() {
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(10013));
		}
	}
}
