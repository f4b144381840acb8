/*
 * Keeps an in-memory channel list for ChannelListSource callers. getChannelList and
 * getDefaultChannels return the same live list. removeChannels replaces that list's whole contents
 * with the given items when they are non-empty, and otherwise leaves it unchanged and returns
 * false.
 */
package com.tencent.qqlive.ona.channel2;

import com.tencent.qqlive.ona.model.ChannelListSource;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;

import java.util.ArrayList;

class ChannelListStore implements ChannelListSource{
    private ArrayList<ChannelListItem> channelList = new ArrayList<ChannelListItem>();
    private ArrayList<ChannelListItem> cachedChannelList = new ArrayList<ChannelListItem>();

    @Override
    public ArrayList<ChannelListItem> getChannelList() {
        // The internal list object itself is returned, so changes a caller makes to it alter the
        // store.
        return channelList;
    }

    @Override
    public ArrayList<ChannelListItem> getSelectedChannels() {
        return cachedChannelList;
    }

    @Override
    public boolean replaceChannels(ArrayList<ChannelListItem> fromItems,ArrayList<ChannelListItem> toItems){
        return false;
    }

    @Override
    public ArrayList<ChannelListItem> getDefaultChannels() {
        return channelList;
    }

    @Override
    public boolean removeChannels(ArrayList<ChannelListItem> objItemList) {
        if (objItemList != null && objItemList.size() > 0) {
            channelList.clear();
            channelList.addAll(objItemList);
            return true;
        }
        return false;
    }
}
