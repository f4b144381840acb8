/*
 * Response with an error code, an optional page context, an optional list of VideoItemData and a
 * hasNextPage flag under JCE tags 0 to 3. errCode is the only tag requested as required on read.
 * The field declaration order differs from the tag order, which writeTo and readFrom follow.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class CommonVideoListResponse extends JceStruct {
    /**
     * A prototype list holding one VideoItemData, so the stream knows the element type at tag 2.
     * It is created on the first read and reused by all instances.
     */
    static ArrayList<VideoItemData> cache_videoList;
    public int errCode = 0;
    public String pageContext = "";
    public ArrayList<VideoItemData> videoList = null;
    /**
     * This starts as true and serves as its own fallback in readFrom. An encoding missing tag 3,
     * read into a fresh instance, therefore leaves hasNextPage true.
     */
    public boolean hasNextPage = true;

    public CommonVideoListResponse() {
    }

    public CommonVideoListResponse(int errCode, String pageContext, ArrayList<VideoItemData> videoList, boolean hasNextPage) {
        this.errCode = errCode;
        this.pageContext = pageContext;
        this.videoList = videoList;
        this.hasNextPage = hasNextPage;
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
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        this.pageContext = in.readString(1, false);
        if (cache_videoList == null) {
            cache_videoList = new ArrayList<>();
            cache_videoList.add(new VideoItemData());
        }
        this.videoList = (ArrayList) in.read((Object) cache_videoList, 2, false);
        this.hasNextPage = in.read(this.hasNextPage, 3, false);
    }
}
