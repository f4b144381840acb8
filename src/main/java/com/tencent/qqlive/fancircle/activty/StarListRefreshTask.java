package com.tencent.qqlive.fancircle.activty;

/**
 * 重新请求列表信息
 */
class StarListRefreshTask implements Runnable {
	final FanCircleListActivity activity;

	/**
	 * Wraps the activity's reloadFirstPage as a Runnable; it only forwards the call.
	 */
	StarListRefreshTask(FanCircleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.reloadFirstPage();
	}
}
