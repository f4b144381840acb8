/*
 * Builds a request for a game download list, keyed by dataKey and optionally continued from a
 * pageContext cursor. dataKey (tag 0) is written without a check and is required on read.
 * pageContext (tag 1) is written only when non-null and may be absent.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GameDownloadListRequest extends JceStruct
{

    public GameDownloadListRequest()
    {
        dataKey = "";
        pageContext = "";
    }

    public GameDownloadListRequest(String dataKey, String pageContext)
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
