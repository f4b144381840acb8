/*
 * Holds a live gift list with its title, description, free-gift count and a topic bar as a JCE
 * struct over tags 0 to 5. Only errCode is required on read. writeTo leaves out each null
 * reference but always writes errCode and freeGiftCount, and readFrom follows the same order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetLiveGiftListResponse extends JceStruct {
    /**
     * These lazily built templates are shared by all instances: a one-element list of an empty
     * LiveGiftItem for tag 3, and an empty ActionBarInfo for tag 5.
     */
    static ArrayList<LiveGiftItem> cache_giftList;
    static ActionBarInfo cache_qzTopicBarInfo;
    public int errCode = 0;
    public String giftTitle = "";
    public String giftDes = "";
    public ArrayList<LiveGiftItem> giftList = null;
    public int freeGiftCount = 0;
    public ActionBarInfo qzTopicBarInfo = null;

    public GetLiveGiftListResponse() {
    }

    public GetLiveGiftListResponse(int errCode, String giftTitle, String giftDes, ArrayList<LiveGiftItem> giftList, int freeGiftCount, ActionBarInfo qzTopicBarInfo) {
        this.errCode = errCode;
        this.giftTitle = giftTitle;
        this.giftDes = giftDes;
        this.giftList = giftList;
        this.freeGiftCount = freeGiftCount;
        this.qzTopicBarInfo = qzTopicBarInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.giftTitle != null) {
            jceOutputStream.write(this.giftTitle, 1);
        }
        if (this.giftDes != null) {
            jceOutputStream.write(this.giftDes, 2);
        }
        if (this.giftList != null) {
            jceOutputStream.write(this.giftList, 3);
        }
        jceOutputStream.write(this.freeGiftCount, 4);
        if (this.qzTopicBarInfo != null) {
            jceOutputStream.write(this.qzTopicBarInfo, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.giftTitle = jceInputStream.readString(1, false);
        this.giftDes = jceInputStream.readString(2, false);
        if (cache_giftList == null) {
            cache_giftList = new ArrayList();
            cache_giftList.add(new LiveGiftItem());
        }
        // The list template must exist before this call, which is why the null check just above
        // runs first on every read.
        this.giftList = (ArrayList) jceInputStream.read((Object) cache_giftList, 3, false);
        this.freeGiftCount = jceInputStream.read(this.freeGiftCount, 4, false);
        if (cache_qzTopicBarInfo == null) {
            cache_qzTopicBarInfo = new ActionBarInfo();
        }
        // The struct at tag 5 follows the same pattern; its template is created only once across
        // all reads.
        this.qzTopicBarInfo = (ActionBarInfo) jceInputStream.read(cache_qzTopicBarInfo, 5, false);
    }
}
