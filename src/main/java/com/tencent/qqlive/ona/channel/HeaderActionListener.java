/*
 * Routes ChapterListFragment header events. The search and total buttons both call
 * jumpToChannelPage with the channel title and a different string resource, and any other action
 * is forwarded to onActionClick.
 */
package com.tencent.qqlive.ona.channel;

import android.text.TextUtils;

import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.views.headers.SearchHeadListener;
import com.tencent.tvoem.R;

final class HeaderActionListener implements SearchHeadListener {

	final ChapterListFragment fragment;

	HeaderActionListener(ChapterListFragment fragment) {
		this.fragment = fragment;
	}

	public void onSearchClicked() {
		fragment.jumpToChannelPage(fragment.channelTitle,R.string.search_btn_txt);
	}

	public void onTotalActionClicked() {
		fragment.jumpToChannelPage(fragment.channelTitle, R.string.total);
	}

	public void onActionClicked(Action action) {
		// Actions that are null or have an empty url are ignored.
		if (action != null && !TextUtils.isEmpty(action.url)) {
			fragment.onActionClick(action, null, null);
		}
	}
}
