/*
 * Singleton that builds a share request from ShareData and reports the outcome to one listener on
 * the main thread. requestShare records the listener and a fresh request id before sending.
 * onResult ignores replies for any other id, resets the id, and posts a success, fail or error
 * notifier; each notifier calls the listener at most once and then clears the shared field. A
 * later request overwrites both fields, so only the reply to that request reaches a listener.
 */
package com.tencent.qqlive.ona.share.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.ShareRequest;
import com.tencent.qqlive.ona.protocol.jce.ShareResponse;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.sinalogin.SinaLoginManager;
import com.tencent.qqlive.ona.share.util.ShareUtil;
import com.tencent.tvoem.R;

public class ShareManager implements ResultCallback {

	private volatile static ShareManager instance = null;

	private ShareManager() { }

	public static ShareManager getInstance() {
		if (instance == null) {
			synchronized (ShareManager.class) {
				if (instance == null) {
					instance = new ShareManager();
				}
			}
		}
		return instance;
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile int requestId = -1;
	volatile ShareListener listener;

	public void requestShare(int platform, ShareData shareData, ShareListener listener) {
		this.listener = listener;

		// 101: Sina Weibo, 103: Tencent Weibo, 104: WeChat moments
		int channelId = 1;
		if(platform == 103) {
			channelId = 2;
		}else if(platform == 101){
			channelId = 3;
		}else if(platform == 104){
			channelId = 4;
		}

		String shareUrl = shareData.getUrl();
		// A ptag parameter is added only to a non-empty URL that has none yet, joined with & when
		// a query already exists; for example, a URL ending in ?vid=x gains &ptag= followed by the
		// getShareTag value.
		if(!TextUtils.isEmpty(shareUrl) && !shareUrl.contains("ptag=")){
			if(shareUrl.contains("?"))
				shareUrl += "&ptag=" + ShareUtil.getShareTag(platform);
			else
				shareUrl += "?ptag=" + ShareUtil.getShareTag(platform);
		}

		String sinaToken = null;
		// The Sina access token is sent only for platform 101; every other platform sends null.
		if(platform == 101) {
			sinaToken = SinaLoginManager.getInstance().getAccessToken();
		}
		
		String shareTitle = shareData.getTitle();
		// When the subtitle is non-empty and equals the title, the configured default share title
		// is sent in place of the title.
		if(!TextUtils.isEmpty(shareData.getSubtitle()) && shareData.getSubtitle().equals(shareData.getTitle())){
			shareTitle = AppConfig.getConfigTips("default_share_title", R.string.share_default_title);
		}
		
		ShareRequest request = new ShareRequest(channelId,sinaToken,shareTitle,
				shareData.getSubtitle(), shareData.getContent(), shareData.getContentTail(), shareUrl, 
				shareData.toPicDataList(), shareData.getVid(), shareData.getCid(), shareData.getPayType());

		requestId = ProtocolManager.nextRequestId();
		
		ProtocolManager protocolManager = ProtocolManager.getInstance();
		protocolManager.send(requestId,request, this);
	}

	@Override
	public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		synchronized (this) {
			if (this.requestId != requestId) {
				return;
			}

			this.requestId = -1;

			if(errCode == 0 && response != null) {
				final ShareResponse shareResp = (ShareResponse) response;
				if (shareResp.errCode != 0) {
					mainHandler.post(new ShareFailNotifier(this, shareResp));
				} else {
					mainHandler.post(new ShareSuccessNotifier(this));
				}
			} else {
				mainHandler.post(new ShareErrorNotifier(this, errCode));
			}
		}
	}

}
