/*
 * Carries the lid, cid and vid strings and an integer type as JCE tags 0 to 3, and every one of
 * them is optional on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TicketTradeRequest extends JceStruct {

    public String lid = "";

    public String cid = "";

    public String vid = "";

    public int type = 0;

    public TicketTradeRequest() {
    }

    public TicketTradeRequest(String lid, String cid, String vid, int type) {
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
        this.type = type;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        // A null string is skipped rather than written, so the receiver sees that tag as absent.
        // readFrom accepts this because every tag is optional.
        if (this.lid != null) {
            jceOutputStream.write(this.lid, 0);
        }
        if (this.cid != null) {
            jceOutputStream.write(this.cid, 1);
        }
        if (this.vid != null) {
            jceOutputStream.write(this.vid, 2);
        }
        jceOutputStream.write(this.type, 3);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        this.lid = jceInputStream.readString(0, false);
        this.cid = jceInputStream.readString(1, false);
        this.vid = jceInputStream.readString(2, false);
        // The current type is passed as the fallback, so if tag 3 is absent the field keeps its
        // value, which is 0 on a fresh instance.
        this.type = jceInputStream.read(this.type, 3, false);
    }
}
