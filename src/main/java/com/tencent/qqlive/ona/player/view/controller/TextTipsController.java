/*
 * Extends MidAdCountController by inflating its ad-count TextView from a ViewStub and keeping a
 * suppressed flag: code 14 sets it, and codes 2, 12 and 8 clear it. On 10015 the text shows only
 * when the event says ads are visible and the flag is set, and otherwise it is hidden.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;

/**
 * 视频广告提示
 * 
 */
public class TextTipsController extends MidAdCountController {
	private boolean suppressed;
	public TextTipsController(Context context, PlayerInfo info, EventDispatcher msgHandler, int resouceId) {
		super(context, info, msgHandler, resouceId);
	}

	@Override
	public void initView(int id, View view) {
		ViewStub textViewStub = (ViewStub) view.findViewById(id);
		adCountText = (TextView) textViewStub.inflate();
	}


	@Override
	public void onUIEvent(Event event) {
		super.onUIEvent(event);
		switch (event.getCode()) {
		case 14:
			suppressed = true;
			// For live playback, code 14 hides the text at once as well as setting the flag.
			if (mPlayerInfo.isLive()) {
				adCountText.setVisibility(View.GONE);
			}
			break;

		case 2:
		case 12:
			suppressed = false;
			break;
		case 8:
			suppressed = false;
			break;
		case 10015:
			// Example: data false with suppressed set gives VISIBLE; data true, or suppressed
			// cleared, gives GONE.
			Boolean isAdInvisible = (Boolean) event.getData();
			if (!isAdInvisible && suppressed) {
				adCountText.setVisibility(View.VISIBLE);
			} else if (adCountText.getVisibility() != View.GONE) {
				adCountText.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

}
