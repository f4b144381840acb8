/*
 * Carries an error code with an errMsg, cid and vid string as JCE tags 0 to 3. Only the code is
 * required.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TicketTradeResponse extends JceStruct {

    public int errCode = 0;

    public String errMsg = "";

    public String cid = "";

    public String vid = "";

    public TicketTradeResponse() {
    }

    public TicketTradeResponse(int errCode, String errMsg, String cid, String vid) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.cid = cid;
        this.vid = vid;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // Each null string is omitted, which matches the optional reads of tags 1 to 3.
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        if (this.cid != null) {
            jceOutputStream.write(this.cid, 2);
        }
        if (this.vid != null) {
            jceOutputStream.write(this.vid, 3);
        }
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // errCode is required, so a stream without tag 0 fails to decode, while any of the three
        // strings may be absent.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, false);
        this.cid = jceInputStream.readString(2, false);
        this.vid = jceInputStream.readString(3, false);
    }
}
