/*
 * Extends the shared bottom-bar controller for the small player: the base class handles each event
 * first, then this class toggles the full-screen button, the play button and the whole bottom
 * view. Whether the bottom view shows depends on the show type, the play mode, the stored video
 * and the ad state. A click on the full-screen button dispatches 20101 and then 10009, and reports
 * the click.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.SWPlayerBottomView;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController.ShowType;
import com.tencent.tvoem.R;

/**
 * 普通小卡播放器底部view
 */
public class SmallPlayerBottomController extends BasePlayerBottomController {
	private SWPlayerBottomView bottomView;
	private View fullButton;
	private boolean hidden;
	/**
	 * Set from events 2 and 20012 and read by updateVisibility; separate from the inherited
	 * videoInfo used for the play button.
	 */
	private VideoInfo videoItem;
	private ColorDrawable backgroundDrawable;

	public SmallPlayerBottomController(Context context, PlayerInfo info, EventDispatcher msgHandler, int resourceId) {
		super(context, info, msgHandler, resourceId);
	}

	@Override
	public void initView(int id, View view) {
		backgroundDrawable = new ColorDrawable(getContext().getResources().getColor(R.color.color_backgroud));
		thumbDrawable = mContext.getResources().getDrawable(R.drawable.player_thumb);
		bottomView = (SWPlayerBottomView) view.findViewById(id);
		// bindViews runs before progressSeekBar is used below.
		super.bindViews(bottomView);

		progressSeekBar.setThumb(thumbDrawable);
		fullButton = bottomView.findViewById(R.id.player_full_button);
		fullButton.setOnClickListener(this);
	}

	@Override
	public void onUIEvent(Event event) {
		if (!isViewInited()) {
			return;
		}
		// The base class sees every event before the branches below adjust this controller's own
		// views.
		super.onUIEvent(event);
		switch (event.getCode()) {

		case 1:
		case 11:
		case 20021:
			fullButton.setVisibility(View.GONE);
			break;

		case 2:
		case 20012:
			updateVisibility();
			fullButton.setVisibility(View.VISIBLE);
			videoItem = (VideoInfo) event.getData();
			break;

		case 10006:
			updateVisibility();
			// && binds tighter than ||, so the play button shows when the inherited video was
			// played or when the player is paid.
			if (videoInfo != null && videoInfo.isPlayed() || mPlayerInfo != null && mPlayerInfo.isPaid()) {
				playButton.setVisibility(View.VISIBLE);
			} else {
				playButton.setVisibility(View.GONE);
			}
			break;
		case 10007:
			bottomView.setVisibility(View.GONE);
			break;
		case 20000:
			VideoInfo pi = (VideoInfo) event.getData();
			// The play button is hidden only when the video is not payable and the player is not
			// paid.
			if (!pi.isPayable() && (mPlayerInfo == null || !mPlayerInfo.isPaid())) {
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
			}
			fullButton.setVisibility(View.VISIBLE);
			updateVisibility();
			break;

		case 20003:
			// Clearing videoInfo makes the next 10006 hide the play button unless the player is
			// paid.
			videoInfo = null;
			break;
		case 10015:
			hidden = (Boolean) event.getData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.player_full_button:
			if (mEventProxy != null) {
				// 20101 with false is sent before 10009 with 0, and both are skipped when there is
				// no event proxy.
				mEventProxy.dispatchEvent(Event.create(20101, false));
				mEventProxy.dispatchEvent(Event.create(10009, 0));
			}
			MTAReport.reportUserEvent("miniScreenPlayer_detailPage_clickFullScreen");
			break;

		default:
			break;
		}
	}

	/**
	 * Mirrors the mini bar's rule for the other video type. Example: Small, play mode 1 and a
	 * video whose isPlayTypeOne is true gives GONE, and false gives VISIBLE; with no video, a
	 * non-live UI gives VISIBLE; any other show type or mode, or a playing ad, gives GONE.
	 */
	private void updateVisibility() {
		if (mPlayerInfo == null || mPlayerInfo.isAdPlaying()) {
			bottomView.setVisibility(View.GONE);
			return;
		}
		ShowType st = mPlayerInfo.getShowType();
		final int playMode = mPlayerInfo.getPlayMode();
		if (st == ShowType.Small
				&& playMode == 1) {
			if (videoItem != null) {
				if (videoItem.isPlayTypeOne()) {
					bottomView.setVisibility(View.GONE);
				} else {
					bottomView.setVisibility(View.VISIBLE);
				}
			} else if (mPlayerInfo.getUiType() != UIType.Live && !mPlayerInfo.isAdPlaying()) {
				bottomView.setVisibility(View.VISIBLE);
			} else {
				bottomView.setVisibility(View.GONE);
			}
		} else {
			bottomView.setVisibility(View.GONE);
		}
	}

}
