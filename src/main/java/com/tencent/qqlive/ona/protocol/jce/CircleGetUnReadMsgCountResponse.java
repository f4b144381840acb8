/*
 * Holds an unread count, a head image URL and a display type, plus an error code, under JCE tags 0
 * to 3. readFrom mirrors writeTo, and only errCode is required. The integer fields keep their
 * current values when their tags are absent.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CircleGetUnReadMsgCountResponse extends JceStruct {
    public String headUrl;
    public int num;
    public int showType;
    public int errCode = 0;

    public CircleGetUnReadMsgCountResponse() {
        this.headUrl = "";
        this.showType = 0;
    }

    public CircleGetUnReadMsgCountResponse(int errCode, int num, String headUrl, int showType) {
        this.headUrl = "";
        this.showType = 0;
        this.errCode = errCode;
        this.num = num;
        this.headUrl = headUrl;
        this.showType = showType;
    }

    /**
     * All three integers are always written. headUrl is left out when null.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.errCode, 0);
        outputStream.write(this.num, 1);
        if (this.headUrl != null) {
            outputStream.write(this.headUrl, 2);
        }
        outputStream.write(this.showType, 3);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.errCode = inputStream.read(this.errCode, 0, true);
        // num has no initializer, so on a fresh instance it falls back to 0 when tag 1 is missing.
        this.num = inputStream.read(this.num, 1, false);
        this.headUrl = inputStream.readString(2, false);
        this.showType = inputStream.read(this.showType, 3, false);
    }
}
