/*
 * Waits for AttentView to sit high enough on screen, then marks updates as checked and schedules
 * the red point hide; until then it repolls every 500 ms while the dot shows.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

class AttentMessageHandler implements Handler.Callback {

	private int[] locationOnScreen;
	private int threshold;
	final AttentView attentView;

	AttentMessageHandler(AttentView attentView) {
		this.attentView = attentView;

		locationOnScreen = new int[2];
		// Cut-off for the view's top edge; e.g. a screen height of 1920 minus 150 gives 1770.
		threshold = DisplayUtils.getScreenHeight(this.attentView.getContext())
				- DisplayUtils.getStyledDimensionPixelSize(
						new int[] { R.attr.fg_recommend_home_index_height }, 100);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			attentView.getLocationOnScreen(locationOnScreen);

			boolean checked = VideoAttentModel.getInstance().getCheckAttent();
			int updateCount = VideoAttentModel.getInstance().getUpdateCount();
			
			// E.g. a top at 1600 gives 1700 < 1770, so the dot is hidden; a top at 1700 gives
			// 1800, which fails, so polling continues.
			if (locationOnScreen[1] + 100 < threshold && !checked
					&& updateCount > 0) {
				VideoAttentModel.getInstance().setCheckAttent(true);
				attentView.scheduleRedPointHide();
			} else if (attentView.redPoint != null
					&& attentView.redPoint.getVisibility() == View.VISIBLE
					&& !checked && updateCount > 0) {
				attentView.handler.sendEmptyMessageDelayed(1, 500);
			}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
