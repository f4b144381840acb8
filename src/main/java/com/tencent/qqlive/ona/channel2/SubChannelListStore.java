/*
 * Keeps two in-memory channel lists for a second-level channel screen and returns them directly,
 * so callers share and can change the same list objects. The main and default channel getters hand
 * back the same list.
 */
package com.tencent.qqlive.ona.channel2;

import com.tencent.qqlive.ona.model.ChannelListSource;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;

import java.util.ArrayList;

/**
 *  频道的二级列表，数据存储类
 *
 */
class SubChannelListStore implements ChannelListSource {

	private ArrayList<ChannelListItem> channelList = new ArrayList<ChannelListItem>();
	private ArrayList<ChannelListItem> otherList = new ArrayList<ChannelListItem>();
	
	@Override
	public ArrayList<ChannelListItem> getChannelList() {
		return channelList;
	}
	/*用户选中的*/
	@Override
	public ArrayList<ChannelListItem> getSelectedChannels() {
		return otherList;
	}

	@Override
	public boolean replaceChannels(ArrayList<ChannelListItem> itemList,
			ArrayList<ChannelListItem> otherList) {
		return false;
	}

	@Override
	public ArrayList<ChannelListItem> getDefaultChannels() {
		return channelList;
	}

	@Override
	public boolean removeChannels(ArrayList<ChannelListItem> itemList) {
		boolean result = false;
		// Null or empty input leaves the stored list unchanged and returns false. Otherwise the
		// stored contents are cleared and refilled with the given items.
		if(itemList != null && itemList.size()>0) {
			channelList.clear();
			channelList.addAll(itemList);
			result = true;
		}
		return result;
	}
}
