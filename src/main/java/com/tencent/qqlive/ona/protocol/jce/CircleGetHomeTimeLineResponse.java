/*
 * One page of the home timeline: an error code, a list of CirclePrimaryFeed items, a paging
 * context, a has-next flag and an ActorInfo. Its tags 0 to 4 line up with the coral timeline
 * response, which adds a summary under tag 5. errCode is the only required tag; the list, context
 * and user are left out of the output when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class CircleGetHomeTimeLineResponse extends JceStruct {
    static ArrayList<CirclePrimaryFeed> cache_feedList;
    static ActorInfo cache_userInfo;
    public int errCode = 0;
    public ArrayList<CirclePrimaryFeed> feedList = null;
    public String pageContext = "";
    public boolean hasNextPage = true;
    public ActorInfo userInfo = null;

    public CircleGetHomeTimeLineResponse() {
    }

    public CircleGetHomeTimeLineResponse(int errCode, ArrayList<CirclePrimaryFeed> feedList, String pageContext, boolean hasNextPage, ActorInfo userInfo) {
        this.errCode = errCode;
        this.feedList = feedList;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.userInfo = userInfo;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        if (this.feedList != null) {
            out.write(this.feedList, 1);
        }
        if (this.pageContext != null) {
            out.write(this.pageContext, 2);
        }
        out.write(this.hasNextPage, 3);
        if (this.userInfo != null) {
            out.write(this.userInfo, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        // The feed template is created on the first read and shared by later ones; its single
        // blank element types tag 1.
        if (cache_feedList == null) {
            cache_feedList = new ArrayList<>();
            CirclePrimaryFeed circlePrimaryFeed = new CirclePrimaryFeed();
            cache_feedList.add(circlePrimaryFeed);
        }
        this.feedList = (ArrayList) in.read((Object) cache_feedList, 1, false);
        this.pageContext = in.readString(2, false);
        // A body lacking tag 3 leaves hasNextPage true when decoded into a new object.
        this.hasNextPage = in.read(this.hasNextPage, 3, false);
        if (cache_userInfo == null) {
            cache_userInfo = new ActorInfo();
        }
        this.userInfo = (ActorInfo) in.read(cache_userInfo, 4, false);
    }
}
