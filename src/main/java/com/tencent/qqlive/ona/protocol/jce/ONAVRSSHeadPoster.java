/*
 * Wraps a single required VRSSItem at JCE tag 0. readFrom creates the shared prototype on first
 * use, and writeTo writes the item without a null check, so it must be non-null before writing.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONAVRSSHeadPoster extends JceStruct
{
    static VRSSItem cache_rssItem;
    public VRSSItem rssItem = null;

    public ONAVRSSHeadPoster()
    {
    }

    public ONAVRSSHeadPoster(VRSSItem rssItem)
    {
        this.rssItem = rssItem;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        if (cache_rssItem == null)
            cache_rssItem = new VRSSItem();
        this.rssItem = ((VRSSItem)inputStream.read(cache_rssItem, 0, true));
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(this.rssItem, 0);
    }
}
