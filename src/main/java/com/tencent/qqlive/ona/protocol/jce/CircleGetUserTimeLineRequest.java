/*
 * Requests a page of one user's timeline, sending the user id at JCE tag 0 and an optional page
 * context at tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleGetUserTimeLineRequest extends JceStruct {
    public String pageContext;
    public String userId;

    public CircleGetUserTimeLineRequest() {
        this.userId = "";
        this.pageContext = "";
    }

    public CircleGetUserTimeLineRequest(String userId, String pageContext) {
        this.userId = "";
        this.pageContext = "";
        this.userId = userId;
        this.pageContext = pageContext;
    }

    /**
     * userId is always written, and pageContext only when non-null.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.userId, 0);
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // userId is required when decoding; pageContext is optional.
        this.userId = inputStream.readString(0, true);
        this.pageContext = inputStream.readString(1, false);
    }
}
