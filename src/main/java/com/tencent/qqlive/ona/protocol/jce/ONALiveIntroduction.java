/*
 * Serializes a single introduction string under JCE tag 0. It is written unconditionally and
 * required when read, so a stream without it fails in readFrom.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONALiveIntroduction extends JceStruct {
    public String introduction = "";

    public ONALiveIntroduction() {
    }

    public ONALiveIntroduction(String introduction) {
        this.introduction = introduction;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.introduction, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.introduction = jceInputStream.readString(0, true);
    }
}
