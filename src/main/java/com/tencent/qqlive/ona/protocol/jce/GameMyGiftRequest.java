/*
 * Builds a request for the user's gift list, keyed by dataKey with an optional pageContext cursor.
 * dataKey is tag 0, written unconditionally and required on read, so it must be non-null before
 * writeTo is called. pageContext is tag 1 and is omitted when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GameMyGiftRequest extends JceStruct
{

    public GameMyGiftRequest()
    {
        dataKey = "";
        pageContext = "";
    }

    public GameMyGiftRequest(String dataKey, String pageContext)
    {
        this.dataKey = "";
        this.pageContext = "";
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(dataKey, 0);
        if(pageContext != null)
            out.write(pageContext, 1);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        dataKey = in.readString(0, true);
        pageContext = in.readString(1, false);
    }

    public String dataKey;
    public String pageContext;
}
