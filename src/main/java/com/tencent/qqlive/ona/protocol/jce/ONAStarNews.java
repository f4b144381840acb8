/*
 * Carries a news item's text, an optional list of VideoImage entries, a detail string, share and
 * comment counts and an Action, serialized with JCE tags 0 to 5. Only content (tag 0) is required
 * when reading. writeTo skips the null reference fields, so their tags are simply absent and
 * readFrom treats them as optional. The two static prototypes are created on the first read and
 * then reused by every instance.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAStarNews extends JceStruct
{
    static Action cache_action;
    static ArrayList<VideoImage> cache_imgList;
    public String content = "";
    public ArrayList<VideoImage> imgList = null;
    public String detailInfo = "";
    public int shareNum = 0;
    public int commentNum = 0;
    public Action action = null;

    public ONAStarNews()
    {
    }

    public ONAStarNews(String content, ArrayList<VideoImage> imgList, String detailInfo, int shareNum, int commentNum, Action action)
    {
        this.content = content;
        this.imgList = imgList;
        this.detailInfo = detailInfo;
        this.shareNum = shareNum;
        this.commentNum = commentNum;
        this.action = action;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        this.content = inputStream.readString(0, true);
        if (cache_imgList == null)
        {
            // A one-element prototype tells the reader the list's element type
            cache_imgList = new ArrayList();
            VideoImage videoImage = new VideoImage();
            cache_imgList.add(videoImage);
        }
        this.imgList = ((ArrayList)inputStream.read((Object)cache_imgList, 1, false));
        this.detailInfo = inputStream.readString(2, false);
        // The current field value is passed in as the value to keep when tag 3 is absent, so a
        // fresh object ends up with 0.
        this.shareNum = inputStream.read(this.shareNum, 3, false);
        this.commentNum = inputStream.read(this.commentNum, 4, false);
        if (cache_action == null)
            cache_action = new Action();
        this.action = ((Action)inputStream.read(cache_action, 5, false));
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        // content is written unconditionally, matching its required status on read.
        outputStream.write(this.content, 0);
        if (this.imgList != null)
            outputStream.write(this.imgList, 1);
        if (this.detailInfo != null)
            outputStream.write(this.detailInfo, 2);
        outputStream.write(this.shareNum, 3);
        outputStream.write(this.commentNum, 4);
        if (this.action != null)
            outputStream.write(this.action, 5);
    }
}
