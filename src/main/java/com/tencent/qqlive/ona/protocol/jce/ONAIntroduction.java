/*
 * Serializes an introduction text and two line-count fields under JCE tags 0 to 2. The text is
 * required when reading, and both counts are optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONAIntroduction extends JceStruct {
    public String introduction = "";
    public int maxLimitLines = 0;
    public int maxShowLines = 0;

    public ONAIntroduction() {
    }

    public ONAIntroduction(String introduction, int maxLimitLines, int maxShowLines) {
        this.introduction = introduction;
        this.maxLimitLines = maxLimitLines;
        this.maxShowLines = maxShowLines;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.introduction, 0);
        jceOutputStream.write(this.maxLimitLines, 1);
        jceOutputStream.write(this.maxShowLines, 2);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // A stream without tag 0 fails here. Missing counts leave maxLimitLines and maxShowLines
        // at their current values, which are 0 on a new object.
        this.introduction = jceInputStream.readString(0, true);
        this.maxLimitLines = jceInputStream.read(this.maxLimitLines, 1, false);
        this.maxShowLines = jceInputStream.read(this.maxShowLines, 2, false);
    }
}
