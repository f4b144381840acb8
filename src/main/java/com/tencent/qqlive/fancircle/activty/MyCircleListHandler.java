/*
 * Handles messages for the my-circle list page. Both result types (256 and 272) go to activity
 * methods, 258 shows loading, and 257 handles a request failure.
 */
package com.tencent.qqlive.fancircle.activty;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.component.login.LoginActionRouter;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

/**
 * Description  : 我的粉丝圈的handler
 * 
 */
public class MyCircleListHandler extends Handler {
	final MyCircleListActivity activity;

	public MyCircleListHandler(MyCircleListActivity activty) {
		this.activity = activty;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 256: // 获取粉丝圈列表
			activity.handleMyCircleResult(msg);
			break;
		case 257: // 请求失败
			activity.pullRefreshList.stopRefresh(false, 0);
			activity.pullRefreshList.onFooterRefreshComplete(false, 0);
			if (activity.tipsView.isShown()) {
				activity.tipsView.setLoading(false);
			}
			// With no adapter the error view always shows. An empty adapter shows it only when
			// offline. With content on screen, an offline failure only toasts.
			if (activity.adapter == null || (activity.adapter.getCount() == 0 && !NetworkUtils.isNetworkAvailable())) {
				activity.tipsView.showErrorHideIcon(activity.context.getString(R.string.fancircle_error_tips));
			} else {
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.showShort(R.string.fancircle_network_tips);
				}
			}
			// Error 30 dispatches login action 1003 after the failure UI has been updated.
			if(msg.arg1 == 30){
				LoginActionRouter.dispatchAction(1003);
			}
			break;
		case 258:
			activity.tipsView.setLoading(true);
			break;
		case 272:
			activity.handleCircleListResult(msg);
			break;
		default:
			break;
		}
	}

}
