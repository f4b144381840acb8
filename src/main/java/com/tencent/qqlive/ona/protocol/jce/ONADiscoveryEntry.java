/*
 * Wraps a list of DiscoveryEntryItem as the single JCE tag 0, which is always written and required
 * on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONADiscoveryEntry extends JceStruct {
    static ArrayList<DiscoveryEntryItem> cache_discoveryEntryLists;
    public ArrayList<DiscoveryEntryItem> discoveryEntryLists = null;

    public ONADiscoveryEntry() {
    }

    public ONADiscoveryEntry(ArrayList<DiscoveryEntryItem> discoveryEntryLists) {
        this.discoveryEntryLists = discoveryEntryLists;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.discoveryEntryLists, 0);
    }

    @Override
    public void readFrom(JceInputStream in) {
        // The list prototype is built on the first read and shared by all instances; its one blank
        // DiscoveryEntryItem gives the reader the element type for tag 0.
        if (cache_discoveryEntryLists == null) {
            cache_discoveryEntryLists = new ArrayList<>();
            cache_discoveryEntryLists.add(new DiscoveryEntryItem());
        }
        this.discoveryEntryLists = (ArrayList) in.read((Object) cache_discoveryEntryLists, 0, true);
    }
}
