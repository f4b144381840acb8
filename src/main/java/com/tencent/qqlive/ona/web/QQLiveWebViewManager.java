/*
 * Wraps one web view, either the X5 engine's DebugWebView or the platform android.webkit.WebView,
 * chosen once by the type passed to the constructor, and exposes one API that forwards each call
 * to whichever view was built. Construction configures that view: cache mode from showAd, storage
 * directories under the app's private dirs, the user agent rule, removal of a JavaScript bridge, a
 * download forwarder and cookie sync. Most operations check type, skip a missing view, wrap the
 * call in try and log failures, so callers get a no-op or a default value instead of an exception.
 * setWebViewClient, setWebChromeClient, setBackground and setMediaPlaybackRequiresGesture test the
 * view fields directly instead of type.
 */
package com.tencent.qqlive.ona.web;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;

import com.tencent.qqlive.jsapi.api.WebUtils;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.StackTraceUtils;

public class QQLiveWebViewManager {
    /**
     * Only the value 1 selects X5; every other type passed to the constructor builds the system
     * WebView.
     */
    private static final int TYPE_X5 = 1;

    private int type = TYPE_X5;
    private android.webkit.WebView systemWebView;
    private DebugWebView x5WebView;

    /**
     * Package-private and set through setDownloadListener; the download forwarders receive this
     * manager rather than a listener.
     */
    DownloadListener downloadListener = null;

    /**
     * The view is built here, so getView and every other call work as soon as the constructor
     * returns.
     */
    public QQLiveWebViewManager(Context context, int type, boolean showAd, String rawUserAgent) {
        this.type = type;
        createView(context, type, showAd, rawUserAgent);
    }

    private void createView(Context context, int type, boolean showAd, String rawUserAgent) {
        if (type == TYPE_X5) {
            initX5WebView(context, showAd, rawUserAgent);
        } else {
            initSystemWebView(context, showAd, rawUserAgent);
        }
    }

    private void initX5WebView(Context context, boolean showAd, String rawUserAgent) {
        x5WebView = new DebugWebView(context);
        com.tencent.smtt.sdk.WebSettings webSettings = x5WebView.getSettings();
        if (webSettings != null) {
            // With showAd the engine's default cache policy applies; without it the cache is not
            // used for loads.
            if (showAd) {
                webSettings.setCacheMode(com.tencent.smtt.sdk.WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(com.tencent.smtt.sdk.WebSettings.LOAD_NO_CACHE);
            }
            // setAllowFileAccess is called only for the X5 view; the system view keeps the
            // platform default.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportMultipleWindows(false);

            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            // App cache, databases and geolocation data go to private app directories named
            // appcache, databases and geolocation, which getDir creates if absent; the app cache
            // size is unbounded.
            webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
            webSettings.setAppCachePath(context.getDir("appcache", 0).getPath());
            webSettings.setDatabasePath(context.getDir("databases", 0).getPath());
            webSettings.setGeolocationDatabasePath(context.getDir("geolocation", 0)
                    .getPath());
            // Runs only when settings were available, unlike the system path, which removes the
            // bridge regardless.
            removeSearchBoxBridge(x5WebView);

            // User agent rule: a blank value appends the QQLiveBrowser suffix to the engine's
            // default, the literal "default" keeps the engine's string, and any other value
            // replaces it outright.
            if (isNotBlank(rawUserAgent)) {
                if (!rawUserAgent.equals("default")) {
                    webSettings.setUserAgentString(rawUserAgent);
                }
            } else {
                // The suffix is appended to the engine's fresh default, so a newly built view
                // carries it once.
                String userAgent = webSettings.getUserAgentString();
                userAgent += " QQLiveBrowser/4.3.1.9677";
                webSettings.setUserAgentString(userAgent);
            }
        }
        x5WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        x5WebView.setDownloadListener(new SmttDownloadForwarder(this));
        WebUtils.synCookies(x5WebView.getContext());
    }

    /**
     * Two overloads exist because the platform and X5 WebView classes share no type; each ignores
     * null, runs only when CompatUtils.isApi11() holds, and logs any exception instead of
     * throwing.
     */
    public static void removeSearchBoxBridge(android.webkit.WebView webView) {
        if (CompatUtils.isApi11() && webView != null)
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
            } catch (Exception e) {
                AppLog.error("AndroidUtils", StackTraceUtils.getStackTraceString(e));
            }
    }

    public static void removeSearchBoxBridge(com.tencent.smtt.sdk.WebView webView) {
        if (CompatUtils.isApi11() && webView != null)
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
            } catch (Exception e) {
                AppLog.error("AndroidUtils", StackTraceUtils.getStackTraceString(e));
            }
    }

    /**
     * Null, empty and whitespace-only strings such as "  " count as blank.
     */
    private static boolean isNotBlank(String text) {
        return (text != null) && (text.trim().length() > 0);
    }

    /**
     * Differs from the X5 setup: zoom support is off, render priority is high, plugins are on from
     * Froyo, password saving is off, the view requests focus, and long clicks go to a
     * LongClickBlocker given this manager.
     */
    private void initSystemWebView(Context context, boolean showAd, String rawUserAgent) {
        systemWebView = new android.webkit.WebView(context);
        android.webkit.WebSettings webSettings = systemWebView.getSettings();
        if (webSettings != null) {
            if (showAd) {
                webSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
            }
            webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
            webSettings.setDatabaseEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON);
            }
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSavePassword(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportMultipleWindows(false);

            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
            webSettings.setAppCachePath(context.getDir("appcache", 0).getPath());
            webSettings.setDatabasePath(context.getDir("databases", 0).getPath());
            webSettings.setGeolocationDatabasePath(context.getDir("geolocation", 0)
                    .getPath());

            if (isNotBlank(rawUserAgent)) {
                if (!rawUserAgent.equals("default")) {
                    webSettings.setUserAgentString(rawUserAgent);
                }
            } else {
                String userAgent = webSettings.getUserAgentString();
                userAgent += " QQLiveBrowser/4.3.1.9677";
                webSettings.setUserAgentString(userAgent);
            }
        }
        systemWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        systemWebView.requestFocus();
        systemWebView.setFocusableInTouchMode(true);
        // Called outside the settings block, so the bridge is removed even when getSettings
        // returned null.
        removeSearchBoxBridge(systemWebView);
        systemWebView.setDownloadListener(new SystemDownloadForwarder(this));
        systemWebView.setOnLongClickListener(new LongClickBlocker(this));
        WebUtils.synCookies(systemWebView.getContext());
    }

    /**
     * Only stores the listener; the view keeps the forwarder it received at construction.
     */
    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Both clients are taken because the caller need not know which engine was built; only the one
     * matching the existing view is applied, and the other is dropped.
     */
    public void setWebViewClient(android.webkit.WebViewClient client, com.tencent.smtt.sdk.WebViewClient client_x5) {
        if (systemWebView != null) {
            systemWebView.setWebViewClient(client);
        }
        if (x5WebView != null) {
            x5WebView.setWebViewClient(client_x5);
        }
    }

    public void setWebChromeClient(android.webkit.WebChromeClient clientcommon, com.tencent.smtt.sdk.WebChromeClient client_x5) {
        if (systemWebView != null) {
            systemWebView.setWebChromeClient(clientcommon);
        }
        if (x5WebView != null) {
            x5WebView.setWebChromeClient(client_x5);
        }
    }

    /**
     * Returns the constructor's value as given, so any number other than 1 means the system view.
     */
    public int getType() {
        return type;
    }

    public View getView() {
        return this.type == TYPE_X5 ? x5WebView : systemWebView;
    }

    /**
     * Empty URLs are ignored. For URLs containing ".videoapp.example" the current agent gets the
     * suffix when it lacks "QQLiveBrowser/", e.g. "Mozilla/5.0 X" becomes "Mozilla/5.0 X
     * QQLiveBrowser/4.3.1.9677"; for other URLs userAgent stays null and the agent is untouched.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String userAgent = null;
        if (url.contains(".videoapp.example")) {
            userAgent = getUserAgent();
            if (!userAgent.contains("QQLiveBrowser/")) {
                userAgent += " QQLiveBrowser/4.3.1.9677";
            }
        }
        // The agent is written to the settings before loadUrl, so the request for this URL already
        // carries it.
        if (this.type == TYPE_X5) {
            if (x5WebView != null) {
                com.tencent.smtt.sdk.WebSettings s = x5WebView.getSettings();
                if (s != null && !TextUtils.isEmpty(userAgent)) {
                    s.setUserAgentString(userAgent);
                }
                try {
                    x5WebView.loadUrl(url);
                } catch (Exception e) {
                    AppLog.logException("QQLiveWebViewManager", e);
                }
            }
        } else {
            if (systemWebView != null) {
                android.webkit.WebSettings s = systemWebView.getSettings();
                if (s != null && !TextUtils.isEmpty(userAgent)) {
                    s.setUserAgentString(userAgent);
                }
                try {
                    systemWebView.loadUrl(url);
                } catch (Exception e) {
                    AppLog.logException("QQLiveWebViewManager", e);
                }
            }
        }
    }

    /**
     * Like the wrappers below, dispatches on type, skips a missing view and logs instead of
     * throwing.
     */
    public void stopLoading() {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    x5WebView.stopLoading();
                }
            } else {
                if (systemWebView != null) {
                    systemWebView.stopLoading();
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
    }

    public void clearHistory() {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    x5WebView.clearHistory();
                }
            } else {
                if (systemWebView != null) {
                    systemWebView.clearHistory();
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
    }

    public void clearCache(boolean includeDiskFile) {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    x5WebView.clearCache(includeDiskFile);
                }
            } else {
                if (systemWebView != null) {
                    systemWebView.clearCache(includeDiskFile);
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
    }

    public void removeAllViews() {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    x5WebView.removeAllViews();
                }
            } else {
                if (systemWebView != null) {
                    systemWebView.removeAllViews();
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
    }

    public void freeMemory() {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    x5WebView.freeMemory();
                }
            } else {
                if (systemWebView != null) {
                    systemWebView.freeMemory();
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
    }

    /**
     * destroy is called but the field is kept, so later calls still reach the destroyed view
     * inside their try blocks.
     */
    public void destroyView() {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    x5WebView.destroy();
                }
            } else {
                if (systemWebView != null) {
                    systemWebView.destroy();
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
    }

    /**
     * The system view is resumed only when CompatUtils.isApi11() holds; the X5 view is resumed
     * unconditionally.
     */
    public void resumeView() {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    x5WebView.onResume();
                }
            } else {
                if (systemWebView != null) {
                    if (CompatUtils.isApi11()) {
                        systemWebView.onResume();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
    }

    /**
     * Same API 11 guard as resumeView for the system view.
     */
    public void pauseView() {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    x5WebView.onPause();
                }
            } else {
                if (systemWebView != null) {
                    if (CompatUtils.isApi11()) {
                        systemWebView.onPause();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
    }

    public void reload() {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    x5WebView.reload();
                }
            } else {
                if (systemWebView != null) {
                    systemWebView.reload();
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
    }

    /**
     * False when the view is missing or the call throws.
     */
    public boolean canGoBack() {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    return x5WebView.canGoBack();
                }
            } else {
                if (systemWebView != null) {
                    return systemWebView.canGoBack();
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
        return false;
    }

    public void goBack() {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    x5WebView.goBack();
                }
            } else {
                if (systemWebView != null) {
                    systemWebView.goBack();
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
    }

    public void clearView() {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    x5WebView.clearView();
                }
            } else {
                if (systemWebView != null) {
                    systemWebView.clearView();
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
    }

    /**
     * Empty string when the view is missing or the call throws; whatever the view itself returns
     * is passed through unchanged.
     */
    public String getTitle() {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    return x5WebView.getTitle();
                }
            } else {
                if (systemWebView != null) {
                    return systemWebView.getTitle();
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
        return "";
    }

    /**
     * Same fallback as getTitle: an empty string on a missing view or an exception.
     */
    public String getUrl() {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    return x5WebView.getUrl();
                }
            } else {
                if (systemWebView != null) {
                    return systemWebView.getUrl();
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
        return "";
    }

    /**
     * Catches Throwable, wider than most wrappers here, and yields an empty string when the view
     * is missing or reading the settings fails.
     */
    public String getUserAgent() {
        String userAgent = "";
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    userAgent = x5WebView.getSettings().getUserAgentString();
                }
            } else {
                if (systemWebView != null) {
                    userAgent = systemWebView.getSettings().getUserAgentString();
                }
            }
        } catch (Throwable e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
        return userAgent;
    }

    //传入为空时在当前ua后追加 QQLiveBrowser 后缀, 传入"default"时不修改ua
    public void setUserAgent(String rawUserAgent) {
        // Each blank call reads the current agent and appends the suffix again, so two calls turn
        // "X" into "X QQLiveBrowser/4.3.1.9677 QQLiveBrowser/4.3.1.9677"; loadUrl checks for the
        // marker, this method does not.
        try {
            String userAgent;
            if (isNotBlank(rawUserAgent)) {
                if (rawUserAgent.equals("default")) {
                    userAgent = null;
                } else {
                    userAgent = rawUserAgent;
                }
            } else {
                if (this.type == TYPE_X5) {
                    if (x5WebView != null) {
                        userAgent = x5WebView.getSettings().getUserAgentString();
                        userAgent += " QQLiveBrowser/4.3.1.9677";
                    } else {
                        userAgent = null;
                    }
                } else {
                    if (systemWebView != null) {
                        userAgent = systemWebView.getSettings().getUserAgentString();
                        userAgent += " QQLiveBrowser/4.3.1.9677";
                    } else {
                        userAgent = null;
                    }
                }
            }

            // A null or empty result, from "default" or a missing view, leaves the agent
            // unchanged.
            if (!TextUtils.isEmpty(userAgent)) {
                if (this.type == TYPE_X5) {
                    if (x5WebView != null) {
                        x5WebView.getSettings().setUserAgentString(userAgent);
                    }
                } else {
                    if (systemWebView != null) {
                        systemWebView.getSettings().setUserAgentString(userAgent);
                    }
                }
            }
        } catch (Throwable e) {
            AppLog.error("QQLiveWebViewManager", StackTraceUtils.getStackTraceString(e));
        }
    }

    /**
     * The flag is inverted: allowAutoplay true means no gesture is required. The X5 view is
     * preferred when it exists, and nothing changes unless CompatUtils.isApi17() holds.
     */
    public void setMediaPlaybackRequiresGesture(boolean allowAutoplay) {
        boolean autoPlayAllowed = allowAutoplay;
        if (x5WebView != null && x5WebView.getSettings() != null) {
            if (CompatUtils.isApi17()) {
                x5WebView.getSettings().setMediaPlaybackRequiresUserGesture(!autoPlayAllowed);
            }
        } else if (systemWebView != null && systemWebView.getSettings() != null) {
            if (CompatUtils.isApi17()) {
                systemWebView.getSettings().setMediaPlaybackRequiresUserGesture(!autoPlayAllowed);
            }
        }
    }

    /**
     * Hiding uses GONE, so the view also gives up its layout space.
     */
    public void setVisible(boolean visible) {
        try {
            if (this.type == TYPE_X5) {
                if (x5WebView != null) {
                    x5WebView.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            } else {
                if (systemWebView != null) {
                    systemWebView.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        } catch (Exception e) {
            AppLog.logException("QQLiveWebViewManager", e);
        }
    }

    /**
     * Applies to every existing view regardless of type; alpha is a Drawable alpha from 0 to 255
     * and is set only when the view has a background drawable after setBackgroundColor.
     */
    public void setBackground(int color, int alpha) {
        if (systemWebView != null) {
            systemWebView.setBackgroundColor(color);
            if (systemWebView.getBackground() != null) {
                systemWebView.getBackground().setAlpha(alpha);
            }
        }
        if (x5WebView != null) {
            x5WebView.setBackgroundColor(color);
            if (x5WebView.getBackground() != null) {
                x5WebView.getBackground().setAlpha(alpha);
            }
        }
    }
}
