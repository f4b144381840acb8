/*
 * Pairs a channel list item with its position. selectedPosition starts at -1 until it is assigned.
 */
package com.tencent.qqlive.ona.view;

import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;

public class ChannelListEntry {
	public ChannelListEntry(ChannelListItem item, int entryPosition) {
		selectedPosition = -1;
		channelItem = item;
		position = entryPosition;
	}

	public ChannelListItem channelItem;
	public int position;
	public int selectedPosition;
}
