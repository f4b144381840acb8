/*
 * Envelope struct: a nested RequestHead at tag 0 and a raw byte array body at tag 1, each written
 * only when non-null. The body is carried as plain bytes, so whatever it encodes must be decoded
 * separately from this struct.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class RequestCommand extends JceStruct {
    static byte[] cache_body;
    static RequestHead cache_head;
    public RequestHead head = null;
    public byte[] body = null;

    public RequestCommand() {
    }

    public RequestCommand(RequestHead head, byte[] body) {
        this.head = head;
        this.body = body;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream out) {
        RequestHead requestHead = this.head;
        if (requestHead != null) {
            out.write(requestHead, 0);
        }
        byte[] bodyBytes = this.body;
        if (bodyBytes != null) {
            out.write(bodyBytes, 1);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream in) {
        if (cache_head == null) {
            cache_head = new RequestHead();
        }
        this.head = (RequestHead) in.read(cache_head, 0, false);
        // A one-byte array is the prototype that tells the stream to read tag 1 as a byte array;
        // like cache_head it is static and shared by all instances.
        if (cache_body == null) {
            byte[] defaultBody = new byte[1];
            cache_body = defaultBody;
            defaultBody[0] = 0;
        }
        this.body = in.read(cache_body, 1, false);
    }
}
