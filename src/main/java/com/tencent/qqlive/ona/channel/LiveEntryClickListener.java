/*
 * Handles a tap on one preset row of the test dialog. It builds a live-player action from the pid
 * at that row's position, runs it, then closes the dialog.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;

class LiveEntryClickListener implements View.OnClickListener {
	LiveEntryClickListener(TestEntryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Action action = new Action();
		// position indexes entryPids, which runs parallel to the labels in entryNames; for
		// example, row 3 yields pid 1157.
		action.url = "txvideo://v.qq.com/TencentLiveActivity?pid=" + adapter.fragment.entryPids[position] + "&isFullScreen=0&isAutoPlay=1";

		ActionManager.doAction(action, adapter.fragment.getActivity());
		if(adapter.dialog != null){
			adapter.dialog.dismiss();
		}
	}

	final TestEntryAdapter adapter;
	final int position;
}
