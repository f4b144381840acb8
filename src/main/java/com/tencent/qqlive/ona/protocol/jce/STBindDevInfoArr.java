/*
 * Wraps a list of STBindDevInfo entries as its single field, written and read as required Jce tag
 * 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class STBindDevInfoArr extends JceStruct {
    static ArrayList<STBindDevInfo> cache_devInfos;
    public ArrayList<STBindDevInfo> devInfos = null;

    public STBindDevInfoArr() {
    }

    public STBindDevInfoArr(ArrayList<STBindDevInfo> devInfos) {
        this.devInfos = devInfos;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.devInfos, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        // Built once with a single empty STBindDevInfo so the reader knows the element type; later
        // reads reuse it.
        if (cache_devInfos == null) {
            cache_devInfos = new ArrayList<>();
            cache_devInfos.add(new STBindDevInfo());
        }
        this.devInfos = (ArrayList) in.read((Object) cache_devInfos, 1, true);
    }
}
