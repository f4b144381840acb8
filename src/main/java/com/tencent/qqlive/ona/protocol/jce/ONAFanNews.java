/*
 * Holds one fan news item with content lines, images, a face URL, detail text, share and comment
 * counts, a type and an action, and serializes it as JCE tags 0 to 7. The content list at tag 0 is
 * written unconditionally and is required on read. Every other reference field is optional and is
 * left out on write when null. readFrom builds each static prototype on its first use and reuses
 * it for every later read of any instance.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAFanNews extends JceStruct {
    static Action cache_action;
    static ArrayList<String> cache_content;
    static ArrayList<VideoImage> cache_imgList;
    public ArrayList<String> content = null;
    public ArrayList<VideoImage> imgList = null;
    public String faceUrl = "";
    public String detailInfo = "";
    public int shareNum = 0;
    public int commentNum = 0;
    public int type = 0;
    public Action action = null;

    public ONAFanNews() {
    }

    public ONAFanNews(ArrayList<String> content, ArrayList<VideoImage> imgList, String faceUrl, String detailInfo, int shareNum, int commentNum, int type, Action action) {
        this.content = content;
        this.imgList = imgList;
        this.faceUrl = faceUrl;
        this.detailInfo = detailInfo;
        this.shareNum = shareNum;
        this.commentNum = commentNum;
        this.type = type;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // content is the only reference field written without a null check, matching its required
        // flag in readFrom.
        out.write(this.content, 0);
        if (this.imgList != null) {
            out.write(this.imgList, 1);
        }
        if (this.faceUrl != null) {
            out.write(this.faceUrl, 2);
        }
        if (this.detailInfo != null) {
            out.write(this.detailInfo, 3);
        }
        out.write(this.shareNum, 4);
        out.write(this.commentNum, 5);
        out.write(this.type, 6);
        if (this.action != null) {
            out.write(this.action, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        if (cache_content == null) {
            cache_content = new ArrayList<>();
            // A single String element tells the reader that tag 0 holds a list of strings.
            cache_content.add("");
        }
        this.content = (ArrayList) in.read((Object) cache_content, 0, true);
        if (cache_imgList == null) {
            cache_imgList = new ArrayList<>();
            cache_imgList.add(new VideoImage());
        }
        this.imgList = (ArrayList) in.read((Object) cache_imgList, 1, false);
        this.faceUrl = in.readString(2, false);
        this.detailInfo = in.readString(3, false);
        // shareNum, commentNum and type keep their current values when tag 4, 5 or 6 is missing,
        // which are 0 for a new object.
        this.shareNum = in.read(this.shareNum, 4, false);
        this.commentNum = in.read(this.commentNum, 5, false);
        this.type = in.read(this.type, 6, false);
        if (cache_action == null) {
            cache_action = new Action();
        }
        // The Action at tag 7 is optional, so action stays as the reader returns it when the tag
        // is absent, matching writeTo skipping it when null.
        this.action = (Action) in.read(cache_action, 7, false);
    }
}
