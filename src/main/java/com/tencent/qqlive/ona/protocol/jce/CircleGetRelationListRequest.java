/*
 * Requests a page of a user's relation list, sending a page context, a type and a user id under
 * JCE tags 0, 1 and 2. All three fields are optional on decode, and readFrom reads them in the
 * same tag order writeTo uses.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleGetRelationListRequest extends JceStruct {
    public int type;
    public String pageContext = "";
    public String userId = "";

    public CircleGetRelationListRequest() {
        this.type = 0;
    }

    public CircleGetRelationListRequest(String pageContext, int type, String userId) {
        this.type = 0;
        this.pageContext = pageContext;
        this.type = type;
        this.userId = userId;
    }

    /**
     * Only type is always written. A null string is omitted.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 0);
        }
        outputStream.write(this.type, 1);
        if (this.userId != null) {
            outputStream.write(this.userId, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.pageContext = inputStream.readString(0, false);
        // type is passed as its own default, so it keeps its current value when tag 1 is missing.
        this.type = inputStream.read(this.type, 1, false);
        this.userId = inputStream.readString(2, false);
    }
}
