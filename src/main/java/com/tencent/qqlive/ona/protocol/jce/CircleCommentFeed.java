/*
 * Holds one comment in a circle feed: ids, text, a timestamp and the author, plus optional reply
 * details. Tags 0 to 3 are written unconditionally and read as required, while tags 4 to 7 are
 * written only when non-null and read as optional. ActorInfo templates for both user fields are
 * created in readFrom on first use and kept in static fields for later reads.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleCommentFeed extends JceStruct {
    /**
     * Separate templates back tags 3 and 4; each is a blank ActorInfo that only tells the reader
     * the struct type.
     */
    static ActorInfo cache_parentUserInfo;
    static ActorInfo cache_userInfo;
    public String feedId = "";
    public String content = "";
    public long time = 0;
    public ActorInfo userInfo = null;
    public ActorInfo parentUserInfo = null;
    public String parentCommentId = "";
    public String seq = "";
    public String dataKey = "";

    public CircleCommentFeed() {
    }

    public CircleCommentFeed(String feedId, String content, long time, ActorInfo userInfo, ActorInfo parentUserInfo, String parentCommentId, String seq, String dataKey) {
        this.feedId = feedId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentUserInfo = parentUserInfo;
        this.parentCommentId = parentCommentId;
        this.seq = seq;
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.feedId, 0);
        out.write(this.content, 1);
        out.write(this.time, 2);
        out.write(this.userInfo, 3);
        if (this.parentUserInfo != null) {
            out.write(this.parentUserInfo, 4);
        }
        if (this.parentCommentId != null) {
            out.write(this.parentCommentId, 5);
        }
        if (this.seq != null) {
            out.write(this.seq, 6);
        }
        if (this.dataKey != null) {
            out.write(this.dataKey, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.feedId = in.readString(0, true);
        this.content = in.readString(1, true);
        this.time = in.read(this.time, 2, true);
        // The template is created before the required tag 3 read so the reader always receives a
        // non-null prototype.
        if (cache_userInfo == null) {
            cache_userInfo = new ActorInfo();
        }
        this.userInfo = (ActorInfo) in.read(cache_userInfo, 3, true);
        if (cache_parentUserInfo == null) {
            cache_parentUserInfo = new ActorInfo();
        }
        this.parentUserInfo = (ActorInfo) in.read(cache_parentUserInfo, 4, false);
        this.parentCommentId = in.readString(5, false);
        this.seq = in.readString(6, false);
        this.dataKey = in.readString(7, false);
    }
}
