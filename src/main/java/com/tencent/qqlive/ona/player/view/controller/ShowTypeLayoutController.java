/*
 * Shows or hides one RelativeLayout on player events: shown for the small show type when no ad is
 * playing, always hidden on 10007 and always shown on 20007. Events before initView are ignored.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController.ShowType;

/**
 * 切换播放器在大小播放时需要移除或添加的控件
 * 
 */
public class ShowTypeLayoutController extends UIController {
	private RelativeLayout layout;

	public ShowTypeLayoutController(Context context, PlayerInfo info, EventDispatcher msgHandler, int resouceId) {
		super(context, info, msgHandler, resouceId);
	}

	@Override
	public void initView(int id, View view) {
		layout = (RelativeLayout) view.findViewById(id);
	}

	@Override
	public void onUIEvent(Event event) {
		if (!isViewInited()) {
			return;
		}
		switch (event.getCode()) {
		case 10006: {
			// The payload is the new show type. Example: Small with no ad playing gives VISIBLE;
			// Large, or Small while an ad plays, gives GONE.
			ShowType st = (ShowType) event.getData();
			if (st == ShowType.Small && mPlayerInfo != null && !mPlayerInfo.isAdPlaying()) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
		}
			break;

		case 10007: {
			layout.setVisibility(View.GONE);
		}
			break;
		case 20007: {
			// 20007 shows the layout without checking the show type or ads.
			layout.setVisibility(View.VISIBLE);
		}
			break;
		default:
			break;
		}
	}

}
