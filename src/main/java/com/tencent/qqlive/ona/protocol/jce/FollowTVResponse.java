/*
 * Holds one page of a followed-TV listing as a JCE struct: an error code, a list of FollowTVPoster
 * items, a VideoFilter, a paging cursor, a more-pages flag, a ShareItem and a title. writeTo emits
 * each field under its numeric tag and skips null references. readFrom decodes the same tags, and
 * only tag 0 is required. The static cache_ fields are shared by every instance and are built on
 * the first readFrom so the stream knows which types to decode.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class FollowTVResponse extends JceStruct
{

    public FollowTVResponse()
    {
        errCode = 0;
        uiData = null;
        filter = null;
        pageContext = "";
        // hasNextPage starts as true. readFrom passes the current value as the fallback for tag 4,
        // so a fresh instance decoded from input without that tag still reports another page.
        hasNextPage = true;
        shareItem = null;
        pageTitle = "";
    }

    public FollowTVResponse(int errCode, ArrayList<FollowTVPoster> uiData, VideoFilter filter, String pageContext, boolean hasNextPage, ShareItem shareItem, String pageTitle)
    {
        // The defaults are assigned first and then replaced by the arguments, so a null argument
        // leaves that field null rather than at its default.
        this.errCode = 0;
        this.uiData = null;
        this.filter = null;
        this.pageContext = "";
        this.hasNextPage = true;
        this.shareItem = null;
        this.pageTitle = "";
        this.errCode = errCode;
        this.uiData = uiData;
        this.filter = filter;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.shareItem = shareItem;
        this.pageTitle = pageTitle;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(errCode, 0);
        // Only errCode and hasNextPage are written unconditionally. A null reference is left out,
        // so its tag is simply absent from the output.
        if(uiData != null)
            out.write(uiData, 1);
        if(filter != null)
            out.write(filter, 2);
        if(pageContext != null)
            out.write(pageContext, 3);
        out.write(hasNextPage, 4);
        if(shareItem != null)
            out.write(shareItem, 5);
        if(pageTitle != null)
            out.write(pageTitle, 6);
    }

    static 
    {
        cache_uiData = null;
        cache_filter = null;
        cache_shareItem = null;
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        errCode = in.read(errCode, 0, true);
        // This one-element list acts as a prototype: its FollowTVPoster element tells the stream
        // what type each decoded entry has. It is built once and then reused by all instances.
        if(cache_uiData == null)
        {
            cache_uiData = new ArrayList<FollowTVPoster>();
            FollowTVPoster followTVPoster = new FollowTVPoster();
            cache_uiData.add(followTVPoster);
        }
        uiData = (ArrayList)in.read(cache_uiData, 1, false);
        if(cache_filter == null)
            cache_filter = new VideoFilter();
        filter = (VideoFilter)in.read(cache_filter, 2, false);
        pageContext = in.readString(3, false);
        hasNextPage = in.read(hasNextPage, 4, false);
        if(cache_shareItem == null)
            cache_shareItem = new ShareItem();
        shareItem = (ShareItem)in.read(cache_shareItem, 5, false);
        pageTitle = in.readString(6, false);
    }

    public int errCode;
    public ArrayList<FollowTVPoster> uiData;
    public VideoFilter filter;
    public String pageContext;
    public boolean hasNextPage;
    public ShareItem shareItem;
    public String pageTitle;
    static ArrayList<FollowTVPoster> cache_uiData;
    static VideoFilter cache_filter;
    static ShareItem cache_shareItem;
}
