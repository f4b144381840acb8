/*
 * Like request for a feed. feedId and likeFlag at tags 0 and 1 are always written and required on
 * read, while seq and dataKey at tags 2 and 3 are optional and written only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleMsgLikeRequest extends JceStruct {
    public String feedId = "";
    public byte likeFlag = 0;
    public String seq = "";
    public String dataKey = "";

    public CircleMsgLikeRequest() {
    }

    public CircleMsgLikeRequest(String feedId, byte likeFlag, String seq, String dataKey) {
        this.feedId = feedId;
        this.likeFlag = likeFlag;
        this.seq = seq;
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.feedId, 0);
        outputStream.write(this.likeFlag, 1);
        if (this.seq != null) {
            outputStream.write(this.seq, 2);
        }
        if (this.dataKey != null) {
            outputStream.write(this.dataKey, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.feedId = inputStream.readString(0, true);
        // Passing the byte field as the default selects the byte overload of read, so the decoded
        // value stays a byte with no cast.
        this.likeFlag = inputStream.read(this.likeFlag, 1, true);
        this.seq = inputStream.readString(2, false);
        this.dataKey = inputStream.readString(3, false);
    }
}
