/*
 * A JavaScript bridge for a web page in which each annotated public method hands its arguments
 * unchanged to one WebAppInterface and returns that delegate's result as is. The class therefore
 * holds no logic of its own. The two constructors differ only in where the current page URL comes
 * from: a plain WebView or a QQLiveWebViewManager. Each builds the delegate from the activity and
 * installs a URL provider before the object is returned. The unannotated setters at the end pass
 * listeners and controllers to the delegate.
 */
package com.tencent.qqlive.jsapi.api;

import android.app.Activity;
import android.webkit.WebView;

import com.tencent.qqlive.ona.web.CurrentUrlProvider;
import com.tencent.qqlive.ona.web.H5VideoController;
import com.tencent.qqlive.ona.web.OutWebInterfaceListener;
import com.tencent.qqlive.ona.web.PropsListener;
import com.tencent.qqlive.ona.web.QQLiveWebViewManager;
import com.tencent.qqlive.ona.web.VoteListener;
import com.tencent.qqlive.ona.web.WebAppInterface;

/**
 * 老版本的数据接口
 */
public class OldVersionJsApi extends InteractJSApi {

	/**
	 * Assigned in both constructors and dereferenced by every forwarding method, so it must be
	 * non-null before the page makes any call.
	 */
	protected WebAppInterface webAppInterface;

	public OldVersionJsApi(Activity activity, final WebView webView) {
		super(activity, webView);

		// The delegate gets the activity rather than the web view; it learns about the page only
		// through the URL provider set next.
		webAppInterface = new WebAppInterface(activity);
		// The trust list is checked against the page that calls.
		webAppInterface.setGetCurrentUrlController(new CurrentUrlProvider() {
			public String getCurrentUrl() {
				// The URL is read on each call, not captured at construction, so after the page
				// navigates the provider reports the new address.
				return webView.getUrl();
			}
		});
	}

	public OldVersionJsApi(Activity activity, final QQLiveWebViewManager webViewManager) {
		super(activity, webViewManager);

		// Same setup as the WebView constructor, except that the manager, not a single view,
		// answers the URL query.
		webAppInterface = new WebAppInterface(activity);
		webAppInterface.setGetCurrentUrlController(new CurrentUrlProvider() {
			public String getCurrentUrl() {
				// Delegating to the manager lets the provider follow whatever page the manager
				// currently reports, again read at call time.
				return webViewManager.getUrl();
			}
		});
	}

	/**
	 * 获得cookie
	 */
	@OldVersionJsApiMethod
	public String getCookieValue(String cookieEleValue) {
		return webAppInterface.getCookieValue(cookieEleValue);
	}

	/**
	 * 获得微信的cookie
	 */
	@OldVersionJsApiMethod
	public String getWXCookieValue(String cookieEleValue) {
		return webAppInterface.getWXCookieValue(cookieEleValue);
	}

	/**
	 * 微信登录
	 */
	@OldVersionJsApiMethod
	public void loginWX() {
		// The no-argument overload passes null as the payload, so both page-side signatures reach
		// the same delegate method.
		loginWX(null);
	}

	/**
	 * 微信登录
	 */
	@OldVersionJsApiMethod
	public void loginWX(String jsonData) {
		webAppInterface.loginWX(jsonData);
	}

	/**
	 * 打开登录界面
	 */
	@OldVersionJsApiMethod
	public void gotoLoginView() {
		webAppInterface.gotoLoginView();
	}

	/**
	 * 关闭H5界面
	 */
	@OldVersionJsApiMethod
	public void closeH5() {
		webAppInterface.closeH5();
	}

	/**
	 * 隐藏H5界面
	 */
	@OldVersionJsApiMethod
	public void hideH5() {
		// The page cannot choose the argument here; this entry point always passes 1.
		webAppInterface.hideH5(1);
	}

	/**
	 * 显示H5界面
	 */
	@OldVersionJsApiMethod
	public void showH5() {
		webAppInterface.showH5();
	}

	/**
	 * 日志
	 */
	@OldVersionJsApiMethod
	public void qllogs(String logs) {
		webAppInterface.qllogs(logs);
	}

	/**
	 * 白名单中的html页面不弹分享窗，弹自定义分享
	 */
	@OldVersionJsApiMethod
	public int setShareInfo(String shareInfo) {
		// The int result comes straight from the delegate, so its meaning is defined there and not
		// in this class.
		return webAppInterface.setShareInfo(shareInfo);
	}

	/**
	 * 白名单中的html页面获取点赞状态
	 */
	@OldVersionJsApiMethod
	public int getAttentionState() {
		return webAppInterface.getAttentionState();
	}

	/**
	 * 白名单中的html页面设置点赞和未赞的状态值
	 */
	@OldVersionJsApiMethod
	public int setAttentionState(int state) {
		return webAppInterface.setAttentionState(state);
	}

	/**
	 * 白名单中的html页面弹窗出现微信朋友圈，并且分享指定图文和截图
	 */
	@OldVersionJsApiMethod
	public void shareMoment() {
		webAppInterface.shareMoment();
	}

	/**
	 * 获取播放器尺寸
	 */
	@OldVersionJsApiMethod
	public String getPlayerSize() {
		return webAppInterface.getPlayerSize();
	}

	/**
	 * 白名单中的html页面获取DeviceId
	 */
	@OldVersionJsApiMethod
	public String getDeviceId() {
		return webAppInterface.getDeviceId();
	}

	/**
	 * 白名单中的html页面获取AppId
	 */
	@OldVersionJsApiMethod
	public String getAppId() {
		return webAppInterface.getAppId();
	}

	/**
	 * 白名单中的html页面获取播放器当前时间
	 */
	@OldVersionJsApiMethod
	public int getCurrentTime() {
		return webAppInterface.getCurrentTime();
	}

	/**
	 * 白名单中的html页面设置播放器状态
	 */
	@OldVersionJsApiMethod
	public void setPlayerState(int playerState) {
		webAppInterface.setPlayerState(playerState);
	}

	/**
	 * 分享dialog
	 */
	@OldVersionJsApiMethod
	public int shareTo(String shareInfo) {
		return webAppInterface.shareTo(shareInfo);
	}

	/**
	 * 打开新页面
	 */
	@OldVersionJsApiMethod
	public void openWebView(String urlInfo) {
		webAppInterface.openWebView(urlInfo);
	}

	/**
	 * 截屏分享
	 */
	@OldVersionJsApiMethod
	public void shareScreenCapture(String shareInfo) {
		webAppInterface.shareScreenCapture(shareInfo);
	}

	/**
	 * 获取表特效信息
	 */
	@OldVersionJsApiMethod
	public String loadEffectInfo(String vid) {
		return webAppInterface.loadEffectInfo(vid);
	}

	/**
	 * 获取当前播放视频信息(h5的接口)
	 */
	@OldVersionJsApiMethod
	public String getVideoInfo() {
		return webAppInterface.getVideoInfo();
	}

	/**
	 * 跳转到指定时间观看当前视频
	 */
	@OldVersionJsApiMethod
	public void jumpWatchTimeInVideo(long seekMs) {
		webAppInterface.jumpWatchTimeInVideo(seekMs);
	}

	/**
	 * 跳转到指定视频
	 */
	@OldVersionJsApiMethod
	public void jumpVideo(String vid, String cid, String title, long seekMs, boolean autoPlay) {
		// All five arguments go through in the same order, so the parameter order in the page's
		// call must match this signature exactly.
		webAppInterface.jumpVideo(vid, cid, title, seekMs, autoPlay);
	}

	/**
	 * This entry point has no doc comment, but it forwards all seven arguments to the delegate in
	 * their given order, just as the others do.
	 */
	@OldVersionJsApiMethod
	public void shareFromH5(String title, String streamUrl, String icon_url, String reportId,
	                        String herfUrl, String msg, int channel) {
		webAppInterface.shareFromH5(title, streamUrl, icon_url, reportId, herfUrl, msg, channel);
	}

	@OldVersionJsApiMethod
	public void goShare(String objectJson, String content, String iconUrl) {
		webAppInterface.goShare(objectJson, content, iconUrl);
	}

	/**
	 * 显示Toast
	 */
	@OldVersionJsApiMethod
	public void showToast(String msg) {
		webAppInterface.showToast(msg);
	}

	/**
	 * 跳转到播放界面
	 */
	@OldVersionJsApiMethod
	public void goPlayer(String vid, String cid, String fromH5) {
		webAppInterface.goPlayer(vid, cid, fromH5);
	}

	/**
	 * 跳转到点播专辑页
	 */
	@OldVersionJsApiMethod
	public void goDetailsActivity(String cid, String vid) {
		webAppInterface.goDetailsActivity(cid, vid);
	}

	/**
	 * 设置是否显示分享通知栏,是否是通知栏的激活按钮
	 */
	@OldVersionJsApiMethod
	public void isShowShareNotifyBar(int isShow, int status) {
		webAppInterface.isShowShareNotifyBar(isShow, status);
	}

	/**
	 * 翻译通知栏分享传过来的数值值对，并跳转到相应的按钮
	 */
	@OldVersionJsApiMethod
	public void transNotifyValue(int platform, String shareUrl, int shareType, String msg) {
		webAppInterface.transNotifyValue(platform, shareUrl, shareType, msg);
	}

	/**
	 * 判断是否安装了某个app
	 */
	@OldVersionJsApiMethod
	public int isAppInstall(String appNote) {
		return webAppInterface.isAppInstall(appNote);
	}

	/**
	 * 启动某个app
	 */
	@OldVersionJsApiMethod
	public int launchAPP(String appInfo) {
		return webAppInterface.launchAPP(appInfo);
	}

	/**
	 * 判断是否登录了微信
	 */
	@OldVersionJsApiMethod
	public int isWXLogin() {
		return webAppInterface.isWXLogin();
	}

	/**
	 * 安装MTT
	 */
	@OldVersionJsApiMethod
	public void installMtt() {
		webAppInterface.installMtt();
	}

	/**
	 * 直接显示普通播放器
	 */
	@OldVersionJsApiMethod
	public void skipMttGuide() {
		webAppInterface.skipMttGuide();
	}

	/**
	 * 设置当前页面不出现标题栏，直接显示分享dialog
	 */
	@OldVersionJsApiMethod
	public void showShareDlg() {
		webAppInterface.showShareDlg();
	}

	/**
	 * 获取标签信息
	 */
	@OldVersionJsApiMethod
	public String getTagInfos() {
		return webAppInterface.getTagInfos();
	}

	public void setOnWebInterfaceListenerForH5(H5VideoController onWebInterfaceListenerForH5) {
		webAppInterface.setOnWebInterfaceListenerForH5(onWebInterfaceListenerForH5);
	}

	public void setOnWebInterfaceListenerForPorps(PropsListener propsListener) {
		webAppInterface.setOnWebInterfaceListenerForPorps(propsListener);
	}

	public void setOnWebInterfaceListenerForVote(VoteListener voteListener) {
		webAppInterface.setOnWebInterfaceListenerForVote(voteListener);
	}

	public void setOnWebInterfaceListenerForOutweb(OutWebInterfaceListener onWebInterfaceListenerForOutweb) {
		webAppInterface.setOnWebInterfaceListenerForOutweb(onWebInterfaceListenerForOutweb);
		// The outweb listener is registered twice, with the delegate and with the InteractJSApi
		// base, so both layers hold the same instance.
		super.setOnWebInterfaceListener(onWebInterfaceListenerForOutweb);
	}

	public void setGetCurrentUrlController(CurrentUrlProvider getCurrentUrlController) {
		// This goes through the same setter the constructors call, letting a caller hand the
		// delegate a provider other than the one built from the web view or manager.
		webAppInterface.setGetCurrentUrlController(getCurrentUrlController);
	}

}
