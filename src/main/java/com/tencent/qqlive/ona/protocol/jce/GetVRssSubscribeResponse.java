/*
 * Carries a subscription feed reply in JCE tagged form: writeTo emits the return code, three data
 * version numbers and the update flag under tags 0 to 4, plus the feed list under tag 5 when it is
 * not null. readFrom reads the same tags back into the public fields. Only tag 0 is required on
 * read, and the other tags fall back to the values the fields hold when readFrom starts.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class GetVRssSubscribeResponse extends JceStruct {
    /**
     * Template list holding one empty ONAVRSSFeed, built on the first readFrom and shared by all
     * instances; its only job is to tell the stream what element type tag 5 contains.
     */
    static ArrayList<ONAVRSSFeed> cache_gvRssFeedList;
    public long dataVersionAccount;
    public long dataVersionReq;
    public long dataVersionVideo;
    public ArrayList<ONAVRSSFeed> gvRssFeedList;
    public int retCode;
    public int updateFlag;

    public GetVRssSubscribeResponse() {
        this.retCode = 0;
        this.dataVersionReq = 0;
        this.dataVersionAccount = 0;
        this.dataVersionVideo = 0;
        this.updateFlag = 0;
        this.gvRssFeedList = null;
    }

    public GetVRssSubscribeResponse(int retCode, long dataVersionReq, long dataVersionAccount, long dataVersionVideo, int updateFlag, ArrayList<ONAVRSSFeed> gvRssFeedList) {
        this.retCode = 0;
        this.dataVersionReq = 0;
        this.dataVersionAccount = 0;
        this.dataVersionVideo = 0;
        this.updateFlag = 0;
        this.gvRssFeedList = null;
        this.retCode = retCode;
        this.dataVersionReq = dataVersionReq;
        this.dataVersionAccount = dataVersionAccount;
        this.dataVersionVideo = dataVersionVideo;
        this.updateFlag = updateFlag;
        this.gvRssFeedList = gvRssFeedList;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.retCode, 0);
        os.write(this.dataVersionReq, 1);
        os.write(this.dataVersionAccount, 2);
        os.write(this.dataVersionVideo, 3);
        os.write(this.updateFlag, 4);
        // A null list writes no tag 5 at all, so the reader sees the field as absent rather than
        // as an empty list.
        if (this.gvRssFeedList != null) {
            os.write(this.gvRssFeedList, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // The true flag makes tag 0 mandatory, so a stream without it fails here before any other
        // field is read.
        this.retCode = is.read(this.retCode, 0, true);
        this.dataVersionReq = is.read(this.dataVersionReq, 1, false);
        this.dataVersionAccount = is.read(this.dataVersionAccount, 2, false);
        this.dataVersionVideo = is.read(this.dataVersionVideo, 3, false);
        this.updateFlag = is.read(this.updateFlag, 4, false);
        if (cache_gvRssFeedList == null) {
            cache_gvRssFeedList = new ArrayList();
            cache_gvRssFeedList.add(new ONAVRSSFeed());
        }
        // The decoded list replaces the field, and the template is passed only for its element
        // type.
        this.gvRssFeedList = (ArrayList) is.read((Object) cache_gvRssFeedList, 5, false);
    }
}
