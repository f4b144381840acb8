/*
 * Configures a WebView for rich-media ads and records the last page URL it loaded. The constructor
 * sets viewport and media options; setJsWebChromeClient then turns on JavaScript and storage and
 * links a JS bridge to this view. injectJavaScript sends scripts through the Activity's UI thread,
 * and the loadUrl override keeps javascript: and about:blank loads out of the recorded URL.
 */
package com.tencent.ads.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.ads.jsbridge.MraidChromeClient;
import com.tencent.ads.jsbridge.MraidJsBridge;
import com.tencent.ads.utility.AdUtils;

public class MraidWebView extends WebView {
    private final String TAG = "MraidAdView";
    private String lastLoadUrl;

    public MraidWebView(Context context, boolean loadWithOverview) {
        super(context);
        getSettings().setUseWideViewPort(true);
        // Overview mode is applied only when the caller asks for it; the wide viewport is always
        // on.
        if (loadWithOverview) {
            getSettings().setLoadWithOverviewMode(true);
        }
        
        // setMediaPlaybackRequiresUserGesture exists from API 17 on, so older devices skip the
        // call.
        if (Build.VERSION.SDK_INT >= 17) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        
        getSettings().setGeolocationEnabled(true);

        // The named JavaScript interface is removed only when AdUtils.isH5Supported returns true.
        if (AdUtils.isH5Supported()) {
            removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    /**
     * JavaScript stays off until this method is called, so scripts do not run in a view that was
     * only constructed.
     */
    public void setJsWebChromeClient(MraidJsBridge jsBridge,
            WebChromeClient chromeClient) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);

        getSettings().setDatabaseEnabled(true);
        // Below API 19, the database path is set to the app's databases folder under /data/data/
        // and the package name.
        if (Build.VERSION.SDK_INT < 19) {
            String databasePath = (new StringBuilder("/data/data/")).append(
                    getContext().getPackageName()).append("/databases/")
                    .toString();
            getSettings().setDatabasePath(databasePath);
        }

        // A given chrome client takes precedence; MraidChromeClient is created only when a bridge
        // is passed without a client, and with both null no chrome client is set.
        if (chromeClient != null) {
            setWebChromeClient(chromeClient);
        }
        if (jsBridge != null) {
            if (chromeClient == null) {
                setWebChromeClient(new MraidChromeClient(jsBridge));
            }
            // The bridge is pointed at this view even when an outside chrome client is used.
            jsBridge.setWebView(this);
        }
    }

    @Override
    public void loadUrl(String url) {
        // Only page loads are remembered, so injected scripts and blank resets do not overwrite
        // the URL returned by getLastLoadUrl.
        if (url != null && !url.startsWith("javascript:") && !url.startsWith("about:blank")) {
            lastLoadUrl = url;
        }
        super.loadUrl(url);
    }

    public String getLastLoadUrl() {
        return lastLoadUrl;
    }

    /**
     * The script is prefixed with "javascript:"; for example, f(1) becomes javascript:f(1).
     */
    public void injectJavaScript(String script) {
        String url = (new StringBuilder("javascript:")).append(script).toString();
        android.content.Context context = getContext();
        // Scripts are dropped without notice when the view's context is not an Activity.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new InjectScriptRunnable(this, url));
        }
    }

}
