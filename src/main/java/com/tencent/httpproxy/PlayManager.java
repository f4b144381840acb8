package com.tencent.httpproxy;

import android.content.Context;

import com.tencent.httpproxy.apiinner.IAdvDownloadListener;
import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.httpproxy.apiinner.IPlayListener;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.httpproxy.apiinner.IPrepareListener;
import com.tencent.httpproxy.apiinner.ITimecostReport;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.Utils;

import java.util.Map;

/**
 * Plays through the download engine: each call goes to the facade FacadeFactory picks.
 */
public class PlayManager implements IPlayManager {

	private IDownloadFacade facade() {
		return FacadeFactory.getAutoFacade();
	}

	@Override
	public void setPlayListener(IPlayListener playlistener) {
		facade().setPlayListener(playlistener);
	}

	@Override
	public void setAdvDownloadListener(IAdvDownloadListener callback) {
		facade().setAdvDownloadListener(callback);
	}

	@Override
	public void setPrepareListener(IPrepareListener listener) {
		facade().setPrepareListener(listener);
	}

	@Override
	public void prepareMP4(int destplayer) {
		facade().prepareMP4(destplayer);
	}

	@Override
	public int startLivePlay(String pid, String cid, String termially, int type, String strPassword) {
		return facade().startLivePlay(pid, cid, termially, type, strPassword);
	}

	@Override
	public void stopLivePlay(int playerType) {
		facade().stopLivePlay(playerType);
	}

	@Override
	public void setCookie(String cookie) {
		facade().setCookie(cookie);
	}

	@Override
	public boolean isLocalVideo(int playid) {
		return facade().isLocalVideo(playid);
	}

	@Override
	public String[] buildPlayURLMP4Back(int playid) {
		return facade().buildPlayURLMP4Back(playid);
	}

	@Override
	public String buildPlayURLMP4(int playid, boolean isoffline) {
		return facade().buildPlayURLMP4(playid, isoffline);
	}

	@Override
	public String buildCaptureImageURLMP4(int playid, boolean onlyonline) {
		return facade().buildCaptureImageURLMP4(playid, onlyonline);
	}

	@Override
	public IGetvinfoResult getVideoInfo(int playerId) {
		return facade().getVideoInfo(playerId);
	}

	@Override
	public void stopPlay(int playid) {
		facade().stopPlay(playid);
	}

	@Override
	public long getCurrentOffset(int playid) {
		return facade().getCurrentOffset(playid);
	}

	@Override
	public long getTotalOffset(int playid) {
		return facade().getTotalOffset(playid);
	}

	@Override
	public int getErrorCode(int playid) {
		return facade().getErrorCode(playid);
	}

	@Override
	public int setErrorCode(int playid, int errorCode) {
		facade().setErrorCode(playid, errorCode);
		return 0;
	}

	@Override
	public void setPlayCapacity(int vod_player_level) {
		facade().setPlayCapacity(vod_player_level);
	}

	@Override
	public void setOpenApi(String openid, String appid, String accessToken, String apiname) {
		facade().setOpenApi(apiname, appid, accessToken, openid);
	}

	@Override
	public ITimecostReport getTimecostReport(int playid) {
		return facade().getTimecostReport(playid);
	}

	@Override
	public int startOnlineOrOfflinePlay(int operatorType, String pid, String cid, String videotype, boolean isOffline,
			boolean ishls, String stringPassword, int openapi, Map<String, String> extraParams) throws Exception {
		String recordId = isOffline ? FacadeFactory.makeDownloadRecordId(pid, videotype) : "";
		return facade().startPlayEx_V5(Utils.optInt(PlayerStrategy.getPlatform(), 0), pid, videotype, recordId, false,
				true, "", operatorType, extraParams);
	}

	@Override
	public String startAdvPlay(String requestXml) throws Exception {
		return facade().startPlayMutliPlay(requestXml);
	}

	@Override
	public int setNextVid(Context context, String vid, String cid, boolean isAutoPlay, boolean isDownLoad) {
		return facade().setNextVid(0, vid, cid, isAutoPlay, isDownLoad);
	}

	@Override
	public int setLiveLibraryPath(String buf) {
		return facade().setLiveLibraryPath(buf);
	}

	@Override
	public int getDlnaUrl(int type, String vid, String cid, String format, boolean hls, boolean onlyOfflineUrl,
			String localFilename, Map<String, String> map) {
		return facade().startPlayTV(type, vid, format, hls, localFilename, 0);
	}

	@Override
	public int getDWType() {
		return facade().getDWType();
	}
}
