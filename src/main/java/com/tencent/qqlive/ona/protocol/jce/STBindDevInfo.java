/*
 * Records a bind time alongside an STDevInfo under Jce tags 1 and 2, leaving tag 0 unused. Both
 * fields are required when reading.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STBindDevInfo extends JceStruct {
    static STDevInfo cache_stDevInfo;
    public long ddwBindTime = 0;
    public STDevInfo stDevInfo = null;

    public STBindDevInfo() {
    }

    public STBindDevInfo(long ddwBindTime, STDevInfo stDevInfo) {
        this.ddwBindTime = ddwBindTime;
        this.stDevInfo = stDevInfo;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.ddwBindTime, 1);
        out.write(this.stDevInfo, 2);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.ddwBindTime = in.read(this.ddwBindTime, 1, true);
        // Template STDevInfo, created once and shared, that tells the reader which struct type tag
        // 2 holds.
        if (cache_stDevInfo == null) {
            cache_stDevInfo = new STDevInfo();
        }
        this.stDevInfo = (STDevInfo) in.read(cache_stDevInfo, 2, true);
    }
}
