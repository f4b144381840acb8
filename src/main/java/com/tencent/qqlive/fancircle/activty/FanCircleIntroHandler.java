/*
 * Handles introduction page messages: loading state, introduction results (256 and 272 both apply
 * them), load failure, and the outcome of join and quit requests. Each join or quit success
 * dismisses the loading dialog, flips the join state and toasts. It then posts a delayed runnable
 * that returns a result and finishes the activity. Each failure toasts, or for error 30 dispatches
 * login action 1003.
 */
package com.tencent.qqlive.fancircle.activty;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.component.login.LoginActionRouter;
import com.tencent.qqlive.fancircle.entity.JoinOrQuitCirclePO;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class FanCircleIntroHandler extends Handler {
	final FanCircleIntroductionActivity activity;

	public FanCircleIntroHandler(FanCircleIntroductionActivity activty) {
		this.activity = activty;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 256:
			activity.applyIntroduction(msg);
			break;
		case 257: // 请求失败
			if (activity.tipView.isShown()) {
				activity.tipView.setLoading(false);
			}
			// Error 75 closes the page after a toast. Otherwise the error view appears only when
			// no introduction data is loaded and the network is down.
			if(msg.arg1 == 75){
				ToastUtils.showShort(R.string.fancircle_bar_close_tips);
				activity.finish();
			}else{
				if (activity.introData == null &&  !NetworkUtils.isNetworkAvailable()) {
					activity.tipView.showErrorHideIcon(activity.context.getString(R.string.fancircle_error_tips));
				}
			}
			break;
		case 258:
			activity.tipView.setLoading(true);
			break;
		case 259: // 加入成功
			activity.dismissLoadingDialog();
			activity.toggleJoinState();

			JoinOrQuitCirclePO po = (JoinOrQuitCirclePO) msg.obj;

			// A result other than 0 or 61 shows no toast, yet the page still closes 300 ms later
			// through the posted runnable.
			if (po.getResult() == 61) {
				ToastUtils.showShort(R.string.fancircle_join_repeat_tips);
			} else if (po.getResult() == 0) {
				ToastUtils.showShort(R.string.fancircle_join_success_tips);
			}
			activity.handler.postDelayed(new FanCircleIntroJoinRunnable(this), 300L);
			break;
		case 260: // 加入失败
			activity.dismissLoadingDialog();
			if (msg.arg1 == 30) {
			    LoginActionRouter.dispatchAction(1003);
			} else {
				ToastUtils.showShort(R.string.fancircle_join_failed_tips);
			}
			break;
		case 261: // 退出成功
			activity.dismissLoadingDialog();
			activity.toggleJoinState();
			ToastUtils.showShort(R.string.fancircle_quit_success_tips);
			activity.handler.postDelayed(new FanCircleIntroQuitRunnable(this), 200l);
			break;
		case 262: // 退出失败
			activity.dismissLoadingDialog();
			if (msg.arg1 == 30) {
				LoginActionRouter.dispatchAction(1003);
			} else {
				ToastUtils.showShort(R.string.fancircle_quit_failed_tips);
			}
			break;
		case 272:
			activity.applyIntroduction(msg);
			break;
		default:
			break;
		}
	}

}
