/*
 * Request for player share tips keyed by a single data key, which writeTo puts at tag 0 with no
 * null check and readFrom requires at tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CirclePlayerShareTipsRequest extends JceStruct {
    public String dataKey = "";

    public CirclePlayerShareTipsRequest() {
    }

    public CirclePlayerShareTipsRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.dataKey, 0);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.dataKey = inputStream.readString(0, true);
    }
}
