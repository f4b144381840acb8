/*
 * Channel list model with a fixed cache path that hands channel storage to a ChannelListMixer,
 * installed as the base model's channelCache. New-channel and change queries are forwarded to that
 * mixer. splitChannelList rearranges two channel lists around one fixed channel id.
 */
package com.tencent.qqlive.ona.channel2;

import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.ChannelListModel;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;

import java.util.ArrayList;

public class PinnedChannelListModel extends ChannelListModel {
    private ChannelListMixer channelMixer;

    public PinnedChannelListModel() {
        super(0);
        this.cacheKey = CachePaths.getChannelItemModelPath();
        // One mixer per model; its constructor runs the one-time reset of the saved channel lists.
        this.channelMixer = new ChannelListMixer();
        this.channelCache = this.channelMixer;
    }

    public boolean isNewChannel(String channelId) {
        return this.channelMixer.isRecentNewChannel(channelId);
    }

    public boolean removeNewChannel(String channelId) {
        return this.channelMixer.removeNewChannel(channelId);
    }

    public ChannelListItem getPendingItem() {
        // Consumes the mixer's pending item, so repeated calls return null until another split
        // sets one.
        return this.channelMixer.takePendingItem();
    }

    public boolean isChanged() {
        return this.channelMixer.changed;
    }

    // Moves channel "100120" to the second position of the first list.
    public ArrayList<ArrayList<ChannelListItem>> splitChannelList(ArrayList<ChannelListItem> channels, ArrayList<ChannelListItem> otherChannels) {
        int index;
        ChannelListItem item;
        ArrayList mainChannels = new ArrayList();
        ArrayList moreChannels = new ArrayList();
        ChannelListItem specialItem = null;
        int specialIndex = -1;
        // If several items carry the id, the last one wins; every other item keeps its order in
        // the first list.
        for (ChannelListItem next : channels) {
            if (next.id.equals("100120")) {
                item = next;
                index = channels.indexOf(next);
            } else {
                mainChannels.add(next);
                item = specialItem;
                index = specialIndex;
            }
            specialIndex = index;
            specialItem = item;
        }
        // The item is taken from otherChannels only when channels has no item with that id. Its
        // other items form the second list.
        boolean takeSpecialFromOther = specialIndex < 0 || specialItem == null;
        if (otherChannels != null) {
            for (ChannelListItem next : otherChannels) {
                if (next.id.equals("100120")) {
                    if (takeSpecialFromOther) {
                        specialIndex = otherChannels.indexOf(next);
                        specialItem = next;
                    }
                } else {
                    moreChannels.add(next);
                }
            }
        }
        // Example: channels [A, X, B], with X the special id, gives the first list [A, X, B]; with
        // X only in otherChannels, [A, B] also becomes [A, X, B].
        if (specialIndex >= 0 && specialItem != null) {
            // An empty first list takes it at index 0.
            mainChannels.add(Math.min(1, mainChannels.size()), specialItem);
        }
        ArrayList<ArrayList<ChannelListItem>> result = new ArrayList<>();
        result.add(mainChannels);
        result.add(moreChannels);
        return result;
    }
}
