package com.tencent.qqlive.ona.web;

/**
 * 道具（头像/贴纸）回调方法
 *
 */
public interface PropsListener {

	/**
	 * H5获取当前已加载道具或最新道具的信息	
		  effectName String 当前加载道具的唯一标准ID
			当以URL方式设置道具时，意味着pic或json的URL名字
			当以道具名字方式设置道具时，意味着道具名字，返回道具名字本身
			当effectName等于"newest", 意味着当前最新下载的道具
			当effectName等于"lightning", 意味着闪电角标
		effectDesc String 当前道具的相关描述
		effectIcon String 当前道具的icon图片
	 */
	public String loadEffectInfo(String info);
	
	public void onScreenCapture(String snapFile);
	
	public void showProps();
	
	public void hideProps(int isHide);
}
