/*
 * Wraps one optional string at JCE tag 0. writeTo omits it when null, so such an object serializes
 * to no fields, and readFrom accepts data without the tag.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONAVipActionTips extends JceStruct
{
    public String data = "";

    public ONAVipActionTips()
    {
    }

    public ONAVipActionTips(String data)
    {
        this.data = data;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        this.data = inputStream.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        if (this.data != null)
            outputStream.write(this.data, 0);
    }
}
