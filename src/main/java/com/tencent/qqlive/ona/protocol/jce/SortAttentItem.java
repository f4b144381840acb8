/*
 * Pairs an int type and an id string with an optional VideoAttentItem, encoded at JCE tags 0, 1
 * and 2. The first two are always written and required on read, while the item is written only
 * when non-null and read as optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class SortAttentItem extends JceStruct {
    /**
     * Shared static template, created on the first readFrom and used only as the expected type of
     * tag 2.
     */
    static VideoAttentItem cache_stItem;
    public int iAttentType;
    public String sRid;
    public VideoAttentItem stItem;

    public SortAttentItem() {
        this.iAttentType = 0;
        this.sRid = "";
        this.stItem = null;
    }

    /**
     * Defaults are assigned first and then overwritten, so the fields end up equal to the
     * arguments, nulls included.
     */
    public SortAttentItem(int iAttentType, String sRid, VideoAttentItem stItem) {
        this.iAttentType = 0;
        this.sRid = "";
        this.stItem = null;
        this.iAttentType = iAttentType;
        this.sRid = sRid;
        this.stItem = stItem;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iAttentType, 0);
        jceOutputStream.write(this.sRid, 1);
        if (this.stItem != null) {
            jceOutputStream.write(this.stItem, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.iAttentType = jceInputStream.read(this.iAttentType, 0, true);
        this.sRid = jceInputStream.readString(1, true);
        if (cache_stItem == null) {
            cache_stItem = new VideoAttentItem();
        }
        this.stItem = (VideoAttentItem) jceInputStream.read(cache_stItem, 2, false);
    }
}
