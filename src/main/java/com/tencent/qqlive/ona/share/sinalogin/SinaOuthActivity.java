/*
 * Shows the Sina Weibo login page in a web view and turns its authorize redirect into a stored
 * account. onCreate finishes at once when the saved login is still valid; otherwise it loads the
 * login URL with SinaWebChromeClient and SinaWebViewClient attached. When the web view client
 * spots the authorize URL, it runs handleAuthorizeUrl on a pool thread, which fetches and parses
 * the answer, saves it through SinaLoginManager and posts the outcome to handler. skipRedirect and
 * the timing fields are shared with the web view client.
 */
package com.tencent.qqlive.ona.share.sinalogin;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.config.HttpApi;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorListener;
import com.tencent.qqlive.ona.error.ErrorShowInfo;
import com.tencent.qqlive.ona.share.util.ShareUtil;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.tvoem.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaOuthActivity extends CommonActivity implements OnClickListener, ErrorListener {
	private Button returnButton;
	private TextView titleView;

	CommonTipsView tipView;
	WebView webView;
	private SinaLoginHandler handler;
	Boolean skipRedirect = false;
	long startTime = 0L;
	long loginPageTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A no-argument Handler binds to the creating thread's looper, here the main thread, so
		// results posted by the worker thread reach listeners there.
		handler = new SinaLoginHandler();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sina_outh_layout);
		initViews();

		if (SinaLoginManager.getInstance().isLoginInvalid()) {
			onRequestRefresh();
		} else {
			tipView.setLoading(false);
			// Reports without showing any page; a missing token yields a failure with a fixed
			// code.
			if (TextUtils.isEmpty(SinaLoginManager.getInstance().getAccessToken())) {
				SinaLoginManager.getInstance().notifyFailure(-12345);
			} else {
				SinaLoginManager.getInstance().notifySuccess();
			}
			finish();
		}
	}

	private void initViews() {
		initTitleBar();
		tipView = (CommonTipsView) findViewById(R.id.tip_view);
		webView = (WebView) findViewById(R.id.sina_outh_webview);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		removeSearchBoxBridge(webView);
	}

	public static void removeSearchBoxBridge(final WebView webView) {
		// removeJavascriptInterface exists only from API 11, so older versions and a null view are
		// skipped; exceptions are only logged.
		if (CompatUtils.isApi11() && null != webView) {
			try {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
			} catch (Exception e) {
				AppLog.logException("AndroidUtils", e);
			}
		}
	}

	public static String buildLoginUrl() {
		StringBuilder sb = new StringBuilder();
		String tag = LoginManager.getInstance().getQQToken();

		sb.append("https://share-api.example/share?").append("dest=sina&").append("uin=").append(tag).append("&cmd=check")
				.append("&otype=json&appid=YOUR_APP_ID&appidPass=YOUR_APP_PASS").append("&pubfrom=50002769").append("&qq=")
				.append(tag);

		sb.append("&ptag=" + ShareUtil.getShareTag(101));

		sb.append("&platform=2");

		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause, such as leaving the app, closes the login screen rather than letting it
		// resume.
		finish();
	}

	private void initTitleBar() {
		returnButton = (Button) findViewById(R.id.titlebar_return);
		returnButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.titlebar_name);
		titleView.setText(getResources().getString(R.string.login_sina_blog));
	}

	void clearCookies(String url) {

		// createInstance must run before CookieSyncManager.getInstance, which otherwise throws;
		// after every cookie is removed, sync pushes the removal to storage.
		CookieSyncManager.createInstance(this);
		final CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieManager.removeSessionCookie();
		CookieSyncManager.getInstance().sync();
	}

	private void onRequestRefresh() {
		webView.clearCache(true);
		webView.clearHistory();

		// The web view client later subtracts startTime to log how long the login page took to
		// appear.
		startTime = System.currentTimeMillis();
		tipView.setLoading(true);
		AppLog.info("SinaOuthActivity", "start get login view time = " + String.valueOf(startTime));

		webView.loadUrl(buildLoginUrl());
		webView.setWebChromeClient(new SinaWebChromeClient(this));
		webView.setWebViewClient(new SinaWebViewClient(this));
	}

	@Override
	public void onButtonClick(ErrorShowInfo errInfo, int index, Object data) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_return:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on a ThreadPoolManager thread because the fetch blocks. loginTime is in seconds to
	 * match the stored expiry. No answer or one that does not parse posts a failure with ret -1.
	 */
	final void handleAuthorizeUrl(String url) {
		String responseText = null;
		SinaAuthResult authResult = null;
		long loginTime = 0;
		try {
			long requestStart = System.currentTimeMillis();
			// loginTime is read only after this blocking fetch returns, so the saved expiry counts
			// from when the answer arrived.
			responseText = HttpApi.fetchTextFromUrl(302, url, 3);
			AppLog.info("SinaOuthActivity", "login use time = "
					+ String.valueOf((System.currentTimeMillis() - requestStart)));
			loginTime = System.currentTimeMillis() / 1000;
			if (responseText != null) {
				// A null answer or any exception leaves authResult null, which takes the failure
				// branch.
				authResult = parseAuthResult(stripJsonPrefix(responseText));
			}
		} catch (Exception e) {
			AppLog.error("SinaOuthActivity", e.toString());
		}
		if (authResult != null && authResult.getRet() == 0) {
			AppLog.info("SinaOuthActivity", "新浪微博登录成功");
			// saveAccount parses the same stripped text again on its own, reading expire as a
			// number of seconds.
			SinaLoginManager.getInstance().saveAccount(SinaOuthActivity.this, stripJsonPrefix(responseText), loginTime);

			// 进行回调，完成登录
			if (handler != null) {
				// Posted to the main-thread handler rather than notifying here, so listeners are
				// not called on the worker thread.
				handler.sendEmptyMessage(SinaLoginHandler.SINALOGIN_SUCCESS);
			}
			finish();
		} else {
			if (authResult != null) {
				AppLog.error("SinaOuthActivity", "新浪微博登录失败! (返回码=" + authResult.getRet() + ")");
			} else {
				AppLog.error("SinaOuthActivity", "新浪微博登录失败");
			}

			if (handler != null) {
				Message msg = new Message();
				msg.what = SinaLoginHandler.SINALOGIN_FAILED;
				msg.obj = authResult != null ? authResult.getRet() : -1;
				handler.sendMessage(msg);
			}

			finish();
		}
	}

	/**
	 * Removes the first occurrence of the prefix wherever it appears, so "QZOutputJson={...}"
	 * becomes "{...}"; text without it comes back unchanged and null stays null.
	 */
	public static String stripJsonPrefix(final String jsonText) {
		if (jsonText != null) {
			return jsonText.replaceFirst("QZOutputJson=", "");
		} else {
			return null;
		}
	}

	/**
	 * Every key is optional: a missing ret keeps 0, which handleAuthorizeUrl treats as success,
	 * while malformed JSON throws JSONException to the caller. A null value returns an empty
	 * result.
	 */
	public static SinaAuthResult parseAuthResult(final String val) throws JSONException {
		SinaAuthResult result = new SinaAuthResult();
		if (val != null) {
			JSONObject jobject = new JSONObject(val);
			if (jobject.has("ret")) {
				result.setRet(jobject.getInt("ret"));
			}

			if (jobject.has("access_token")) {
				result.setAccessToken(jobject.getString("access_token"));
			}

			if (jobject.has("expire")) {
				result.setExpire(jobject.getString("expire"));
			}

			if (jobject.has("screen_name")) {
				result.setScreenName(jobject.getString("screen_name"));
			}
		}

		return result;
	}
}
