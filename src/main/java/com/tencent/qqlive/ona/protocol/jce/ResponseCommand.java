package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Response envelope: the head is required on read, the body (the response struct's own bytes) is
 * optional and skipped on write when null.
 */
public final class ResponseCommand extends JceStruct {
    static ResponseHead cache_head;
    static byte[] cache_body;
    public ResponseHead head = null;
    public byte[] body = null;

    public ResponseCommand() {
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.head, 0);
        if (this.body != null) {
            out.write(this.body, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        if (cache_head == null) {
            cache_head = new ResponseHead();
        }
        this.head = (ResponseHead) in.read(cache_head, 0, true);
        // The one-byte array only marks tag 1 as a byte array for the reader.
        if (cache_body == null) {
            cache_body = new byte[1];
            cache_body[0] = (byte) 0;
        }
        this.body = in.read(cache_body, 1, false);
    }
}
