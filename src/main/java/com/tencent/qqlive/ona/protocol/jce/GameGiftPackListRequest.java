/*
 * Builds a request for a gift pack list, keyed by dataKey with an optional pageContext cursor.
 * dataKey is tag 0, written without a check and required on read. pageContext is tag 1 and is
 * skipped when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GameGiftPackListRequest extends JceStruct
{

    public GameGiftPackListRequest()
    {
        dataKey = "";
        pageContext = "";
    }

    public GameGiftPackListRequest(String dataKey, String pageContext)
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
