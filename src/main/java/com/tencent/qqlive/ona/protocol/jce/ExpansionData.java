/*
 * Bundles an optional VideoAttentItem and two string keys for JCE encoding. None of tags 0 to 2 is
 * required on read, and none is written when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ExpansionData extends JceStruct {
    static VideoAttentItem cache_attentItem;
    public VideoAttentItem attentItem = null;
    public String introKey = "";
    public String vrssKey = "";

    public ExpansionData() {
    }

    public ExpansionData(VideoAttentItem attentItem, String introKey, String vrssKey) {
        this.attentItem = attentItem;
        this.introKey = introKey;
        this.vrssKey = vrssKey;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Each field is written only when non-null, so no tag in this struct is mandatory.
        if (this.attentItem != null) {
            jceOutputStream.write(this.attentItem, 0);
        }
        if (this.introKey != null) {
            jceOutputStream.write(this.introKey, 1);
        }
        if (this.vrssKey != null) {
            jceOutputStream.write(this.vrssKey, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Lazily created template, shared across instances, that tells the reader which struct to
        // build at tag 0. It must exist before the read call below.
        if (cache_attentItem == null) {
            cache_attentItem = new VideoAttentItem();
        }
        this.attentItem = (VideoAttentItem) jceInputStream.read(cache_attentItem, 0, false);
        this.introKey = jceInputStream.readString(1, false);
        this.vrssKey = jceInputStream.readString(2, false);
    }
}
