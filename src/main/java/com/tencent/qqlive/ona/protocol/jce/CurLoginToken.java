/*
 * Carries one login token through the JCE tagged format: an app id, a key type, the raw token
 * bytes, a numeric account id, a token id, a main-login flag and a string form of the token. Tags
 * 0 to 2 are required on read, and the rest are optional. The string form sits at tag 100, after
 * tag 5, and readFrom requests it last so the ascending tag order is kept.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CurLoginToken extends JceStruct {
    /**
     * One-byte prototype built on the first read. Its only role is to tell the stream to decode
     * tag 2 as a byte array.
     */
    static byte[] cache_TokenValue;
    public String TokenAppID;
    public byte TokenKeyType;
    public long TokenUin;
    public String TokenValueString;
    public String TokenID;
    public byte[] TokenValue;
    public boolean bMainLogin;
    
    public CurLoginToken() {
        this.TokenAppID = "";
        this.TokenKeyType = 0;
        this.TokenValue = null;
        this.TokenUin = 0;
        this.TokenID = "";
        this.bMainLogin = false;
        this.TokenValueString = "";
    }
    
    public CurLoginToken(String tokenAppID, byte TokenKeyType, byte[] TokenValue, long TokenUin, String tokenID, boolean bMainLogin, String TokenValueString) {
        this.TokenAppID = "";
        this.TokenKeyType = 0;
        this.TokenValue = null;
        this.TokenUin = 0;
        this.TokenID = "";
        this.bMainLogin = false;
        this.TokenValueString = "";
        this.TokenAppID = tokenAppID;
        this.TokenKeyType = TokenKeyType;
        this.TokenValue = TokenValue;
        this.TokenUin = TokenUin;
        this.TokenID = tokenID;
        this.bMainLogin = bMainLogin;
        this.TokenValueString = TokenValueString;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // Tags 0, 1, 2, 3 and 5 are written unconditionally. TokenValue at tag 2 is required on
        // read, so a decodable token always carries it.
        jceoutputstream.write(this.TokenAppID, 0);
        jceoutputstream.write(this.TokenKeyType, 1);
        jceoutputstream.write(this.TokenValue, 2);
        jceoutputstream.write(this.TokenUin, 3);
        if (this.TokenID != null) {
            jceoutputstream.write(this.TokenID, 4);
        }
        jceoutputstream.write(this.bMainLogin, 5);
        // Tag 100 is written last so the output stays in ascending tag order after tag 5.
        if (this.TokenValueString != null) {
            jceoutputstream.write(this.TokenValueString, 100);
        }
    }
    
    static {
        cache_TokenValue = null;
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.TokenAppID = jcestream.readString(0, true);
        // Required reads make the stream throw when the tag is missing, so a token without a key
        // type or value fails to decode.
        this.TokenKeyType = jcestream.read(this.TokenKeyType, 1, true);
        if (CurLoginToken.cache_TokenValue == null) {
            CurLoginToken.cache_TokenValue = new byte[1];
            CurLoginToken.cache_TokenValue[0] = 0;
        }
        this.TokenValue = jcestream.read(CurLoginToken.cache_TokenValue, 2, true);
        this.TokenUin = jcestream.read(this.TokenUin, 3, false);
        this.TokenID = jcestream.readString(4, false);
        this.bMainLogin = jcestream.read(this.bMainLogin, 5, false);
        this.TokenValueString = jcestream.readString(100, false);
    }
}
