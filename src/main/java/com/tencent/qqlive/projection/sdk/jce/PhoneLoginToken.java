/*
 * Carries login token data across JCE tags 0 to 6: an app id string, a byte key type, the token
 * bytes, a uin string, a main-login flag and two profile strings. The strings and the byte array
 * are written only when non-null, while tokenKeyType and isMainLogin are always written. Decoding
 * the byte array uses a static one-byte prototype built on the first read.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class PhoneLoginToken extends JceStruct {
    public String tokenAppID = "";
    public byte tokenKeyType = 0;
    public byte[] tokenValue = null;
    public String tokenUin = "";
    /**
     * Defaults to true, and because readFrom passes the current value as the fallback, a fresh
     * object read from data that lacks tag 4 still reports true.
     */
    public boolean isMainLogin = true;
    public String qPic = "";
    public String qqNick = "";

    public PhoneLoginToken() {
    }

    public PhoneLoginToken(String tokenAppID, byte tokenKeyType, byte[] tokenValue, String tokenUin, boolean isMainLogin, String qPic, String qqNick) {
        this.tokenAppID = tokenAppID;
        this.tokenKeyType = tokenKeyType;
        this.tokenValue = tokenValue;
        this.tokenUin = tokenUin;
        this.isMainLogin = isMainLogin;
        this.qPic = qPic;
        this.qqNick = qqNick;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (this.tokenAppID != null) {
            os.write(this.tokenAppID, 0);
        }
        os.write(this.tokenKeyType, 1);
        if (this.tokenValue != null) {
            os.write(this.tokenValue, 2);
        }
        if (this.tokenUin != null) {
            os.write(this.tokenUin, 3);
        }
        os.write(this.isMainLogin, 4);
        if (this.qPic != null) {
            os.write(this.qPic, 5);
        }
        if (this.qqNick != null) {
            os.write(this.qqNick, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.tokenAppID = is.readString(0, false);
        this.tokenKeyType = is.read(this.tokenKeyType, 1, false);
        if (cache_tokenValue == null) {
            // The prototype only tells the stream to expect a byte array at tag 2.
            cache_tokenValue = new byte[1];
            cache_tokenValue[0] = 0;
        }
        this.tokenValue = is.read(cache_tokenValue, 2, false);
        this.tokenUin = is.readString(3, false);
        this.isMainLogin = is.read(this.isMainLogin, 4, false);
        this.qPic = is.readString(5, false);
        this.qqNick = is.readString(6, false);
    }

    static byte[] cache_tokenValue;
}
