/*
 * Callback interface that ShareIconClickListener invokes when its view is clicked.
 */
package com.tencent.qqlive.ona.live;

public interface ShareIconDialogListener {
	void onShareIconClick();
}
