/*
 * Carries one message, with a sequence number and a message id plus two text fields, encoded as
 * JCE tags 0 to 3 in the same order on write and on read.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class BarrageMsgData extends JceStruct {
    public long seq = 0;
    public long msgid = 0;
    public String sBarrageMsg = "";
    public String sUserPortrait = "";

    public BarrageMsgData() {
    }

    public BarrageMsgData(long seq, long msgid, String sBarrageMsg, String sUserPortrait) {
        this.seq = seq;
        this.msgid = msgid;
        this.sBarrageMsg = sBarrageMsg;
        this.sUserPortrait = sUserPortrait;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.seq, 0);
        os.write(this.msgid, 1);
        // A null string is skipped rather than written, so the receiver sees that tag as absent.
        if (this.sBarrageMsg != null) {
            os.write(this.sBarrageMsg, 2);
        }
        if (this.sUserPortrait != null) {
            os.write(this.sUserPortrait, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.seq = is.read(this.seq, 0, false);
        this.msgid = is.read(this.msgid, 1, false);
        // Unlike the long reads, string reads take no fallback, so the "" defaults are replaced by
        // whatever readString returns, even when the tag is missing.
        this.sBarrageMsg = is.readString(2, false);
        this.sUserPortrait = is.readString(3, false);
    }
}
