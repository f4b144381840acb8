/*
 * Click handler for a DiscoveryTabView. It runs the view's current action through ActionManager,
 * but only when the action exists and has a non-empty url.
 */
package com.tencent.qqlive.ona.discovery;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;

class TabItemClickListener implements View.OnClickListener {
	final DiscoveryTabView view;

	TabItemClickListener(DiscoveryTabView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.action != null && !TextUtils.isEmpty(view.action.url)) {
			ActionManager.doAction(view.action, view.getContext());
		}

	}
}
