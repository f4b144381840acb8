/*
 * One page of RelationUserInfo entries with an error code, a has-next flag and a paging context.
 * Unlike the timeline responses, the user list is written without a null check and read as
 * required tag 1, so it must be present in every encoded response.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class CircleGetDefBlackListResponse extends JceStruct {
    static ArrayList<RelationUserInfo> cache_vecUserList;
    public int errCode = 0;
    public ArrayList<RelationUserInfo> vecUserList = null;
    public boolean hasNextPage = true;
    public String pageContext = "";

    public CircleGetDefBlackListResponse() {
    }

    public CircleGetDefBlackListResponse(int errCode, ArrayList<RelationUserInfo> vecUserList, boolean hasNextPage, String pageContext) {
        this.errCode = errCode;
        this.vecUserList = vecUserList;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        out.write(this.vecUserList, 1);
        out.write(this.hasNextPage, 2);
        if (this.pageContext != null) {
            out.write(this.pageContext, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        // Template with one blank RelationUserInfo, built on first read and reused afterwards to
        // type the elements of tag 1.
        if (cache_vecUserList == null) {
            cache_vecUserList = new ArrayList<>();
            RelationUserInfo relationUserInfo = new RelationUserInfo();
            cache_vecUserList.add(relationUserInfo);
        }
        this.vecUserList = (ArrayList) in.read((Object) cache_vecUserList, 1, true);
        // A missing tag 2 keeps hasNextPage at its current value, true on a new object.
        this.hasNextPage = in.read(this.hasNextPage, 2, false);
        this.pageContext = in.readString(3, false);
    }
}
