/*
 * Shows an H5 page in a WebView, either a remote URL or a locally packaged web app identified by a
 * bid. onCreate creates the handler, reads url, bid and style from the intent, builds the title
 * bar, tips view and WebView, then picks a load path. The three paths are a version check of a
 * local package, a package load for a matching host with a bid, or a direct load with extra
 * parameters. WebAppManager reports back through onResult and onRemoved, and subclasses adjust
 * behaviour through the releaseMemory, parseIntent, initWebView and getExtraParams hooks.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;

import com.tencent.qqlive.jsapi.api.H5Message;
import com.tencent.qqlive.jsapi.api.WebUtils;
import com.tencent.qqlive.jsapi.api.WebappJsApi;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.TvoemUrlResolver;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.ona.web.MttHelper;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.webapp.WebAppManager;
import com.tencent.qqlive.webapp.WebAppStateListener;
import com.tencent.qqlive.webapp.WebAppUtils;
import com.tencent.tvoem.R;

import java.util.HashMap;

public class WebAppH5Activity extends JSApiBaseActivity implements View.OnClickListener, ViewStateListener, WebAppStateListener {


    protected WebView webView;
    protected Handler handler;
    protected String url;
    protected CommonTipsView tipView;
    protected TitleBar titleBar;
    protected WebappJsApi jsApi;
    protected String title;
    protected WebAppManager webAppLoader;
    protected String bid;
    protected boolean isQqHost;
    protected boolean isLocalFile;
    protected boolean titleBarVisible;
    protected boolean needsReload;

    /**
     * Lets onResume skip the first call, which follows onCreate, so the page is notified only on
     * later resumes.
     */
    private boolean firstResume = true;

    private ShareIconDialog shareDialog;
    /**
     * canShare needs both shareUrl and shareTitle to be non-empty.
     */
    String shareTitle = "";
    String shareUrl = "";
    String shareDesc = "";
    protected boolean shareEnabled = true;
    private boolean shareWithImage = false;

    protected boolean mttShareEnabled = false;//app是否有打开html5按钮，默认为false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webAppLoader = WebAppManager.getInstance();
        setSlideLayout(false);
        setContentView(R.layout.activity_jsapi);
        // Order matters: the handler must exist before initWebView hands it to the JS API.
        // parseIntent must also set url, bid, isLocalFile and titleBarVisible before initViews
        // uses them.
        releaseMemory();
        parseIntent();
        initViews();
    }

    /**
     * Hook that creates the handler; subclasses override it to supply their own handler type.
     */
    protected void releaseMemory() {
        handler = new WebAppMessageHandler(this);
    }

    protected void parseIntent() {
        Intent dataIntent = getIntent();
        if (dataIntent != null) {
            String actionUrl = dataIntent.getStringExtra("actionUrl");
            // An actionUrl wins over direct extras and supplies its url and _bid parameters; if it
            // yields no params, url and bid stay unset.
            if (!TextUtils.isEmpty(actionUrl)) {
                HashMap<String, String> actionMap = ActionManager.getUrlParams(actionUrl);
                if (actionMap != null) {
                    url = actionMap.get("url");
                    bid = actionMap.get("_bid");
                }
            } else {
                AppLog.info("WebAppH5Activity", "tencent video pay create" + dataIntent.getBooleanExtra("original_from", false));
                url = dataIntent.getStringExtra("url");
                bid = dataIntent.getStringExtra("packageId");
            }
            this.shareUrl = url;
            // parseUrl may replace bid with a _bid query parameter taken from the URL itself.
            parseUrl(url);
            parseStyle(dataIntent);
        }
    }

    private void parseStyle(Intent dataIntent) {
        // An explicit style of "1" hides the title bar's action button, and any other style shows
        // it. Without a style, the button shows only for a remote page with no bid.
        if (dataIntent.hasExtra("style")) {
            String style = dataIntent.getStringExtra("style");
            titleBarVisible = !"1".equals(style);
        } else {
            titleBarVisible = !isLocalFile && TextUtils.isEmpty(bid);
        }
    }

    protected void parseUrl(final String url2Parse) {
        if (!TextUtils.isEmpty(url2Parse)) {
            // A URL starting with "file:" is treated as a local package page, and host and bid
            // parsing are skipped.
            isLocalFile = url2Parse.startsWith("file:");
            if (!isLocalFile) {
                Uri uri = Uri.parse(url2Parse);
                String host = uri.getHost();
                // When the host is null, isQqHost keeps its previous value.
                if (host != null) {
                    isQqHost = host.endsWith(".qq.com");
                }
                try {
                    String tmp = uri.getQueryParameter("_bid");
                    if (!TextUtils.isEmpty(tmp)) {
                        bid = tmp;
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    private void initViews() {
        initTitleBar();
        tipView = (CommonTipsView) findViewById(R.id.tip_view);
        if (tipView != null) {
            // Starts with loading off; clicks on the tips view retry the load through onClick.
            tipView.setLoading(false);
            tipView.setOnClickListener(this);
        }
        setupWebView();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setListener(this);
        titleBar.setActionVisible(titleBarVisible);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitleTruncated(title);
        }

    }

    /**
     * Re-parses the URL so the host and bid flags match it before choosing between a package load
     * and a direct load.
     */
    protected void loadPage(final String url) {
        parseUrl(url);
        if (isQqHost && !TextUtils.isEmpty(bid)) {
            WebAppManager.getInstance().loadPackage(bid, this);
        } else {
            loadUrlWithParams(url);
        }
    }

    protected void loadUrlWithParams(final String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            // Stored before the extras are appended, so url never carries them.
            this.url = url;
            String extraParams = getExtraParams();
            final String newUrl;
            if (!TextUtils.isEmpty(extraParams)) {
                newUrl = url + (url.contains("?") ? "&" : "?") + extraParams;
            } else {
                newUrl = url;
            }
            webView.loadUrl(newUrl);
        }
    }

    /**
     * Hook for parameters appended to each loaded URL; null here means none are added.
     */
    protected String getExtraParams() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void setupWebView() {
        webView = (WebView) findViewById(R.id.jsapi_webView);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);// 允许H5使用数据库
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        settings.setRenderPriority(RenderPriority.HIGH);
        settings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setPluginState(PluginState.ON);
        }

        // 关闭表单记忆和密码保存
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        settings.setUserAgentString(settings.getUserAgentString() + " QQLiveBrowser/4.3.1.9677");
        CompatUtils.removeJavascriptInterface(webView);
        webView.setWebViewClient(new WebAppWebViewClient(this));
        // Cookies are synced before any of the loads below.
        WebUtils.synCookies(webView.getContext());
        initWebView(webView);
        // Same three-way choice as the retry in onClick: a local package version check, a package
        // load for a matching host with a bid, or otherwise a direct load.
        if (isLocalFile) {
            webAppLoader.checkPackageVersion(bid, stripQueryAndHash(url), this);
        } else if (isQqHost && !TextUtils.isEmpty(bid)) {
            webAppLoader.loadPackage(bid, this);
        } else {
            loadUrlWithParams(url);
        }
    }

    private void openUrl(final String script) {
        try {
            Uri uri = Uri.parse(script);
            String scheme = uri.getScheme();
            if ("file".equals(scheme)) {
                isLocalFile = true;
                WebAppManager.getInstance().checkPackageVersion(bid, stripQueryAndHash(script), this);
            } else if ("tvoem".equals(scheme)) {
                String actionUrl = TvoemUrlResolver.resolveUrl(script);
                if (!TextUtils.isEmpty(actionUrl)) {
                    Action action = new Action();
                    action.url = actionUrl;
                    ActionManager.doAction(action, this);
                } else {
                    Uri tempUri = Uri.parse(script + (script.indexOf('?') >= 0 ? "&" : "?") + "jumpaction=1");
                    Intent intent = new Intent(Intent.ACTION_VIEW, tempUri);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Throwable t) {
            AppLog.logException("WebAppH5Activity", t);
        }
    }

    /**
     * Default hook that creates a WebappJsApi bound to the handler and bid and installs it through
     * the chrome client; subclasses replace both.
     */
    protected void initWebView(WebView theWebView) {
        jsApi = new WebappJsApi(this, handler, theWebView, bid);
        theWebView.setWebChromeClient(new WebAppChromeClient(this, this, "TenvideoJSBridge", jsApi, resultHandler));
    }

    @Override
    public void onResult(String requestBid, boolean isPakcageLoad, int progress) {
        tipView.setLoading(true);
        // A package-load result closes the activity; otherwise only the tips view changes.
        if (isPakcageLoad) {
            finish();
        }
    }

    @Override
    public void onRemoved(String requestBid) {
        if (webView != null) {
            String newUrl;
            if (isLocalFile) {
                newUrl = url;
            } else {
                if (!TextUtils.isEmpty(url)) {
                    newUrl = WebAppUtils.getAppDir(requestBid) + url.substring(url.lastIndexOf("/") + 1);
                } else {
                    // With no url, falls back to the package's index path.
                    newUrl = WebAppUtils.getIndexPath(requestBid);
                }
                if (!TextUtils.isEmpty(newUrl)) {
                    newUrl = "file://" + newUrl;
                }
            }
            if (!TextUtils.isEmpty(newUrl)) {
                loadUrlWithParams(newUrl);
            } else {
                // With no usable path, the tips view shows a retry message instead of loading.
                tipView.setMessage(getString(R.string.data_load_fail_retry));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tip_view:
            if (isLocalFile) {
                webAppLoader.checkPackageVersion(bid, stripQueryAndHash(url), this);
            } else if (isQqHost && !TextUtils.isEmpty(bid)) {
                webAppLoader.loadPackage(bid, this);
            } else {
                webView.reload();
            }
            // Clears needsReload and shows loading, whichever path was taken.
            needsReload = false;
            tipView.setLoading(true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrExit();
    }

    protected void goBackOrExit() {
        // Walks back through the page history first and leaves the activity only once there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // Later resumes re-initialise the JS bridge and send the page an "onPageResume" event.
            if (jsApi != null) {
                jsApi.reinitH5();
                jsApi.publishMessageToH5(new H5Message("event", "onPageResume"));
            }
        }
    }

    private String stripQueryAndHash(final String url) {
        String retValue = null;
        if (url != null) {
            retValue = url.split("\\?")[0].split("#")[0];
            final String FILE_PROTOCOL = "file://";
            if (retValue.startsWith(FILE_PROTOCOL)) {
                retValue = retValue.substring(FILE_PROTOCOL.length());
            }
        }
        return retValue;
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onCloseClick() {
        // NOT USED
    }

    @Override
    public void onTitleTextClick() {
        // NOT USED
    }

    @Override
    public void onActionButtonClick() {
        // The title bar's action button opens the share dialog rather than reloading.
        onRequestRefresh();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every pending message and runnable, so delayed work such as a
            // subclass's retries cannot run after destroy.
            handler.removeCallbacksAndMessages(null);
        }

        if (jsApi != null) {
            jsApi.onDestroy();
        }
        super.onDestroy();
    }

    protected void onRequestRefresh() {
        // The dialog and its listener are created once and reused on later opens.
        if (shareDialog == null) {
            AppLog.verbose("WebAppH5Activity", "Html5Activity shareDialog is null, new ShareDialog");
            shareDialog = new ShareIconDialog(this);
            shareDialog.setListener(new WebAppShareListener(this));
        }
        shareDialog.setGridState(false);

        // Sharing is offered only when shareEnabled is set and both shareUrl and shareTitle are
        // non-empty.
        shareDialog.setGridFlags(shareEnabled && canShare(), false, true, shareWithImage);

        if (mttShareEnabled) {
            if (MttHelper.isMttInstalled(this)) {
                if (AppConfig.getConfig("h5_share_open_with_mtt", 1) == 1) {
                    // The extra icon goes at slot 2 only when sharing is enabled with images;
                    // otherwise it goes at slot 1.
                    int pos = !shareEnabled || !shareWithImage ? 1 : 2;
                    ShareIcon theIcon = new ShareIcon(500,
                            R.drawable.icon_share_qqbrowser, getResources().getString(R.string.open_with_mtt));
                    shareDialog.setIconAt(pos, theIcon);
                }
            }
        }
        shareDialog.show();

    }

    private boolean canShare() {
        return !TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(shareTitle);
    }

}
