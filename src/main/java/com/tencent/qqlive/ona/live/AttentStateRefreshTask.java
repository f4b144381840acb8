/*
 * Runnable that asks the controller whether the view's attent item is attended and redraws the
 * button to match. Without a controller it draws the not-attended state.
 */
package com.tencent.qqlive.ona.live;

// task to refresh attent state
class AttentStateRefreshTask implements Runnable {
	final LiveAttentView attentView;

	AttentStateRefreshTask(final LiveAttentView attentView) {
		this.attentView = attentView;
	}

	@Override
	public void run() {
		boolean isAttent = false;
		if (attentView.mController != null) {
			isAttent = attentView.mController.checkAttentItem(attentView.attentItem);
		}
		attentView.showAttentBtn(isAttent);
	}

}
