/*
 * Adds video-page operations to VoteListener; WebAppInterface passes page calls here alongside any
 * VoteListener and prefers this controller's answers.
 */
package com.tencent.qqlive.ona.web;

public interface H5VideoController extends VoteListener{
	
	public String getVideoInfo();//JSON格式返回视频的ID,标题,时长,高清标识等信息
	public void jumpWatchTime(long dstTime);// 页面跳转到视频上某一个时间点
	public void jumpVideo(String cid, String vid, String jsStart, long playStart, boolean bFullScreen);// 跳转到指定视频
	public void shareFromH5(String shareTitle, String shareSubTitle, String shareImageURL, String shareWebPageURL, String docid, String shareVideoUrl, int isShareVideo);
}
