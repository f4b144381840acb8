/*
 * Header listener for a ChapterListFragment that carries an IconTagText. A search click opens the
 * tag's own action, a total-action click does nothing, and any other action goes to onActionClick.
 */
package com.tencent.qqlive.ona.channel;

import android.text.TextUtils;

import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.views.headers.SearchHeadListener;

final class IconTagClickListener implements SearchHeadListener {

	final IconTagText tagText;

	final ChapterListFragment fragment;

	IconTagClickListener(ChapterListFragment fragment, IconTagText tagText) {
		this.fragment = fragment;
		this.tagText = tagText;
	}

	public void onSearchClicked() {
		fragment.onActionClick(tagText.action, null, null);
	}

	public void onTotalActionClicked() {
	}

	public void onActionClicked(Action action) {
		// Actions that are null or have an empty url are dropped.
		if (action != null && !TextUtils.isEmpty(action.url)) {
			fragment.onActionClick(action, null, null);
		}
	}
}
