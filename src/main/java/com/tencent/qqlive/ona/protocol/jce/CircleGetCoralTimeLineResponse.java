/*
 * One page of a coral timeline: an error code, a list of primary feeds, a paging context, a
 * has-next flag, an ActorInfo and a CoralSummaryInfo. Only errCode is required on read; each
 * object field is skipped by writeTo when null and read as optional. The three static templates
 * are built on the first readFrom and then reused so the reader knows the list element and struct
 * types.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class CircleGetCoralTimeLineResponse extends JceStruct {
    static CoralSummaryInfo cache_coralSummaryInfo;
    static ArrayList<CirclePrimaryFeed> cache_feedList;
    static ActorInfo cache_userInfo;
    public int errCode = 0;
    public ArrayList<CirclePrimaryFeed> feedList = null;
    public String pageContext = "";
    public boolean hasNextPage = true;
    public ActorInfo userInfo = null;
    public CoralSummaryInfo coralSummaryInfo = null;

    public CircleGetCoralTimeLineResponse() {
    }

    public CircleGetCoralTimeLineResponse(int errCode, ArrayList<CirclePrimaryFeed> feedList, String pageContext, boolean hasNextPage, ActorInfo userInfo, CoralSummaryInfo coralSummaryInfo) {
        this.errCode = errCode;
        this.feedList = feedList;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.userInfo = userInfo;
        this.coralSummaryInfo = coralSummaryInfo;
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
        // hasNextPage is a primitive and always written, even though readFrom treats tag 3 as
        // optional.
        out.write(this.hasNextPage, 3);
        if (this.userInfo != null) {
            out.write(this.userInfo, 4);
        }
        if (this.coralSummaryInfo != null) {
            out.write(this.coralSummaryInfo, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        // The feed template holds one blank CirclePrimaryFeed so tag 1 decodes as a list of that
        // type.
        if (cache_feedList == null) {
            cache_feedList = new ArrayList<>();
            CirclePrimaryFeed circlePrimaryFeed = new CirclePrimaryFeed();
            cache_feedList.add(circlePrimaryFeed);
        }
        this.feedList = (ArrayList) in.read((Object) cache_feedList, 1, false);
        this.pageContext = in.readString(2, false);
        // If tag 3 is absent the current value is kept, so a fresh response reports true for
        // hasNextPage, not false.
        this.hasNextPage = in.read(this.hasNextPage, 3, false);
        if (cache_userInfo == null) {
            cache_userInfo = new ActorInfo();
        }
        this.userInfo = (ActorInfo) in.read(cache_userInfo, 4, false);
        if (cache_coralSummaryInfo == null) {
            cache_coralSummaryInfo = new CoralSummaryInfo();
        }
        this.coralSummaryInfo = (CoralSummaryInfo) in.read(cache_coralSummaryInfo, 5, false);
    }
}
