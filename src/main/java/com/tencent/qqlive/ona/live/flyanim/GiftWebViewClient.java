/*
 * Tracks the load state of the effect page for the animator. A finished load marks the page ready
 * and releases the queued tasks, while a load error marks it not ready and asks for a capped
 * reload; the other callbacks only log.
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.qqlive.ona.utils.AppLog;

class GiftWebViewClient extends WebViewClient {
	final GiftAnimator owner;

	GiftWebViewClient(final GiftAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.pageLoaded = true;
		if (!owner.pendingTasks.isEmpty()) {
			for (final Runnable task : owner.pendingTasks) {
				// Each queued task runs one second after the load finishes; all are posted
				// together, which keeps their order, and the list is then emptied so no task runs
				// twice.
				owner.handler.postDelayed(new DelayedRunnable(this, task), 1000);
			}
			owner.pendingTasks.clear();
		}
		AppLog.info("GiftAnimator", "onPageFinished url:" + url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		AppLog.info("GiftAnimator", "onPageStarted url:" + url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Queued tasks stay in the list until a later load finishes, so a reload after an error
		// still runs them.
		owner.pageLoaded = false;
		owner.loadH5Page(true);
		AppLog.info("GiftAnimator", "onReceivedError url:" + failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		AppLog.info("GiftAnimator", "shouldOverrideUrlLoading url:" + url);
		return super.shouldOverrideUrlLoading(view, url);
	}
}
