/*
 * Follow request holding a version, user id, message id and time as JCE tags 0 to 3. Every field
 * is a primitive, so writeTo emits all four with no null checks.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleMsgFollowRequest extends JceStruct {
    public short cVersion = 0;
    public long ddwUserid = 0;
    public long ddwMsgid = 0;
    public long dwTime = 0;

    public CircleMsgFollowRequest() {
    }

    public CircleMsgFollowRequest(short cVersion, long ddwUserid, long ddwMsgid, long dwTime) {
        this.cVersion = cVersion;
        this.ddwUserid = ddwUserid;
        this.ddwMsgid = ddwMsgid;
        this.dwTime = dwTime;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.cVersion, 0);
        outputStream.write(this.ddwUserid, 1);
        outputStream.write(this.ddwMsgid, 2);
        outputStream.write(this.dwTime, 3);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // Each read passes the field itself as the default, which also selects the primitive
        // overload to decode. Tags 0 to 2 are required; dwTime at tag 3 is optional and keeps its
        // current value when absent.
        this.cVersion = inputStream.read(this.cVersion, 0, true);
        this.ddwUserid = inputStream.read(this.ddwUserid, 1, true);
        this.ddwMsgid = inputStream.read(this.ddwMsgid, 2, true);
        this.dwTime = inputStream.read(this.dwTime, 3, false);
    }
}
