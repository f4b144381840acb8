/*
 * Holds a ticket entry in JCE tags 0 to 8: an image, title, time, order count, address, button
 * text and Action, an attentKey and an isAttent flag. Required and optional tags are interleaved:
 * 0 to 3, 7 and 8 are required, while 4 to 6 are optional. readFrom therefore fails if any of
 * those six required tags is missing. writeTo writes the required tags without null checks and
 * skips any optional one that is null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class LiveTicketInfo extends JceStruct {
    static Action cache_btnAction;
    public String imageUrl = "";
    public String title = "";
    public String time = "";
    public long orderCount = 0;
    public String address = "";
    public String btnTitle = "";
    public Action btnAction = null;
    public String attentKey = "";
    public boolean isAttent = true;

    public LiveTicketInfo() {
    }

    public LiveTicketInfo(String imageUrl, String title, String time, long orderCount, String address, String btnTitle, Action btnAction, String attentKey, boolean isAttent) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.time = time;
        this.orderCount = orderCount;
        this.address = address;
        this.btnTitle = btnTitle;
        this.btnAction = btnAction;
        this.attentKey = attentKey;
        this.isAttent = isAttent;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.imageUrl = jceInputStream.readString(0, true);
        this.title = jceInputStream.readString(1, true);
        this.time = jceInputStream.readString(2, true);
        // orderCount is required, so the current value passed in never acts as a fallback; a
        // missing tag throws instead.
        this.orderCount = jceInputStream.read(this.orderCount, 3, true);
        this.address = jceInputStream.readString(4, false);
        this.btnTitle = jceInputStream.readString(5, false);
        // The Action template is created once, on the first decode, and reused by all later
        // instances.
        if (cache_btnAction == null) {
            cache_btnAction = new Action();
        }
        this.btnAction = (Action) jceInputStream.read((JceStruct) cache_btnAction, 6, false);
        // Required reads resume after the optional ones, still in ascending tag order, 7 and then
        // 8, as writeTo emits them.
        this.attentKey = jceInputStream.readString(7, true);
        // The initial true never acts as a default here, because tag 8 is required.
        this.isAttent = jceInputStream.read(this.isAttent, 8, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.imageUrl, 0);
        jceOutputStream.write(this.title, 1);
        jceOutputStream.write(this.time, 2);
        jceOutputStream.write(this.orderCount, 3);
        // Only the optional tags 4 to 6 are guarded against null. Every required field is written
        // directly and must be set before encoding.
        if (this.address != null) {
            jceOutputStream.write(this.address, 4);
        }
        if (this.btnTitle != null) {
            jceOutputStream.write(this.btnTitle, 5);
        }
        if (this.btnAction != null) {
            jceOutputStream.write((JceStruct) this.btnAction, 6);
        }
        jceOutputStream.write(this.attentKey, 7);
        jceOutputStream.write(this.isAttent, 8);
    }
}
