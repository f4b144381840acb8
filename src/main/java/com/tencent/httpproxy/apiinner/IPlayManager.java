/*
 * Contract for the play manager that FactoryManager hands out, filled either by PlayManager or by
 * DownloadFacadeOnlyGetUrl. Callers register play, advert download and prepare listeners, and then
 * start online, offline, live or advert playback. The methods taking a playid build URLs, read
 * offsets, error codes, timing reports and video info, or stop playback for that one id.
 */
package com.tencent.httpproxy.apiinner;

import android.content.Context;

import java.util.Map;

public interface IPlayManager {
	
	/**
	 * TYPE_AUTO, TYPE_HTTP and TYPE_HLS hold the same values as AUTO, HTTP and HLS in
	 * DownloadFacadeEnum: 0, 1 and 3.
	 */
	public final static int TYPE_AUTO = 0; // 自动服务器
	
	public final static int TYPE_HTTP = 1; // HTTP服务器

	public final static int TYPE_HLS = 3; // HLS服务器
	
	public void setPlayListener(IPlayListener playlistener);
	
	public void setAdvDownloadListener(IAdvDownloadListener callback);
	
    public void setPrepareListener(IPrepareListener listener);
	
	public void prepareMP4(int destplayer);
	
	public int startLivePlay(String pid, String cid, String termially, int type, String strPassword);
	
	public void stopLivePlay(int playerType);
	
//	设置通用cookie 用于下载
	public void setCookie(String cookie);
	
	public boolean isLocalVideo(int playid);
	
	public String[] buildPlayURLMP4Back(int playid);
	
	public String buildPlayURLMP4(int playid, boolean isoffline);
	
	public String buildCaptureImageURLMP4(int playid, boolean onlyonline);
	
	public IGetvinfoResult getVideoInfo(int playerId);
	
	public void stopPlay(int playid);
	
	public long getCurrentOffset(int playid);
	
	public long getTotalOffset(int playid);
	
	public int getErrorCode(int playid);
	
	public int setErrorCode(int playid, int errorCode);
	/**
	 * 设置播放器能力
	 * @param vod_player_level
	 */
	public void setPlayCapacity(int vod_player_level);
	
	
	public void setOpenApi(String openid, String appid, String accessToken,
			String apiname);

	public ITimecostReport getTimecostReport(int playid);
	
	/**
	 * Declared to throw Exception, as startAdvPlay is, so callers must catch it or rethrow it.
	 */
	public int startOnlineOrOfflinePlay(int operatorType,final String pid, final String cid,
			 String videotype, boolean isOffline, boolean ishls, String stringPassword, int openapi,Map<String,String> extraParams) throws Exception;
	
	public String startAdvPlay(String requestXml) throws Exception;
	
	public int setNextVid(Context context,final String vid,String cid,boolean isAutoPlay, boolean isDownLoad)
	;
	public int setLiveLibraryPath(String buf)
	;
	/**
	 * 获取dlna的投屏地址功能
	 */
	public int getDlnaUrl(int type,final String vid,String cid,String format, boolean hls, boolean onlyOfflineUrl,String localFilename,Map<String, String> map);

	int getDWType();
}
