package com.tencent.qqlive.ona.web;

public interface VoteListener {
	/*********************
	 * setPlayerState(int state) state==0 设置成暂停状态  state==1 设置为播放状态
	 * shareMoment():分享至朋友圈
	 * getAttentionState():获取当前关注/订阅状态。返回值0为未关注，1为已关注
	 * setAttentionState(int state):设置关注/订阅状态。state=1为已关注，state=0为取消关注，返回值1为操作成功，0为操作失败
	 *********************/ 
	
	public String getPlayerSize();// 返回视频播放的窗口，String json
	public String getTagInfos();// 返回视频的标签信息，String json
	public void showPanel();
	public void hidePanel(int isSend);
	public void closePanel();
	
	public int setPlayerState(boolean palyerState);//暂停or播放
	public int getCurrentTime();//获取当前播放时间点
	
	public void shareContent(String shareTitle, String shareSubTitle, String shareImageURL, String shareWebPageURL);//设置分享内容
	public void submitShare();//加入接口点击接口
	
	public int setAttentionState(int state);//设置关注状态
	public int getAttentionState();//获取关注状态
	public void shareMoment();//分享至朋友圈
}
