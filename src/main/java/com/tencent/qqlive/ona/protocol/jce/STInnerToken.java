/*
 * Session token made of a user id, session key and expiry under Jce tags 1 to 3. The user id and
 * key are required on read and the expiry is optional. writeTo writes all three without null
 * checks.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STInnerToken extends JceStruct {
    public long ddwVuser = 0;
    public long dwExpireTime = 0;
    public String vsessionKey = "";

    public STInnerToken() {
    }

    public STInnerToken(long ddwVuser, String vsessionKey, long dwExpireTime) {
        this.ddwVuser = ddwVuser;
        this.vsessionKey = vsessionKey;
        this.dwExpireTime = dwExpireTime;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.ddwVuser, 1);
        out.write(this.vsessionKey, 2);
        out.write(this.dwExpireTime, 3);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.ddwVuser = in.read(this.ddwVuser, 1, true);
        this.vsessionKey = in.readString(2, true);
        // An absent expiry tag keeps the current value, which is 0 for a new object.
        this.dwExpireTime = in.read(this.dwExpireTime, 3, false);
    }
}
