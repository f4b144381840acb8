/*
 * Summarizes a comment count and an optional list of ActorInfo, encoded under JCE tags 0 and 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class CoralSummaryInfo extends JceStruct {
    static ArrayList<ActorInfo> cache_actorList;
    public ArrayList<ActorInfo> actorList = null;
    public int commentCount = 0;

    public CoralSummaryInfo() {
    }

    public CoralSummaryInfo(int commentCount, ArrayList<ActorInfo> actorList) {
        this.commentCount = commentCount;
        this.actorList = actorList;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.commentCount, 0);
        if (this.actorList != null) {
            out.write(this.actorList, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        // Tag 0 is read as optional even though writeTo always writes it. A missing count
        // therefore leaves commentCount at 0 on a fresh instance.
        this.commentCount = in.read(this.commentCount, 0, false);
        // One ActorInfo in the prototype list fixes the element type for tag 1. The list is shared
        // by all instances, and a null actorList is skipped on write.
        if (cache_actorList == null) {
            cache_actorList = new ArrayList<>();
            cache_actorList.add(new ActorInfo());
        }
        this.actorList = (ArrayList) in.read((Object) cache_actorList, 1, false);
    }
}
