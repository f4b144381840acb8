/*
 * Callbacks that H5ViewHandler invokes on the main thread for page events, each given the raw
 * Message carrying its arg1 or obj payload.
 */
package com.tencent.qqlive.jsapi.webview;

import android.os.Message;

public interface H5EventListener {

	void onPageStarted(Message msg);
	void onPageFinished(Message msg);
	void onProgressChanged(Message msg);
	void onTitleReceived(Message msg);
	void onLoadRequested(Message msg);
	void onLoadError(Message msg);
	void onPageStopped(Message msg);
	void onPageEvent(Message msg);
}
