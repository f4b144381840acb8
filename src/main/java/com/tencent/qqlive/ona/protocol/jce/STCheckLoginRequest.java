/*
 * Login check request holding one CurLoginToken list, written and read as required Jce tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class STCheckLoginRequest extends JceStruct {
    static ArrayList<CurLoginToken> cache_vecLoginToken;
    public ArrayList<CurLoginToken> vecLoginToken = null;

    public STCheckLoginRequest() {
    }

    public STCheckLoginRequest(ArrayList<CurLoginToken> vecLoginToken) {
        this.vecLoginToken = vecLoginToken;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.vecLoginToken, 0);
    }

    @Override
    public void readFrom(JceInputStream in) {
        // A single empty CurLoginToken serves as the element template; it is created lazily on the
        // first readFrom and reused by every instance.
        if (cache_vecLoginToken == null) {
            cache_vecLoginToken = new ArrayList<>();
            cache_vecLoginToken.add(new CurLoginToken());
        }
        this.vecLoginToken = (ArrayList) in.read((Object) cache_vecLoginToken, 0, true);
    }
}
