/*
 * Pairs a lineId and a groupId with one TempletItem and encodes all three as JCE tags 0 to 2, with
 * the item's own tags nested under tag 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TempletLine extends JceStruct {
    static TempletItem cache_item;

    public String lineId = "";

    public String groupId = "";

    public TempletItem item = null;

    public TempletLine() {
    }

    public TempletLine(String lineId, String groupId, TempletItem item) {
        this.lineId = lineId;
        this.groupId = groupId;
        this.item = item;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.lineId, 0);
        jceOutputStream.write(this.groupId, 1);
        jceOutputStream.write(this.item, 2);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        this.lineId = jceInputStream.readString(0, true);
        this.groupId = jceInputStream.readString(1, true);
        // The shared TempletItem template is built on the first read and tells the stream which
        // struct type to decode for tag 2. All three tags are required, so a stream lacking any of
        // them fails to decode.
        if (cache_item == null) {
            cache_item = new TempletItem();
        }
        this.item = (TempletItem) jceInputStream.read(cache_item, 2, true);
    }
}
