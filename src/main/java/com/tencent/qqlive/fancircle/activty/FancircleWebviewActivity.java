/*
 * Shows a web page in a WebView, taking its address from the webview_url extra, with JavaScript
 * and DOM storage on and WebViewClientImpl as the client. Tapping the tip view loads the same
 * address again; the return button goes back and finishes.
 */
package com.tencent.qqlive.fancircle.activty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.tvoem.R;

/**
 * 小站
 */
public class FancircleWebviewActivity extends QQImageActivity implements View.OnClickListener {

	private TextView titleView;
	private Button returnButton;
	private WebView webView;
	/** 信息提示提示 */
	CommonTipsView tipView;
	/** 当前小站所跳转的web地址 */
	private String url;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fancircle_webview_layout);
		context = this;
		Intent intent = getIntent();
		url = intent.getStringExtra("webview_url");
		initViews();
		// Runs only after initViews has assigned webView; a missing extra leaves url null.
		webView.loadUrl(url);
		MTAReport.reportUserEvent("bo_fs_microsite_show");
	}

	private void initViews() {
		tipView = (CommonTipsView) findViewById(R.id.tip_view);
		/** 设置标题 */
		titleView = (TextView) findViewById(R.id.titlebar_name);
		titleView.setText(context.getResources().getString(R.string.fancircle_static));

		/** 返回按钮 */
		returnButton = (Button) findViewById(R.id.titlebar_return);
		returnButton.setOnClickListener(this);
		// The tip view shows loading from the start, before the page is requested.
		tipView.setLoading(true);

		webView = (WebView) findViewById(R.id.my_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClientImpl(this));
		CompatUtils.removeJavascriptInterface(webView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tip_view: {
			webView.loadUrl(url);
			break;
		}
		case R.id.titlebar_return: {
			onBackPressed();
			// finish runs after onBackPressed, so this button always closes the activity.
			finish();
			break;
		}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
