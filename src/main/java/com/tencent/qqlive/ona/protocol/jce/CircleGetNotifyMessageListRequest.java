/*
 * Requests a page of circle notify messages. It carries a type, a read flag, the last sequence id
 * and a page context under JCE tags 0 to 3. writeTo and readFrom use the same tag order, and the
 * two strings are skipped on write when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleGetNotifyMessageListRequest extends JceStruct {
    public boolean isReadOption;
    public String lastSeqId;
    public String pageContext;
    public int type;

    public CircleGetNotifyMessageListRequest() {
        this.type = 0;
        // isReadOption starts true and the strings start empty until the arguments overwrite them.
        this.isReadOption = true;
        this.lastSeqId = "";
        this.pageContext = "";
    }

    public CircleGetNotifyMessageListRequest(int type, boolean isReadOption, String lastSeqId, String pageContext) {
        this.type = 0;
        this.isReadOption = true;
        this.lastSeqId = "";
        this.pageContext = "";
        this.type = type;
        this.isReadOption = isReadOption;
        this.lastSeqId = lastSeqId;
        this.pageContext = pageContext;
    }

    /**
     * type and isReadOption always go out. readFrom reads both as required, so a stream missing
     * tag 0 or tag 1 fails to decode.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.type, 0);
        outputStream.write(this.isReadOption, 1);
        if (this.lastSeqId != null) {
            outputStream.write(this.lastSeqId, 2);
        }
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.type = inputStream.read(this.type, 0, true);
        this.isReadOption = inputStream.read(this.isReadOption, 1, true);
        this.lastSeqId = inputStream.readString(2, false);
        this.pageContext = inputStream.readString(3, false);
    }
}
