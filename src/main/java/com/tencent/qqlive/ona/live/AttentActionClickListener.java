/*
 * Click handler that passes the action bar it was built with to the attent view's controller
 * through onActionBarClick. The click is ignored while that view has no controller set.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;

class AttentActionClickListener implements View.OnClickListener {
	final LiveAttentView attentView;
	final ActionBarInfo actionInfo;

	AttentActionClickListener(final LiveAttentView attentView, final ActionBarInfo actionBarInfo) {
		this.attentView = attentView;
		this.actionInfo = actionBarInfo;
	}

	@Override
	public void onClick(final View v) {
		// 跳转action
		if (attentView.mController != null) {
			attentView.mController.onActionBarClick(actionInfo);
		}
	}

}
