/*
 * Shows the help page in a WebView. On each resume with a network connection, it reveals the
 * WebView, enables JavaScript, loads a fixed help address with a common suffix added by
 * TencentVideo.UrlBuilder, and installs PhotoPreviewLauncher as the WebView client. Without a
 * network it shows a load view holding a styled error message; tapping that view is handled by
 * UserHelpRefreshListener. initViews prepares the title bar, the WebView and the load view in that
 * order.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.StackTraceUtils;
import com.tencent.tvoem.R;

public class UserHelpActivity extends CommonActivity implements View.OnClickListener {
	WebView webView;
	View loadView;
	private TextView loadingText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_help);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (NetworkUtils.isNetworkAvailable()) {
			loadView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.getSettings().setJavaScriptEnabled(true);
			String url="http://help.example/touch/product/video_platform_app.html?ADTAG=veda.video.app";
			if (!TextUtils.isEmpty(url)) {
				// The suffix from commonSuffix(8) is appended to the fixed address before loading,
				// and the full address is logged at verbose level.
				String requestUrl = url + TencentVideo.UrlBuilder.commonSuffix(8);				
				AppLog.verbose("UserHelpActivity", "requestUrl = " + requestUrl);
				webView.loadUrl(requestUrl);
			}

			// The client is installed on every online resume, after loadUrl has been issued.
			webView.setWebViewClient(new PhotoPreviewLauncher(this));
		} else {
			loadView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.titlebar_return:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}	
	
	private void initViews() {
		setupTitleBar();
		initWebView();
		setupLoadingView();
	}
	private void setupLoadingView(){
		loadView = findViewById(R.id.load_view);
		// The static placeholder is shown and the progress spinner hidden, so the view only shows
		// the error.
		findViewById(R.id.static_loading).setVisibility(View.VISIBLE);
		findViewById(R.id.progress_loading).setVisibility(View.GONE);
		loadingText = (TextView) findViewById(R.id.loading_text);
		
		int error_tip = R.string.error_info_network_web;
		// The message is the resource text, a newline, then the bracketed code, and the styling
		// below splits it at the newlines.
		String errorInfo =  getResources().getString(error_tip) + "\n(-10002)";
		if (!CollectionUtils.isEmpty(errorInfo) && !(loadingText == null)) {
			loadingText.setVisibility(View.VISIBLE);
			// Text before the first newline gets the title color and an 18 dip size (the true flag
			// makes the size dip).
			int index = errorInfo.indexOf('\n');
			if (index != -1) {
				SpannableString errStr = new SpannableString(errorInfo);
				errStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.error_title_color)),
						0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				errStr.setSpan(new AbsoluteSizeSpan(18, true), 0, index,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The code color is used only when a second, later newline exists; this string has
				// one newline, so index equals end and the code part keeps the default style.
				int end = errorInfo.lastIndexOf('\n');
				if (index != end && end < errorInfo.length() - 1 && errorInfo.substring(end + 1).matches(".*[0-9]*.*")) {
					errStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.error_code_color)),
							end + 1, errorInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				
				loadingText.setText(errStr);
			} else {
				// With no newline, the whole message gets the title color and the 18 dip size.
				SpannableString errStr = new SpannableString(errorInfo);
				errStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.error_title_color)),
						0, errorInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				errStr.setSpan(new AbsoluteSizeSpan(18, true), 0, errorInfo.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				loadingText.setText(errStr);
			}
		}
		loadView.setOnClickListener(new UserHelpRefreshListener(this));
	}
	private void setupTitleBar() {
		((TextView) findViewById(R.id.titlebar_name)).setText(getString(R.string.help));
		findViewById(R.id.titlebar_return).setOnClickListener(this);
	}
	
	private void initWebView() {
		webView=(WebView) findViewById(R.id.webview);
		// Runs only when CompatUtils reports API 11 or later; a failure is logged and the page
		// still loads.
		if(CompatUtils.isApi11() && webView != null){
			try {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
			} catch (Exception e) {
				AppLog.error("AndroidUtils", StackTraceUtils.getStackTraceString(e));
			}
		}
	}
}
