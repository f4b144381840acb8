package com.tencent.qqlive.ona.player.view.controller;

public enum PlayerControllerController$ShowType {
	/** 不显示 */
	Nothing, 
	Small, 
	Large, 
	/** 显示更多面板 */
	More, 
	/** 显示清晰度切换列表 */
	Definition, 
	/** 显示剧集选择 */
	Selection_Grid, 
	/** 显示剧集选择 */
	Selection_List, 
	/** 显示投票列表**/
	Vote,
	/** 显示礼物列表**/
	Gift_List, 
	Share_Panel,
	
	Video_Cut_Share_Panel,
	
	/** 显示错误页面 */
	Error;
	
	/**
	 * Vote, Video_Cut_Share_Panel and Error return false here, like Nothing, Small and Large.
	 */
	public boolean isPanel(){
		switch (this) {
		case More:
		case Definition:
		case Selection_Grid:
		case Selection_List:
		case Gift_List:
		case Share_Panel:
			return true;
		default:
			break;
		}
		return false;
	}

}
