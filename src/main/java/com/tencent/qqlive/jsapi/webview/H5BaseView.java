/*
 * Abstract layout hosting a web view with a loading tips view, a progress bar and a full-screen
 * video container, all inflated from one layout. Construction picks the web engine from config and
 * builds the JS API through the subclass's createJsApi. It then wires a system and an Mtt chrome
 * client plus two web view clients into the QQLiveWebViewManager, all sharing one main-looper
 * H5ViewHandler. The clients post numbered messages to that handler, which updates the tips and
 * error state kept here and forwards events to the H5EventListener. Owners forward activity
 * lifecycle calls to onResume, onPause, onStop and onDestroy.
 */
package com.tencent.qqlive.jsapi.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.jsapi.acitvity.FileChooserHelper;
import com.tencent.qqlive.jsapi.api.H5Message;
import com.tencent.qqlive.jsapi.api.JsApiInterface;
import com.tencent.qqlive.jsapi.webclient.mtt.MttWebChromeClient;
import com.tencent.qqlive.jsapi.webclient.sys.SysWebChromeClient;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.live.LiveColorScheme;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.web.MttHelper;
import com.tencent.qqlive.ona.web.QQLiveWebViewClient;
import com.tencent.qqlive.ona.web.QQLiveSystemWebViewClient;
import com.tencent.qqlive.ona.web.QQLiveWebViewManager;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.tvoem.R;

public abstract class H5BaseView extends RelativeLayout {
	
	/**
	 * Package-private so H5ViewHandler can read it; while null, events are not forwarded.
	 */
	H5EventListener eventListener;

	protected QQLiveWebViewManager webViewWrapper;
	/**
	 * Built by a field initializer, which runs before initView, so it exists when setupWebView
	 * hands it to the clients.
	 */
	protected Handler uiHandler = new H5ViewHandler(this, Looper.getMainLooper());
	protected String url;
	/**
	 * Set by loadUrl; a file: URL skips the network checks in the handler.
	 */
	protected boolean isLocalFile;
	
	private JsApiInterface jsApi;
	private QQLiveSystemWebViewClient webViewClientHelper;
	private QQLiveWebViewClient webViewClientHelperV2;
	private MttWebChromeClient mttChromeClient;
	private SysWebChromeClient sysChromeClient;
	/**
	 * Null while setupWebView runs in the constructor, so only setUserAgent applies a value to the
	 * manager.
	 */
	private String userAgent;
	private boolean tipsEnabled = true;
	/**
	 * Read by setupWebView during construction; a later setter call only changes onDestroy
	 * behaviour.
	 */
	private boolean clearCacheOnDestroy = true;
	private boolean loadEnabled = true; 	// 是否启动网页中间层， 默认启动，内部使用
	
	// tips view
	private CommonTipsView tipsView;
	/**
	 * Set by the handler on a load error or when offline at page start; cleared by prepareLoad and
	 * by a reload that is actually issued.
	 */
	boolean networkError = false;
	/**
	 * arg1 of the last load-error message, formatted into the network error text.
	 */
	int errorCode = 0;
	/**
	 * Held until the next page-finished message, then run once and dropped.
	 */
	private String pendingScript;
	
	private ProgressBar progressBar;
	
	
	public H5BaseView(Context context) {
		super(context);
		initView(context);
	}
	
	public H5BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public H5BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * initViews must run first so tipsView exists when setupWebView calls setTipsVisible(false).
	 */
	private void initView(Context context) {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutInflater.from(context).inflate(R.layout.ona_layout_html5_view, this);
		initViews();
		setupWebView();
	}

	private void setupWebView() {
		ViewGroup webViewContainer = (ViewGroup)findViewById(R.id.webview_layout);
		// Config value 3 picks by whether Mtt is installed (1 if so, else 0); any other value goes
		// to the manager unchanged, defaulting to 1.
		int useMttInside = AppConfig.getConfig("mttCoreOrX5Core", 1);
            if (useMttInside == 3) {
                if (MttHelper.isMttInstalled(getContext())) {
                    useMttInside = 1;
                } else {
                    useMttInside = 0;
                }
            }
        webViewWrapper = new QQLiveWebViewManager(getContext(), useMttInside, clearCacheOnDestroy, userAgent);
		webViewContainer.addView(webViewWrapper.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		webViewContainer.setBackgroundColor(Color.parseColor(LiveColorScheme.getColor(0)));
		setTipsVisible(false);
		// Cookies are synced only for users who are not logged in.
		if (!LoginManager.getInstance().isLoggedIn()) {
			syncCookies();
		}
		
		// Called during base construction, before subclass field initializers run, so a subclass
		// field with an explicit initializer would overwrite anything set here.
		jsApi = createJsApi();
		// The context must be an Activity or this cast throws; the bridge name must match the one
		// used by sendMessageToJs.
		sysChromeClient = new SysWebChromeClient(
				(Activity)getContext(),
				"TenvideoJSBridge",
				jsApi,
				uiHandler,
				null);
		sysChromeClient.setVideoviewFullContainer((FrameLayout)findViewById(R.id.video_view_full));
		sysChromeClient.setWebview(webViewWrapper.getView());
		mttChromeClient = new MttWebChromeClient((Activity)getContext(), "TenvideoJSBridge", jsApi, uiHandler, null);

		webViewClientHelper = new QQLiveSystemWebViewClient(uiHandler, false, true);
		webViewClientHelperV2 = new QQLiveWebViewClient(uiHandler, false, true);
		// 设置H5中间层
		webViewWrapper.setWebViewClient(webViewClientHelper, webViewClientHelperV2);
		webViewWrapper.setWebChromeClient(sysChromeClient, mttChromeClient);
	}

	protected abstract JsApiInterface createJsApi();
	
	private void initViews() {
		tipsView = (CommonTipsView) findViewById(R.id.tip_view);
		tipsView.setOnClickListener(new RetryClickListener(this));
		progressBar = (ProgressBar) findViewById(R.id.progress_loading_h5);
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	public void setTipsVisible(boolean display) {
		if (tipsView != null) {
			if (tipsEnabled) {
				if (display) {
					tipsView.setVisibility(View.VISIBLE);
					tipsView.setLoading(true);
				} else {
					tipsView.setVisibility(View.GONE);
				}				
			} else {
				tipsView.setVisibility(View.GONE);
			}

		}
	}

	public void showErrorTip(String message) {
		if (tipsView != null) {
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setMessage(message);
		}
		progressBar.setVisibility(View.INVISIBLE);

	}
	
	public void reload() {
		// load request
    	uiHandler.sendEmptyMessage(6);
	}

	public void loadUrl(String url) {
		this.url = url;
		// url must be non-null, since startsWith is called on it.
		isLocalFile = url.startsWith("file:");
		webViewWrapper.loadUrl(url);
	}
	
	public void evaluateJs(String js) {
		// The script runs in the current page by loading it as a javascript: URL.
		webViewWrapper.loadUrl("javascript:" + js);
	}

	/**
	 * 重新加载前清掉上次的错误状态
	 */
	public void prepareLoad() {
		networkError = false;
		errorCode = 0;
	}

	/**
	 * 下一次页面加载完成时执行的脚本
	 */
	public void setPendingScript(String script) {
		pendingScript = script;
	}

	/**
	 * Called by the handler when a page finishes; a null or empty script is skipped, and any
	 * script runs at most once.
	 */
	void runPendingScript() {
		if (!TextUtils.isEmpty(pendingScript)) {
			evaluateJs(pendingScript);
			pendingScript = null;
		}
	}

	public void sendMessageToJs(H5Message message) {
		if (message != null) {
		    // The message is serialized with toString and passed as the single argument to the
		    // page bridge's handler.
		    String script = "javascript:TenvideoJSBridge._handleMessageFromQQLive(" +
		            message.toString() + ")";
			webViewWrapper.loadUrl(script);
		}
	}

	public void onResume(boolean bPause) {
		// bPause true means the activity is returning from a pause: cookies are re-synced for
		// logged-out users and the JS API gets state 2.
		if (bPause) {
			if (!LoginManager.getInstance().isLoggedIn()) {
				syncCookies();
			}
		}

        if (webViewWrapper != null && CompatUtils.isApi11()) {
            webViewWrapper.resumeView();
        }
        
        if (bPause) {
            // activity resumed
            jsApi.notifyActivityState(2);
        }
	}

	public void onPause() {
		if (webViewWrapper != null && CompatUtils.isApi11()) {
            webViewWrapper.pauseView();
        }
	}
	
	public void onStop() {
        // State 1 tells the JS API the activity stopped.
        if (jsApi != null) {
		    // activity stopped
		    jsApi.notifyActivityState(1);
        }
	}

	public void onDestroy() {
		if (webViewWrapper != null) {
			// Blanks the page and stops loading before tearing down, then drops queued handler
			// messages so no late message touches the destroyed web view.
			webViewWrapper.loadUrl("about:blank");
			webViewWrapper.stopLoading();
			// Cache, history and the web databases are cleared only when clearCacheOnDestroy is
			// false.
			if (!clearCacheOnDestroy) {
			    webViewWrapper.clearCache(true);
	            webViewWrapper.clearHistory();
	            clearWebDatabase();
			}
			if (uiHandler != null) {
			    uiHandler.removeCallbacksAndMessages(null);
			}
			webViewWrapper.removeAllViews();
			webViewWrapper.freeMemory();
			webViewWrapper.destroyView();
		}
		if (jsApi != null) {
        	jsApi.onDestroy();
		}
	}

	public void hideFullScreenVideo() {
		if (sysChromeClient != null) {
			// Only the system client's custom view is checked; the Mtt client is not consulted.
			if (sysChromeClient.inCustomView()) {
				sysChromeClient.hideCustomView();
			}
		}
	}

	public void clearPage() {
		if (webViewWrapper != null) {
			webViewWrapper.loadUrl("about:blank");
		}
	}

	public String getCurrentUrl() {
		if (webViewWrapper != null) {
			return webViewWrapper.getUrl();
		}
		return null;
	}

	public CommonTipsView getTipsView() {
		return tipsView;
	}
	
	public void setClearCacheOnDestroy(boolean clearCache) {
		this.clearCacheOnDestroy = clearCache;
	}
	
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
		// Also pushed to the live manager, because the field is only read during construction.
		if (webViewWrapper != null) {
			this.webViewWrapper.setUserAgent(userAgent);
		}
		
	}
	
	public void setLoadEnabled(boolean loadEnabled) {
		this.loadEnabled = loadEnabled;
		// Forwards to both clients: embed injection on the system client, script injection on the
		// other.
		if (webViewClientHelper != null) {
			webViewClientHelper.setInjectEmbed(loadEnabled);
		}
		if (webViewClientHelperV2 != null) {
			webViewClientHelperV2.setInjectScript(loadEnabled);
		}
	}

	public void setDownloadListener(DownloadListener listener) {
		webViewWrapper.setDownloadListener(listener);
	}
	
	public void setEventListener(H5EventListener eventListener) {
		this.eventListener = eventListener;
	}
	
	public void setTipsEnabled(boolean tipsEnabled) {
		this.tipsEnabled = tipsEnabled;
	}

	private void clearWebDatabase() {
		getContext().deleteDatabase("webview.db");
		getContext().deleteDatabase("webviewCache.db");
	}
	
	@SuppressWarnings("deprecation")
	private void syncCookies() {
		// Skipped when the manager has no view; otherwise accepts cookies, removes session cookies
		// and syncs.
		if (webViewWrapper.getView() != null) {
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webViewWrapper.getView().getContext());
			CookieManager cookieManager = CookieManager.getInstance();
		
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();
		
			cookieSyncManager.sync();
		}
	}
	
	public void setUploadHandler(FileChooserHelper uploadHandler) {
		// Both chrome clients get the handler, since construction passed them null.
		if (sysChromeClient != null) {
			sysChromeClient.setUploadHandler(uploadHandler);
		}
		if (mttChromeClient != null) {
			mttChromeClient.setUploadHandler(uploadHandler);
		}
	}
	
	public boolean canGoBack() {
		return webViewWrapper.canGoBack();
	}
	
	public void goBack() {
		webViewWrapper.goBack();
	}
	public void setWebViewPaused(boolean paused) {
		if (webViewWrapper != null) {
			// paused true makes media playback require a user gesture.
			webViewWrapper.setMediaPlaybackRequiresGesture(paused);
		}
	}

	public void setScrollPosition(int scrollx, int scrolly) {
		if (webViewWrapper != null) {
			webViewWrapper.setBackground(scrollx, scrolly);
		}
	}
	
	public String getPageTitle() {
		// Returns an empty string, not null, when no manager exists.
		if (webViewWrapper == null) {
			return "";
		} else {
			return webViewWrapper.getTitle();
		}
	}
}
