/*
 * Handles the buttons of the dialog built by ShareDialogRunnable. Button 0 opens the manager's
 * share dialog, but only if the runnable had an activity. Other buttons do nothing.
 */
package com.tencent.qqlive.ona.startheme;

import com.tencent.qqlive.ona.startheme.view.DialogButtonListener;

class ShareDialogListener implements DialogButtonListener {
	final ShareDialogRunnable parent;
	ShareDialogListener(ShareDialogRunnable parent) {
		this.parent = parent;
	}
	@Override
	public void onButtonClicked(int which) {
		if (which == 0 && parent.activity != null) {
			parent.manager.showShareDialog();
		} 
	}

}
