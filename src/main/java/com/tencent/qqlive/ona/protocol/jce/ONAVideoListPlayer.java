/*
 * A list of VideoInfoPosterItem entries (JCE tag 0, required) with an auto-play flag (tag 1,
 * optional, default true). The list prototype is filled by the static block at class load, and
 * both fields are written unconditionally in tag order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAVideoListPlayer extends JceStruct
{
    static ArrayList<VideoInfoPosterItem> cache_items = new ArrayList();
    public ArrayList<VideoInfoPosterItem> items = null;
    /**
     * readFrom passes this value for tag 1, so a stream without the flag leaves it true on a fresh
     * object.
     */
    public boolean isAutoPlay = true;

    static
    {
        // A one-element prototype tells the reader the list's element type
        VideoInfoPosterItem posterItem = new VideoInfoPosterItem();
        cache_items.add(posterItem);
    }

    public ONAVideoListPlayer()
    {
    }

    public ONAVideoListPlayer(ArrayList<VideoInfoPosterItem> items, boolean isAutoPlay)
    {
        this.items = items;
        this.isAutoPlay = isAutoPlay;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        this.items = ((ArrayList)inputStream.read((Object)cache_items, 0, true));
        this.isAutoPlay = inputStream.read(this.isAutoPlay, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(this.items, 0);
        outputStream.write(this.isAutoPlay, 1);
    }
}
