/*
 * Reply carrying an error code, a data version, an update flag, a total count and a list of
 * VideoAttentItem under JCE tags 0 to 4. writeTo and readFrom use the same tag for each field, and
 * only the error code is required on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class GetVideoAttentListResponse extends JceStruct {
    /**
     * Shared one-element template built on the first readFrom; it exists so the stream can decode
     * tag 4 as a list of VideoAttentItem.
     */
    static ArrayList<VideoAttentItem> cache_VideoAttentInfoList;
    public ArrayList<VideoAttentItem> VideoAttentInfoList;
    public int errCode;
    /**
     * Unlike the other scalars, this field is set by its initializer, which runs before either
     * constructor body.
     */
    public long dataVersion = 0;
    public int total;
    public int updateFlag;

    public GetVideoAttentListResponse() {
        this.errCode = 0;
        this.updateFlag = 0;
        this.total = 0;
        this.VideoAttentInfoList = null;
    }

    public GetVideoAttentListResponse(int errCode, long dataVersion, int updateFlag, int total, ArrayList<VideoAttentItem> list) {
        this.errCode = 0;
        this.updateFlag = 0;
        this.total = 0;
        this.VideoAttentInfoList = null;
        this.errCode = errCode;
        this.dataVersion = dataVersion;
        this.updateFlag = updateFlag;
        this.total = total;
        this.VideoAttentInfoList = list;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.errCode, 0);
        os.write(this.dataVersion, 1);
        os.write(this.updateFlag, 2);
        os.write(this.total, 3);
        // Skipping a null list leaves tag 4 out of the stream entirely.
        if (this.VideoAttentInfoList != null) {
            os.write(this.VideoAttentInfoList, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.errCode = is.read(this.errCode, 0, true);
        // Each optional read passes the field's current value as the fallback, so an absent tag
        // keeps what the object already held.
        this.dataVersion = is.read(this.dataVersion, 1, false);
        this.updateFlag = is.read(this.updateFlag, 2, false);
        this.total = is.read(this.total, 3, false);
        if (cache_VideoAttentInfoList == null) {
            cache_VideoAttentInfoList = new ArrayList();
            cache_VideoAttentInfoList.add(new VideoAttentItem());
        }
        this.VideoAttentInfoList = (ArrayList) is.read((Object) cache_VideoAttentInfoList, 4, false);
    }
}
