/*
 * Wire form of a response header holding three ints, requestId, cmdId and errCode, at tags 0, 1
 * and 2, all always written.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ResponseHead extends JceStruct {
    public int errCode = 0;
    public int cmdId = 0;
    public int requestId = 0;

    public ResponseHead() {
    }

    /**
     * The parameter order differs from the field declaration order but matches the tag order used
     * by writeTo.
     */
    public ResponseHead(int requestId, int cmdId, int errCode) {
        this.requestId = requestId;
        this.cmdId = cmdId;
        this.errCode = errCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.requestId, 0);
        _os.write(this.cmdId, 1);
        _os.write(this.errCode, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the field's current value as the fallback for an absent optional tag.
        this.requestId = _is.read(this.requestId, 0, false);
        this.cmdId = _is.read(this.cmdId, 1, false);
        this.errCode = _is.read(this.errCode, 2, false);
    }
}
