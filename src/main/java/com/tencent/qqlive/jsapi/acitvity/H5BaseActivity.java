package com.tencent.qqlive.jsapi.acitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.widget.RelativeLayout;

import com.tencent.qqlive.jsapi.api.H5Message;
import com.tencent.qqlive.jsapi.api.WebUtils;
import com.tencent.qqlive.jsapi.webview.H5BaseView;
import com.tencent.qqlive.jsapi.webview.H5EventListener;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.game.manager.ApkDownloadManager;
import com.tencent.qqlive.ona.game.manager.DownloadTaskListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.TvoemUrlResolver;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.FlexibleProgressBar;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.ona.web.ConfigItem;
import com.tencent.qqlive.ona.web.MttHelper;
import com.tencent.qqlive.ona.web.OutWebInterfaceListener;
import com.tencent.qqlive.ona.web.WebViewConfig;
import com.tencent.qqlive.webapp.WebAppManager;
import com.tencent.qqlive.webapp.WebAppStateListener;
import com.tencent.qqlive.webapp.WebAppUtils;
import com.tencent.tvoem.R;

import java.util.HashMap;
import java.util.Random;

public abstract class H5BaseActivity extends JSApiBaseActivity implements DownloadListener, H5EventListener, ViewStateListener, WebAppStateListener {
    protected String url;
    protected String bid;
    protected boolean localFile;
    protected boolean needShare = true;
    protected H5ProgressBar h5ProgressBar;
    protected String title;
    int progressValue;
    private CountDownTimer loadTimer;
    private TitleBar titleBar;
    private ShareIconDialog shareDialog;
    private boolean downloadEnabled = true;
    FlexibleProgressBar bannerProgressBar;
    int pendingCount;
    protected boolean cacheEnabled = true;
    protected boolean downloadDisabled = false;
    protected String userAgent;
    protected H5BaseView webView;
    Random random = new Random();
    protected boolean initialLoad = true;
    private int enterCount = 1;

    protected boolean shareVisible = true;
    protected boolean autoPlay = false;

    protected boolean trusted;

    protected Handler uiHandler = new ActivityMessageHandler(this, Looper.getMainLooper());
    private View.OnClickListener progressClickListener = new BannerActionListener(this);
    private DownloadTaskListener downloadListener = new MttDownloadTaskListener(this);

    String shareTitle = "";
    String shareDescription = "";
    String shareUrl = "";
    String shareImage = "";
    int downloadState;
    String pendingScript;

    private boolean mttFirst = false;

    protected OutWebInterfaceListener webViewListener = new H5ActivityCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initParams()) {
            ToastUtils.showToast(this.getString(R.string.invalid_webview_parameter), 0);
            this.finish();
        } else {
            initViews();
            String loadUrl = this.url;
            if (!TextUtils.isEmpty(this.bid)) {
                loadUrl(this.url);
            } else {
                if (downloadDisabled && NetworkUtils.isNetworkAvailable()) {
                    if (downloadDisabled && !MttHelper.isMttInstalled(this) && 1 == AppConfig.getConfig("h5_show_mtt_guige_state", 1)) {
                        if (onRequestRefresh() == AppConfig.getConfig("h5_show_mtt_guide_times", 3)) {
                            loadUrl = AppConfig.getConfig("h5_show_mtt_guide_url", "http://m.v.example/activity/app/about/browser.html");
                            needShare = false;
                            RelativeLayout mttLayout = (RelativeLayout) findViewById(R.id
                                    .layout_banner);
                            mttLayout.setVisibility(View.INVISIBLE);
                            webView.setLoadEnabled(false);
                        }
                    }
                }
                loadPage(loadUrl);
            }
        }

    }

    @Override
    public boolean onKeyDown(int code, KeyEvent keyEvent) {
        if (code == KeyEvent.KEYCODE_BACK) {
            if (this.webView != null) {
                this.webView.hideFullScreenVideo();
            } else {
                onBackPressed();
            }
        }
        return super.onKeyDown(code, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume(paused);
        }

        if (paused) {
            paused = false;

        }
    }

    private boolean paused = false;

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            this.webView.onDestroy();
        }

        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacksAndMessages(null);
        }
    }

    protected boolean initParams() {
        boolean mValid = false;
        String actionURL = getIntent().getStringExtra("actionUrl");
        if(!TextUtils.isEmpty(actionURL)) {
            String target = ActionManager.getActionTarget(actionURL);
            if(!TextUtils.isEmpty(target) && target.equals("Html5Activity")) {
                HashMap<String, String> paramsMap = ActionManager.getUrlParams(actionURL);
                if(paramsMap != null) {
                    this.url = (String)paramsMap.get("url");
                    if(!TextUtils.isEmpty(this.url)) {
                        shareUrl = this.url;
                        this.bid = (String)paramsMap.get("_bid");
                        this.localFile = this.url.startsWith("file:");
                        String style = (String)paramsMap.get("style");
                        this.title = (String)paramsMap.get("title");
                        shareTitle = this.title;
                        try {
                            if (paramsMap.containsKey("isNeedShare")) {
                                needShare = Integer.parseInt((String)paramsMap.get("isNeedShare")) == 1;
                            }
                            downloadEnabled = Integer.parseInt((String)paramsMap.get("isDownloadEnable")) == 1;
                        } catch (NumberFormatException e) {
                            //ignore
                        }


                        downloadDisabled = !downloadEnabled;

                        try {
                            this.trusted = WebUtils.isTrustedUrl(this.url);
                            Uri mTempUri = Uri.parse(this.url);
                            if(mTempUri != null) {
                                String cacheParam = mTempUri.getQueryParameter("cache");
                                if(cacheParam != null && cacheParam.equals("0")) {
                                    this.cacheEnabled = false;
                                }

                                String param = mTempUri.getQueryParameter("_bid");

                                if(!TextUtils.isEmpty(param)) {
                                    this.bid = param;
                                }

                                String title = mTempUri.getQueryParameter("style");
                                if(!TextUtils.isEmpty(title)) {
                                }
                                autoPlay = "1".equals(mTempUri.getQueryParameter("autoplay"));
                            }
                        } catch (Exception ignore) {

                        }

                        ConfigItem configItem = WebViewConfig.findUrlRule(this.url);
                        if (configItem != null) {
                            this.userAgent = configItem.getUa();
                        }
                        if (TextUtils.isEmpty(this.userAgent)) {
                            this.userAgent = AppConfig.getConfig("html_setting_useragent", "default");
                        }
                        AppLog.info("H5BaseActivity", "userAgent:" + this.userAgent);
                        mValid = true;
                    }
                }
            }

        }
        return mValid;
    }

    protected void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void initViews() {
        setFullScreen(false);
        setContentView(releaseMemory());
        initTitleBar();
        initWebView();
        initProgressBar();
        if (downloadDisabled) {
            initBanner();
        }
    }

    private void initProgressBar() {
        this.h5ProgressBar = (H5ProgressBar) findViewById(R.id.html5_progress);
        loadTimer = new ProgressCountDownTimer(this, 3000L, 500L);
    }

    void onChange(int progress) {
        if(h5ProgressBar != null) {
            if(progress >= progressValue && progress <= 100) {
                progressValue = progress;
                h5ProgressBar.setProgress(progress);
            }
        }

        if (progress == 100) {
            if(titleBar != null && webView != null) {
                titleBar.setTitleTruncated(webView.getPageTitle());
            }
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setDividerVisible(false);
        titleBar.setListener(this);
        if(!TextUtils.isEmpty(this.title)) {
            titleBar.setTitleTruncated(this.title);
        }
    }

    private void initBanner() {
        if (AppConfig.getConfig("is_mtt_banner_state", 1) == 0) {
            return;
        }
        final RelativeLayout mttLayout = (RelativeLayout)this.findViewById(R.id.layout_banner);
        mttLayout.setVisibility(View.VISIBLE);
        RelativeLayout mttCloseLayout = (RelativeLayout)this.findViewById(R.id.layout_close);
        View.OnClickListener mBannerCloseListener = new BannerCloseListener(this, mttLayout);
        mttCloseLayout.setOnClickListener(mBannerCloseListener);
        View.OnClickListener mBannerOpenListener = new BannerOpenListener(this);
        mttLayout.setOnClickListener(mBannerOpenListener);
        bannerProgressBar = (FlexibleProgressBar) findViewById(R.id.app_launch_banner_flexible);
        bannerProgressBar.setOnClickListener(this.progressClickListener);
        DownloadBarStyler.applyButtonState(13, bannerProgressBar);
        ApkDownloadManager.getInstance().checkDownloadState("com.tencent.mtt", MttHelper.mttDownloadUrl, new DownloadStateListener(this));
        ApkDownloadManager.getInstance().addTaskListener(downloadListener);
        MTAReport.reportUserEvent("html5_banner_display");
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCloseClick() {
        super.finish();
    }

    protected void handleBack() {
        if (this.webView != null && this.webView.canGoBack()) {
            showCloseHint();
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActionButtonClick() {
        showShareDialog();
    }

    @Override
    public void onTitleTextClick() {
    }

    private boolean hasShareContent() {
        return !TextUtils.isEmpty(this.shareUrl) && !TextUtils.isEmpty(this.shareTitle);
    }

    final void showShareDialog() {
        if(shareDialog == null) {
            AppLog.verbose("H5BaseActivity", "Html5Activity shareDialog is null, new ShareDialog");
            this.shareDialog = new ShareIconDialog(this);
            this.shareDialog.setListener(new H5ShareListener(this));
        }

        this.shareDialog.setGridState(false);
        this.shareDialog.setGridFlags(this.needShare && hasShareContent(), false, true, false);

        int position;
        if(this.downloadDisabled && MttHelper.isMttInstalled(this) && 1 == AppConfig.getConfig("h5_share_open_with_mtt", 1)) {
            position = (this.needShare && this.mttFirst) ? 2 : 1;
            ShareIcon openWithMtt = new ShareIcon(500, R.drawable.icon_share_qqbrowser, this.getResources().getString(R.string.open_with_mtt));
            this.shareDialog.setIconAt(position, openWithMtt);
        }

        if(this.webView != null) {
            H5Message webMessage = new H5Message("event", "onToolsDialogShow", "{}");
            this.webView.sendMessageToJs(webMessage);
        }

        this.shareDialog.show();
    }


    final void registerApkDownload() {
        ApkDownloadManager.getInstance().addTaskListener(this.downloadListener);
        ApkDownloadManager.getInstance().startTask("com.tencent.mtt", MttHelper.mttDownloadUrl, this.getResources().getString(R.string.qq_browser), MttHelper.mttIconUrl);
    }

    protected abstract int releaseMemory();

    protected abstract void initWebView();


    @Override
    public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if(WebViewConfig.isDownloadAllowed(downloadUrl)) {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent("android.intent.action.VIEW", uri);

            try {
                this.startActivity(intent);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onLoadRequested(Message msg) {
    }

    @Override
    public void onTitleReceived(Message msg) {
        String title = (String)msg.obj;
        if (!TextUtils.isEmpty(title)) {
            shareTitle = title;
            this.titleBar.setTitleTruncated(title);
        }
    }

    @Override
    public void onPageFinished(Message msg) {
        this.progressValue = 100;
        if(this.loadTimer != null) {
            this.loadTimer.cancel();
        }
        this.onChange(100);
    }

    @Override
    public void onLoadError(Message msg) {
    }

    @Override
    public void onPageStarted(Message msg) {
        this.progressValue = 0;
        if(this.loadTimer != null) {
            this.loadTimer.start();
        }

    }

    @Override
    public void onProgressChanged(Message msg) {
        int newProgress = msg.arg1;
        onChange(newProgress);
    }

    @Override
    public void onPageEvent(Message msg) {
        onChange(100);
        String url = (String)msg.obj;
        if(!CommonUtils.isEmpty(url)) {
            this.url = url;
            try {
                Uri uri = Uri.parse(url);
                String param = uri.getQueryParameter("_bid");

                if(!TextUtils.isEmpty(param)) {
                    this.bid = param;
                }

                this.autoPlay = "1".equals(uri.getQueryParameter("autoplay"));
                this.trusted = WebUtils.isTrustedUrl(url);
                this.initialLoad = false;
                this.localFile = this.url.startsWith("file:");
                loadUrl(url);
                this.enterCount++;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPageStopped(Message msg) {
        String url = (String)msg.obj;
        if(!CommonUtils.isEmpty(url)) {
            openUrl(url);
        }

    }

    private void openUrl(String url) {
        this.url = url;
        Uri mTemUri;
        String scheme;
        try {
            mTemUri = Uri.parse(url);
            scheme = mTemUri.getScheme();
            if ("file".equals(scheme)) {
                this.localFile = true;
                WebAppManager.getInstance().checkPackageVersion(this.bid, extractPath(url), this);
            } else if ("tvoem".equals(scheme)) {
                String action;
                if (!TextUtils.isEmpty((action = TvoemUrlResolver.resolveUrl(this.url)))) {
                    Action temp = new Action();
                    temp.url = action;
                    ActionManager.doAction(temp, this);
                } else {
                    url += (url.indexOf('?') >= 0 ? "&" : "?") + "jumpaction=1";
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    this.startActivity(intent);
                }
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", mTemUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            }
        }  catch (Throwable t) {
            AppLog.logException("H5BaseActivity", t);
        }
    }


    private void showCloseHint() {
        if(enterCount >= 3 && titleBar != null) {
            titleBar.setCloseTextVisible(true);
        }
    }

    private String extractPath(String path) {
        String mPath = null;
        if(path != null) {
            String[] strings = path.split("\\?");
            mPath = strings[0].split("#")[0];
            if (mPath.startsWith("file://")) {
                mPath = mPath.substring("file://".length());
            }
        }

        return mPath;
    }

    private void loadUrl(String url) {
        if (trusted && !TextUtils.isEmpty(bid)) {
            WebAppManager.getInstance().loadPackage(bid, this);
        } else {
            loadPage(url);
        }
    }

    public static int onRequestRefresh() {
        int times = 1;
        String key = "h5_enter_times4.3.1.9677";
        try {
            times = AppUtils.getAppSharedPreferences().getInt(key, 1);
            AppUtils.getAppSharedPreferences().edit().putInt(key, times + 1).commit();
        } catch (Exception e) {
            AppLog.info("H5BaseActivity", e.toString());
        }

        return times;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(this.webView != null) {
            this.webView.onStop();
        }
    }

    @Override
    public void onResult(String packageName, boolean isSuccess, int index) {
        if(!isSuccess) {
            this.webView.setTipsVisible(true);
        } else {
            loadPage(this.url);
        }
    }

    @Override
    public void onRemoved(String packageName) {
        if(this.webView != null) {
            String url;
            if(this.localFile) {
                url = this.url;
                ++this.enterCount;
            } else {
                if (!TextUtils.isEmpty(this.url)) {
                    url = WebAppUtils.getAppDir(packageName) + this.url.substring(this.url.lastIndexOf("/") + 1);
                } else {
                    url = WebAppUtils.getIndexPath(packageName);
                }

                if (!TextUtils.isEmpty(url)) {
                    url = "file://" + url;
                }
            }

            if (!TextUtils.isEmpty(url)) {
                loadPage(url);
            } else {
                this.webView.showErrorTip(this.getString(R.string.data_load_fail_retry));
            }
        }
    }

    protected void loadPage(String url) {
        if (this.webView != null && !TextUtils.isEmpty(url)) {
            this.webView.setWebViewPaused(this.autoPlay);
            this.webView.loadUrl(url);
        }
    }
}
