package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CheckDownloadCopyrightResponse extends JceStruct {
    public int errCode = 0;
    public String lid = "";
    public String cid = "";
    public String vid = "";
    public int downloadState = 0;
    public int detailCode = 0;
    public String detailTips = "";

    public CheckDownloadCopyrightResponse() {
    }

    public CheckDownloadCopyrightResponse(int errCode, String lid, String cid, String vid, int downloadState, int detailCode, String detailTips) {
        this.errCode = errCode;
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
        this.downloadState = downloadState;
        this.detailCode = detailCode;
        this.detailTips = detailTips;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // errCode is always written first under tag 0 because readFrom requires that tag.
        out.write(this.errCode, 0);
        if (this.lid != null) {
            out.write(this.lid, 1);
        }
        if (this.cid != null) {
            out.write(this.cid, 2);
        }
        if (this.vid != null) {
            out.write(this.vid, 3);
        }
        out.write(this.downloadState, 4);
        out.write(this.detailCode, 5);
        if (this.detailTips != null) {
            out.write(this.detailTips, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, true);
        this.lid = in.readString(1, false);
        this.cid = in.readString(2, false);
        this.vid = in.readString(3, false);
        // Missing tags 4 and 5 leave downloadState and detailCode at the value they held before
        // the call, 0 on a new object.
        this.downloadState = in.read(this.downloadState, 4, false);
        this.detailCode = in.read(this.detailCode, 5, false);
        this.detailTips = in.readString(6, false);
    }
}
