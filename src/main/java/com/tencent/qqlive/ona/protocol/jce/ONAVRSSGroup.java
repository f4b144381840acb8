/*
 * Groups a required list of ONAVRSSFeed entries under a title, report parameters, a MarkLabel
 * list, a title Action and a subtitle, using JCE tags 0 to 5. Reading a group decodes each list
 * element as an ONAVRSSFeed, so that class's required tags apply inside every element too. All
 * three prototypes are built lazily on the first readFrom and then shared by every instance.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAVRSSGroup extends JceStruct
{
    static ArrayList<ONAVRSSFeed> cache_rssFeeds;
    static ArrayList<MarkLabel> cache_markLabelList;
    static Action cache_titleAction;
    public ArrayList<ONAVRSSFeed> rssFeeds = null;
    public String groupTitle = "";
    public String reportParams = "";

    public ArrayList<MarkLabel> markLabelList = null;
    public Action titleAction = null;
    public String subTitle = "";

    public ONAVRSSGroup()
    {
    }

    public ONAVRSSGroup(ArrayList<ONAVRSSFeed> rssFeeds, String groupTitle, String reportParams, ArrayList<MarkLabel> markLabelList, Action titleAction, String subTitle)
    {
        this.rssFeeds = rssFeeds;
        this.groupTitle = groupTitle;
        this.reportParams = reportParams;
        this.markLabelList = markLabelList;
        this.titleAction = titleAction;
        this.subTitle = subTitle;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        if (cache_rssFeeds == null)
        {
            // A one-element prototype tells the reader the list's element type
            cache_rssFeeds = new ArrayList();
            ONAVRSSFeed feed = new ONAVRSSFeed();
            cache_rssFeeds.add(feed);
        }
        // rssFeeds is the only required tag; the other fields are optional.
        this.rssFeeds = ((ArrayList)inputStream.read((Object)cache_rssFeeds, 0, true));
        this.groupTitle = inputStream.readString(1, false);
        this.reportParams = inputStream.readString(2, false);
        // Built the same way as the feed prototype, with one MarkLabel to give the element type.
        if (cache_markLabelList == null)
        {
            cache_markLabelList = new ArrayList();
            MarkLabel markLabel = new MarkLabel();
            cache_markLabelList.add(markLabel);
        }
        this.markLabelList = ((ArrayList)inputStream.read((Object)cache_markLabelList, 3, false));
        if (cache_titleAction == null)
            cache_titleAction = new Action();
        this.titleAction = ((Action)inputStream.read(cache_titleAction, 4, false));
        this.subTitle = inputStream.readString(5, false);
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        // Written unconditionally because tag 0 is required; every later field is skipped when
        // null.
        outputStream.write(this.rssFeeds, 0);
        if (this.groupTitle != null)
            outputStream.write(this.groupTitle, 1);
        if (this.reportParams != null)
            outputStream.write(this.reportParams, 2);
        if (this.markLabelList != null)
            outputStream.write(this.markLabelList, 3);
        if (this.titleAction != null)
            outputStream.write(this.titleAction, 4);
        if (this.subTitle != null)
            outputStream.write(this.subTitle, 5);
    }
}
