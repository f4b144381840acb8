/*
 * Builds a request for the game home page whose only field is an optional pageContext cursor at
 * tag 0. A null cursor is simply not written, and a missing one is accepted on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GameHomeRequest extends JceStruct
{

    public GameHomeRequest()
    {
        pageContext = "";
    }

    public GameHomeRequest(String pageContext)
    {
        this.pageContext = "";
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        if(pageContext != null)
            out.write(pageContext, 0);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        pageContext = in.readString(0, false);
    }

    public String pageContext;
}
