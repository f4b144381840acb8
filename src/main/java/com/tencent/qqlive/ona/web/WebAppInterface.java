/*
 * Exposes app features to H5 pages: each public method is an entry point a page calls. Most
 * methods either fan out to whichever of four optional listeners are registered or act through
 * LoginManager, ActionManager and AppUtils. Cookie, WeChat-account and guid reads and login
 * requests first pass isTrustedHost. That check matches the host of the URL from the registered
 * CurrentUrlProvider against qq.com plus a configured list, and caches the verdict per URL. A
 * login started by gotoLoginView or loginWX registers this object with LoginManager; onLoginFinish
 * then runs the page's pending JavaScript through the out-web listener and unregisters it. Where
 * the vote listener and the H5 video controller both answer a query, the H5 controller's answer
 * takes precedence.
 */
package com.tencent.qqlive.ona.web;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAppInterface implements LoginListener {

	private Activity activity;
	/**
	 * JavaScript the page passed to gotoLoginView; it runs with a javascript: prefix after a QQ
	 * login finishes with errorCode 0.
	 */
	private String pendingLoginJs = null;
	/**
	 * The same for loginWX, but stored only when a WeChat login is actually started.
	 */
	private String pendingWxJs = null;
	/**
	 * Trust verdicts keyed by the exact current URL string, so each page URL is parsed and matched
	 * once.
	 */
	private HashMap<String, Boolean> trustCache;
	/**
	 * Domains accepted through isHostInDomain: always qq.com, then the configured entries.
	 */
	private ArrayList<String> trustedHosts = null;
	private OutWebInterfaceListener outWebListener = null; /* 用于通知outweb界面的回调 */
	private VoteListener voteListener = null;
	private CurrentUrlProvider urlProvider = null;
	private PropsListener propsListener; /* 道具相关功能的回调 */
	private H5VideoController h5Listener;

	public WebAppInterface(Activity ctx) {
		activity = ctx;
		trustCache = new HashMap<String, Boolean>();
		trustedHosts = new ArrayList<String>();
		trustedHosts.add("qq.com");
		// Comma-separated extra domains, kept untrimmed because isHostInDomain trims them and
		// rejects empty ones. Example: "a.com, .b.com" adds "a.com" and " .b.com", and the latter
		// matches b.com and its subdomains.
		String trustConfig = AppConfig.getConfig("h5_js_interface_trust_host_list", null);
		if (!TextUtils.isEmpty(trustConfig)) {
			String[] trustHostList = trustConfig.split(",");
			if (trustHostList != null) {
				for (int i = 0; i < trustHostList.length; i++) {
					String p = trustHostList[i];
					if (p != null) {
						trustedHosts.add(p);
					}
				}
			}
		}
	}

	/**
	 * Returns false whenever the URL provider is unset or reports null, so gated calls made before
	 * setGetCurrentUrlController return empty or do nothing.
	 */
	private boolean isTrustedHost() {
		if (trustCache == null || trustedHosts == null || urlProvider == null)
			return false;

		String url = urlProvider.getCurrentUrl();
		if (url == null)
			return false;

		Boolean ret = trustCache.get(url);
		if (ret != null)
			return ret.booleanValue();

		boolean trust = true;
		try {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				String host = uri.getHost();
				if (host != null) {
					// Once a host is found, trust requires a match against a listed domain.
					trust = false;
					int size = trustedHosts.size();
					for (int i = 0; i < size; i++) {
						String d = trustedHosts.get(i);
						if (isHostInDomain(host, d)) {
							trust = true;
							break;
						}
					}
				}
			}
		} catch (Throwable e) {
		}

		// False verdicts are cached too; trustedHosts changes only in the constructor, so a cached
		// answer stays valid for this object's lifetime.
		trustCache.put(url, Boolean.valueOf(trust));
		return trust;
	}

	/**
	 * Matches the host itself or any of its subdomains, ignoring case, surrounding spaces and one
	 * leading dot on the domain. Example: domain qq.com accepts qq.com and v.qq.com (which ends
	 * with .qq.com), but rejects notqq.com, which neither equals qq.com nor ends with .qq.com.
	 */
	private static boolean isHostInDomain(String host, String domain) {
		if (host == null || domain == null) {
			return false;
		}
		String h = host.trim().toLowerCase();
		String d = domain.trim().toLowerCase();
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		// An empty domain, such as one from a blank config entry, matches nothing; without this
		// check, endsWith(".") would accept any host ending in a dot.
		if (d.length() == 0) {
			return false;
		}
		return h.equals(d) || h.endsWith("." + d);
	}

	/**
	 * Must be called before any gated method; until then isTrustedHost reports false.
	 */
	public void setGetCurrentUrlController(CurrentUrlProvider c) {
		urlProvider = c;
	}

	/**
	 * 提供给H5调用，可获取cookie. 需要受白名单控制，访问不在白名单的地址，返回空串
	 */
	public String getCookieValue(String key) {
		// Untrusted pages get an empty string; getLoginCookie repeats the same check.
		if (!isTrustedHost())
			return "";

		return getLoginCookie(key);
	}

	//提供给H5调用，跳转去登录
	public void gotoLoginView(String js) {
		// Stored even if the trust check fails or QQ is already logged in; in those cases it stays
		// pending until a later QQ login finishes.
		pendingLoginJs = js;
		gotoLoginView();
	}

	public void gotoLoginView() {
		if (isTrustedHost()) {
			// When QQ is already logged in, only a toast is shown and the pending JavaScript is
			// not run.
			if (LoginManager.getInstance().isQQLoggedIn()) {
				/* 已经登录了 */
				Toast.makeText(activity, activity.getString(R.string.login_success_h5_qq), Toast.LENGTH_SHORT).show();
			} else {
				// Registering before starting the login lets onLoginFinish, which unregisters this
				// object, receive the result.
				LoginManager.getInstance().addLoginListener(this);
				LoginManager.getInstance().loginWithQQ(activity, LoginSource.H5, false);
			}
		}
	}

	public void showToast(String usermessage) {
		Toast.makeText(activity, usermessage, Toast.LENGTH_SHORT).show();
	}

	public void goLive(String strOpenId, String strAppId) {
	}

	public void goPlayer(String strCid, String strVid, String strPlayerId) {
		launchVideoDetail(strCid, strVid);
	}

	public void goDetailsActivity(String strCid, String strVid) {
		launchVideoDetail(strCid, strVid);
	}

	/**
	 * 
	 * @param strCid 专辑id
	 * @param strVid 视频id
	 */
	private void launchVideoDetail(String strCid, String strVid) {
		// At least one id is required; when both are empty a toast is shown and nothing is
		// launched.
		if (TextUtils.isEmpty(strCid) && TextUtils.isEmpty(strVid)) {
			// 两个参数都为空时，提示
			ToastUtils.showShort("参数错误：专辑id和vid都为空");
			return;
		}

		// cid和vid两者必须有一个不为空,TAction跳转到详情页参数key是　cid和vid
		String strParms = "?";
		boolean emptyParms = true;
		if (!TextUtils.isEmpty(strCid)) {
			strParms += "cid=" + strCid;	
			emptyParms = false;
		}
		if (!TextUtils.isEmpty(strVid)) {
			if (!emptyParms) {
				strParms += "&";
			}
			strParms += "vid=" + strVid;
		}

		// ActionManager dispatches this action URL with the activity as context.
		String strTVOAction = "tvoem://v.qq.com/VideoDetailActivity" + strParms;

		Action action = new Action();
		action.url = strTVOAction;
		ActionManager.doAction(action, activity);
	}

	/**
	 * Fans one share request out to every registered listener; the vote and H5 listeners receive
	 * an empty subtitle, since the page supplies none.
	 */
	public void goShare(String shareTitle, String shareImageURL, String shareURL) {
		if (outWebListener != null) {
			outWebListener.updateShareInfo(shareTitle, shareImageURL, shareURL);
		}
		if (voteListener != null) {
			voteListener.shareContent(shareTitle, "", shareImageURL, shareURL);
		}
		if (h5Listener != null) {
			h5Listener.shareContent(shareTitle, "", shareImageURL, shareURL);
		}
	}

	public void isShowShareNotifyBar(int showNotifyBar, int isColseWeb) {
		if (outWebListener != null)
			outWebListener.showShareNotifyBar(showNotifyBar, isColseWeb);
	}

	public void transNotifyValue(int set_property_type, String nm, int tx, String value) {
		if (outWebListener != null)
			outWebListener.notifyTransValue(set_property_type, nm, tx, value);
	}

	public int isAppInstall(String usermessage) {
		return AppUtils.isAppInstall(activity, usermessage);
	}

	public int launchAPP(String pkgName) {
		return AppUtils.launchAPP(activity, pkgName);
	}

	/**
	 * Returns 1 when WeChat is logged in, else 0, with no trust check.
	 */
	public int isWXLogin() {
		return LoginManager.getInstance().isWxLoggedIn() ? 1 : 0;
	}

	/**
	 * 提供给H5调用，可获取cookie. 需要受白名单控制，访问不在白名单的地址，返回空串
	 */
	public String getWXCookieValue(String usermessage) {
		if (!isTrustedHost()) {
			return "";
		}
		String ret = "";
		WXUserAccount wxAccountInfo = LoginManager.getInstance().getWxAccountInfo();
		// An empty key, no WeChat login or no account object each yield an empty string.
		if (TextUtils.isEmpty(usermessage) || !LoginManager.getInstance().isWxLoggedIn() || wxAccountInfo == null) {
			return ret;
		}
		// Each key maps to one account field; user_id and session come from LoginManager's own
		// values rather than the WeChat account, and unknown keys return an empty string.
		if (usermessage.equals("open_id")) {
			ret = wxAccountInfo.getOpenId();
		} else if (usermessage.equals("access_token")) {
			ret = wxAccountInfo.getAccessToken();
		} else if (usermessage.equals("nickname")) {
			ret = wxAccountInfo.getNickName();
		} else if (usermessage.equals("headimgurl")) {
			ret = wxAccountInfo.getHeadImgUrl();
		} else if (usermessage.equals("user_id")) {
			ret = LoginManager.getInstance().getVuserId();
		} else if (usermessage.equals("session")) {
			ret = LoginManager.getInstance().getVSessionKey();
		}

		return ret;
	}

	public void loginWX() {
		// Starts a WeChat login with no follow-up JavaScript; once a login begins, this clears any
		// earlier pendingWxJs.
		loginWX(null);
	}

	public void loginWX(String js) {
		if (isTrustedHost()) {
			if (LoginManager.getInstance().isWxLoggedIn()) {
				/* 已经登录了 */
				String tipLogined = AppConfig.getConfig("webview_wxlogined_tip", "微信已登录");
				Toast.makeText(activity, tipLogined, Toast.LENGTH_SHORT).show();
			} else {
				// Set only when a login actually starts, unlike pendingLoginJs.
				pendingWxJs = js;
				LoginManager.getInstance().addLoginListener(this);
				LoginManager.getInstance().loginWithWx(activity, LoginSource.H5, false);
			}
		}
	}

	public void qllogs(String pam) {
		AppLog.info("WebAppInterface", pam);
	}

	public void installMtt() {
		if (outWebListener != null) {
			outWebListener.installMtt();
		}

	}

	public void skipMttGuide() {
		if (outWebListener != null) {
			outWebListener.skipGuide();
		}

	}

	public void openWebView(String url) {
		// Only URLs passing AppUtils.isHttpUrl are opened; any other URL is ignored without
		// notice.
		if (AppUtils.isHttpUrl(url)) {
			// 进行TAction跳转
			String strParms = "?url=" + UriCodec.encodeNullSafe(url);
			String strTVOAction = "tvoem://v.qq.com/Html5Activity" + strParms;

			Action action = new Action();
			action.url = strTVOAction;
			ActionManager.doAction(action, activity);
		}
	}

	/**
	 * Returns "" for untrusted pages, but null when the QQ account is missing, the key is
	 * unsupported or a lookup throws. The keys uin and luin both yield the uin.
	 */
	private String getLoginCookie(String key) {
		String ret = null;
		if (!isTrustedHost())
			return "";

		try {
			QQAccount info = LoginManager.getInstance().getQQAccountInfo();
			if (info != null) {
				if ("uin".equals(key) || "luin".equals(key)) {
					ret = info.getUin();
				} else if ("lskey".equals(key)) {
					ret = info.getLsKey();
				} else if ("skey".equals(key)) {
					ret = info.getSKey();
				} else if ("nickname".equals(key)) {
					ret = info.getNickName();
				} else {
					AppLog.info("Cookie", "unsupport cookie key");
				}
			}
		} catch (Throwable e) {
		}

		return ret;
	}

	public String getTagInfos() {// 返回播放器视频每一个tag的时间点信息，格式Json
		// Takes the vote listener's answer first, substitutes "{}" if it is null or empty, then
		// lets a non-empty H5 answer replace it. Example: a vote answer of "" with no H5
		// controller gives "{}"; a vote answer "{a}" with an H5 answer "{b}" gives "{b}".
		String json = "";
		if (null != voteListener)
			json = voteListener.getTagInfos();
		if (TextUtils.isEmpty(json))
			json = "{}";

		if (null != h5Listener) {
			String h5Json = h5Listener.getTagInfos();
			if (!TextUtils.isEmpty(h5Json))
				json = h5Json;
		}
		return json;
	}

	public String getPlayerSize() {// 返回视频宽和高，JSON串
		// Same precedence as getTagInfos: the H5 answer if non-empty, else the vote answer, else
		// "{}".
		String json = "";
		if (null != voteListener)
			json = voteListener.getPlayerSize();
		if (TextUtils.isEmpty(json))
			json = "{}";

		if (null != h5Listener) {
			String h5Json = h5Listener.getPlayerSize();
			if (!TextUtils.isEmpty(h5Json)) {
				json = h5Json;
			}
		}
		return json;
	}

	public String getGuid() {
		// The guid is withheld from untrusted pages, whereas getDeviceId has no such check.
		if (!isTrustedHost()){
			return "";
		}
		return TencentVideo.getStaGuid();
	}

	public String getDeviceId() {
		return GUIDManager.getInstance().getGuid();
	}

	public String getAppId() {
		String strDeviceId = getDeviceId();
		StringBuilder sb = new StringBuilder();
		// Builds the JSON by hand: deviceId and guid both come from GUIDManager, and selfguid is
		// empty for untrusted pages. Example: {"deviceId":"G","guid":"G","selfguid":""}.
		sb.append("{\"deviceId\":\"").append(strDeviceId).append('\"');
		sb.append(",\"guid\":\"").append(getDeviceId()).append('\"');
		sb.append(",\"selfguid\":\"").append(getGuid()).append('\"');
		sb.append("}");

		return sb.toString();
	}

	public void shareMoment() {
		if (voteListener != null) {
			voteListener.shareMoment();
		}
		if (h5Listener != null) {
			h5Listener.shareMoment();
		}
	}

	/**
	 * 支持H5查询关注状态
	 * @return 1=已经关注  0=没有关注 
	 */
	public int getAttentionState() {
		// Starts at 0 (not following); the H5 controller's value overrides the vote listener's
		// when both are set.
		int result = 0;
		if (voteListener != null) {
			result = voteListener.getAttentionState();
		}
		if (h5Listener != null) {
			result = h5Listener.getAttentionState();
		}
		return result;
	}

	/**
	 * @param state
	 * @return 0=失败 1=成功
	 */
	public int setAttentionState(int state) {
		// Both listeners receive the change, but when the H5 controller is registered, only its
		// result is returned.
		int result = 0;
		if (voteListener != null) {
			result = voteListener.setAttentionState(state);
		}
		if (h5Listener != null) {
			result = h5Listener.setAttentionState(state);
		}
		return result;
	}

	/**
	 * Shows panels on the vote, props and H5 listeners, whichever are set.
	 */
	public void showH5() {
		if (voteListener != null) {
			voteListener.showPanel();
		}

		if (propsListener != null) {
			propsListener.showProps();
		}
		if (h5Listener != null) {
			h5Listener.showPanel();
		}
	}

	/**
	 * isShell is passed unchanged, as isSend to the panels and as isHide to the props listener.
	 */
	public void hideH5(int isShell) {
		if (voteListener != null) {
			voteListener.hidePanel(isShell);
		}

		if (propsListener != null) {
			propsListener.hideProps(isShell);
		}
		if (h5Listener != null) {
			h5Listener.hidePanel(isShell);
		}
	}

	/**
	 * Closing reaches only the vote and H5 listeners.
	 */
	public void closeH5() {
		if (voteListener != null) {
			voteListener.closePanel();
		}
		if (h5Listener != null) {
			h5Listener.closePanel();
		}
	}

	public void setPlayerState(int state) {
		AppLog.info("WebAppInterface", "setPlayerState:" + state);
		if (voteListener != null) {
			// 0 maps to false (pause); any other value, such as 1 or 2, maps to true (play).
			voteListener.setPlayerState(state==0?false:true);
		}
		if (h5Listener != null) {
			h5Listener.setPlayerState(state==0?false:true);
		}
	}

	public int getCurrentTime() {
		// Returns 0 when no listener is set; the H5 controller's time wins over the vote
		// listener's.
		int currentTime = 0;
		if (voteListener != null) {
			currentTime = voteListener.getCurrentTime();
		}
		if (h5Listener != null) {
			currentTime = h5Listener.getCurrentTime();
		}
		return currentTime;
	}
	
	/**
	 * H5设置该页面的分享信息。
	 * 0:禁止分享
	 * 1:允许分享
	 * @param params
	 * @return 1=成功 0=解析失败
	 */
	public int setShareInfo(String params) {
		// Missing keys read as 0 or "", so an object without isShare passes 0, the forbid value.
		// The method returns 1 even with no out-web listener; only a JSON parse failure gives 0,
		// and then the share state is left unchanged.
		int result = 1;
		try {
			JSONObject jsonObject = new JSONObject(params);
			int isShare = jsonObject.optInt("isShare");
			String title = jsonObject.optString("webShareTitle");
			String picUrl = jsonObject.optString("webShareImageURL");
			String url = jsonObject.optString("webShareURL");
			if (outWebListener != null) {
				outWebListener.setShareMode(isShare);
				outWebListener.updateShareInfo(title, picUrl, url);
			}
		} catch (JSONException e) {
			AppLog.logException("WebAppInterface", e);
			result = 0;
		}
		return result;
	}

	/**
	 * 分享接口,JSONSTring
		WebShareTitle String 分享标题
		WebShareImageURL String 分享图片URL
		WebShareURL String 分享URL
		WebShareSubTitle String 分享副标题
	 * @param jsonString
	 * @return 1=成功 0=解析失败
	 */
	public int shareTo(String jsonString) {
		// Reads the keys webShareTitle, webShareImageURL, webShareURL and webShareSubTitle, and
		// any absent key becomes an empty string.
		int result = 1;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String title = jsonObject.optString("webShareTitle");
			String picUrl = jsonObject.optString("webShareImageURL");
			String url = jsonObject.optString("webShareURL");
			String shareSubtitle = jsonObject.optString("webShareSubTitle", "");
			
			// Each listener gets shareContent and then submitShare, the vote listener first.
			if (voteListener != null) {
				voteListener.shareContent(title, shareSubtitle, picUrl, url);
				voteListener.submitShare();
			}
			
			if (h5Listener != null) {
				h5Listener.shareContent(title, shareSubtitle, picUrl, url);
				h5Listener.submitShare();
			}
		} catch (JSONException e) {
			result = 0;
			AppLog.logException("WebAppInterface", e);
		}
		return result;
	}

	public void showShareDlg() {
		if (outWebListener != null) {
			outWebListener.showShareDlg();
		}
	}

	public void setOnWebInterfaceListenerForOutweb(OutWebInterfaceListener listener) {
		outWebListener = listener;
	}

	@Override
	public void onLoginFinish(boolean bSuccess, int accountType, int errorCode, String errorMsg) {
		// 2: QQ登录, 1: 微信登录
		if (accountType == 2) {
			if (errorCode == 0 && !TextUtils.isEmpty(pendingLoginJs)) {
				String jsCode = "javascript:" + pendingLoginJs;
				if (outWebListener != null) {
					outWebListener.executeJs(jsCode);
				}
			}
			LoginManager.getInstance().removeLoginListener(this);
		} else if (accountType == 1) {
			if (errorCode == 0 && !TextUtils.isEmpty(pendingWxJs)) {
				String jsCode = "javascript:" + pendingWxJs;
				if (outWebListener != null) {
					outWebListener.executeJs(jsCode);
				}
			}
			LoginManager.getInstance().removeLoginListener(this);
		}
		/* 只需要监听QQ&Wechat的登录成功事件 */
	}

	@Override
	public void onLogoutFinish(boolean bSuccess, int accountType, int errorCode) {
		/* 不用处理，只需要监听QQ&Wechat的登录成功事件 */

	}

	@Override
	public void onLoginCancel(boolean bSuccess, int accountType) {

	}

	public void setOnWebInterfaceListenerForVote(VoteListener listener) {
		voteListener = listener;
	}

	/**
	 * 设置outweb和basic里面实现一个道具的回调接口
	 */
	public void setOnWebInterfaceListenerForPorps(PropsListener listener) {
		propsListener = listener;
	}

	//javascript提供的API，获取头像信息保存的token
	public String loadEffectInfo(String headName) {
		// Returns null, not an empty string, when no props listener is set.
		String result = null;
		if (propsListener != null) {
			result = propsListener.loadEffectInfo(headName);
		}
		return result;
	}

	public void shareScreenCapture(String file) {
		if (propsListener != null) {
			propsListener.onScreenCapture(file);
		}
	}

	public String getSearchResultInfo() {
		return "";
	}

	public void setOnWebInterfaceListenerForH5(H5VideoController aVideoController) {
		h5Listener = aVideoController;
	}

	public String getVideoInfo() {
		// Returns "{}" when there is no H5 controller; otherwise the controller's answer is
		// returned as is, even if empty.
		String videoInfo = "{}";
		if (h5Listener==null) {
			return videoInfo;
		}
		return h5Listener.getVideoInfo();
	}

	public void jumpWatchTimeInVideo(long dstTime) {// 页面跳转到视频上某一个时间点
		if (h5Listener!=null) {
			h5Listener.jumpWatchTime(dstTime);
		}
	}

	public void jumpVideo(String cid, String vid, String jsStart, long playStart, boolean bFullScreen) {
		if (h5Listener!=null) {
			h5Listener.jumpVideo(cid, vid, jsStart, playStart, bFullScreen);
		}
		
	}

	public void shareFromH5(String shareTitle, String shareSubTitle, String shareImageURL, String shareWebPageURL, String docid, String shareVideoUrl,
			int isShareVideo) {
		if (h5Listener != null) {
			h5Listener.shareFromH5(shareTitle, shareSubTitle, shareImageURL, shareWebPageURL, docid, shareVideoUrl, isShareVideo);
		}
	}

}
