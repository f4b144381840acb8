/*
 * Request to post a comment on a feed, encoded as JCE tags 0 to 6. feedId and content are written
 * unconditionally and required on read. seq, dataKey, commentId and targetId are optional strings
 * skipped on write when null, and checktype is always written but optional on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CirclePostCommentRequest extends JceStruct {
    public String feedId = "";
    public String content = "";
    public String seq = "";
    public String dataKey = "";
    public String commentId = "";
    public String targetId = "";
    public int checktype = 0;

    public CirclePostCommentRequest() {
    }

    public CirclePostCommentRequest(String feedId, String content, String seq, String dataKey, String commentId, String targetId, int checktype) {
        this.feedId = feedId;
        this.content = content;
        this.seq = seq;
        this.dataKey = dataKey;
        this.commentId = commentId;
        this.targetId = targetId;
        this.checktype = checktype;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        // Tag numbers in writeTo match readFrom field for field. Changing a tag on one side only
        // would make the other side read the wrong field or fail.
        outputStream.write(this.feedId, 0);
        outputStream.write(this.content, 1);
        if (this.seq != null) {
            outputStream.write(this.seq, 2);
        }
        if (this.dataKey != null) {
            outputStream.write(this.dataKey, 3);
        }
        if (this.commentId != null) {
            outputStream.write(this.commentId, 4);
        }
        if (this.targetId != null) {
            outputStream.write(this.targetId, 5);
        }
        outputStream.write(this.checktype, 6);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.feedId = inputStream.readString(0, true);
        this.content = inputStream.readString(1, true);
        this.seq = inputStream.readString(2, false);
        this.dataKey = inputStream.readString(3, false);
        this.commentId = inputStream.readString(4, false);
        this.targetId = inputStream.readString(5, false);
        // checktype falls back to its current value when tag 6 is absent, which is 0 on a new
        // object.
        this.checktype = inputStream.read(this.checktype, 6, false);
    }
}
