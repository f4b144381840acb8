/*
 * Builds a share request from a destination code, an access token, several text fields, a url, a
 * list of PicData images, vid and cid strings, and a pay type, encoded as JCE tags 0 through 10.
 * Only dest is required when read. The strings and the image list are written only when non-null,
 * while dest and payType, being ints, are always written. readFrom decodes the tags in ascending
 * order, and a static template list supplies the image element type.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ShareRequest extends JceStruct {
    /**
     * Shared by every instance and created on the first readFrom. Its one PicData element only
     * guides the decoding of tag 7.
     */
    static ArrayList<PicData> cache_imgUrls;
    public String cid;
    public String content;
    public String contentTail;
    public ArrayList<PicData> imgUrls;
    public int payType;
    public String sinaAccessToken;
    public String summary;
    public String title;
    /**
     * dest, url and vid have field initializers that the constructors then assign again, so the
     * constructor values are the ones that remain.
     */
    public int dest = 0;
    public String url = "";
    public String vid = "";

    public ShareRequest() {
        this.sinaAccessToken = "";
        this.title = "";
        this.summary = "";
        this.content = "";
        this.contentTail = "";
        this.url = "";
        this.imgUrls = null;
        this.vid = "";
        this.cid = "";
        this.payType = 0;
    }

    /**
     * Argument order differs from field declaration order and follows tag order: dest is tag 0 and
     * payType is tag 10.
     */
    public ShareRequest(int dest, String sinaAccessToken, String title, String summary, String content, String contentTail, String url, ArrayList<PicData> imgUrls, String vid, String cid, int payType) {
        this.sinaAccessToken = "";
        this.title = "";
        this.summary = "";
        this.content = "";
        this.contentTail = "";
        this.url = "";
        this.imgUrls = null;
        this.vid = "";
        this.cid = "";
        this.payType = 0;
        this.dest = dest;
        this.sinaAccessToken = sinaAccessToken;
        this.title = title;
        this.summary = summary;
        this.content = content;
        this.contentTail = contentTail;
        this.url = url;
        this.imgUrls = imgUrls;
        this.vid = vid;
        this.cid = cid;
        this.payType = payType;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Each tag number here must equal the one readFrom uses for the same field; for example,
        // url is 6 on both sides and imgUrls is 7.
        jceOutputStream.write(this.dest, 0);
        if (this.sinaAccessToken != null) {
            jceOutputStream.write(this.sinaAccessToken, 1);
        }
        if (this.title != null) {
            jceOutputStream.write(this.title, 2);
        }
        if (this.summary != null) {
            jceOutputStream.write(this.summary, 3);
        }
        if (this.content != null) {
            jceOutputStream.write(this.content, 4);
        }
        if (this.contentTail != null) {
            jceOutputStream.write(this.contentTail, 5);
        }
        if (this.url != null) {
            jceOutputStream.write(this.url, 6);
        }
        if (this.imgUrls != null) {
            jceOutputStream.write(this.imgUrls, 7);
        }
        if (this.vid != null) {
            jceOutputStream.write(this.vid, 8);
        }
        if (this.cid != null) {
            jceOutputStream.write(this.cid, 9);
        }
        jceOutputStream.write(this.payType, 10);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.dest = jceInputStream.read(this.dest, 0, true);
        this.sinaAccessToken = jceInputStream.readString(1, false);
        this.title = jceInputStream.readString(2, false);
        this.summary = jceInputStream.readString(3, false);
        this.content = jceInputStream.readString(4, false);
        this.contentTail = jceInputStream.readString(5, false);
        this.url = jceInputStream.readString(6, false);
        if (cache_imgUrls == null) {
            cache_imgUrls = new ArrayList();
            PicData picData = new PicData();
            cache_imgUrls.add(picData);
        }
        this.imgUrls = (ArrayList) jceInputStream.read((Object) cache_imgUrls, 7, false);
        this.vid = jceInputStream.readString(8, false);
        this.cid = jceInputStream.readString(9, false);
        // payType is optional and gets the current value as its default. A freshly built request
        // read from a stream without tag 10 therefore keeps 0.
        this.payType = jceInputStream.read(this.payType, 10, false);
    }
}
