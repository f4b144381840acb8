/*
 * Main-looper handler that turns numbered messages into updates of its H5BaseView's tips, error
 * state and web view, then forwards each to the view's event listener. The messages come from the
 * web clients, the retry listener and reload. It reads and writes the view's package-private
 * networkError, errorCode, url and isLocalFile fields, which keeps those changes on the main
 * thread. Unknown message codes are ignored.
 */
package com.tencent.qqlive.jsapi.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.tvoem.R;

class H5ViewHandler extends Handler {

	final H5BaseView view;

	H5ViewHandler(H5BaseView view, Looper looper) {
		super(looper);
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch(msg.what) {
		case 2: // page started
			// Being offline at page start sets the error flag, so page-finished keeps showing the
			// error.
			if (!view.isLocalFile && !NetworkUtils.isNetworkAvailable()) {
				view.networkError = true;
				view.setTipsVisible(true);
				view.showErrorTip(view.getContext().getString(R.string.error_info_network_no, view.errorCode));
			} else {
				view.setTipsVisible(true);
			}
			if (view.eventListener != null) {
				view.eventListener.onPageStarted(msg);
			}
			break;

		case 1: // page finished
			// An error flagged at start or by a load error persists through finish; otherwise the
			// loading tips are hidden.
			if (view.networkError) {
				view.setTipsVisible(true);
				view.showErrorTip(view.getContext().getString(R.string.error_info_network_no, view.errorCode));
			} else {
				view.setTipsVisible(false);
			}
			// The pending script runs even when an error tip is showing.
			view.runPendingScript();
			if (view.eventListener != null) {
				view.eventListener.onPageFinished(msg);
			}
			break;
		case 3: // load error
			view.networkError = true;
			// Stored so the next error text can include it.
			view.errorCode = msg.arg1;
			if (view.webViewWrapper != null) {
				view.webViewWrapper.stopLoading();
				view.webViewWrapper.clearView();
			}
			if (view.eventListener != null) {
				view.eventListener.onLoadError(msg);
			}
			break;
		case 5: // page progress
			int progress = msg.arg1;
			// Tips hide once progress reaches 40 with no error: 35 leaves them showing and 40
			// hides them.
			if (!view.networkError && progress >= 40) {
				view.setTipsVisible(false);
			}
			if (view.eventListener != null) {
				view.eventListener.onProgressChanged(msg);
			}
			break;
		case 11: // page title
			if (view.eventListener != null) {
				view.eventListener.onTitleReceived(msg);
			}
			break;
		case 6: // load request
			view.setTipsVisible(true);
			// Each early break skips the reload and the listener callback.
			if (!view.isLocalFile && !NetworkUtils.isNetworkAvailable()) {
				view.showErrorTip(view.getContext().getString(R.string.error_info_network_no, view.errorCode));
				break;
			}
			if (TextUtils.isEmpty(view.url)) {
				view.showErrorTip(view.getContext().getString(R.string.invalid_webview_parameter));
				break;
			}
			if (view.webViewWrapper != null) {
				view.webViewWrapper.stopLoading();
				view.webViewWrapper.reload();
				// The error flag is cleared only when a reload was actually issued.
				view.networkError = false;
			}
			if (view.eventListener != null) {
				view.eventListener.onLoadRequested(msg);
			}
			break;
		case 10: // page stopped
			view.setTipsVisible(false);
			if (view.eventListener != null) {
				view.eventListener.onPageStopped(msg);
			}
			break;
		case 12: // page event from js
			if (view.eventListener != null) {
				view.eventListener.onPageEvent(msg);
			}
			break;
			
		default :
			break;
		}		
	}
	
}
