/*
 * Plays gift animations in a transparent WebView that hosts an H5 effect page, driving the page
 * with javascript: URLs. The first play or preload request queues a task and loads the page;
 * GiftWebViewClient then marks the page loaded and runs the queue, and later requests go straight
 * to the page. The page calls back through the JS API to show or clear the effect, fetch effect
 * info or start a share, and the container holding the view is shown and hidden on a main-thread
 * handler. When a share flow ends, any share callback replays the last effect.
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.jsapi.api.OldVersionJsApi;
import com.tencent.qqlive.jsapi.api.PlayerJsApi;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareListener;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.share.ShareUIData.UIType;
import com.tencent.qqlive.ona.shareui.ShareCancelListener;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.qqlive.ona.web.PropsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftAnimator implements PropsListener, ShareListener, ShareCancelListener {
	/**
	 * Sent to the page as Program.Id; the shorter constructor passes an empty string.
	 */
	private final String id;
	/**
	 * Either supplied by the caller or inflated from the stub on first use; null until then.
	 */
	WebView webView;
	GiftEffectCallback listener;
	private final Activity activity;
	private final ViewStub viewStub;
	/**
	 * Bound to the main looper, so the show and hide tasks and the delayed queued tasks all run on
	 * the main thread.
	 */
	final Handler handler;
	private final PlayerController player;
	private String vid;
	private String cid;
	private String lid;
	private String shareTitle;
	private String shareSubtitle;
	private String shareUrl;
	private String shareImageUrl;
	/**
	 * Built from the page's screen-capture JSON and sent by the share dialog; stays null until
	 * that JSON first parses.
	 */
	private ShareData shareData;
	/**
	 * Effect page address, read once from app config when the class loads.
	 */
	private static String h5Url = AppConfig.getConfig("interact_prop_h5_url"
		, "http://h5.example/activity/effect/H5Effect.html");
	private ShareIconDialog shareDialog;
	/**
	 * Caps the total number of page loads, the first one included, with a config default of 5.
	 */
	private final int maxRetryCount = AppConfig.getConfig(
		"interact_prop_h5_error_retry_count", 5);
	/**
	 * Never reset, so the cap covers the whole lifetime of the animator.
	 */
	private int retryCount = 0;
	final View container;
	/**
	 * Set by GiftWebViewClient when a load finishes and cleared on a load error; decides whether
	 * requests run now or wait in pendingTasks.
	 */
	boolean pageLoaded = false;
	/**
	 * Tasks waiting for the page; only the add that finds the list empty starts a load, and the
	 * client posts and clears the list when loading finishes.
	 */
	final List<Runnable> pendingTasks = new ArrayList<Runnable>();
	/**
	 * Last gift sent to the page, replayed by resumePendingEffect and read by loadEffectInfo.
	 */
	LiveGiftItem giftItem;

	public GiftAnimator(ViewStub view, WebView webView, View container,
	                    View titleBar, Activity activity, GiftEffectCallback listener,
	                    PlayerController player) {
		this(view, webView, container, titleBar, "", activity, listener, player);
	}

	/**
	 * Hides the container, then gives a passed-in WebView the same setup as initWebView:
	 * JavaScript on, no cache, no zoom or scroll bars, a transparent background, the gift web
	 * client and a JS bridge. With a player, the bridge is a PlayerJsApi wired to the player's
	 * event bus; without one, it is a plain OldVersionJsApi.
	 */
	public GiftAnimator(ViewStub view, WebView webView, View container,
	                    View titleBar, String id, Activity activity,
	                    GiftEffectCallback listener, PlayerController player) {
		this.listener = listener;
		this.viewStub = view;
		this.container = container;
		this.activity = activity;
		this.id = id;
		this.player = player;
		this.webView = webView;

		container.setVisibility(View.GONE);
		handler = new Handler(Looper.getMainLooper());

		if (webView != null) {
			CompatUtils.removeJavascriptInterface(webView);

			WebSettings webSettings = webView.getSettings();
			if (webSettings != null) {
				try {
					webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					webSettings.setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
					// 提高渲染的优先级
					webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
					webSettings.setDatabaseEnabled(true);
					webSettings.setBuiltInZoomControls(true);
					webSettings.setSupportZoom(false);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						webSettings.setPluginState(WebSettings.PluginState.ON);
					}
					webSettings.setSaveFormData(false);
					webSettings.setJavaScriptEnabled(true);
					webSettings.setSavePassword(false);
					// Appends the app markers to the default agent rather than replacing it.
					webSettings.setUserAgentString(webSettings.getUserAgentString()
						+ " QQLiveBrowser/4.3.1.9677 qqlive4Android");
				} catch (Throwable t) {
					// A settings failure is only logged, and the rest of the setup still runs.
					AppLog.info("GiftAnimator", "webSettings init error");
				}
			}

			// 去掉滚动条
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.requestFocus();
			webView.setFocusableInTouchMode(true);

			webView.setWebViewClient(new GiftWebViewClient(this));

			AppUtils.removeJavascriptInterface(webView);
			// JS/JAVA交互类
			OldVersionJsApi apiPlugin;
			if (player != null) {
				apiPlugin = new PlayerJsApi(activity, webView, handler, player.getEventBus(),
					player.getPlayerInfo());
			} else {
				apiPlugin = new OldVersionJsApi(activity, webView);
			}
			// The page's requests for effect info, screen capture and showing or hiding props come
			// back to this animator.
			apiPlugin.setOnWebInterfaceListenerForPorps(GiftAnimator.this);
			// The H5 listener maps the page's close, hide and show requests onto clearEffect and
			// showProps.
			apiPlugin.setOnWebInterfaceListenerForH5(new GiftWebInterfaceListener(
				GiftAnimator.this, webView, player, player != null ? player.getEventBus() : null, handler));

			webView.setWebChromeClient(new JsAlertChromeClient(
				GiftAnimator.this, activity, "TenvideoJSBridge", apiPlugin));
			webView.setDownloadListener(new BlankDownloadListener(GiftAnimator.this));
			webView.setOnLongClickListener(new ConsumeLongClickListener(GiftAnimator.this));
			// Zero is fully transparent, so the views beneath show through around the animation.
			webView.setBackgroundColor(0);

		}
	}

	/**
	 * Creates the dialog once and reuses it; this animator receives the icon clicks and the
	 * cancel.
	 */
	private void initShareDialog() {
		if (shareDialog == null) {
			shareDialog = new ShareIconDialog(activity);
			shareDialog.setGridState(false);
			shareDialog.setGridFlags(true, false, false, false);
			shareDialog.setListener(this);
		}
	}

	/**
	 * Does nothing once a WebView exists. Otherwise it inflates the stub, whose layout must be a
	 * WebView, and applies the constructor's setup with the Alt listeners, so the stub is inflated
	 * at most once.
	 */
	private void initWebView() {
		if (webView == null) {
			webView = (WebView) viewStub.inflate();
			CompatUtils.removeJavascriptInterface(webView);

			WebSettings webSettings = webView.getSettings();
			if (webSettings != null) {
				try {
					webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					webSettings.setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
					// 提高渲染的优先级
					webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
					webSettings.setDatabaseEnabled(true);
					webSettings.setBuiltInZoomControls(true);
					webSettings.setSupportZoom(false);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						webSettings.setPluginState(WebSettings.PluginState.ON);
					}
					webSettings.setSaveFormData(false);
					webSettings.setJavaScriptEnabled(true);
					webSettings.setSavePassword(false);
					webSettings.setUserAgentString(webSettings.getUserAgentString()
						+ " QQLiveBrowser/4.3.1.9677 qqlive4Android");
				} catch (Throwable t) {
					AppLog.info("GiftAnimator", "webSettings init error");
				}
			}

			// 去掉滚动条
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.requestFocus();
			webView.setFocusableInTouchMode(true);

			webView.setWebViewClient(new GiftWebViewClient(this));

			AppUtils.removeJavascriptInterface(webView);
			// JS/JAVA交互类
			OldVersionJsApi apiPlugin;
			if (player != null) {
				apiPlugin = new PlayerJsApi(activity, webView, handler, player.getEventBus(),
					player.getPlayerInfo());
			} else {
				apiPlugin = new OldVersionJsApi(activity, webView);
			}
			apiPlugin.setOnWebInterfaceListenerForPorps(GiftAnimator.this);
			apiPlugin.setOnWebInterfaceListenerForH5(new GiftWebInterfaceListener(
				GiftAnimator.this, webView, player, player != null ? player.getEventBus() : null, handler));

			webView.setWebChromeClient(new JsAlertChromeClient(
				GiftAnimator.this, activity, "TenvideoJSBridge", apiPlugin));
			webView.setDownloadListener(new BlankDownloadListenerAlt(GiftAnimator.this));
			webView.setOnLongClickListener(new ConsumeLongClickListenerAlt(GiftAnimator.this));
			webView.setBackgroundColor(0);

		}
	}

	public void setProgramInfo(String vid, String cid, String lid) {
		this.vid = vid;
		this.cid = cid;
		this.lid = lid;
	}

	public void setShareInfo(final String title, final String subtitle,
	                         final String url, final String imageUrl) {
		shareImageUrl = imageUrl;
		shareUrl = url;
		shareTitle = title;
		shareSubtitle = subtitle;
	}

	/**
	 * Loads the effect page and hides the container. A first load always proceeds, while a retry
	 * stops once retryCount reaches maxRetryCount. With the default of 5, the first load makes the
	 * count 1, error reloads take it to 2 through 5, and the next error stops, giving five loads
	 * in all.
	 */
	void loadH5Page(final boolean retry) {
		if (webView == null) {
			return;
		}
		if (retry) {
			if (retryCount >= maxRetryCount) {
				return;
			}
		}
		++retryCount;
		webView.loadUrl(h5Url);
		container.setVisibility(View.GONE);
	}

	/**
	 * Parses the page's JSON, takes the title and subtitle from it, the link from webShareURL or
	 * else the URL from setShareInfo, and the image from setShareInfo. It then registers for share
	 * results and shows the icon dialog. If parsing fails, the dialog still opens with the
	 * previous shareData.
	 */
	@Override
	public void onScreenCapture(final String screenCaptureImg) {
		try {
			JSONObject json = new JSONObject(screenCaptureImg);
			String webShareUrl = json.optString("webShareURL");
			if (TextUtils.isEmpty(webShareUrl)) {
				webShareUrl = shareUrl;
			}
			shareData = new ShareData(
				UriCodec.decodeNullSafe(json.optString("webShareTitle")),
				UriCodec.decodeNullSafe(json.optString("webShareSubTitle")),
				"", shareImageUrl, webShareUrl);
			shareData.setPendingShare(false);

		} catch (Throwable t) {
			t.printStackTrace();
		}

		ShareSessionManager.getInstance().addListener(GiftAnimator.this);
		initShareDialog();
		shareDialog.show();
	}

	/**
	 * Answers the page with one JSON object: StarInfo holds the current actor's image and name,
	 * UserInfo the logged-in user's, EffectInfo the gift title as Content, and Program the id,
	 * share texts, URL, vid, cid and lid. Parts with no data stay empty objects, and a null value
	 * such as an unset vid leaves its key out, because org.json removes a key that is put with
	 * null.
	 */
	@Override
	public String loadEffectInfo(final String budletContent) {
		JSONObject starInfo = new JSONObject();
		if (actorInfo != null) {
			try {
				starInfo.put("Img", actorInfo.faceImageUrl);
				starInfo.put("NickName", UriCodec.encodeNullSafe(actorInfo.actorName));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JSONObject userInfo = new JSONObject();
		// Login info is fetched twice; a NullPointerException from missing info is caught, leaving
		// UserInfo partly filled or empty.
		if (LoginManager.getInstance().isLoggedIn()) {
			try {
				userInfo.put("Img", LoginManager.getInstance().getLoginInfo().getHeadImgUrl());
				userInfo.put("NickName", UriCodec.encodeNullSafe(
					LoginManager.getInstance().getLoginInfo().getNickName()));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		JSONObject effectInfo = new JSONObject();
		try {
			if (giftItem != null) {
				effectInfo.put("Content", UriCodec.encodeNullSafe(giftItem.title));
			} else {
				effectInfo.put("Content", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject lastInfo = new JSONObject();
		try {
			lastInfo.put("Id", id == null ? "" : id);
			lastInfo.put("Type", "");
			lastInfo.put("Title", UriCodec.encodeNullSafe(shareTitle));
			lastInfo.put("Subtitle", UriCodec.encodeNullSafe(shareSubtitle));
			lastInfo.put("Url", shareUrl);
			lastInfo.put("Vid", vid);
			lastInfo.put("Cid", cid);
			lastInfo.put("Lid", lid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject root = new JSONObject();
		try {
			root.put("StarInfo", starInfo);
			root.put("UserInfo", userInfo);
			root.put("EffectInfo", effectInfo);
			root.put("Program", lastInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root.toString();
	}

	/**
	 * Actor of the last played effect, paired with giftItem for replay and for StarInfo.
	 */
	ActorInfo actorInfo;

	/**
	 * Ignores a request that lacks the gift, actor, animation or animation id. Once the page is
	 * loaded, it notifies the callback, stores the pair, calls the page's onPlayEffect with both
	 * ids and cancels a pending hide. Before that, it queues a PlayEffectTask that does the same
	 * and starts a load only if the queue was empty, so several early plays share one load.
	 */
	public void playGift(final LiveGiftItem giftItem, final ActorInfo actorInfo) {
		if (giftItem == null || actorInfo == null ||
				giftItem.animation == null || TextUtils.isEmpty(giftItem.animation.animId)) {
			return;
		}
		// Inflates the stub on first use when no WebView was given.
		initWebView();
		if (pageLoaded) {
			if (listener != null) {
				listener.onEffectStart(giftItem);
			}
			this.giftItem = giftItem;
			this.actorInfo = actorInfo;
			String url = "javascript:onPlayEffect(" + toJsString(giftItem.animation.animId) +
				"," + toJsString(actorInfo.actorId) + ")";
			AppLog.info("GiftAnimator", "onPlayEffect2Js:" + this.giftItem.animation.animId
				+ "," + this.actorInfo.actorId);
			if (webView != null) {
				webView.loadUrl(url);
			}
			refreshHideTime();
		} else {
			final Runnable task = new PlayEffectTask(this, giftItem,
				actorInfo);
			final boolean needLoad = pendingTasks.isEmpty();
			pendingTasks.add(task);
			if (needLoad) {
				loadH5Page(false);
			}
		}
	}

	/**
	 * Runs when any share flow ends: it posts removal of this share listener, then replays the
	 * last gift and actor on the page if both are still valid. It does not check pageLoaded.
	 */
	public void resumePendingEffect() {
		handler.post(new RegisterShareListenerTask(this));
		if (giftItem != null && actorInfo != null &&
				giftItem.animation != null && !TextUtils.isEmpty(giftItem.animation.animId)) {
			String url = "javascript:onPlayEffect(" + toJsString(giftItem.animation.animId) +
				"," + toJsString(actorInfo.actorId) + ")";
			AppLog.info("GiftAnimator", "onPlayEffect2Js:" + this.giftItem.animation.animId
				+ "," + this.actorInfo.actorId);
			if (webView != null) {
				webView.loadUrl(url);
			}
			refreshHideTime();
		}
	}

	private static String toJsString(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.append('\'').toString();
	}

	/**
	 * Used by the page's close and hide requests; it behaves the same as hideProps with any type.
	 */
	public void clearEffect() {
		hideProps(1);
	}

	/**
	 * Single shared instance, so refreshHideTime can cancel a pending hide with removeCallbacks.
	 */
	private final Runnable hideTask = new HideEffectTask(this);
	private final Runnable showTask = new ShowEffectTask(this);

	/**
	 * Tells the page to clear its effect, then hides the container 150 ms later, which gives the
	 * page that time to clear before the view goes. The type argument is not read.
	 */
	@Override
	public void hideProps(int type) {
		if (webView != null) {
			webView.loadUrl("javascript:onClearH5()");
		}
		handler.postDelayed(hideTask, 150L);
	}

	/**
	 * Posted rather than run directly, so the visibility change happens on the main thread
	 * whatever thread calls this.
	 */
	@Override
	public void showProps() {
		handler.post(showTask);
	}

	public boolean isShowing() {
		if (this.container.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Cancels a hide still waiting from an earlier clear, so an effect started within those 150 ms
	 * is not hidden; it schedules no new hide. It reads giftItem.animation, which callers set only
	 * after checking that it is non-null.
	 */
	final void refreshHideTime() {
		if (giftItem != null) {
			AppLog.info("GiftAnimator", "refreshHideTime:"
				+ giftItem.animation.animDuration);
			handler.removeCallbacks(hideTask);
		}
	}
	/**
	 * Asks the page to preload one animation by id. It follows the same load-or-queue rule as
	 * playGift, but needs no actor and leaves giftItem and the callback alone.
	 */
	public void preLoadEffect(final LiveGiftItem giftItem) {
		if (giftItem == null || giftItem.animation == null ||
				TextUtils.isEmpty(giftItem.animation.animId)) {
			return;
		}
		initWebView();
		if (pageLoaded) {
			String url = "javascript:onPreLoadEffect(" + toJsString(giftItem.animation.animId) +
				")";
			if (webView != null) {
				webView.loadUrl(url);
			}
		} else {
			final Runnable task = new PreLoadEffectTask(this, giftItem);
			final boolean needLoad = pendingTasks.isEmpty();
			pendingTasks.add(task);
			if (needLoad) {
				loadH5Page(false);
			}
		}
	}

	/**
	 * Shares the data built in onScreenCapture through the chosen channel with an editable
	 * activity-style UI, and reports the click as handled.
	 */
	@Override
	public boolean onShareIconClick(int type, ShareIcon shareIcon) {
		final ShareUIData uiData = new ShareUIData(UIType.ActivityEdit, false, true, true);
		ShareSessionManager.getInstance().share(activity, type, shareData, uiData);
		return true;
	}

	/**
	 * Every share outcome below, dialog cancel included, ends the same way, by calling
	 * resumePendingEffect.
	 */
	@Override
	public void onShareSuccess(int type, ShareData shareData,
	                           ShareUIData shareUIData) {
		resumePendingEffect();
	}

	@Override
	public void onShareFailed(int type, int errCode, ShareData shareData,
	                          ShareUIData shareUIData) {
		resumePendingEffect();
	}

	@Override
	public void onShareCanceled(int type, ShareData shareData,
	                            ShareUIData shareUIData) {
		resumePendingEffect();
	}

	@Override
	public void onAuthenticationFailed(int type, int errCode,
	                                   ShareData shareData, ShareUIData shareUIData) {
		resumePendingEffect();
	}

	@Override
	public void onLoginCanceled(int type, ShareData shareData,
	                            ShareUIData shareUIData) {
		resumePendingEffect();
	}

	@Override
	public void onLoginFailed(int type, int errCode, ShareData shareData,
	                          ShareUIData shareUIData) {
		resumePendingEffect();
	}

	@Override
	public void onShareCancel() {
		resumePendingEffect();
	}
}
