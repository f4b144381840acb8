/*
 * Holds one page of a hot timeline reply and converts it to and from the JCE tagged binary format.
 * writeTo emits fields under tags 0 to 5, and readFrom reads the same tags back in the same order,
 * so the two methods must keep matching tag numbers and types. Static prototype objects tell the
 * stream which element type to build for the feed list and for the user info. They are created on
 * the first decode and then shared by every instance.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CircleGetHotTimeLineResponse extends JceStruct {
    /**
     * A one-element list that serves only as a type template when the stream decodes the feeds at
     * tag 1.
     */
    static ArrayList<CirclePrimaryFeed> cache_feedList;
    static ActorInfo cache_userInfo;
    public ArrayList<CirclePrimaryFeed> feedList;
    public boolean hasNextPage;
    public int errCode = 0;
    public String pageContext = "";
    public ActorInfo userInfo = null;
    public String refreshContext = "";

    public CircleGetHotTimeLineResponse() {
        this.feedList = null;
        // Defaults to true. readFrom passes the current value as the default, so a decoded reply
        // without tag 3 still reports a next page.
        this.hasNextPage = true;
    }

    public CircleGetHotTimeLineResponse(int errCode, ArrayList<CirclePrimaryFeed> feedList, String pageContext, boolean hasNextPage, ActorInfo userInfo, String refreshContext) {
        this.feedList = null;
        this.hasNextPage = true;
        this.errCode = errCode;
        this.feedList = feedList;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.userInfo = userInfo;
        this.refreshContext = refreshContext;
    }

    /**
     * errCode and hasNextPage are always written. A null object field is left out of the stream,
     * so its tag is absent.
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
        if (this.userInfo != null) {
            outputStream.write(this.userInfo, 4);
        }
        if (this.refreshContext != null) {
            outputStream.write(this.refreshContext, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // errCode is required, so a stream without tag 0 fails to decode. Every later field is
        // read as optional.
        this.errCode = inputStream.read(this.errCode, 0, true);
        // The prototype is built lazily on the first decode of any instance and reused by every
        // later call.
        if (cache_feedList == null) {
            cache_feedList = new ArrayList<>();
            cache_feedList.add(new CirclePrimaryFeed());
        }
        // This is an unchecked cast; the element type comes from the prototype's single entry.
        this.feedList = (ArrayList) inputStream.read((Object) cache_feedList, 1, false);
        this.pageContext = inputStream.readString(2, false);
        this.hasNextPage = inputStream.read(this.hasNextPage, 3, false);
        if (cache_userInfo == null) {
            cache_userInfo = new ActorInfo();
        }
        this.userInfo = (ActorInfo) inputStream.read(cache_userInfo, 4, false);
        this.refreshContext = inputStream.readString(5, false);
    }
}
