/*
 * Callback for a share check: an error code, or whether sharing is open.
 */
package com.tencent.qqlive.ona.share.request;

public interface ShareCheckListener {

	void onChange(int errCode);

	void onOpenStatus(boolean isOpen);
}
