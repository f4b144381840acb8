/*
 * Request naming a video by three strings, lid, cid and vid, which writeTo emits under JCE tags 0,
 * 1 and 2 and readFrom reads back from the same tags.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetVideoDownloadInfoRequest extends JceStruct {
    public String cid = "";
    public String lid = "";
    public String vid = "";

    public GetVideoDownloadInfoRequest() {
    }

    public GetVideoDownloadInfoRequest(String lid, String cid, String vid) {
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Each string is written only when it is non-null, so a null field produces no tag.
        if (this.lid != null) {
            os.write(this.lid, 0);
        }
        if (this.cid != null) {
            os.write(this.cid, 1);
        }
        if (this.vid != null) {
            os.write(this.vid, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // No fallback value is passed, so the field is replaced by whatever readString yields and
        // is not kept at "".
        this.lid = is.readString(0, false);
        this.cid = is.readString(1, false);
        this.vid = is.readString(2, false);
    }
}
