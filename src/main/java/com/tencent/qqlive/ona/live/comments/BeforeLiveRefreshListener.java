/*
 * Panel-visibility callback for BeforeLiveFragment: when the float panel reports it is hidden,
 * clears the loading state and redraws the pre-live list; shown events do nothing.
 */
package com.tencent.qqlive.ona.live.comments;

import com.tencent.qqlive.ona.utils.BooleanResultCallback;

class BeforeLiveRefreshListener implements BooleanResultCallback
{
	final BeforeLiveFragment fragment;

	BeforeLiveRefreshListener(BeforeLiveFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean shown, Object extra)
	{
		if (!shown)
		{
			this.fragment.notifyLoading(false);
			if (this.fragment.adapter != null)
				this.fragment.adapter.notifyDataSetChanged();
		}
	}
}
