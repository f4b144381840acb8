/*
 * Requests the detail page of a primary feed. The feed is identified by its feed id and can be
 * narrowed by data key, comment id, comment time and type. The fields map to JCE tags 0, 1 and 3
 * to 6, and tag 2 is used in neither direction. writeTo and readFrom must keep this numbering in
 * step.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleGetPrimaryFeedDetailRequest extends JceStruct {
    public String commentId;
    public long commentTime;
    public int type;
    public String feedId = "";
    public String pageContext = "";
    public String dataKey = "";

    public CircleGetPrimaryFeedDetailRequest() {
        this.commentId = "";
        this.commentTime = 0;
        this.type = 0;
    }

    public CircleGetPrimaryFeedDetailRequest(String feedId, String pageContext, String dataKey, String commentId, long commentTime, int type) {
        this.commentId = "";
        this.commentTime = 0;
        this.type = 0;
        this.feedId = feedId;
        this.pageContext = pageContext;
        this.dataKey = dataKey;
        this.commentId = commentId;
        this.commentTime = commentTime;
        this.type = type;
    }

    /**
     * The nullable strings are written only when set, while commentTime and type always are.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.feedId, 0);
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 1);
        }
        if (this.dataKey != null) {
            outputStream.write(this.dataKey, 3);
        }
        if (this.commentId != null) {
            outputStream.write(this.commentId, 4);
        }
        outputStream.write(this.commentTime, 5);
        outputStream.write(this.type, 6);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // feedId is required on decode, so the stream must carry tag 0. The remaining tags are
        // optional.
        this.feedId = inputStream.readString(0, true);
        this.pageContext = inputStream.readString(1, false);
        this.dataKey = inputStream.readString(3, false);
        this.commentId = inputStream.readString(4, false);
        // commentTime is a long on tag 5 and keeps 0 on a fresh instance when that tag is absent.
        this.commentTime = inputStream.read(this.commentTime, 5, false);
        this.type = inputStream.read(this.type, 6, false);
    }
}
