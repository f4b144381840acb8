/*
 * On a click while the tips view shows an error, switches it to loading and calls the adapter's
 * pause method.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.View;

class SelectVideoClickListener implements View.OnClickListener {

	final SelectVideoActivity activity;
	
	SelectVideoClickListener(SelectVideoActivity activity) {
		this.activity = activity;		
	}

	@Override
	public void onClick(View v) {
		if(activity.tipView.isError()) {
			activity.tipView.setLoading(true);
			activity.adapter.pause();
		}
	}
}
