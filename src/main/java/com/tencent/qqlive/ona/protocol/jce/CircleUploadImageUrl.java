/*
 * Describes one uploaded image as a Jce struct with a required playTime and url, plus an optional
 * watermark URL and handwriting info; CirclePubMsgRequest uses it as its image list element.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleUploadImageUrl extends JceStruct {
    public long playTime = 0;
    public String url = "";
    public String waterFlagUrl = "";
    public String handWriteInfo = "";

    public CircleUploadImageUrl() {
    }

    public CircleUploadImageUrl(long playTime, String url, String waterFlagUrl, String handWriteInfo) {
        this.playTime = playTime;
        this.url = url;
        this.waterFlagUrl = waterFlagUrl;
        this.handWriteInfo = handWriteInfo;
    }

    /**
     * playTime and url must be present, or the read throws; the two optional strings become null
     * when absent.
     */
    @Override
    public final void readFrom(JceInputStream attentionviewholder) {
        this.playTime = attentionviewholder.read(this.playTime, 0, true);
        this.url = attentionviewholder.readString(1, true);
        this.waterFlagUrl = attentionviewholder.readString(2, false);
        this.handWriteInfo = attentionviewholder.readString(3, false);
    }

    /**
     * url is written without a null check; waterFlagUrl and handWriteInfo are skipped when null.
     */
    @Override
    public final void writeTo(JceOutputStream pexdatawatcher) {
        pexdatawatcher.write(this.playTime, 0);
        pexdatawatcher.write(this.url, 1);
        if (this.waterFlagUrl != null) {
            pexdatawatcher.write(this.waterFlagUrl, 2);
        }
        if (this.handWriteInfo != null) {
            pexdatawatcher.write(this.handWriteInfo, 3);
        }
    }
}
