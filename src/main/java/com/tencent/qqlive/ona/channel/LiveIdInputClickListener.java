/*
 * Runs the live-player action for a pid typed into the test dialog's last row, then dismisses the
 * dialog.
 */
package com.tencent.qqlive.ona.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;

class LiveIdInputClickListener implements View.OnClickListener {
	LiveIdInputClickListener(TestEntryAdapter adapter, EditText input) {
		this.adapter = adapter;
		this.input = input;
	}

	@Override
	public void onClick(View view) {
		// An empty field does nothing and leaves the dialog open, so a pid can still be typed.
		if(input.getText() != null && !TextUtils.isEmpty(input.getText())){
			Action action = new Action();
			// Concatenating the Editable uses its text as typed as the pid parameter.
			action.url = "txvideo://v.qq.com/TencentLiveActivity?pid=" + input.getText() + "&isFullScreen=0&isAutoPlay=1";
			ActionManager.doAction(action, adapter.fragment.getActivity());
			if(adapter.dialog != null){
				adapter.dialog.dismiss();
			}
		}
	}

	final TestEntryAdapter adapter;
	final EditText input;
}
