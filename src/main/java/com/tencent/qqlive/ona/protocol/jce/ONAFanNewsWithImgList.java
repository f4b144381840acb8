/*
 * Holds a fan news item with content lines, an image list, a face URL, detail text, a comment
 * count, a type, an action and left and right icon URL lists, serialized as JCE tags 0 to 8. Its
 * tag layout differs from ONAFanNews from tag 4 on: there is no share count, so commentNum sits at
 * tag 4, type at 5 and action at 6. Only the content list is required on read. Its prototypes are
 * all built at class load rather than on the first read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAFanNewsWithImgList extends JceStruct {
    static ArrayList<String> cache_content = new ArrayList<>();
    static ArrayList<VideoImage> cache_imgList;
    static Action cache_action;
    static ArrayList<String> cache_leftIconUrl;
    static ArrayList<String> cache_rightIconUrl;
    public ArrayList<String> content = null;
    public ArrayList<VideoImage> imgList = null;
    public String faceUrl = "";
    public String detailInfo = "";
    public int commentNum = 0;
    public int type = 0;
    public Action action = null;
    public ArrayList<String> leftIconUrl = null;
    public ArrayList<String> rightIconUrl = null;

    public ONAFanNewsWithImgList() {
    }

    static {
        // Each one-element list and the blank Action serve as type samples for readFrom, which can
        // use them directly because they exist before any read.
        cache_content.add("");
        cache_imgList = new ArrayList<>();
        cache_imgList.add(new VideoImage());
        cache_action = new Action();
        cache_leftIconUrl = new ArrayList<>();
        cache_leftIconUrl.add("");
        cache_rightIconUrl = new ArrayList<>();
        cache_rightIconUrl.add("");
    }

    public ONAFanNewsWithImgList(ArrayList<String> content, ArrayList<VideoImage> imgList, String faceUrl, String detailInfo, int commentNum, int type, Action action, ArrayList<String> leftIconUrl, ArrayList<String> rightIconUrl) {
        this.content = content;
        this.imgList = imgList;
        this.faceUrl = faceUrl;
        this.detailInfo = detailInfo;
        this.commentNum = commentNum;
        this.type = type;
        this.action = action;
        this.leftIconUrl = leftIconUrl;
        this.rightIconUrl = rightIconUrl;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // content is written unconditionally at tag 0, since readFrom requires it.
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
        out.write(this.commentNum, 4);
        out.write(this.type, 5);
        if (this.action != null) {
            out.write(this.action, 6);
        }
        if (this.leftIconUrl != null) {
            out.write(this.leftIconUrl, 7);
        }
        if (this.rightIconUrl != null) {
            out.write(this.rightIconUrl, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.content = (ArrayList) in.read((Object) cache_content, 0, true);
        this.imgList = (ArrayList) in.read((Object) cache_imgList, 1, false);
        this.faceUrl = in.readString(2, false);
        this.detailInfo = in.readString(3, false);
        // commentNum and type keep their current values when tag 4 or 5 is absent, which are 0 for
        // a new object.
        this.commentNum = in.read(this.commentNum, 4, false);
        this.type = in.read(this.type, 5, false);
        this.action = (Action) in.read(cache_action, 6, false);
        // The two icon URL lists share the same element type but keep separate prototypes, one per
        // tag.
        this.leftIconUrl = (ArrayList) in.read((Object) cache_leftIconUrl, 7, false);
        this.rightIconUrl = (ArrayList) in.read((Object) cache_rightIconUrl, 8, false);
    }
}
