/*
 * Pairs a RequestHead with an opaque byte-array body, stored as Jce tags 0 and 1. The head must be
 * present on read; the body is optional and left out of output when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RequestCommand extends JceStruct {
    static byte[] cache_body;
    static RequestHead cache_head;
    public byte[] body = null;
    public RequestHead head = null;

    public RequestCommand() {
    }

    public RequestCommand(RequestHead head, byte[] body) {
        this.head = head;
        this.body = body;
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
            cache_head = new RequestHead();
        }
        this.head = (RequestHead) in.read(cache_head, 0, true);
        // One-byte template marks tag 1 as a byte array for the reader; it is built once and then
        // shared by every instance.
        if (cache_body == null) {
            cache_body = new byte[1];
            cache_body[0] = (byte) 0;
        }
        this.body = in.read(cache_body, 1, false);
    }
}
