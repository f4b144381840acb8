/*
 * Encodes two long times, a title and an int display type under JCE tags 0 to 3. The two times are
 * required when read, while title and uiType are optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONALiveTrailerCountdown extends JceStruct {
    public long startTime = 0;
    public long serverTime = 0;
    public String title = "";
    public int uiType = 0;

    public ONALiveTrailerCountdown() {
    }

    public ONALiveTrailerCountdown(long startTime, long serverTime, String title, int uiType) {
        this.startTime = startTime;
        this.serverTime = serverTime;
        this.title = title;
        this.uiType = uiType;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.startTime, 0);
        jceOutputStream.write(this.serverTime, 1);
        if (this.title != null) {
            jceOutputStream.write(this.title, 2);
        }
        // uiType is always written, even though readFrom treats tag 3 as optional, so streams
        // lacking it still decode.
        jceOutputStream.write(this.uiType, 3);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.startTime = jceInputStream.read(this.startTime, 0, true);
        this.serverTime = jceInputStream.read(this.serverTime, 1, true);
        this.title = jceInputStream.readString(2, false);
        // With tag 3 absent, uiType keeps the value it had, which is 0 for a freshly built object.
        this.uiType = jceInputStream.read(this.uiType, 3, false);
    }
}
