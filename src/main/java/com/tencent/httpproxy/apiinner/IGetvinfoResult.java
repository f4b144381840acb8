/*
 * Read-only view of a video info request result, delivered by IPlayListener.onPlayInfoData and
 * returned by IPlayManager.getVideoInfo. It gives a success flag and error code, duration, file
 * size, format list, chosen format and play URL, fragment count, logo info and several XML forms
 * of the response.
 */
package com.tencent.httpproxy.apiinner;

import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;

import java.util.ArrayList;

public interface IGetvinfoResult {
	
	/**请求信息返回成功**/
	public boolean isSuccess();

	public String getXml();

	/**视频总时长**/
	public int getDuration();

	/**文件总大小**/
	public long getFileSize();

	/**视频分片段信息列表**/
	public ArrayList<VideoInfo.ReferFormat> getFormatList();
	
	/**获取文件下载方式**/
	public int getDownloadType();

	/**最终的到的播放format**/
	public int getVideoFormat();

	/**最终的到的播放URL**/
	public String getPlayURL();

	/**VIP增值服务**/
	public int getPaych();

	/**分片个数**/
	public int getFragmentCount();

	public VideoInfo.logoInfo getLogoInfo();
	public int getErrorCode();
	
	public String getClipMp4Xml();
	
	public String getPlayClipXml();
	
	public String getPlayClipXmlOnline();
	
	public String getCDNID();
	
	public int getProgType();
}
