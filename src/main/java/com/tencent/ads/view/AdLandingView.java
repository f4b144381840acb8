/*
 * Shows an ad's landing page as a full-screen, modal layer over an activity. The layer has a web
 * view and a title bar with close, back and refresh/share buttons. attachToCurrentActivity adds
 * the layer to the activity content and slides it up. loadWebView checks the URL against
 * interception, shows a spinning loading image and creates a fresh MraidWebView. For qq.com hosts
 * it also sets the user agent and cookies, then wires clients that update the title, AdQuality
 * timings and the error panel. A Handler performs reloads and hides a loading image that is still
 * up 8 s after a page finish. doClose notifies the listener or sends a local broadcast, tears down
 * the JS bridge, then calls removeSelf, which runs once and destroys the web view.
 */
package com.tencent.ads.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import com.tencent.ads.data.AdShareInfo;
import com.tencent.ads.jsbridge.JsBridgeHost;
import com.tencent.ads.jsbridge.MraidChromeClient;
import com.tencent.ads.jsbridge.MraidJsBridge;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdSessionState;
import com.tencent.ads.service.PingHelper;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.AdUtils;

public class AdLandingView extends RelativeLayout implements View.OnClickListener,
		JsBridgeHost {
	private static final String TAG = "AdPage";
	Context mContext;

	/**
	 * When true the page appears and leaves without slide animations, and shouldOverrideUrlLoading
	 * may let the hosting AdActivity claim non-qq.com URLs.
	 */
	boolean isIndependentActivity;

	/** webView标题ID */
	private static final int TitleId = 99;

	/** webView ID */
	private static final int WebViewId = 101;

	/** WebView右点击区ID */
	private static final int rightButtonId = 105;

	private static final String TEXT_EXCEPTION_TITLE = "推广页面";
	/** webView加载失败的异常文案 */
	private static final String TEXT_EXCEPTION = "该页面无法正常访问";

	/** WebView加载中文案 */
	private static final String TEXT_LOADING = "正在载入...";

	/* 错误类型 */
	/** 网络错误 */
	private static final int ERROR_NETWORK = 0x001;

	/** 广告拦截 */
	private static final int ERROR_BLOCK = 0x002;

	/**
	 * Picks the error panel content in showErrorPage; blockUrl sets ERROR_BLOCK, onReceivedError
	 * sets ERROR_NETWORK, and the delayed auto-dismiss shows the error page only for
	 * ERROR_NETWORK.
	 */
	int mErrorType = ERROR_NETWORK;

	/** 动画时长 */
	private static final int ANIM_DURATION = 200;

	/** 标题 */
	TextView titleView;

	/** 返回键 */
	ImageButton mImgBtnPrevious;

	/** 右侧刷新/分享键 */
	ImageButton mImgBtnRight;

	/** 用于描述error */
	LinearLayout mLnrError;

	/** webView */
	MraidWebView mWebView;

	/** 用于描述error的图片 */
	private ImageView mImgError;

	/**
	 * Layout for the error panel, filling the space below the title bar so the close area stays
	 * reachable; built in initView before any error occurs.
	 */
	private RelativeLayout.LayoutParams mParamsBlock;

	/** 加载中图标 */
	private ImageView progressImg;

	/**
	 * Null until load progress first reaches 30, then the page title, or "" when the page has
	 * none; the close and back buttons treat null as "no page loaded far enough yet".
	 */
	String mLastTitle;

	/**
	 * Created only by needStatQuality; while null no load or stay times are recorded or broadcast.
	 */
	AdQuality mAdQuality;

	/**
	 * Set only by closeLandingView; removeSelf calls onPageClosed only when it is true.
	 */
	private boolean isNormalClosed = false;
	/**
	 * Makes removeSelf run once; attachToCurrentActivity resets it and hasLandingView reports its
	 * negation.
	 */
	private boolean hasRemovedSelf = false;

	/**
	 * Values for the "landing_broadcast_notify_type" extra, used in local broadcasts sent when
	 * there is no AdPageListener and isInPlayer is true.
	 */
	public static final int BROADCAST_TYPE_CLOSED = 1;
	public static final int BROADCAST_TYPE_QUALITY = 2;
	public static final int BROADCAST_TYPE_CLOSING = 3;

	/**
	 * Stays null when AdUtils.isH5Supported() was false at construction.
	 */
	MraidJsBridge mJsBridge = null;

	private AdPageListener mAdPageListener;

	/**
	 * Set once loadWebView has created the CookieSyncManager for a qq.com URL, so removeSelf knows
	 * there is syncing to stop.
	 */
	private boolean hasCookieSyncMgrInstance;

	private static final int MESSAGE_RELOAD_PAGE = 1000;
	private static final int MESSAGE_AUTO_DISMISS_LOADING = 1003; // 自动关闭loading框

	/**
	 * Created with the no-argument constructor, so messages run on the constructing thread's
	 * looper; MESSAGE_AUTO_DISMISS_LOADING is posted 8000 ms after every page finish.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_RELOAD_PAGE:
				if (mWebView != null) {
					mWebView.reload();
				}
				break;
			case MESSAGE_AUTO_DISMISS_LOADING:
				// Nothing to do when the spinner was never created or onPageFinished already hid
				// it.
				if (progressImg == null || !progressImg.isShown()) {
					return;
				}
				dismissLoadingView();
				// Still no visible web view after the wait and no interception error: treat it as
				// a network failure.
				if (!mWebView.isShown() && mErrorType == ERROR_NETWORK) {
					showErrorPage();
				}
				break;
			}
		}
	};

	/**
	 * Supplied by setShareInfo; onClick opens the share panel only when this is non-null.
	 */
	AdShareInfo shareInfo = null;

	/**
	 * isRefresh and adServiceHandler go to the MraidJsBridge, which is also registered as a
	 * listener on adServiceHandler; doClose unregisters it. initialize runs last and builds only
	 * the title bar.
	 */
	public AdLandingView(Context context, AdPageListener l, boolean islands,
			boolean isRefresh, AdServiceApi adServiceHandler) {
		super(context);
		this.mContext = context;
		mAdPageListener = l;
		this.isIndependentActivity = islands;
		if (AdUtils.isH5Supported()) {
			this.mJsBridge = new MraidJsBridge("mraid", isRefresh, this, adServiceHandler);
			if (adServiceHandler != null) {
				adServiceHandler.addListener(mJsBridge);
			}
		}
		this.adServiceHandler = adServiceHandler;
		initialize();
	}

	private AdServiceApi adServiceHandler;

	private String oid;
	private String requestId;
	/**
	 * Defaults to true; with no AdPageListener it decides whether closing, quality and closed
	 * events are broadcast locally.
	 */
	private boolean isInPlayer = true;

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setShareInfo(AdShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	public AdQuality getAdQuality() {
		return mAdQuality;
	}

	public void setInPlayer(boolean isInPlayer) {
		this.isInPlayer = isInPlayer;
	}

	/**
	 * 开始统计
	 * 
	 * @param showTime
	 *            广告展现时间
	 * @param adType
	 *            广告类型
	 */
	public void needStatQuality(long showTime, int adType) {
		// Each call replaces any earlier AdQuality, so times recorded before are dropped.
		mAdQuality = new AdQuality();
		mAdQuality.setAdShownTime(showTime);
		mAdQuality.adType = adType;
	}

	private void initialize() {
		AdUtils.initParams(mContext);
		initView();
	}

	/**
	 * One full turn about the image's centre every 2000 ms, repeating forever at constant speed.
	 */
	private RotateAnimation rotateAnimation() {
		RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(2000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());

		return anim;
	}

	/**
	 * Only the title bar is built here; loadWebView adds the web view and showErrorPage adds the
	 * error panel on first need.
	 */
	private void initView() {
		setBackgroundColor(Color.WHITE);
		setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});// 拦截点击，相当于模态效果
		addTitleBar();

		mParamsBlock = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mParamsBlock.addRule(RelativeLayout.BELOW, TitleId);
	}

	/**
	 * Needs mContext to be an Activity; a failed cast or add is only reported through PingHelper,
	 * and the slide-in animation still starts afterwards.
	 */
	public void attachToCurrentActivity() {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		hasRemovedSelf = false;
		try {
			Activity activity = (Activity) mContext;
			// A view can have only one parent, so any earlier attachment is undone before adding
			// to the content view.
			if (this.getParent() != null) {
				((ViewGroup) this.getParent()).removeView(this);
			}
			activity.addContentView(this, rlp);
			if (mAdPageListener != null) {
				mAdPageListener.onPageShown();
			}
		} catch (Exception ex) {
			PingHelper
					.reportException(ex, "attachToCurrentActivity");
		}
		
		if(!isIndependentActivity)
			/*
			 * two params, fromX2toX 
			 * four params, fromXT2ToX: 
			 * type: ABSOLUTE, RELATIVE_TO_SELF or RELATIVE_TO_PARENT,
			 * 		相对整个屏幕; 相对自己; 相对父控件.
			 */
			popupFromBottom();
	}

	/**
	 * The image is created once, centred over the page; later calls only make it visible, lift it
	 * above the web view and restart the rotation.
	 */
	final void showLoadingView() {
		if (progressImg == null) {
			Drawable drawable = AdUtils.drawableFromAssets(
					"images/ad_img_load.png", 1);
			progressImg = new ImageView(mContext);
			progressImg.setImageDrawable(drawable);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(progressImg, lp);
		}
		// Skipping when already shown keeps repeated calls from restarting the rotation.
		if (!progressImg.isShown()) {
			progressImg.setVisibility(View.VISIBLE);
			progressImg.bringToFront();
			RotateAnimation rot = rotateAnimation();
			progressImg.startAnimation(rot);
		}
	}

	final void dismissLoadingView() {
		if (progressImg != null && progressImg.isShown()) {
			progressImg.clearAnimation();
			progressImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a 45 dp bar with a 2 dp line image along its bottom, a close area on the left, a
	 * centred title, and the refresh/share button on the right. The back button sits left of that
	 * button, and both right-side buttons start hidden.
	 */
	private void addTitleBar() {
		RelativeLayout rlTitle = new RelativeLayout(mContext);
		rlTitle.setId(TitleId);
		rlTitle.setBackgroundColor(Color.WHITE);
		LayoutParams ltitle = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (45 * AdUtils.sDensity));
		ltitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(rlTitle, ltitle);
		TextView vImgbar = new TextView(mContext);
		LayoutParams lImgbar = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (2 * AdUtils.sDensity));
		lImgbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		vImgbar.setBackgroundDrawable(AdUtils.drawableFromAssets(
				"images/ad_title_line.png", 1));
		rlTitle.addView(vImgbar, lImgbar);

		// 关闭图标
		ImageButton closePreviousImgBtn = createImageButton("images/ad_close.png");
		// The icon takes no clicks, so taps fall through to the larger rlClose container holding
		// the listener.
		closePreviousImgBtn.setClickable(false);
		LayoutParams ccpreviousLp = new RelativeLayout.LayoutParams(
				(int) (AdUtils.sDensity * 18), (int) (AdUtils.sDensity * 18));
		ccpreviousLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// 增大之前的关闭区域
		RelativeLayout rlClose = new RelativeLayout(mContext);
		rlClose.addView(closePreviousImgBtn, ccpreviousLp);
		// Closes at once when there is no web view or no title yet; otherwise it closes only when
		// the JS bridge is not taking over back handling (isCallOnBack false).
		rlClose.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (mWebView != null) {
					if (mLastTitle == null) {
						doClose();
						return;
					}

					if (mJsBridge != null && mJsBridge.isCallOnBack()) {
						// 在webview里监听到了硬件返回
					} else {
						// 在webview里没有监听硬件返回，直接关闭
						doClose();
					}
				} else {
					doClose();
				}
			}
		});

		// Worked example: at density 2.0, 24 dp gives a 48 px square close area with a 48 px left
		// margin; the same value is the right button's right margin.
		int leftMargin = (int) (24 * AdUtils.sDensity);
		LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
				leftMargin, leftMargin);
		closeButtonParams.leftMargin = leftMargin;
		closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlTitle.addView(rlClose, closeButtonParams);

		// webtitle
		FrameLayout flTitle = new FrameLayout(mContext);
		titleView = new TextView(mContext);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.setSingleLine();
		titleView.setEllipsize(TruncateAt.END);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(TEXT_LOADING);
		titleView.setTextColor(Color.rgb(26, 26, 26));
		FrameLayout.LayoutParams titleTextParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		titleTextParam.gravity = Gravity.CENTER;
		flTitle.addView(titleView, titleTextParam);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 88 dp on each side keeps the centred title clear of the close area on the left and the
		// two buttons on the right.
		titleParams.leftMargin = (int) (88 * AdUtils.sDensity);
		titleParams.rightMargin = (int) (88 * AdUtils.sDensity);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlTitle.addView(flTitle, titleParams);

		/* 右上角刷新按键 */
		mImgBtnRight = createImageButton("images/ad_refresh.png");
		mImgBtnRight.setId(rightButtonId);
		mImgBtnRight.setVisibility(View.GONE);
		mImgBtnRight.setOnClickListener(this);
		mImgBtnRight.setTag(Boolean.valueOf(false));
		RelativeLayout.LayoutParams paramsImgRight = new RelativeLayout.LayoutParams(
				(int) (24 * AdUtils.sDensity), (int) (22 * AdUtils.sDensity));
		paramsImgRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsImgRight.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsImgRight.setMargins(0, 0, leftMargin, 0);
		rlTitle.addView(mImgBtnRight, paramsImgRight);

		// 显示在右上角的返回按键
		mImgBtnPrevious = createImageButton("images/ad_back.png");
		int widthPrevious = (int) (AdUtils.sDensity * 22);
		RelativeLayout.LayoutParams rsltPrevious = new RelativeLayout.LayoutParams(
				widthPrevious, widthPrevious);
		rsltPrevious.addRule(RelativeLayout.CENTER_VERTICAL);
		rsltPrevious.addRule(RelativeLayout.LEFT_OF, rightButtonId);
		rsltPrevious.setMargins(0, 0, (int) (20 * AdUtils.sDensity), 0);
		rlTitle.addView(mImgBtnPrevious, rsltPrevious);
		// Ignored until a title has been seen. With the error panel showing, it hides the panel
		// and retries the last URL in a new web view; otherwise it steps back in history when
		// possible.
		mImgBtnPrevious.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mWebView == null || mLastTitle == null) {
					return;
				}

				int visibility = mLnrError == null ? View.GONE : mLnrError
						.getVisibility();
				if (visibility == View.VISIBLE) {
					showLoadingView();
					mLnrError.setVisibility(View.GONE); // 若处于error
														// page,则重新加载
					MraidWebView oldWebView = mWebView;
					loadWebView(oldWebView.getLastLoadUrl());
					// loadWebView returns early without replacing mWebView when the URL is
					// intercepted, so the old view is removed and destroyed only when a new one
					// took its place.
					if (mWebView != oldWebView) {
						removeView(oldWebView);
						oldWebView.destroy();
					}
					return;
				}

				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});
		mImgBtnPrevious.setVisibility(View.GONE);
	}

	/**
	 * The tag records the chosen mode, which onClick reads to pick share or reload; visibility is
	 * changed only when it differs from the wanted state.
	 */
	public void updateRightImgButton(boolean showShare, ImageButton imageBtn,
			boolean isShown) {
		if (showShare) {
			imageBtn.setBackgroundDrawable(AdUtils.drawableFromAssets(
					"images/ad_share.png", 1));
		} else {
			imageBtn.setBackgroundDrawable(AdUtils.drawableFromAssets(
					"images/ad_refresh.png", 1));
		}
		imageBtn.setTag(Boolean.valueOf(showShare));

		if (isShown) {
			if (!imageBtn.isShown())
				imageBtn.setVisibility(View.VISIBLE);
		} else {
			if (imageBtn.isShown())
				imageBtn.setVisibility(View.GONE);
		}
	}

	private ImageButton createImageButton(String imgPath) {
		ImageButton btn = new ImageButton(mContext);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setBackgroundDrawable(AdUtils.drawableFromAssets(imgPath, 1));
		return btn;
	}

	/**
	 * Sends action ping 16001, and only when an oid has been set.
	 */
	final void doMindPing() {
		if (!TextUtils.isEmpty(oid))
			PingHelper.sendActionPing(oid, "16001");
	}

	/**
	 * True only when the URL's tadmindclick parameter is exactly "true".
	 */
	final boolean isMindClick(String url) {
		String value = AdUtils.getValueFromLink(url, "tadmindclick");
		return "true".equals(value);
	}

	/**
	 * When AdUtils.isIntercepted says yes, this also switches the error type to ERROR_BLOCK and
	 * shows the interception page before returning true.
	 */
	private boolean blockUrl(String url) {
		// 接入广告拦截
		boolean blockUrl = AdUtils.isIntercepted(url);
		if (blockUrl) {
			mErrorType = ERROR_BLOCK;
			showErrorPage();
		}
		return blockUrl;
	}

	private boolean isQQDomain(String url) {
		String host = null;
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			host = uri.getHost();
			AdLog.d(TAG, "isQQDomain host: " + host);
		}
		if (host != null && (host.equals("qq.com") || host.endsWith(".qq.com"))) {
			return true;
		}
		return false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadWebView(String url) {
		AdLog.d(TAG, "loadWebView url: " + url);
		// 广告拦截逻辑都改成加载页面时进来处理，包括第一次加载以及下载页面hook住传进来的url
		if (blockUrl(url)) {
			return;
		}

		showLoadingView();
		// Load timing starts here and ends at progress 100 in onProgressChanged.
		if (mAdQuality != null) {
			mAdQuality.recordStartTime();
		}

		mWebView = new MraidWebView(mContext, true);
		AdLog.d(TAG, "loadWebView url:" + mImgBtnPrevious.isShown());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, TitleId);
		this.addView(mWebView, params);
		mWebView.setId(WebViewId);
		// 网页支持缩放
		mWebView.getSettings().setBuiltInZoomControls(true);
		// 滚动条覆盖在内容之上
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// Only for qq.com hosts: TadChid is appended to the user agent and session cookies are
		// replaced by the report id cookies.
		if (isQQDomain(url)) {
			String ua = mWebView.getSettings().getUserAgentString();
			mWebView.getSettings().setUserAgentString(
					ua + " TadChid/" + AdSetting.getChid());

			CookieSyncManager.createInstance(mContext);
			hasCookieSyncMgrInstance = true;
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();
			String cookie = AdSessionState.getInstance().getReportId();
			if (!TextUtils.isEmpty(cookie)) {
				// The report id is split on ';' and each piece is set as its own cookie for
				// .qq.com at path /. For example, "a=1;b=2" sets "a=1;domain=.qq.com;path=/" and
				// "b=2;domain=.qq.com;path=/". With no report id every cookie is cleared instead.
				String[] split = cookie.split(";");
				for (String s : split) {
					cookieManager.setCookie(url, s + ";domain=.qq.com;path=/");
				}
			} else {
				cookieManager.removeAllCookie();
			}

			CookieSyncManager.getInstance().sync();
		}

		setWebViewClient();
		setWebChromeClient();
		// A download link is loaded again in the web view; on API 16+ that load is bracketed by
		// loads of the bundled mraid_js.html asset.
		mWebView.setDownloadListener(new DownloadListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				if (Build.VERSION.SDK_INT >= 16)
					mWebView.loadUrl("file:///android_asset/mraid/mraid_js.html");

				mWebView.loadUrl(url);
				if (Build.VERSION.SDK_INT >= 16)
					mWebView.loadUrl("file:///android_asset/mraid/mraid_js.html");
			}
		});
		if (Build.VERSION.SDK_INT == 19) {
			mWebView.loadUrl("about:blank");
		}
		mWebView.loadUrl(url);
	}

	private void setWebViewClient() {
		// The listed schemes stay in the web view, after the activity may claim a non-qq.com URL
		// and a mind click is pinged. Any other scheme is first checked for interception. Then it
		// is either navigated by injected script (API < 11 or a brand containing "browser") or
		// handed back with false.
		mWebView.setWebViewClient(new MraidWebViewClient(mJsBridge) {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				AdLog.d(TAG, "shouldOverrideUrlLoading  url:" + url);
				if (!TextUtils.isEmpty(url)
						&& (url.startsWith("http://")
								|| url.startsWith("https://")
								|| url.startsWith("about:blank")
								|| url.startsWith("javascript:")
								|| url.startsWith("data:") || url
									.startsWith("file:"))) {
					if (isIndependentActivity
							&& mAdPageListener != null
							&& AdLandingView.this.getContext() instanceof AdActivity
							&& !isQQDomain(url)) {
						// A true result means AdActivity dealt with the URL, so the web view does
						// not load it.
						boolean handled = ((AdActivity) AdLandingView.this.getContext())
								.handleUrl(url);
						if (handled) {
							return true;
						}
					}

					if (isMindClick(url)) {
						doMindPing();
					}
					return super.shouldOverrideUrlLoading(view, url);
				}

				if (blockUrl(url)) {
					return true;
				}
				// 低版本系统或浏览器环境下通过脚本跳转
				if (AdUtils.RELEASE_VERSION_BUILD < 11
						|| (AdUtils.BRAND_NAME != null && AdUtils.BRAND_NAME
								.contains("browser"))) {
					try {
						AdLog.d(TAG,
								"shouldOverrideUrlLoading:loadUrl:url:"
										+ url);
						// JSONObject.quote wraps the URL as a JavaScript string literal, escaping
						// quotes, so a"b becomes "a\"b" and stays inside the string.
						String script = "javascript:(function(){window.location="
								+ JSONObject.quote(url)
								+ ";window.style.display=\"none\"})()";
						view.loadUrl(script);
					} catch (Exception e) {
					}
					return true;
				} else {
					return false;
				}
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				AdLog.d(TAG, "onPageStarted url:" + url);
			}

			public void onPageFinished(WebView view, String url) {
				AdLog.d(TAG, "onPageFinished url:" + url);

				if (url == null) {
					return;
				}

				if (blockUrl(url)) {
					return;
				}

				// The spinner is hidden only when the web view is on screen; otherwise the delayed
				// message below checks again.
				if (mWebView.isShown()) {
					AdLog.d(TAG, "onPageFinished11 url:" + url);
					dismissLoadingView();
				} else {
					AdLog.d(TAG, "onPageFinished22 url:" + url);
				}

				// Posted on every page finish, so several may be queued; each one first checks
				// that the spinner is still shown.
				mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO_DISMISS_LOADING,
						8000);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				AdLog.d(TAG, "Error : " + failingUrl + " : "
						+ errorCode + "===" + description);
				mErrorType = ERROR_NETWORK;
				// Any load error counts as a network error and shows that page.
				showErrorPage();
			}
		});
	}

	private void setWebChromeClient() {
		MraidChromeClient client = new MraidChromeClient(mJsBridge) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				String oldTitle = mLastTitle;

				// The title is read once, at the first progress of 30 or more; a page without a
				// title shows TEXT_EXCEPTION_TITLE.
				if (newProgress >= 30 && (oldTitle == null || oldTitle == "")) {
					String title = mWebView.getTitle();
					if (TextUtils.isEmpty(title)) {
						titleView.setText(TEXT_EXCEPTION_TITLE);
					} else {
						titleView.setText(title);
					}
					mLastTitle = mWebView.getTitle();
					// 如果title为null时，不为了下次还能进来，设置成空串
					if (mLastTitle == null) {
						mLastTitle = "";
					}
				}

				// Progress 100 closes the load timing started in loadWebView.
				if (newProgress == 100 && mAdQuality != null) {
					mAdQuality.recordLpLoadEnd();
				}
			}

			// For Android 3.0+
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				if (uploadMsg == null) {
					return;
				}

				// The callback is held until the host fetches it with getUploadMessage and clears
				// it with releaseUploadMsg; the image chooser opens only when mContext is an
				// Activity, using FILECHOOSER_RESULTCODE.
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				if (mContext instanceof Activity) {
					Activity act = (Activity) mContext;
					if (act != null) {
						act.startActivityForResult(Intent.createChooser(intent,
								"File Browser"), FILECHOOSER_RESULTCODE);
					}
				}
			}

			// For 4.1
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				if (uploadMsg == null) {
					return;
				}

				// Same flow as the two-argument form; capture is not used.
				mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				if (mContext instanceof Activity) {
					Activity act = (Activity) mContext;
					if (act != null) {
						act.startActivityForResult(Intent.createChooser(intent,
								"File Browser"), FILECHOOSER_RESULTCODE);
					}
				}
			}

			// For Android < 3.0
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				if (uploadMsg == null) {
					return;
				}

				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				if (mContext instanceof Activity) {
					Activity act = (Activity) mContext;
					if (act != null) {
						act.startActivityForResult(
								Intent.createChooser(i, "File Browser"),
								FILECHOOSER_RESULTCODE);
					}
				}
			}

			/* 1. inject js func */
			public void inject() {
			}

			/* 2. called back from webviewclient */
			public void onStartLoad(WebView view, String url) {
			}

			public void onFinishedLoad(WebView view, String url) {
			}

			/* 3. onResume/onPause */
			public void onResume() {
			}

			public void onPause() {
			}

		};

		// Registers the bridge together with this client on the current web view.
		mWebView.setJsWebChromeClient(mJsBridge, client);
	}

	/**
	 * Callback from the latest openFileChooser, or null once releaseUploadMsg has run or no
	 * chooser was opened.
	 */
	public ValueCallback<Uri> getUploadMessage() {
		return mUploadMessage;
	}

	ValueCallback<Uri> mUploadMessage;

	public void releaseUploadMsg() {
		mUploadMessage = null;
		mCameraFilePath = null;
	}

	String mCameraFilePath;
	/**
	 * Request code that each openFileChooser passes to startActivityForResult.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;

	public String getCameraFilePath() {
		return mCameraFilePath;
	}

	/**
	 * 加载出错时显示错误页面
	 */
	final void showErrorPage() {
		// The panel is built on the first error and reused. A network error blanks the title. An
		// interception sets a fixed title, hides the web view and shows the back button, whose
		// click retries the last URL.
		dismissLoadingView();

		if (mLnrError == null) {
			mLnrError = new LinearLayout(mContext);
			mLnrError.setGravity(Gravity.CENTER);
			mLnrError.setOrientation(LinearLayout.VERTICAL);
			mImgError = new ImageView(mContext);

			TextView tvError = new TextView(mContext);
			tvError.setGravity(Gravity.CENTER);
			tvError.setText(TEXT_EXCEPTION);
			tvError.setTextColor(Color.rgb(103, 110, 117));
			// 36 px text and the 75 px margin below are raw pixels, not scaled by
			// AdUtils.sDensity.
			tvError.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
			LinearLayout.LayoutParams networkParams = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			mLnrError.addView(mImgError, networkParams);

			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			textParams.topMargin = 75;
			mLnrError.addView(tvError, textParams);

			// 布局调整
			addView(mLnrError, mParamsBlock);
		}

		if (mErrorType == ERROR_NETWORK) {
			titleView.setText(null);
			mImgError.setBackgroundDrawable(AdUtils.drawableFromAssets(
					"images/ad_network_error.png", 1));
		} else {
			titleView.setText(TEXT_EXCEPTION_TITLE);

			if (mWebView != null) {
				mWebView.setVisibility(View.GONE);
				mImgBtnPrevious.setVisibility(View.VISIBLE);
			}
			mImgError.setBackgroundDrawable(AdUtils.drawableFromAssets(
					"images/ad_intercept_error.png", 1));
		}

		mLnrError.setVisibility(View.VISIBLE);
	}

	/**
	 * Moves the whole view from one own height below its place up to its place over 200 ms;
	 * fill-after keeps the end position.
	 */
	private void popupFromBottom() {
		TranslateAnimation tA = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		tA.setDuration(ANIM_DURATION);
		tA.setFillAfter(true);

		this.startAnimation(tA);
	}

	/**
	 * First signals the close has started: to the listener if set, else by local broadcast when in
	 * a player. Then it unregisters and destroys the JS bridge and calls removeSelf, after a 200
	 * ms slide down in overlay mode or at once for an independent activity.
	 */
	private void doClose() {
		if (mAdPageListener != null) {
			mAdPageListener.onPageClosing();
		} else if (isInPlayer) {
			Intent intent = new Intent();
			intent.putExtra("landing_broadcast_notify_type",
					BROADCAST_TYPE_CLOSING);
			sendLocalBroadcast(intent);
		}
		if(adServiceHandler != null)
			adServiceHandler.removeListener(mJsBridge);
		
		if (mJsBridge != null) {
			mJsBridge.destory();
		}

		if(!isIndependentActivity) {
			TranslateAnimation tA = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			tA.setDuration(ANIM_DURATION);
			tA.setFillAfter(true);
			this.startAnimation(tA);
			tA.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {

				}

				public void onAnimationRepeat(Animation animation) {
				}

				// Removal waits for the slide to finish, so the view stays attached and visible
				// while moving off screen.
				public void onAnimationEnd(Animation animation) {
					removeSelf();
				}
			});
		}
		else {
			removeSelf();
		}
	}

	/**
	 * Marks the close as normal so removeSelf will call onPageClosed; closing from the title bar's
	 * close area does not set this.
	 */
	public void closeLandingView() {
		isNormalClosed = true;
		doClose();
	}

	/**
	 * True from construction or attach until removeSelf has run.
	 */
	public boolean hasLandingView() {
		AdLog.d(TAG, "hasLandingView " + (!hasRemovedSelf));
		return !hasRemovedSelf;
	}

	/**
	 * Every broadcast stays inside the app and shares the action "landing_broadcast_action";
	 * receivers tell them apart by the notify type extra.
	 */
	private void sendLocalBroadcast(Intent intent) {
		intent.setAction("landing_broadcast_action");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	/**
	 * Runs at most once per attach. It records the stay end and, with no listener while in a
	 * player, broadcasts the AdQuality. Then it detaches, destroys the web view, stops cookie
	 * sync, and reports closed to the listener or by broadcast.
	 */
	final void removeSelf() {
		if (hasRemovedSelf) {
			return;
		}
		AdLog.d(TAG, "doRemove");
		hasRemovedSelf = true;
		if (mAdQuality != null) {
			mAdQuality.recordLpStayEnd();
			if (mAdPageListener == null && isInPlayer) {
				Intent qualityIntent = new Intent();
				qualityIntent.putExtra("landing_broadcast_notify_type",
						BROADCAST_TYPE_QUALITY);
				qualityIntent.putExtra("landing_broadcast_quality", mAdQuality);
				sendLocalBroadcast(qualityIntent);
			}
		}

		ViewGroup parentView = (ViewGroup) this.getParent();
		if (parentView != null) {
			parentView.removeView(this);
		}

		this.removeView(mWebView);
		this.removeView(mLnrError);

		if (mWebView != null) {
			mWebView.destroy();
		}

		if (hasCookieSyncMgrInstance) {
			try {
				// Any Throwable from stopping cookie sync is swallowed so removal still finishes.
				CookieSyncManager.getInstance().stopSync();
			} catch (Throwable ex) {
			}
		}
		if (mAdPageListener != null && isNormalClosed) {
			mAdPageListener.onPageClosed();
		}
		if (mAdPageListener == null && isInPlayer) {
			Intent closeIntent = new Intent();
			closeIntent.putExtra("landing_broadcast_notify_type",
					BROADCAST_TYPE_CLOSED);
			sendLocalBroadcast(closeIntent);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the right title button is expected here; its Boolean tag, set in addTitleBar and
		// updateRightImgButton, picks share or reload, and clicks without one are ignored.
		if (v.getTag() == null || !(v.getTag() instanceof Boolean)) {
			return;
		}

		boolean isShare = (Boolean) v.getTag();
		if (isShare) {
			if (shareInfo == null) {
				AdLog.v(TAG,
						"share info is null while share button is clicked.");
			} else {
				AdLog.v(TAG, "shareImgBtn onClick");
				mJsBridge.showSharePanel(shareInfo.getTitle(), shareInfo.getSubtitle(),
						shareInfo.getLogo(), shareInfo.getUrl(), true, null);
			}
		} else {
			AdLog.v("refreshImgBtn onClick");
			reloadWebView();
		}
	}

	public void reloadWebView() {
		// Posting through mHandler makes the reload run on the Handler's thread whatever thread
		// calls this.
		mHandler.sendEmptyMessage(MESSAGE_RELOAD_PAGE);
	}

	@Override
	public String getUserKey() {
		// Looks up user data keyed by the request id given to setRequestId.
		return AdUtils.getUserData(requestId);
	}

	@Override
	public Activity getActivity() {
		// Falls back to the root view's context; the cast throws ClassCastException when neither
		// context is an Activity.
		if (mContext instanceof Activity)
			return (Activity) mContext;
		return (Activity) getRootView().getContext();
	}

	@Override
	public void callbackShareStatus(AdServiceListener.ShareAction status,
			AdServiceListener.ShareItem item) {
		// Refresh reloads the page, share sends ping 10233 when an oid is set, and every other
		// action is ignored.
		switch (status) {
		case refreshClicked:
			reloadWebView();
			break;
		case shareClicked:
			if (!TextUtils.isEmpty(oid))
				PingHelper.sendActionPing(oid, "10233");
			break;
		default:
			break;
		}
	}
}
