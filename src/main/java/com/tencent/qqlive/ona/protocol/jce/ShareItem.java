/*
 * Describes the content of one share: a link, titles, an image url, text and a tail, a style byte
 * and a list of PicData, serialized as JCE tags 0 through 9. Every field is optional on read.
 * writeTo skips each null reference, so a sparse item still encodes; only the style byte is always
 * written. readFrom walks the tags in the same ascending order and uses a static template list to
 * decode the pictures.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ShareItem extends JceStruct {
    /**
     * Shared by all instances and built lazily in readFrom. Its single PicData only tells the
     * reader the element type of tag 9.
     */
    static ArrayList<PicData> cache_sharePicList;
    public String circleShareKey;
    public String shareContent;
    public String shareContentTail;
    public String shareImgUrl;
    public String shareSingleTitle;
    public byte shareStyle;
    public String shareSubtitle;
    public String shareTitle;
    public String shareUrl;
    public ArrayList<PicData> sharePicList;

    public ShareItem() {
        this.shareUrl = "";
        this.shareTitle = "";
        this.shareSubtitle = "";
        this.shareImgUrl = "";
        this.circleShareKey = "";
        this.shareSingleTitle = "";
        this.shareContent = "";
        this.shareContentTail = "";
        this.shareStyle = (byte) 0;
        this.sharePicList = null;
    }

    /**
     * Every field is first reset to its default and then overwritten by the matching argument.
     * Null arguments therefore stay null, and writeTo later skips them.
     */
    public ShareItem(String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl, String circleShareKey, String shareSingleTitle, String shareContent, String shareContentTail, byte shareStyle, ArrayList<PicData> sharePicList) {
        this.shareUrl = "";
        this.shareTitle = "";
        this.shareSubtitle = "";
        this.shareImgUrl = "";
        this.circleShareKey = "";
        this.shareSingleTitle = "";
        this.shareContent = "";
        this.shareContentTail = "";
        this.shareStyle = (byte) 0;
        this.sharePicList = null;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareImgUrl = shareImgUrl;
        this.circleShareKey = circleShareKey;
        this.shareSingleTitle = shareSingleTitle;
        this.shareContent = shareContent;
        this.shareContentTail = shareContentTail;
        this.shareStyle = shareStyle;
        this.sharePicList = sharePicList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tag numbers here must match readFrom: shareUrl is 0, shareContentTail is 7, shareStyle
        // is 8 and sharePicList is 9.
        if (this.shareUrl != null) {
            jceOutputStream.write(this.shareUrl, 0);
        }
        if (this.shareTitle != null) {
            jceOutputStream.write(this.shareTitle, 1);
        }
        if (this.shareSubtitle != null) {
            jceOutputStream.write(this.shareSubtitle, 2);
        }
        if (this.shareImgUrl != null) {
            jceOutputStream.write(this.shareImgUrl, 3);
        }
        if (this.circleShareKey != null) {
            jceOutputStream.write(this.circleShareKey, 4);
        }
        if (this.shareSingleTitle != null) {
            jceOutputStream.write(this.shareSingleTitle, 5);
        }
        if (this.shareContent != null) {
            jceOutputStream.write(this.shareContent, 6);
        }
        if (this.shareContentTail != null) {
            jceOutputStream.write(this.shareContentTail, 7);
        }
        // A primitive byte has no null case, so tag 8 is written even while it is still 0.
        jceOutputStream.write(this.shareStyle, 8);
        if (this.sharePicList != null) {
            jceOutputStream.write(this.sharePicList, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is read with the required flag false, so an item carrying no link still decodes.
        this.shareUrl = jceInputStream.readString(0, false);
        this.shareTitle = jceInputStream.readString(1, false);
        this.shareSubtitle = jceInputStream.readString(2, false);
        this.shareImgUrl = jceInputStream.readString(3, false);
        this.circleShareKey = jceInputStream.readString(4, false);
        this.shareSingleTitle = jceInputStream.readString(5, false);
        this.shareContent = jceInputStream.readString(6, false);
        this.shareContentTail = jceInputStream.readString(7, false);
        this.shareStyle = jceInputStream.read(this.shareStyle, 8, false);
        if (cache_sharePicList == null) {
            cache_sharePicList = new ArrayList();
            PicData picData = new PicData();
            cache_sharePicList.add(picData);
        }
        this.sharePicList = (ArrayList) jceInputStream.read((Object) cache_sharePicList, 9, false);
    }
}
