/*
 * Click handler for a discovery entry that passes the item's action to ActionManager, with the
 * entry view's context.
 */
package com.tencent.qqlive.ona.view;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.DiscoveryEntryItem;

class EntryClickListener implements android.view.View.OnClickListener {
	final DiscoveryEntryItem item;
	final DiscoveryEntryView entryView;

	EntryClickListener(DiscoveryEntryView view, DiscoveryEntryItem entryItem) {
		entryView = view;
		item = entryItem;
	}

	@Override
	public void onClick(View view) {
		// A click does nothing when the action is null or its URL is empty.
		if (item.action != null && !TextUtils.isEmpty(item.action.url))
			ActionManager.doAction(item.action, entryView.getContext());
	}
}
