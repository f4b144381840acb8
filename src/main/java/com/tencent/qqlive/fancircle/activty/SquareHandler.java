/*
 * Runs UI updates for FanCircleSquareActivity on the handler's thread, chosen by msg.what. 256
 * adds a badge to the content view and passes the message to applyMessage. 257 stops the
 * pull-to-refresh and shows the error tip when there is nothing to show offline. 258 turns on the
 * tip view's loading state.
 */
package com.tencent.qqlive.fancircle.activty;

import android.os.Handler;
import android.os.Message;

import com.tencent.tvoem.R;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.ona.net.NetworkUtils;

/*********************************************************************************
 * Handler 实现
 *********************************************************************************/
public class SquareHandler extends Handler {
	final FanCircleSquareActivity activity;

	public SquareHandler(FanCircleSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// super.dispatchMessage runs first, so any message callback or handleMessage runs before
		// the switch below; other what values pass through the switch with no effect.
		super.dispatchMessage(msg);
		switch (msg.what) {
			case 256:
				PictureUtil.addBadgeForType(
						activity.context,
						activity.getWindow().getDecorView()
								.findViewById(android.R.id.content), 3);
				activity.applyMessage(msg);
				break;
			case 257:
				activity.pullToRefreshList.stopRefresh(false, 0);
				if (activity.tipView.isShown()) {
					activity.tipView.setLoading(false);
				}
				// The error tip appears only when there is no adapter, or when the adapter has no
				// groups and the network is unavailable.
				if (activity.adapter == null
						|| (activity.adapter.getGroupCount() == 0 && !NetworkUtils
								.isNetworkAvailable())) {
					activity.tipView
							.showErrorHideIcon(activity.context
									.getString(R.string.fancircle_error_tips));
				}
				break;
			case 258:
				activity.tipView.setLoading(true);
				break;
		}
	}
}
