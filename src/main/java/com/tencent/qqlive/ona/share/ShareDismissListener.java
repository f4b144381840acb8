/*
 * Callback run on the main thread after the share loading dialog is dismissed.
 */
package com.tencent.qqlive.ona.share;

public interface ShareDismissListener {

	public void onDismissed();
	
}
