/*
 * Dismisses the activity's popup window if one exists; when there is none, running it has no
 * effect.
 */
package com.tencent.qqlive.ona.activity;

final class PropsPresentDismissRunnable implements Runnable {
	final PropsPresentListActivity activity;
	PropsPresentDismissRunnable(PropsPresentListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
	}
}
