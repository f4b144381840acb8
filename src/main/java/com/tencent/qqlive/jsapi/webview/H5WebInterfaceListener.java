package com.tencent.qqlive.jsapi.webview;

import android.os.Handler;
import android.webkit.WebView;

import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.web.H5VideoController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player side of a page shown over the player (WebAppInterface's h5Listener). The page's
 * panel calls become onRequestShow, onRequestHide and onRequestClose for the owner of the page;
 * play state and video info come from the player. An empty string or 0 means "no answer", and
 * WebAppInterface then keeps the vote listener's.
 */
public abstract class H5WebInterfaceListener implements H5VideoController {
	protected final WebView webView;
	protected final PlayerController playerView;
	protected final EventDispatcher eventBus;
	protected final Handler msgHandler;

	public H5WebInterfaceListener(WebView webView, PlayerController playerView, EventDispatcher eventBus, Handler msgHandler) {
		this.webView = webView;
		this.playerView = playerView;
		this.eventBus = eventBus;
		this.msgHandler = msgHandler;
	}

	public abstract void onRequestClose();

	public abstract void onRequestHide(int isSend);

	public abstract void onRequestShow();

	@Override
	public void showPanel() {
		onRequestShow();
	}

	@Override
	public void hidePanel(int isSend) {
		onRequestHide(isSend);
	}

	@Override
	public void closePanel() {
		onRequestClose();
	}

	/**
	 * The page covers the player, so its size is the player window's.
	 */
	@Override
	public String getPlayerSize() {
		if (webView == null) {
			return "";
		}
		JSONObject json = new JSONObject();
		try {
			json.put("width", webView.getWidth());
			json.put("height", webView.getHeight());
		} catch (JSONException e) {
			return "";
		}
		return json.toString();
	}

	@Override
	public String getTagInfos() {
		return "";
	}

	@Override
	public int setPlayerState(boolean play) {
		if (playerView == null) {
			return 0;
		}
		if (play) {
			playerView.play();
		} else {
			playerView.pauseByUser();
		}
		return 1;
	}

	@Override
	public int getCurrentTime() {
		return 0;
	}

	@Override
	public String getVideoInfo() {
		VideoInfo video = playerView == null ? null : playerView.getCurrentVideo();
		if (video == null) {
			return "";
		}
		JSONObject json = new JSONObject();
		try {
			json.put("vid", video.getVid());
			json.put("title", video.getTitle());
		} catch (JSONException e) {
			return "";
		}
		return json.toString();
	}

	@Override
	public void shareContent(String shareTitle, String shareSubTitle, String shareImageURL, String shareWebPageURL) {
	}

	@Override
	public void submitShare() {
	}

	@Override
	public int setAttentionState(int state) {
		return 0;
	}

	@Override
	public int getAttentionState() {
		return 0;
	}

	@Override
	public void shareMoment() {
	}

	@Override
	public void jumpWatchTime(long dstTime) {
	}

	@Override
	public void jumpVideo(String cid, String vid, String jsStart, long playStart, boolean bFullScreen) {
	}

	@Override
	public void shareFromH5(String shareTitle, String shareSubTitle, String shareImageURL, String shareWebPageURL, String docid, String shareVideoUrl, int isShareVideo) {
	}
}
