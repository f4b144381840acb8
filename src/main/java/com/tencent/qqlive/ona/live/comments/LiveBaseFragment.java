/*
 * Holds the float comment panel, the comment adapter shown in it and an input board for live
 * subclasses; bindFloatPanel makes this fragment the panel's scroll listener.
 */
package com.tencent.qqlive.ona.live.comments;

import com.tencent.qqlive.ona.live.LivePopRefreshListPanel;
import com.tencent.qqlive.ona.live.adapter.LiveCommentAdapter;
import com.tencent.qqlive.ona.view.CommonInputBoard;

public class LiveBaseFragment extends LiveCommentBaseFragment
{
	protected LivePopRefreshListPanel floatPanel;
	protected LiveCommentAdapter liveCommentAdapter;
	protected CommonInputBoard inputBoard;
	
	public void bindFloatPanel() {
		if (floatPanel != null)
			floatPanel.setScrollListener(this);
	}
}
