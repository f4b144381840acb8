package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One login token of the RequestHead token list: tags 0 to 4 in declaration order.
 */
public final class LoginToken extends JceStruct {
    static byte[] cache_TokenValue;
    public String TokenAppID = "";
    public byte TokenKeyType = 0;
    public byte[] TokenValue = null;
    public String TokenUin = "";
    public boolean IsMainLogin = false;

    public LoginToken() {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (this.TokenAppID != null) {
            os.write(this.TokenAppID, 0);
        }
        os.write(this.TokenKeyType, 1);
        if (this.TokenValue != null) {
            os.write(this.TokenValue, 2);
        }
        if (this.TokenUin != null) {
            os.write(this.TokenUin, 3);
        }
        os.write(this.IsMainLogin, 4);
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.TokenAppID = is.readString(0, false);
        this.TokenKeyType = is.read(this.TokenKeyType, 1, false);
        // The one-byte array only marks tag 2 as a byte array for the reader.
        if (cache_TokenValue == null) {
            cache_TokenValue = new byte[1];
            cache_TokenValue[0] = 0;
        }
        this.TokenValue = is.read(cache_TokenValue, 2, false);
        this.TokenUin = is.readString(3, false);
        this.IsMainLogin = is.read(this.IsMainLogin, 4, false);
    }
}
