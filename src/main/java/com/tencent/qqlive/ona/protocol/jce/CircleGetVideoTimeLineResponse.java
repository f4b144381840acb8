/*
 * Carries one page of a video timeline reply and converts it to and from JCE tagged fields:
 * errCode at tag 0, resultList at 1, hasNextPage at 2 and pageContext at 3. writeTo and readFrom
 * must use the same tag numbers, or a round trip will misread fields.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class CircleGetVideoTimeLineResponse extends JceStruct {
    /**
     * Prototype list used only by readFrom. Its single PrimaryFeedList element tells the stream
     * which element type to decode. It is created on the first read and shared by every instance.
     */
    static ArrayList<PrimaryFeedList> cache_resultList;
    public int errCode = 0;
    public ArrayList<PrimaryFeedList> resultList = null;
    /**
     * readFrom passes the current value as the fallback for tag 2, so on a fresh object a reply
     * without tag 2 reads as true.
     */
    public boolean hasNextPage = true;
    public String pageContext = "";

    public CircleGetVideoTimeLineResponse() {
    }

    public CircleGetVideoTimeLineResponse(int errCode, ArrayList<PrimaryFeedList> resultList, boolean hasNextPage, String pageContext) {
        this.errCode = errCode;
        this.resultList = resultList;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.errCode, 0);
        // A null list is left out of the stream. Tag 1 is optional on read, so its absence does
        // not fail decoding.
        if (this.resultList != null) {
            outputStream.write(this.resultList, 1);
        }
        outputStream.write(this.hasNextPage, 2);
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.errCode = inputStream.read(this.errCode, 0, true);
        if (cache_resultList == null) {
            cache_resultList = new ArrayList<>();
            cache_resultList.add(new PrimaryFeedList());
        }
        this.resultList = (ArrayList) inputStream.read((Object) cache_resultList, 1, false);
        this.hasNextPage = inputStream.read(this.hasNextPage, 2, false);
        this.pageContext = inputStream.readString(3, false);
    }
}
