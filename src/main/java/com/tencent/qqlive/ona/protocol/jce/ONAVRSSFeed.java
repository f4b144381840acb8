/*
 * Pairs a required VRSSItem with an optional rank flag and a required list of Poster entries,
 * encoded as JCE tags 0, 1 and 2. Both prototypes are created lazily on the first readFrom and
 * shared afterward.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAVRSSFeed extends JceStruct
{
    static VRSSItem cache_rssItem;
    static ArrayList<Poster> cache_posterList;
    public VRSSItem rssItem = null;
    public String rankFlag = "";
    public ArrayList<Poster> posterList = null;

    public ONAVRSSFeed()
    {
    }

    public ONAVRSSFeed(VRSSItem rssItem, String rankFlag, ArrayList<Poster> posterList)
    {
        this.rssItem = rssItem;
        this.rankFlag = rankFlag;
        this.posterList = posterList;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        if (cache_rssItem == null)
            cache_rssItem = new VRSSItem();
        this.rssItem = ((VRSSItem)inputStream.read(cache_rssItem, 0, true));
        this.rankFlag = inputStream.readString(1, false);
        if (cache_posterList == null)
        {
            // A one-element prototype tells the reader the list's element type
            cache_posterList = new ArrayList();
            Poster poster = new Poster();
            cache_posterList.add(poster);
        }
        // Tag 2 is required even though it follows the optional tag 1, so a stream carrying only
        // the item and rank flag is rejected by the reader.
        this.posterList = ((ArrayList)inputStream.read((Object)cache_posterList, 2, true));
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(this.rssItem, 0);
        if (this.rankFlag != null)
            outputStream.write(this.rankFlag, 1);
        // posterList is written without a null check since readFrom requires it.
        outputStream.write(this.posterList, 2);
    }
}
