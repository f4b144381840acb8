/*
 * Notification message pointing at a comment under a root feed, serialized as JCE tags 0 to 6.
 * seqid, rootFeedId and commentFeed are written unconditionally and required on read. imageUrl,
 * rootContent and action are written only when non-null, and type is always written but read as
 * optional. Nested structs are decoded through static template objects that readFrom creates on
 * first use.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleNotifyMessage extends JceStruct {
    /**
     * Templates that tell the stream which struct type sits at tags 6 and 2. Each is created once
     * and shared by all instances.
     */
    static Action cache_action;
    static CircleCommentFeed cache_commentFeed;
    public String seqid = "";
    public String rootFeedId = "";
    public CircleCommentFeed commentFeed = null;
    public String imageUrl = "";
    public byte type = 0;
    public String rootContent = "";
    public Action action = null;

    public CircleNotifyMessage() {
    }

    public CircleNotifyMessage(String seqid, String rootFeedId, CircleCommentFeed commentFeed, String imageUrl, byte type, String rootContent, Action action) {
        this.seqid = seqid;
        this.rootFeedId = rootFeedId;
        this.commentFeed = commentFeed;
        this.imageUrl = imageUrl;
        this.type = type;
        this.rootContent = rootContent;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.seqid, 0);
        outputStream.write(this.rootFeedId, 1);
        outputStream.write(this.commentFeed, 2);
        if (this.imageUrl != null) {
            outputStream.write(this.imageUrl, 3);
        }
        outputStream.write(this.type, 4);
        if (this.rootContent != null) {
            outputStream.write(this.rootContent, 5);
        }
        if (this.action != null) {
            outputStream.write(this.action, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.seqid = inputStream.readString(0, true);
        this.rootFeedId = inputStream.readString(1, true);
        // The template has to exist before the read call, since the stream relies on the given
        // object to know which struct to decode at tag 2.
        if (cache_commentFeed == null) {
            cache_commentFeed = new CircleCommentFeed();
        }
        this.commentFeed = (CircleCommentFeed) inputStream.read(cache_commentFeed, 2, true);
        this.imageUrl = inputStream.readString(3, false);
        this.type = inputStream.read(this.type, 4, false);
        this.rootContent = inputStream.readString(5, false);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) inputStream.read(cache_action, 6, false);
    }
}
