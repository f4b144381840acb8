/*
 * Holds a page of notify messages together with an error code, paging state and a total count,
 * encoded under JCE tags 0 to 4. readFrom mirrors writeTo tag for tag, and only errCode is
 * required when decoding. A static one-element prototype list tells the stream to decode tag 4 as
 * CircleNotifyMessage entries. It is created on the first decode and shared by all instances.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CircleGetNotifyMessageListResponse extends JceStruct {
    static ArrayList<CircleNotifyMessage> cache_msgList;
    public ArrayList<CircleNotifyMessage> msgList;
    public String pageContext;
    public int errCode = 0;
    /**
     * hasNextPage starts true and total starts at 0. readFrom passes these as defaults, so they
     * survive when tag 1 or tag 3 is absent.
     */
    public boolean hasNextPage = true;
    public int total = 0;

    public CircleGetNotifyMessageListResponse() {
        this.pageContext = "";
        this.msgList = null;
    }

    public CircleGetNotifyMessageListResponse(int errCode, boolean hasNextPage, String pageContext, int total, ArrayList<CircleNotifyMessage> msgList) {
        this.pageContext = "";
        this.msgList = null;
        this.errCode = errCode;
        this.hasNextPage = hasNextPage;
        this.pageContext = pageContext;
        this.total = total;
        this.msgList = msgList;
    }

    /**
     * A null pageContext or msgList is left out of the stream rather than written.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.errCode, 0);
        outputStream.write(this.hasNextPage, 1);
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 2);
        }
        outputStream.write(this.total, 3);
        if (this.msgList != null) {
            outputStream.write(this.msgList, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.errCode = inputStream.read(this.errCode, 0, true);
        this.hasNextPage = inputStream.read(this.hasNextPage, 1, false);
        this.pageContext = inputStream.readString(2, false);
        this.total = inputStream.read(this.total, 3, false);
        // The prototype is built once, on the first decode of any instance.
        if (cache_msgList == null) {
            cache_msgList = new ArrayList<>();
            cache_msgList.add(new CircleNotifyMessage());
        }
        this.msgList = (ArrayList) inputStream.read((Object) cache_msgList, 4, false);
    }
}
