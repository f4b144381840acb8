/*
 * Steers the login web view. It catches the authorize redirect and hands it to a worker task,
 * reloads Weibo login pages after wiping cookies, and shows an error page when a load fails. It
 * reads and writes the activity's skipRedirect flag and timing fields.
 */
package com.tencent.qqlive.ona.share.sinalogin;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

class SinaWebViewClient extends WebViewClient {

	final SinaOuthActivity activity;

	SinaWebViewClient(SinaOuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		AppLog.info("SinaOuthActivity", "onPageStarted:" + url);
		// Handling the authorize URL at page start and then setting skipRedirect makes the next
		// shouldOverrideUrlLoading call return at once rather than start a second fetch.
		if (url.contains("cmd=authorize")) {
			shouldOverrideUrlLoading(view, url);
			activity.skipRedirect = true;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean retValue = true;
		AppLog.info("SinaOuthActivity", "shouldOverrideUrlLoading url = " + url);
		// Returning true keeps the WebView from loading the URL itself; a set flag is consumed by
		// exactly one call.
		if (activity.skipRedirect) {
			activity.skipRedirect = false;
			return retValue;
		} else {

			if (url.contains("cmd=authorize")) {
				AppLog.info("SinaOuthActivity", "end rediect, to get authorizeUrl");
				// Loading stops so the authorize page never renders; the worker thread does the
				// fetch instead.
				activity.webView.stopLoading();
				ThreadPoolManager.getInstance().execute(new AuthorizeUrlTask(this, url));
				activity.skipRedirect = true;
			} else if (url.startsWith("https://open.weibo.cn/")) {
				AppLog.info("SinaOuthActivity", "remove cookie and load login page");
				// Cookies are wiped before the explicit load so the page opens without an earlier
				// session's cookies; the gap since startTime is then logged.
				activity.clearCookies(url);
				activity.webView.loadUrl(url);
				activity.loginPageTime = System.currentTimeMillis();
				AppLog.info("SinaOuthActivity", "end get login view time = " + String.valueOf(activity.loginPageTime));

				AppLog.info("SinaOuthActivity",
						"get login view time = " + String.valueOf((activity.loginPageTime - activity.startTime)));
				activity.webView.setVisibility(View.VISIBLE);
				MTAReport.reportUserEvent("get_sina_login_page_suc");
			} else {
				retValue = super.shouldOverrideUrlLoading(view, url);
			}
		}
		return retValue;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Toast.makeText(activity, AppConfig.getConfigTips("share_authentication_fail", R.string.share_authentication_fail),
				Toast.LENGTH_LONG).show();
		// -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME; other errors replace the page with the
		// bundled error.html.
		if (errorCode != -10) {
			activity.webView.setVisibility(View.VISIBLE);
			activity.webView.loadUrl("file:///android_asset/error.html");
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		AppLog.info("SinaOuthActivity", "onPageFinished url = " + url);
	}

}
