/*
 * Holds a page of one user's timeline: feeds, paging state, a friendship value and the user's
 * ActorInfo, under JCE tags 0 to 5. The decode prototypes are built eagerly in a static
 * initializer when the class loads, so readFrom passes them straight to the stream. writeTo always
 * emits errCode, hasNextPage and isFriend and skips null objects. readFrom requires only errCode.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CircleGetUserTimeLineResponse extends JceStruct {
    /**
     * A one-element list used as a type template for the feeds at tag 1.
     */
    static ArrayList<CirclePrimaryFeed> cache_feedList = new ArrayList();
    static ActorInfo cache_userInfo;
    public ArrayList<CirclePrimaryFeed> feedList;
    public boolean hasNextPage;
    public int isFriend;
    public String pageContext;
    public int errCode = 0;
    public ActorInfo userInfo = null;

    static {
        // Runs once at class load, so both prototypes are in place before the first decode.
        cache_feedList.add(new CirclePrimaryFeed());
        cache_userInfo = new ActorInfo();
    }

    public CircleGetUserTimeLineResponse() {
        this.feedList = null;
        this.pageContext = "";
        this.hasNextPage = true;
        // isFriend is an int and defaults to 0, while hasNextPage defaults to true.
        this.isFriend = 0;
    }

    public CircleGetUserTimeLineResponse(int errCode, ArrayList<CirclePrimaryFeed> feedList, String pageContext, boolean hasNextPage, int isFriend, ActorInfo userInfo) {
        this.feedList = null;
        this.pageContext = "";
        this.hasNextPage = true;
        this.isFriend = 0;
        this.errCode = errCode;
        this.feedList = feedList;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.isFriend = isFriend;
        this.userInfo = userInfo;
    }

    /**
     * The three primitive fields are always written. feedList, pageContext and userInfo are
     * written only when non-null.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.errCode, 0);
        if (this.feedList != null) {
            outputStream.write(this.feedList, 1);
        }
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 2);
        }
        outputStream.write(this.hasNextPage, 3);
        outputStream.write(this.isFriend, 4);
        if (this.userInfo != null) {
            outputStream.write(this.userInfo, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.errCode = inputStream.read(this.errCode, 0, true);
        this.feedList = (ArrayList) inputStream.read((Object) cache_feedList, 1, false);
        this.pageContext = inputStream.readString(2, false);
        this.hasNextPage = inputStream.read(this.hasNextPage, 3, false);
        // isFriend passes its current value as the default, so it stays 0 on a fresh instance when
        // tag 4 is absent.
        this.isFriend = inputStream.read(this.isFriend, 4, false);
        this.userInfo = (ActorInfo) inputStream.read(cache_userInfo, 5, false);
    }
}
