/*
 * Callback invoked when the auth-failure dialog's button is pressed.
 */
package com.tencent.qqlive.ona.share.util;

public interface ShareDialogCallback {

	void onCancel();

}
