/*
 * Holds one page of a game download list as a JCE struct: an error code, TempletLine rows, a
 * paging cursor and a more-pages flag. writeTo omits a null list or cursor. readFrom requires only
 * tag 0, and it lazily creates a static one-element TempletLine list as the element-type prototype
 * shared by all instances.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class GameDownloadListResponse extends JceStruct
{

    public GameDownloadListResponse()
    {
        errCode = 0;
        uiData = null;
        pageContext = "";
        // If a decoded message has no tag 3, this default of true survives, because the field is
        // passed as the read fallback.
        hasNextPage = true;
    }

    public GameDownloadListResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean hasNextPage)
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
            // The single TempletLine element tells the stream how to decode each row. The list is
            // built only once.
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
