package com.tencent.qqlive.jsapi.acitvity;

import android.os.Bundle;

import com.tencent.qqlive.jsapi.webview.H5WebappView;
import com.tencent.tvoem.R;

public class H5Activity extends H5BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int releaseMemory() {
        return R.layout.ona_activity_qqlive_browser;
    }

    @Override
    protected void initWebView() {
        webView = (H5WebappView) findViewById(R.id.html5_view);
        if(webView != null) {
            webView.setClearCacheOnDestroy(cacheEnabled);
            webView.setUserAgent(userAgent);
            webView.setLoadEnabled(downloadDisabled);
            webView.setDownloadListener(this);
            webView.setUploadHandler(resultHandler);
            webView.setEventListener(this);
            webView.setWebViewPaused(autoPlay);
            ((H5WebappView)webView).setWebInterfaceListener(webViewListener);
            ((H5WebappView)webView).setPackageId(bid);
            ((H5WebappView)webView).setUiHandler(uiHandler);
            webView.setTipsEnabled(false);
        }
    }
}
