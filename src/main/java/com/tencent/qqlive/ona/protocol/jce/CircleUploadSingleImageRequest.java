/*
 * Wraps a single image URL as a Jce struct with one optional field under tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleUploadSingleImageRequest extends JceStruct {
    public String url = "";
    public boolean hasDoodle = false;

    public CircleUploadSingleImageRequest() {
    }

    public CircleUploadSingleImageRequest(int i, String url) {
        this.url = url;
    }

    /**
     * With no required tags, even an empty message decodes, leaving url null.
     */
    @Override
    public final void readFrom(JceInputStream attentionviewholder) {
        this.url = attentionviewholder.readString(0, false);
    }

    @Override
    public final void writeTo(JceOutputStream pexdatawatcher) {
        if (this.url != null) {
            pexdatawatcher.write(this.url, 0);
        }
    }
}
