/*
 * Result of ChannelFragmentAdapter.locateChannel: group and child indexes (-1 when absent) plus
 * first/last-child flags.
 */
package com.tencent.qqlive.ona.adapter;

public class ChannelLocation {
    public int groupIndex;
    public int childIndex;
    public boolean isFirstChild;
    public boolean isLastChild;

    public ChannelLocation() {
        this.groupIndex = -1;
        this.childIndex = -1;
        this.isFirstChild = false;
        this.isLastChild = false;
    }
}
