/*
 * Wraps a VideoAttentItem with a title and two price strings as a JCE struct under tags 0 to 3.
 * The item is mandatory: it is written unconditionally, and readFrom fails without it. Each of the
 * three strings is skipped on write when null and is optional on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONALiveAttent extends JceStruct {
    public VideoAttentItem attentItem = null;
    public String attentTitle = "";
    public String origPrice = "";
    public String price = "";

    public ONALiveAttent() {
    }

    public ONALiveAttent(VideoAttentItem videoAttentItem, String attentTitle, String origPrice, String price) {
        this.attentItem = videoAttentItem;
        this.attentTitle = attentTitle;
        this.origPrice = origPrice;
        this.price = price;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.attentItem, 0);
        if (this.attentTitle != null) {
            jceOutputStream.write(this.attentTitle, 1);
        }
        if (this.origPrice != null) {
            jceOutputStream.write(this.origPrice, 2);
        }
        if (this.price != null) {
            jceOutputStream.write(this.price, 3);
        }
    }

    /**
     * Template for tag 0, built once and shared by every instance.
     */
    static VideoAttentItem cache_attentItem;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_attentItem == null) {
            cache_attentItem = new VideoAttentItem();
        }
        this.attentItem = (VideoAttentItem) jceInputStream.read(cache_attentItem, 0, true);
        // Each assignment overwrites its field even when the tag is absent. The field then holds
        // whatever readString returns for a missing tag, not necessarily the empty-string default.
        this.attentTitle = jceInputStream.readString(1, false);
        this.origPrice = jceInputStream.readString(2, false);
        this.price = jceInputStream.readString(3, false);
    }
}
