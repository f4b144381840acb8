/*
 * Carries the server's reply to a publish request as a Jce struct: a required error code plus an
 * optional published feed, sequence string, share error code and share URL. The feed field is
 * decoded through CirclePrimaryFeed's own readFrom, using a static template.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CirclePubMsgResponse extends JceStruct {
    /**
     * Creating this template when the class loads also triggers CirclePrimaryFeed's static
     * initialization, which builds that class's own templates.
     */
    static CirclePrimaryFeed cache_feed = new CirclePrimaryFeed();
    public int errCode;
    public CirclePrimaryFeed feed = null;
    public String seq = "";
    public int shareErrCode = 0;
    public String shareCircleUrl = "";

    public CirclePubMsgResponse() {
        this.errCode = 0;
    }

    public CirclePubMsgResponse(int errCode, CirclePrimaryFeed feed, String seq, int shareErrCode,
            String shareCircleUrl) {
        this.errCode = errCode;
        this.feed = feed;
        this.seq = seq;
        this.shareErrCode = shareErrCode;
        this.shareCircleUrl = shareCircleUrl;
    }

    /**
     * Only errCode is required; when tag 1 is absent, feed stays null, and when tag 3 is absent,
     * shareErrCode keeps its current value.
     */
    @Override
    public final void readFrom(JceInputStream attentionviewholder) {
        this.errCode = attentionviewholder.read(this.errCode, 0, true);
        this.feed = (CirclePrimaryFeed) attentionviewholder.read(cache_feed, 1, false);
        this.seq = attentionviewholder.readString(2, false);
        this.shareErrCode = attentionviewholder.read(this.shareErrCode, 3, false);
        this.shareCircleUrl = attentionviewholder.readString(4, false);
    }

    /**
     * The nested feed is written only when present; its own writeTo then needs its required fields
     * set.
     */
    @Override
    public final void writeTo(JceOutputStream pexdatawatcher) {
        pexdatawatcher.write(this.errCode, 0);
        if (this.feed != null) {
            pexdatawatcher.write(this.feed, 1);
        }
        if (this.seq != null) {
            pexdatawatcher.write(this.seq, 2);
        }
        pexdatawatcher.write(this.shareErrCode, 3);
        if (this.shareCircleUrl != null) {
            pexdatawatcher.write(this.shareCircleUrl, 4);
        }
    }
}
