/*
 * Wraps a single list of ActionBarInfo in the JCE wire format, which is written unconditionally
 * and read as required under tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONACommunityEntrance extends JceStruct {
    /**
     * The static block fills this with one ActionBarInfo at class load, and that element tells the
     * stream the list's element type.
     */
    static ArrayList<ActionBarInfo> cache_items = new ArrayList<>();
    public ArrayList<ActionBarInfo> items = null;

    public ONACommunityEntrance() {}

    public ONACommunityEntrance(ArrayList<ActionBarInfo> items) {
        this.items = items;
    }

    static {
        cache_items.add(new ActionBarInfo());
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.items, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.items = (ArrayList) jceInputStream.read((Object) cache_items, 0, true);
    }
}
