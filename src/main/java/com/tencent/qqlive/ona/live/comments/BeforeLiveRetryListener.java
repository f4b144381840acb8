/*
 * Click handler for the pre-live tips view that shows loading and restarts the fragment's adapter,
 * only while the tips view shows an error.
 */
package com.tencent.qqlive.ona.live.comments;

import android.view.View;

class BeforeLiveRetryListener implements View.OnClickListener
{
	final BeforeLiveFragment fragment;

	BeforeLiveRetryListener(BeforeLiveFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (this.fragment.tipsView.isError() && this.fragment.adapter != null)
		{
			this.fragment.tipsView.setLoading(true);
			this.fragment.adapter.start();
		}
	}
}
