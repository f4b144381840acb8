// Stand-in for the X5 browser core's web view (com.tencent.smtt.sdk.WebView), which is outside
// code: a frame holding Android's own WebView, with only the members the app calls. No X5 core is
// loaded here, so the system core does the work and getX5WebViewExtension() is null.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
	private final android.webkit.WebView view;
	private final WebSettings settings;

	public WebView(Context context) {
		super(context);
		view = new android.webkit.WebView(context);
		addView(view, new FrameLayout.LayoutParams(-1, -1));
		settings = new WebSettings(view.getSettings());
	}

	/** Runtime state of the X5 core for crash reports; none is loaded. */
	public static String getCrashExtraMessage(Context context) {
		return "";
	}

	public static int getTbsCoreVersion(Context context) {
		return 0;
	}

	public static int getTbsSDKVersion(Context context) {
		return 0;
	}

	public Object getX5WebViewExtension() {
		return null;
	}

	public WebSettings getSettings() {
		return settings;
	}

	public void setWebViewClient(final WebViewClient client) {
		view.setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
			@Override
			public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
				client.onPageStarted(WebView.this, url, favicon);
			}

			@Override
			public void onPageFinished(android.webkit.WebView v, String url) {
				client.onPageFinished(WebView.this, url);
			}

			@Override
			public void onReceivedError(android.webkit.WebView v, int errorCode, String description, String failingUrl) {
				client.onReceivedError(WebView.this, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		view.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView v, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}

			@Override
			public void onReceivedTitle(android.webkit.WebView v, String title) {
				client.onReceivedTitle(WebView.this, title);
			}

			@Override
			public boolean onJsAlert(android.webkit.WebView v, String url, String message, android.webkit.JsResult result) {
				return client.onJsAlert(WebView.this, url, message, new com.tencent.smtt.export.external.interfaces.JsResult(result));
			}

			@Override
			public boolean onJsPrompt(android.webkit.WebView v, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
				return client.onJsPrompt(WebView.this, url, message, defaultValue, new com.tencent.smtt.export.external.interfaces.JsPromptResult(result));
			}

			@Override
			public View getVideoLoadingProgressView() {
				return client.getVideoLoadingProgressView();
			}
		});
	}

	public void setDownloadListener(final DownloadListener listener) {
		view.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
			}
		});
	}

	@Override
	public void setScrollBarStyle(int style) {
		super.setScrollBarStyle(style);
		view.setScrollBarStyle(style);
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		view.setBackgroundColor(color);
	}

	/** Clears the page's views, not the frame that holds the page. */
	@Override
	public void removeAllViews() {
		view.removeAllViews();
	}

	public void loadUrl(String url) {
		view.loadUrl(url);
	}

	public void removeJavascriptInterface(String name) {
		view.removeJavascriptInterface(name);
	}

	public void stopLoading() {
		view.stopLoading();
	}

	public void clearHistory() {
		view.clearHistory();
	}

	public void clearCache(boolean includeDiskFiles) {
		view.clearCache(includeDiskFiles);
	}

	public void freeMemory() {
		view.freeMemory();
	}

	public void destroy() {
		view.destroy();
	}

	public void onResume() {
		view.onResume();
	}

	public void onPause() {
		view.onPause();
	}

	public void reload() {
		view.reload();
	}

	public boolean canGoBack() {
		return view.canGoBack();
	}

	public void goBack() {
		view.goBack();
	}

	public void clearView() {
		view.clearView();
	}

	public String getTitle() {
		return view.getTitle();
	}

	public String getUrl() {
		return view.getUrl();
	}
}
