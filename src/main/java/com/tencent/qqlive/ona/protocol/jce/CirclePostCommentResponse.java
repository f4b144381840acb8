/*
 * Reply to a posted comment: errCode at tag 0 is required, while the comment struct at tag 1 and
 * seq at tag 2 are optional and omitted from the stream when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CirclePostCommentResponse extends JceStruct {
    /**
     * Template for decoding tag 1. readFrom creates it lazily and it is shared across all
     * instances.
     */
    static CircleCommentFeed cache_comment;
    public int errCode = 0;
    public CircleCommentFeed comment = null;
    public String seq = "";

    public CirclePostCommentResponse() {
    }

    public CirclePostCommentResponse(int errCode, CircleCommentFeed comment, String seq) {
        this.errCode = errCode;
        this.comment = comment;
        this.seq = seq;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.errCode, 0);
        if (this.comment != null) {
            outputStream.write(this.comment, 1);
        }
        if (this.seq != null) {
            outputStream.write(this.seq, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.errCode = inputStream.read(this.errCode, 0, true);
        if (cache_comment == null) {
            cache_comment = new CircleCommentFeed();
        }
        // Tag 1 is optional, so a reply without it still decodes its errCode and seq.
        this.comment = (CircleCommentFeed) inputStream.read(cache_comment, 1, false);
        this.seq = inputStream.readString(2, false);
    }
}
