/*
 * Contract for a channel list provider: it reads the current, default-selected and default lists,
 * and replaces or removes channels, with each change reporting success as a boolean.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;

import java.util.ArrayList;

public abstract interface ChannelListSource
{
	/**
	 * 获取频道列表
	 * @return 频道列表
	 */
	public abstract ArrayList<ChannelListItem> getChannelList();

	/**
	 * 替换频道
	 */
	public abstract boolean replaceChannels(ArrayList<ChannelListItem> fromItems, ArrayList<ChannelListItem> toItems);

	/**
	 * 删除频道
	 */
	public abstract boolean removeChannels(ArrayList<ChannelListItem> items);
	
	/**
	 * 获取默认选中频道的列表
	 */
	public abstract ArrayList<ChannelListItem> getSelectedChannels();
	
	/**
	 * 获取默认频道列表
	 */
	public abstract ArrayList<ChannelListItem> getDefaultChannels();
}
