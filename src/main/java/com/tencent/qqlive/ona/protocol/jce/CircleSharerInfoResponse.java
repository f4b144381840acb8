/*
 * Returns sharer information as a Jce struct: a required error code and share count, plus an
 * optional wording string, a user list and the last shared feed. readFrom creates its type
 * templates lazily before decoding tags 3 and 4. writeTo emits the same tags and skips null
 * references.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CircleSharerInfoResponse extends JceStruct {
    /**
     * Both templates remain null until the first readFrom; the list template gets one ActorInfo
     * element as its type prototype.
     */
    static ArrayList<ActorInfo> cache_userList;
    static CirclePrimaryFeed cache_lastSharedFeed;
    public int errCode = 0;
    public int shareCount = 0;
    public String strWording = "";
    public ArrayList<ActorInfo> userList = null;
    public CirclePrimaryFeed lastSharedFeed = null;

    public CircleSharerInfoResponse() {
    }

    public CircleSharerInfoResponse(int errCode, int shareCount, String strWording, ArrayList<ActorInfo> userList,
            CirclePrimaryFeed lastSharedFeed) {
        this.errCode = errCode;
        this.shareCount = shareCount;
        this.strWording = strWording;
        this.userList = userList;
        this.lastSharedFeed = lastSharedFeed;
    }

    @Override
    public final void readFrom(JceInputStream attentionviewholder) {
        // Tags 0 and 1 are required, so a reply that lacks shareCount throws even when errCode was
        // read successfully.
        this.errCode = attentionviewholder.read(this.errCode, 0, true);
        this.shareCount = attentionviewholder.read(this.shareCount, 1, true);
        this.strWording = attentionviewholder.readString(2, false);
        if (cache_userList == null) {
            cache_userList = new ArrayList<>();
            cache_userList.add(new ActorInfo());
        }
        this.userList = (ArrayList) attentionviewholder.read((Object) cache_userList, 3, false);
        // lastSharedFeed is decoded by CirclePrimaryFeed's readFrom, so the nested feed's own
        // required tags 0 to 4 must be present as well.
        if (cache_lastSharedFeed == null) {
            cache_lastSharedFeed = new CirclePrimaryFeed();
        }
        this.lastSharedFeed = (CirclePrimaryFeed) attentionviewholder.read(cache_lastSharedFeed, 4, false);
    }

    /**
     * errCode and shareCount are always written; strWording, userList and lastSharedFeed are
     * omitted when null.
     */
    @Override
    public final void writeTo(JceOutputStream pexdatawatcher) {
        pexdatawatcher.write(this.errCode, 0);
        pexdatawatcher.write(this.shareCount, 1);
        if (this.strWording != null) {
            pexdatawatcher.write(this.strWording, 2);
        }
        if (this.userList != null) {
            pexdatawatcher.write(this.userList, 3);
        }
        if (this.lastSharedFeed != null) {
            pexdatawatcher.write(this.lastSharedFeed, 4);
        }
    }
}
