/*
 * Holds one page of the game home feed: an error code, TempletLine rows, a paging cursor and a
 * more-pages flag as tags 0 to 3. A null list or cursor is omitted on write. Only errCode is
 * required on read, and the TempletLine prototype list is built lazily and shared by all
 * instances.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class GameHomeResponse extends JceStruct
{

    public GameHomeResponse()
    {
        errCode = 0;
        uiData = null;
        pageContext = "";
        // Kept at true when tag 3 is missing, since readFrom passes this field as its fallback.
        hasNextPage = true;
    }

    public GameHomeResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean hasNextPage)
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
            // The single element only marks the list's element type for the stream.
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
