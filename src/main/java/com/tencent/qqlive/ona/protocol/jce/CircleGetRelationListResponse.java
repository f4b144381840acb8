/*
 * Holds a page of RelationUserInfo entries with an error code and paging state, under JCE tags 0
 * to 3. On decode, both errCode and the user list at tag 1 are required. A static prototype list
 * with one element tells the stream the element type. It is created on the first decode and shared
 * by all instances.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CircleGetRelationListResponse extends JceStruct {
    static ArrayList<RelationUserInfo> cache_vecUserList;
    public ArrayList<RelationUserInfo> vecUserList;
    public int errCode = 0;
    /**
     * hasNextPage starts true, and readFrom keeps that value when tag 2 is absent.
     */
    public boolean hasNextPage = true;
    public String pageContext = "";

    public CircleGetRelationListResponse() {
        this.vecUserList = null;
    }

    public CircleGetRelationListResponse(int errCode, ArrayList<RelationUserInfo> vecUserList, boolean hasNextPage, String pageContext) {
        this.vecUserList = null;
        this.errCode = errCode;
        this.vecUserList = vecUserList;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
    }

    /**
     * vecUserList is written at tag 1 unconditionally, while pageContext is written only when
     * non-null.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.errCode, 0);
        outputStream.write(this.vecUserList, 1);
        outputStream.write(this.hasNextPage, 2);
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.errCode = inputStream.read(this.errCode, 0, true);
        if (cache_vecUserList == null) {
            cache_vecUserList = new ArrayList<>();
            cache_vecUserList.add(new RelationUserInfo());
        }
        // This is a required read: a stream without tag 1 fails to decode instead of leaving the
        // list null.
        this.vecUserList = (ArrayList) inputStream.read((Object) cache_vecUserList, 1, true);
        this.hasNextPage = inputStream.read(this.hasNextPage, 2, false);
        this.pageContext = inputStream.readString(3, false);
    }
}
