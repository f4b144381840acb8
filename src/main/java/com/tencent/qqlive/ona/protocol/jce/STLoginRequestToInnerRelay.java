/*
 * Carries a relayed login request: a token list, an STInnerToken, a new-user flag, a call-scene
 * string, a short login type and device info, under JCE tags 1 to 6. Tags 1 and 2 are required on
 * decode, so readFrom fails when either is missing. writeTo writes both without null checks, so
 * callers must set vecLoginToken and stInnerToken before encoding. The other tags are optional,
 * and writeTo skips a null strCallScene or stDevInfo. The static cache fields are shared templates
 * used only while decoding.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class STLoginRequestToInnerRelay extends JceStruct {
    static STDevInfo cache_stDevInfo;
    static STInnerToken cache_stInnerToken;
    static ArrayList<CurLoginToken> cache_vecLoginToken;
    public ArrayList<CurLoginToken> vecLoginToken;
    public STInnerToken stInnerToken;
    public boolean bNewUser;
    public String strCallScene;
    public short cLoginType;
    public STDevInfo stDevInfo;

    public STLoginRequestToInnerRelay() {
        this.vecLoginToken = null;
        this.stInnerToken = null;
        this.bNewUser = false;
        this.strCallScene = "";
        this.cLoginType = 0;
        this.stDevInfo = null;
    }

    public STLoginRequestToInnerRelay(final ArrayList<CurLoginToken> vecLoginToken, final STInnerToken stInnerToken, final boolean bNewUser, final String strCallScene, final short cLoginType, final STDevInfo stDevInfo) {
        this.vecLoginToken = null;
        this.stInnerToken = null;
        this.bNewUser = false;
        this.strCallScene = "";
        this.cLoginType = 0;
        this.stDevInfo = null;
        this.vecLoginToken = vecLoginToken;
        this.stInnerToken = stInnerToken;
        this.bNewUser = bNewUser;
        this.strCallScene = strCallScene;
        this.cLoginType = cLoginType;
        this.stDevInfo = stDevInfo;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // Tag numbering starts at 1 here, unlike STLoginRequest, which starts at 0; both ends must
        // use the same numbers.
        jceOutputStream.write(this.vecLoginToken, 1);
        jceOutputStream.write(this.stInnerToken, 2);
        jceOutputStream.write(this.bNewUser, 3);
        if (this.strCallScene != null) {
            jceOutputStream.write(this.strCallScene, 4);
        }
        jceOutputStream.write(this.cLoginType, 5);
        if (this.stDevInfo != null) {
            jceOutputStream.write(this.stDevInfo, 6);
        }
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // The cached list holds one CurLoginToken so the decoder can tell the element type; it is
        // created once and reused by every instance.
        if (STLoginRequestToInnerRelay.cache_vecLoginToken == null) {
            (STLoginRequestToInnerRelay.cache_vecLoginToken = new ArrayList<CurLoginToken>()).add(new CurLoginToken());
        }
        this.vecLoginToken = (ArrayList<CurLoginToken>)jceInputStream.read((Object)STLoginRequestToInnerRelay.cache_vecLoginToken, 1, true);
        if (STLoginRequestToInnerRelay.cache_stInnerToken == null) {
            STLoginRequestToInnerRelay.cache_stInnerToken = new STInnerToken();
        }
        this.stInnerToken = (STInnerToken)jceInputStream.read(STLoginRequestToInnerRelay.cache_stInnerToken, 2, true);
        this.bNewUser = jceInputStream.read(this.bNewUser, 3, false);
        // The primitive reads pass the current value as the fallback for a missing tag, but
        // readString takes no fallback, so strCallScene is overwritten even when tag 4 is absent.
        this.strCallScene = jceInputStream.readString(4, false);
        this.cLoginType = jceInputStream.read(this.cLoginType, 5, false);
        if (STLoginRequestToInnerRelay.cache_stDevInfo == null) {
            STLoginRequestToInnerRelay.cache_stDevInfo = new STDevInfo();
        }
        this.stDevInfo = (STDevInfo)jceInputStream.read(STLoginRequestToInnerRelay.cache_stDevInfo, 6, false);
    }

    static {
        STLoginRequestToInnerRelay.cache_vecLoginToken = null;
        STLoginRequestToInnerRelay.cache_stInnerToken = null;
        STLoginRequestToInnerRelay.cache_stDevInfo = null;
    }
}
