/*
 * Wraps a single access token string at JCE tag 0, which is optional in both directions. writeTo
 * omits it when the field is null, and readFrom does not require it.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ShareToken extends JceStruct {
    public String sinaAccessToken;

    public ShareToken() {
        this.sinaAccessToken = "";
    }

    public ShareToken(String sinaAccessToken) {
        this.sinaAccessToken = sinaAccessToken;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.sinaAccessToken != null) {
            jceOutputStream.write(this.sinaAccessToken, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.sinaAccessToken = jceInputStream.readString(0, false);
    }
}
