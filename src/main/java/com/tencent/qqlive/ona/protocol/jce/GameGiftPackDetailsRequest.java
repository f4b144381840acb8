/*
 * Builds a request for one gift pack's details as a JCE struct with a single required dataKey at
 * tag 0. It is written without a null check, so it must be set before writeTo is called.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GameGiftPackDetailsRequest extends JceStruct
{

    public GameGiftPackDetailsRequest()
    {
        dataKey = "";
    }

    public GameGiftPackDetailsRequest(String dataKey)
    {
        this.dataKey = "";
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(dataKey, 0);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        dataKey = in.readString(0, true);
    }

    public String dataKey;
}
