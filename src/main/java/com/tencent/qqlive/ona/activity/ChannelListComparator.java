/*
 * Sorts ChannelListItem objects by ascending pos for EditChannelListActivity; the raw Comparator
 * method casts both arguments and delegates to compareItems.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;

import java.util.Comparator;

class ChannelListComparator implements Comparator {
    final EditChannelListActivity activity;

    ChannelListComparator(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareItems((ChannelListItem)first, (ChannelListItem)second);
    }

    public int compareItems(ChannelListItem first, ChannelListItem second) {
        // For example, pos 2 against 5 gives -3, so the item at 2 sorts first, and equal positions
        // give 0.
        return first.pos - second.pos;
    }
}
