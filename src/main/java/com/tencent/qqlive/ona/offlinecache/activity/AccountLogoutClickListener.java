/*
 * Retry click handler for CacheChoiceActivity's tip view. It acts only when the tip shows an
 * error. Then, if there is a presenter, it hides the list, shows loading and reloads lid, cid and
 * vid.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.view.View;

class AccountLogoutClickListener implements View.OnClickListener{
	
	final CacheChoiceActivity activity;
	
	AccountLogoutClickListener(CacheChoiceActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.tipView.isError()) {
			return;
		}
		if (activity.presenter != null) {
			activity.listView.setVisibility(View.GONE);
			activity.tipView.setLoading(true);
			activity.presenter.loadData(activity.lid, activity.cid, activity.vid);
		}
	}
	
}
