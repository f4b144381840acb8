/*
 * Holds one page of game details as a JCE struct: an error code, a list of TempletLine rows, a
 * paging cursor and a more-pages flag. writeTo skips a null list or cursor. readFrom requires only
 * errCode, and it builds a shared one-element TempletLine list on first use so the stream knows
 * the element type.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class GameDetailsResponse extends JceStruct
{

    public GameDetailsResponse()
    {
        errCode = 0;
        uiData = null;
        pageContext = "";
        // true is kept when tag 3 is absent, because readFrom passes the current hasNextPage as
        // its fallback.
        hasNextPage = true;
    }

    public GameDetailsResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean hasNextPage)
    {
        this.errCode = 0;
        this.uiData = null;
        this.pageContext = "";
        this.hasNextPage = true;
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(errCode, 0);
        if(uiData != null)
            out.write(uiData, 1);
        if(pageContext != null)
            out.write(pageContext, 2);
        out.write(hasNextPage, 3);
    }

    static 
    {
        cache_uiData = null;
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        errCode = in.read(errCode, 0, true);
        if(cache_uiData == null)
        {
            // The prototype list is static and created only while null, so every instance after
            // the first reuses it.
            cache_uiData = new ArrayList<TempletLine>();
            TempletLine templetLine = new TempletLine();
            cache_uiData.add(templetLine);
        }
        uiData = (ArrayList)in.read(cache_uiData, 1, false);
        pageContext = in.readString(2, false);
        hasNextPage = in.read(hasNextPage, 3, false);
    }

    public int errCode;
    public ArrayList<TempletLine> uiData;
    public String pageContext;
    public boolean hasNextPage;
    static ArrayList<TempletLine> cache_uiData;
}
