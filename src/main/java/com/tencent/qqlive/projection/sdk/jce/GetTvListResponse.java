/*
 * Returns an error code, a message and a list of TVInfo entries at JCE tags 0, 1 and 2. readFrom
 * decodes the list against a lazily built static prototype holding one TVInfo, which is shared
 * across all instances.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class GetTvListResponse extends JceStruct {
    public int errCode = 0;
    public String msg = "";
    public ArrayList<TVInfo> vecTVInfo = null;

    public GetTvListResponse() {
    }

    public GetTvListResponse(int errCode, String msg, ArrayList<TVInfo> vecTVInfo) {
        this.errCode = errCode;
        this.msg = msg;
        this.vecTVInfo = vecTVInfo;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.errCode, 0);
        if (this.msg != null) {
            os.write(this.msg, 1);
        }
        // Only a null list is skipped; an empty list still writes tag 2.
        if (this.vecTVInfo != null) {
            os.write(this.vecTVInfo, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.errCode = is.read(this.errCode, 0, false);
        this.msg = is.readString(1, false);
        // The single prototype element is what lets the stream create TVInfo objects for the
        // decoded items.
        if (cache_vecTVInfo == null) {
            cache_vecTVInfo = new ArrayList<>();
            cache_vecTVInfo.add(new TVInfo());
        }
        this.vecTVInfo = (ArrayList) is.read((Object) cache_vecTVInfo, 2, false);
    }

    static ArrayList<TVInfo> cache_vecTVInfo;
}
