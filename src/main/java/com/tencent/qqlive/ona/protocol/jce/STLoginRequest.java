/*
 * Carries a login request as a JCE struct: a list of current login tokens, an int from, device
 * info and an app type, encoded by writeTo under tags 0 to 3 and decoded by readFrom from the same
 * tags. Every field is optional on the wire, so decoding a message that lacks a tag leaves the
 * primitive fields at their current values. The static cache fields are shared by all instances
 * and serve only as decoding templates.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class STLoginRequest extends JceStruct {
    /**
     * Template list holding one CurLoginToken, built on the first readFrom; the decoder takes the
     * element type from it, so it must not be empty.
     */
    static ArrayList<CurLoginToken> cache_curLoginTokenList;
    static STDevInfo cache_stDevInfo;
    public ArrayList<CurLoginToken> curLoginTokenList;
    public int from;
    public STDevInfo stDevInfo;
    public long dwAppType;

    public STLoginRequest() {
        this.curLoginTokenList = null;
        this.from = 0;
        this.stDevInfo = null;
        this.dwAppType = 0L;
    }

    public STLoginRequest(final ArrayList<CurLoginToken> curLoginTokenList, final int from, final STDevInfo stDevInfo, final long dwAppType) {
        this.curLoginTokenList = null;
        this.from = 0;
        this.stDevInfo = null;
        this.dwAppType = 0L;
        this.curLoginTokenList = curLoginTokenList;
        this.from = from;
        this.stDevInfo = stDevInfo;
        this.dwAppType = dwAppType;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // A null list is left out entirely rather than written as empty; readFrom accepts its
        // absence because tag 0 is optional.
        if (this.curLoginTokenList != null) {
            jceOutputStream.write(this.curLoginTokenList, 0);
        }
        jceOutputStream.write(this.from, 1);
        if (this.stDevInfo != null) {
            jceOutputStream.write(this.stDevInfo, 2);
        }
        jceOutputStream.write(this.dwAppType, 3);
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        if (STLoginRequest.cache_curLoginTokenList == null) {
            (STLoginRequest.cache_curLoginTokenList = new ArrayList<CurLoginToken>()).add(new CurLoginToken());
        }
        // Peers must keep the tag numbers here and in writeTo identical, or values land in the
        // wrong members.
        this.curLoginTokenList = (ArrayList<CurLoginToken>)jceInputStream.read((Object)STLoginRequest.cache_curLoginTokenList, 0, false);
        this.from = jceInputStream.read(this.from, 1, false);
        if (STLoginRequest.cache_stDevInfo == null) {
            STLoginRequest.cache_stDevInfo = new STDevInfo();
        }
        this.stDevInfo = (STDevInfo)jceInputStream.read(STLoginRequest.cache_stDevInfo, 2, false);
        this.dwAppType = jceInputStream.read(this.dwAppType, 3, false);
    }

    static {
        STLoginRequest.cache_curLoginTokenList = null;
        STLoginRequest.cache_stDevInfo = null;
    }
}
