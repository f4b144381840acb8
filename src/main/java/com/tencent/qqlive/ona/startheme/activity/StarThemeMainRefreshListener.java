/*
 * Refresh callback that reloads the main screen's adapter and does nothing while the adapter is
 * still null.
 */
package com.tencent.qqlive.ona.startheme.activity;

class StarThemeMainRefreshListener implements StarThemeRefreshCallback {

	private StarThemeMainActivity activity;
	
	StarThemeMainRefreshListener(StarThemeMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		if (activity.adapter != null)
			activity.adapter.reload();
	}

}
