/*
 * Click handler for the live-module tips view that shows loading and reloads the module list, only
 * while the tips view is in its error state and the adapter exists.
 */
package com.tencent.qqlive.ona.live.comments;

import android.view.View;

class LiveVideoRetryClickListener implements View.OnClickListener
{
	final LiveVideoFragment fragment;

	LiveVideoRetryClickListener(LiveVideoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (this.fragment.tipsView.isError() && this.fragment.liveAdapter != null)
		{
			this.fragment.tipsView.setLoading(true);
			this.fragment.liveAdapter.reload();
		}
	}
}
