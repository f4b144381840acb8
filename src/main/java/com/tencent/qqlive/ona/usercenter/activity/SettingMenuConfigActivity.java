/*
 * Shows a web page whose title and address come from the launching intent's "ConfigName" and
 * "ContentUrl" extras. On every resume it either loads the address into the WebView with
 * JavaScript enabled or, when no network is available, hides the WebView and shows a static
 * network-error view. The title-bar return button goes through onBackPressed.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.tvoem.R;

/**
 * 
 * 配置菜单页面，通过WebView展示传入地址的内容
 * 
 */
public class SettingMenuConfigActivity extends CommonActivity implements View.OnClickListener {
	private String configName;
	private String contentUrl;
	private WebView webView;
	private View loadView;
	private TextView loadingText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing bundle or key leaves the matching field null.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
            if (bundle.containsKey("ConfigName")) {
            	configName = bundle.getString("ConfigName");
            }
            if (bundle.containsKey("ContentUrl")) {
            	contentUrl = bundle.getString("ContentUrl");
            }
        }
		// Set after the extras are read and before initViews, which looks up views in this layout
		// and uses configName for the title.
		setContentView(R.layout.activity_setting_recommend_config);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so coming back after the network returns loads the page again.
		if (NetworkUtils.isNetworkAvailable()) {
			loadView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(contentUrl);
		} else {
			loadView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}	
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.titlebar_return:
			this.onBackPressed();
			break;
		}
	}	
	
	private void initViews() {
		setupTitleBar();
		setupWebView();
		initLoadView();
	}
	
	void setupTitleBar() {
		findViewById(R.id.titlebar_return).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebar_name)).setText(configName);
	}
	
	private void setupWebView() {
		webView = (WebView) findViewById(R.id.webview);
		// The JavaScript interface is removed through the helper before the page client is set and
		// before any page loads.
		CompatUtils.removeJavascriptInterface(webView);
		webView.setWebViewClient(new MenuConfigWebViewClient(this));
	}
	
	private void initLoadView() {
		loadView = findViewById(R.id.load_view);
		// Hides the spinner so the load view shows only the network-error text.
		findViewById(R.id.progress_loading).setVisibility(View.GONE);
		loadingText = (TextView) findViewById(R.id.loading_text);
		loadingText.setText(R.string.error_info_network_web);
	}
}
