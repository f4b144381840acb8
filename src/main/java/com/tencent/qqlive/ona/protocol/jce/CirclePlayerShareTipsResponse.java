/*
 * Reply for player share tips: an error code, a long time interval and a tips text, at JCE tags 0,
 * 1 and 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CirclePlayerShareTipsResponse extends JceStruct {
    public int errCode = 0;
    public long timeIntervalToEnd = 0;
    public String showTips = "";

    public CirclePlayerShareTipsResponse() {
    }

    public CirclePlayerShareTipsResponse(int errCode, long timeIntervalToEnd, String showTips) {
        this.errCode = errCode;
        this.timeIntervalToEnd = timeIntervalToEnd;
        this.showTips = showTips;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.errCode, 0);
        // timeIntervalToEnd is written unconditionally, which matches the required read of tag 1.
        outputStream.write(this.timeIntervalToEnd, 1);
        if (this.showTips != null) {
            outputStream.write(this.showTips, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // errCode and timeIntervalToEnd are read with the true flag; showTips is optional.
        this.errCode = inputStream.read(this.errCode, 0, true);
        // A required tag that is missing makes the read fail, so a reply without tag 1 is rejected
        // instead of defaulting to 0.
        this.timeIntervalToEnd = inputStream.read(this.timeIntervalToEnd, 1, true);
        this.showTips = inputStream.readString(2, false);
    }
}
