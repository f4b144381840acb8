/*
 * Shows a cover card over the live player, inflating it from a ViewStub only when a card must
 * actually be shown. One event stores the current VideoInfo and hides the cover. Another shows a
 * supplied ActionCardInfo unless covers are blocked. A third builds a "try play finished" card
 * from the stored card or video, shows it, and dispatches event 10009 with data 1. Cover clicks go
 * to ActionManager, and closing dispatches event 10004. initView must run before any event that
 * inflates the cover.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.player.ActionCardInfo;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.ShareInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.ActionListener;
import com.tencent.qqlive.ona.player.view.PlayerCoverView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.tvoem.R;

public class LiveTryPlayCoverPlugin extends UIController implements ActionListener {

	/**
	 * Null until ensureCoverView first inflates it; the hide paths check for null so they never
	 * inflate it.
	 */
	private PlayerCoverView coverView;
	private ViewStub coverStub;
	
	/**
	 * Last card received with event 20009, possibly null; the finish card reuses its key and share
	 * data.
	 */
	private ActionCardInfo coverInfo;
	private VideoInfo playerItem;
	
	public LiveTryPlayCoverPlugin(Context context,
			PlayerInfo playerInfo, EventDispatcher eventDispatcher, int playerUiType) {
		super(context,playerInfo, eventDispatcher,playerUiType);
	}

	@Override
	public void initView(int id,View rootView) {
		// Only looks up the stub; inflation is deferred to ensureCoverView.
		coverStub = (ViewStub) rootView.findViewById(id);
	}

	private void ensureCoverView() {
		// A ViewStub can be inflated just once, so the inflated view is kept and reused; the back
		// button is hidden in HotSpot UI.
		if (coverView == null) {
			coverView = (PlayerCoverView) coverStub.inflate();
			coverView.setCoverListener(this);
			if (mPlayerInfo.getUIType() == UIType.HotSpot) {
				coverView.setBackVisibility(View.GONE);
			}
		}
	}

	
	@Override
	public void onUIEvent(Event uiEvent) {
		switch (uiEvent.getCode()) {
		case 20000:
			playerItem = (VideoInfo) uiEvent.getData();
			if (coverView != null) {
				coverView.setVisibility(View.GONE);
			}
			break;
		
		case 20009:
			coverInfo = (ActionCardInfo)uiEvent.getData();
			// A null card or a blocked cover hides any existing view instead of showing it.
			if (coverInfo != null && !mPlayerInfo.isCoverBlocked()) {
				ensureCoverView();
				coverView.setCover(coverInfo);
				coverView.setVisibility(View.VISIBLE);
			} else {
				if (coverView != null) {
					coverView.setVisibility(View.GONE);
				}
			}
			
			break;
		case 30602:
			ensureCoverView();
			ActionCardInfo completeCoverInfo;
			// Source order for the finish card: the stored card's key and share data, else the
			// video's extra and share data, else an empty key with no share info.
			if(coverInfo != null) {
				completeCoverInfo = new ActionCardInfo("", getContext().getString(R.string.live_try_play_finish), getContext().getString(R.string.live_try_play_finish_content),
						coverInfo.getKey(),
						null, playerItem != null ? playerItem.getAttentItem() : null ,coverInfo.getShareData()); 
			}
			else if(playerItem != null){
				completeCoverInfo = new ActionCardInfo("", getContext().getString(R.string.live_try_play_finish), getContext().getString(R.string.live_try_play_finish_content),
						playerItem.getExtra(),
						null, playerItem.getAttentItem() ,playerItem.getShareData()); 
			}
			else{
				completeCoverInfo = new ActionCardInfo("", getContext().getString(R.string.live_try_play_finish), getContext().getString(R.string.live_try_play_finish_content),
						"",
						null, null ,(ShareInfo)null); 
			}
			coverView.setCover(completeCoverInfo);
			coverView.setVisibility(View.VISIBLE);
			if (mEventProxy != null) {
				mEventProxy
						.dispatchEvent(Event
								.create(10009,1));
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onClose() {
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(10004));
		}
	}

	@Override
	public void onActionSelected(Action action) {
		ActionManager.doAction(action, getContext());
	}
	
}
