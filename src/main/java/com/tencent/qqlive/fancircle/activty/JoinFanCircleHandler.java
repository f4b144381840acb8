/*
 * Handles messages for the join page: clearing the input, loading and failure states, join results
 * and closing. A join success dismisses the loading dialog, toasts, and posts a runnable 200 ms
 * later that returns the result and finishes. A join failure dismisses the dialog and either
 * toasts or dispatches login action 1003.
 */
package com.tencent.qqlive.fancircle.activty;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.component.login.LoginActionRouter;
import com.tencent.qqlive.fancircle.entity.JoinOrQuitCirclePO;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

/**
 * Description  : 点击加入粉丝圈弹窗的handler
 * 
 */
public class JoinFanCircleHandler extends Handler {
	final JoinFanCircleActivity activity;

	public JoinFanCircleHandler(JoinFanCircleActivity activty) {
		this.activity = activty;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 256: // 清空编辑文字
			activity.feedbackEdit.setEmoticonText("");
			break;
		case 257: // 请求失败
			activity.dismissLoadingDialog();
			if (activity.tipsView.isShown()) {
				activity.tipsView.setLoading(false);
			}
			// Any request failure here shows the error view, without checking the network or
			// existing content.
			activity.tipsView.showErrorHideIcon(activity.context.getString(R.string.fancircle_error_tips));
			break;
		case 258:
			activity.tipsView.setLoading(true);
			break;
		case 259: // 加入成功
			activity.dismissLoadingDialog();
			JoinOrQuitCirclePO po = (JoinOrQuitCirclePO) msg.obj;
			if (po.getResult() == 0) {
				ToastUtils.showShort(R.string.fancircle_join_success_tips);
			} else if (po.getResult() == 61) {
				ToastUtils.showShort(R.string.fancircle_join_repeat_tips);
			}
			// The result runnable is posted for every success, including results other than 0 and
			// 61, which show no toast.
			activity.handler.postDelayed(new JoinFanCircleResultRunnable(this), 200L);
			break;
		case 260: // 加入失败
			activity.dismissLoadingDialog();
			if (msg.arg1 == 30) {
				LoginActionRouter.dispatchAction(1003);
			} else if (msg.arg1 == 61) {
				ToastUtils.showShort(R.string.fancircle_join_repeat_tips);
			} else {
				ToastUtils.showShort(R.string.fancircle_join_failed_tips);
			}
			break;
		case 265: // 关闭窗口
			// Closing goes through onBackPressed, so the activity's own back handling runs too.
			activity.onBackPressed();
			break;
		default:
			break;
		}
	}

}
