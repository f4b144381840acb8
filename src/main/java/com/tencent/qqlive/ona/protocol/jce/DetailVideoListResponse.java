/*
 * Response holding one page of video items, the paging state and optional extra details, encoded
 * as JCE tags 0 to 4. readFrom decodes the tags in ascending order. It uses static prototype
 * objects to tell the stream which element and struct types to build for the list and the nested
 * struct. Only errCode is required; the other fields fall back when their tags are absent.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DetailVideoListResponse extends JceStruct {
    /**
     * These static prototypes are shared by all instances. Each is created lazily on the first
     * readFrom and serves only as a type template for decoding.
     */
    static VideoMoreDetails cache_detailMoreInfo;
    static ArrayList<VideoItemData> cache_videoList;
    public VideoMoreDetails detailMoreInfo = null;
    public int errCode = 0;
    public boolean hasNextPage = true;
    public String pageContext = "";
    public ArrayList<VideoItemData> videoList = null;

    public DetailVideoListResponse() {
    }

    public DetailVideoListResponse(int errCode, String pageContext, ArrayList<VideoItemData> videoList, boolean hasNextPage, VideoMoreDetails detailMoreInfo) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.videoList = videoList;
        this.hasNextPage = hasNextPage;
        this.detailMoreInfo = detailMoreInfo;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        if (this.pageContext != null) {
            out.write(this.pageContext, 1);
        }
        if (this.videoList != null) {
            out.write(this.videoList, 2);
        }
        out.write(this.hasNextPage, 3);
        if (this.detailMoreInfo != null) {
            out.write(this.detailMoreInfo, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        this.pageContext = in.readString(1, false);
        if (cache_videoList == null) {
            cache_videoList = new ArrayList();
            cache_videoList.add(new VideoItemData());
        }
        // The one-element prototype list tells the decoder to build each element of tag 2 as a
        // VideoItemData.
        this.videoList = (ArrayList) in.read((Object) cache_videoList, 2, false);
        // Tag 3 is optional, so when it is absent the current field value is kept, which is true
        // on a fresh instance.
        this.hasNextPage = in.read(this.hasNextPage, 3, false);
        if (cache_detailMoreInfo == null) {
            cache_detailMoreInfo = new VideoMoreDetails();
        }
        this.detailMoreInfo = (VideoMoreDetails) in.read(cache_detailMoreInfo, 4, false);
    }
}
