/*
 * Holds a page of screenshots as an image list and a short video list, with an error code and
 * paging state, under JCE tags 0 to 4. writeTo skips null lists and strings, and readFrom reads
 * the same tags back with only errCode required. Two static prototype lists, each holding one
 * empty element, tell the stream which element type to build for tags 1 and 4. Both are created
 * lazily on the first decode and shared by all instances.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CircleGetScreenShotsResponse extends JceStruct {
    /**
     * These are the type templates for decoding: image entries at tag 1 and video entries at tag
     * 4.
     */
    static ArrayList<CircleMsgImageUrl> cache_imageList;
    static ArrayList<CircleShortVideoUrl> cache_videoList;
    public String pageContext;
    public ArrayList<CircleMsgImageUrl> imageList;
    public ArrayList<CircleShortVideoUrl> videoList;
    public int errCode = 0;
    /**
     * Starts true, so a decoded reply without tag 3 still reports a next page.
     */
    public boolean hasNextPage = true;

    public CircleGetScreenShotsResponse() {
        this.imageList = null;
        this.pageContext = "";
        this.videoList = null;
    }

    public CircleGetScreenShotsResponse(int errCode, ArrayList<CircleMsgImageUrl> imageList, String pageContext, boolean hasNextPage, ArrayList<CircleShortVideoUrl> videoList) {
        this.imageList = null;
        this.pageContext = "";
        this.videoList = null;
        this.errCode = errCode;
        this.imageList = imageList;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.videoList = videoList;
    }

    /**
     * errCode and hasNextPage always go out. The two lists and pageContext go out only when
     * non-null.
     */
    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.errCode, 0);
        if (this.imageList != null) {
            outputStream.write(this.imageList, 1);
        }
        if (this.pageContext != null) {
            outputStream.write(this.pageContext, 2);
        }
        outputStream.write(this.hasNextPage, 3);
        if (this.videoList != null) {
            outputStream.write(this.videoList, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.errCode = inputStream.read(this.errCode, 0, true);
        // The image prototype is built only when first needed, and later calls reuse it.
        if (cache_imageList == null) {
            cache_imageList = new ArrayList<>();
            cache_imageList.add(new CircleMsgImageUrl());
        }
        this.imageList = (ArrayList) inputStream.read((Object) cache_imageList, 1, false);
        this.pageContext = inputStream.readString(2, false);
        this.hasNextPage = inputStream.read(this.hasNextPage, 3, false);
        if (cache_videoList == null) {
            cache_videoList = new ArrayList<>();
            cache_videoList.add(new CircleShortVideoUrl());
        }
        // Tag 4 comes after the paging fields, so the order of reads has to match writeTo.
        this.videoList = (ArrayList) inputStream.read((Object) cache_videoList, 4, false);
    }
}
