/*
 * Holds the tk and ts strings and a list of integer coin types, encoded as required JCE tags 0, 1
 * and 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TransPropertyRequest extends JceStruct {
    static ArrayList<Integer> cache_vecCoinType;

    public String tk = "";

    public String ts = "";

    public ArrayList<Integer> vecCoinType = null;

    public TransPropertyRequest() {
    }

    public TransPropertyRequest(String tk, String ts, ArrayList<Integer> vecCoinType) {
        this.tk = tk;
        this.ts = ts;
        this.vecCoinType = vecCoinType;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.tk, 0);
        jceOutputStream.write(this.ts, 1);
        // The list is written with no null check, and readFrom requires tag 2, so a decodable
        // message carries it.
        jceOutputStream.write(this.vecCoinType, 2);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        this.tk = jceInputStream.readString(0, true);
        this.ts = jceInputStream.readString(1, true);
        // The one-element list holding 0 is a template that tells the stream tag 2 is a list of
        // Integer. It is created on the first read and shared by all instances.
        if (cache_vecCoinType == null) {
            cache_vecCoinType = new ArrayList<>();
            cache_vecCoinType.add(0);
        }
        this.vecCoinType = (ArrayList) jceInputStream.read((Object) cache_vecCoinType, 2, true);
    }
}
