/*
 * Describes one video by four string identifiers, a total time and a list of ClarityMap entries,
 * encoded as JCE tags 0 to 5. readFrom decodes the list by giving the stream a static prototype
 * list. The single element in that list tells the stream which struct type to build for each item.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ClarityData extends JceStruct {
    public String cid = "";
    public String lid = "";
    public String pid = "";
    public String vid = "";
    public long alltime = 0;
    public ArrayList<ClarityMap> vecclarity = null;

    public ClarityData() {
    }

    public ClarityData(String cid, String lid, String pid, String vid, long alltime, ArrayList<ClarityMap> vecclarity) {
        this.cid = cid;
        this.lid = lid;
        this.pid = pid;
        this.vid = vid;
        this.alltime = alltime;
        this.vecclarity = vecclarity;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (this.cid != null) {
            os.write(this.cid, 0);
        }
        if (this.lid != null) {
            os.write(this.lid, 1);
        }
        if (this.pid != null) {
            os.write(this.pid, 2);
        }
        if (this.vid != null) {
            os.write(this.vid, 3);
        }
        // alltime is always written, even when it is zero; only null references are left out.
        os.write(this.alltime, 4);
        if (this.vecclarity != null) {
            os.write(this.vecclarity, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.cid = is.readString(0, false);
        this.lid = is.readString(1, false);
        this.pid = is.readString(2, false);
        this.vid = is.readString(3, false);
        this.alltime = is.read(this.alltime, 4, false);
        // The prototype is created lazily on the first read and then reused by every later read of
        // any ClarityData instance.
        if (cache_vecclarity == null) {
            cache_vecclarity = new ArrayList<>();
            cache_vecclarity.add(new ClarityMap());
        }
        this.vecclarity = (ArrayList) is.read((Object) cache_vecclarity, 5, false);
    }

    static ArrayList<ClarityMap> cache_vecclarity;
}
