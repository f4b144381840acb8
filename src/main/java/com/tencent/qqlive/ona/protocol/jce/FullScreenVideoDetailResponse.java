/*
 * Carries the result of a full-screen video detail request as JCE tags 0 to 6: an error code, an
 * item type, and five lists of video, follow, past-cover and recommended data. writeTo always
 * writes the two ints and writes each list only when it is non-null. readFrom requires only
 * errCode. Before each list is read, readFrom lazily builds a static one-element prototype list so
 * the stream knows the element class. These prototypes are shared by every instance and each is
 * created only while it is still null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class FullScreenVideoDetailResponse extends JceStruct
{

    public FullScreenVideoDetailResponse()
    {
        errCode = 0;
        // videoItemType defaults to 0. Because readFrom passes the current value as the fallback,
        // it keeps that value when tag 1 is absent.
        videoItemType = 0;
        videoData = null;
        attentData = null;
        pastCoverData = null;
        recomCoverData = null;
        recomVideodata = null;
    }

    public FullScreenVideoDetailResponse(int errCode, int videoItemType, ArrayList<VideoItemData> videoData, ArrayList<VideoAttentItem> attentData, ArrayList<CoverItemData> pastCoverData, 
            ArrayList<CoverItemData> recomCoverData, ArrayList<VideoItemData> recomVideodata)
    {
        // Defaults are set and then overwritten by the arguments, so the fields end up exactly as
        // passed, including nulls.
        this.errCode = 0;
        this.videoItemType = 0;
        this.videoData = null;
        this.attentData = null;
        this.pastCoverData = null;
        this.recomCoverData = null;
        this.recomVideodata = null;
        this.errCode = errCode;
        this.videoItemType = videoItemType;
        this.videoData = videoData;
        this.attentData = attentData;
        this.pastCoverData = pastCoverData;
        this.recomCoverData = recomCoverData;
        this.recomVideodata = recomVideodata;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(errCode, 0);
        out.write(videoItemType, 1);
        // A null list is left out of the output entirely, so a reader sees that tag as absent. All
        // five list tags are optional on read.
        if(videoData != null)
            out.write(videoData, 2);
        if(attentData != null)
            out.write(attentData, 3);
        if(pastCoverData != null)
            out.write(pastCoverData, 4);
        if(recomCoverData != null)
            out.write(recomCoverData, 5);
        if(recomVideodata != null)
            out.write(recomVideodata, 6);
    }

    static 
    {
        cache_videoData = null;
        cache_attentData = null;
        cache_pastCoverData = null;
        cache_recomCoverData = null;
        cache_recomVideodata = null;
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        // errCode is the only required tag here. A message missing it fails to decode, while every
        // other field may be missing.
        errCode = in.read(errCode, 0, true);
        videoItemType = in.read(videoItemType, 1, false);
        if(cache_videoData == null)
        {
            cache_videoData = new ArrayList<VideoItemData>();
            VideoItemData videoItem = new VideoItemData();
            cache_videoData.add(videoItem);
        }
        videoData = (ArrayList)in.read(cache_videoData, 2, false);
        if(cache_attentData == null)
        {
            cache_attentData = new ArrayList<VideoAttentItem>();
            VideoAttentItem attentItem = new VideoAttentItem();
            cache_attentData.add(attentItem);
        }
        attentData = (ArrayList)in.read(cache_attentData, 3, false);
        if(cache_pastCoverData == null)
        {
            // pastCoverData and recomCoverData share the CoverItemData element type but keep
            // separate caches. Each is filled on its own first use.
            cache_pastCoverData = new ArrayList<CoverItemData>();
            CoverItemData pastCoverItem = new CoverItemData();
            cache_pastCoverData.add(pastCoverItem);
        }
        pastCoverData = (ArrayList)in.read(cache_pastCoverData, 4, false);
        if(cache_recomCoverData == null)
        {
            cache_recomCoverData = new ArrayList<CoverItemData>();
            CoverItemData recomCoverItem = new CoverItemData();
            cache_recomCoverData.add(recomCoverItem);
        }
        recomCoverData = (ArrayList)in.read(cache_recomCoverData, 5, false);
        if(cache_recomVideodata == null)
        {
            // Like cache_videoData, this prototype holds a single VideoItemData. It is kept in its
            // own static field for tag 6.
            cache_recomVideodata = new ArrayList<VideoItemData>();
            VideoItemData recomVideoItem = new VideoItemData();
            cache_recomVideodata.add(recomVideoItem);
        }
        recomVideodata = (ArrayList)in.read(cache_recomVideodata, 6, false);
    }

    public int errCode;
    public int videoItemType;
    public ArrayList<VideoItemData> videoData;
    public ArrayList<VideoAttentItem> attentData;
    public ArrayList<CoverItemData> pastCoverData;
    public ArrayList<CoverItemData> recomCoverData;
    public ArrayList<VideoItemData> recomVideodata;
    static ArrayList<VideoItemData> cache_videoData;
    static ArrayList<VideoAttentItem> cache_attentData;
    static ArrayList<CoverItemData> cache_pastCoverData;
    static ArrayList<CoverItemData> cache_recomCoverData;
    static ArrayList<VideoItemData> cache_recomVideodata;
}
